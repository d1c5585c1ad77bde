/*
 * Fills in the onMap of LiftingListPresenter so it calls loadSupplementaryPlan, the only method
 * implementers must write.
 */
package com.my.studenthdpad.content.mvp.contract.callbacks;

import java.util.Map;

public interface SupplementaryPlanLoader extends LiftingListPresenter {
    void loadSupplementaryPlan(Map<String, String> params);

    default void onMap(Map<String, String> params) {
        loadSupplementaryPlan(params);
    }
}
