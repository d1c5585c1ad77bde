/*
 * recordTimeCost is a named entry point that forwards its refresh flag and parameter map unchanged
 * to onMapResult.
 */
package com.my.studenthdpad.content.mvp.contract.common;

import com.my.studenthdpad.content.callbacks.ViewCallbacks;

import java.util.Map;

public interface RecordTimeCostAltMapResultCallback extends ViewCallbacks.MapResultCallback {
    default void recordTimeCost(boolean refresh, Map<String, String> params) {
        onMapResult(refresh, params);
    }
}
