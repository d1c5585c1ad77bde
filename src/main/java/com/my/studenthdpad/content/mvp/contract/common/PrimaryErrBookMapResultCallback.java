/*
 * An alias of IPrimaryErrBookPresenter that adds no members beyond
 * ViewCallbacks.MapResultCallback.
 */
package com.my.studenthdpad.content.mvp.contract.common;

import com.my.studenthdpad.content.mvp.contract.callbacks.IPrimaryErrBookPresenter;

public interface PrimaryErrBookMapResultCallback extends IPrimaryErrBookPresenter {
}
