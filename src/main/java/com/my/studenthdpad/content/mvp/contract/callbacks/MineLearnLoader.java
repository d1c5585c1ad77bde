/*
 * Defaults onMapResult to call loadMineLearn with the same refresh flag and parameter map;
 * implementers write loadMineLearn.
 */
package com.my.studenthdpad.content.mvp.contract.callbacks;

import com.my.studenthdpad.content.callbacks.ViewCallbacks;

import java.util.Map;

public interface MineLearnLoader extends ViewCallbacks.MineLearnRequest {
    void loadMineLearn(boolean refresh, Map<String, String> params);

    default void onMapResult(boolean refresh, Map<String, String> params) {
        loadMineLearn(refresh, params);
    }
}
