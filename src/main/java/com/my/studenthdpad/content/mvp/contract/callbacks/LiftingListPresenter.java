/*
 * A single-method contract; SupplementaryPlanLoader supplies a default onMap that forwards to
 * loadSupplementaryPlan.
 */
package com.my.studenthdpad.content.mvp.contract.callbacks;

import java.util.Map;

public interface LiftingListPresenter {
    void onMap(Map<String, String> params);
}
