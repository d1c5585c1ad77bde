/*
 * Gives DiagnoseListPresenter this name and adds no members of its own.
 */
package com.my.studenthdpad.content.callbacks;

import com.my.studenthdpad.content.mvp.contract.callbacks.DiagnoseListPresenter;

public interface StudyPlanRequest extends DiagnoseListPresenter {
}
