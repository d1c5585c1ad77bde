/*
 * Its default onMapResult forwards to loadHomeworkAssessment, so a request made through either
 * method runs the same implementation.
 */
package com.my.studenthdpad.content.mvp.contract.callbacks;

import java.util.Map;

public interface HomeworkAssessmentLoader extends IHomeworkAssessmentPresenter {
    void loadHomeworkAssessment(boolean refresh, Map<String, String> params);

    default void onMapResult(boolean refresh, Map<String, String> params) {
        loadHomeworkAssessment(refresh, params);
    }
}
