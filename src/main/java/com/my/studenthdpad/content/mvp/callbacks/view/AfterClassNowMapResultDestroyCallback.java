/*
 * Gives the IAfterClassNowPresenter contract a second name and adds no members of its own.
 */
package com.my.studenthdpad.content.mvp.callbacks.view;

import com.my.studenthdpad.content.mvp.contract.interfaces.IAfterClassNowPresenter;

public interface AfterClassNowMapResultDestroyCallback extends IAfterClassNowPresenter {
}
