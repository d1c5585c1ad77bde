/*
 * Joins three contracts. IPkMainTreePresenter and PkMainTreeLoader both extend
 * ViewCallbacks.MapResultCallback, so implementers provide one onMapResult for both.
 */
package com.my.studenthdpad.content.mvp.contract.common;

import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.mvp.contract.callbacks.PkMainTreeLoader;
import com.my.studenthdpad.content.mvp.contract.interfaces.IPkMainTreePresenter;

public interface PkMainTreeMapResultCallback extends IPkMainTreePresenter, PkMainTreeLoader, ViewCallbacks.PkMainTreeRequest {
}
