/*
 * An alias of IPreClassNowPresenter that adds no members beyond
 * ViewCallbacks.MapResultDestroyCallback.
 */
package com.my.studenthdpad.content.mvp.contract.common;

import com.my.studenthdpad.content.mvp.contract.callbacks.IPreClassNowPresenter;

public interface PreClassNowMapResultCallback extends IPreClassNowPresenter {
}
