/*
 * An alias of ViewCallbacks.MapResultCallback; PkMainTreeMapResultCallback builds on it.
 */
package com.my.studenthdpad.content.mvp.contract.interfaces;

import com.my.studenthdpad.content.callbacks.ViewCallbacks;

public interface IPkMainTreePresenter extends ViewCallbacks.MapResultCallback {
}
