/*
 * An alias of ISaveBookPresenter, which is itself only a ViewCallbacks.MapResultCallback; it adds
 * no members.
 */
package com.my.studenthdpad.content.mvp.callbacks.view;

import com.my.studenthdpad.content.mvp.contract.common.ISaveBookPresenter;

public interface SaveBookMapResultCallback extends ISaveBookPresenter {
}
