/*
 * Combines PasswordUpdatePresenter and UpdatePasswdContract. Each only extends
 * ViewCallbacks.MapResultCallback, so one onMapResult serves both.
 */
package com.my.studenthdpad.content.mvp.callbacks.view;

import com.my.studenthdpad.content.mvp.contract.callback.PasswordUpdatePresenter;
import com.my.studenthdpad.content.mvp.contract.student.UpdatePasswdContract;

public interface UpdatePasswdMapResultCallback extends PasswordUpdatePresenter, UpdatePasswdContract {
}
