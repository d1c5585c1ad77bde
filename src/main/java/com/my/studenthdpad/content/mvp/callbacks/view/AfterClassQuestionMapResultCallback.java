/*
 * AfterClassQuestionResultPresenter implements this; it adds nothing to
 * IAfterClassQuestionPresenter, so loadQuestions reaches that presenter's onMapResult.
 */
package com.my.studenthdpad.content.mvp.callbacks.view;

import com.my.studenthdpad.content.mvp.contract.interfaces.IAfterClassQuestionPresenter;

public interface AfterClassQuestionMapResultCallback extends IAfterClassQuestionPresenter {
}
