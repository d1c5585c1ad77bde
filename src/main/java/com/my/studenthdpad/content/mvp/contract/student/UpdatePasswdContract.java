/*
 * An alias of ViewCallbacks.MapResultCallback; UpdatePasswdMapResultCallback combines it with
 * PasswordUpdatePresenter.
 */
package com.my.studenthdpad.content.mvp.contract.student;

import com.my.studenthdpad.content.callbacks.ViewCallbacks;

public interface UpdatePasswdContract extends ViewCallbacks.MapResultCallback {
}
