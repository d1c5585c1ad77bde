/*
 * An alias of ViewCallbacks.MapResultCallback with no added members; UpdatePasswdMapResultCallback
 * builds on it.
 */
package com.my.studenthdpad.content.mvp.contract.callback;

import com.my.studenthdpad.content.callbacks.ViewCallbacks;

public interface PasswordUpdatePresenter extends ViewCallbacks.MapResultCallback {
}
