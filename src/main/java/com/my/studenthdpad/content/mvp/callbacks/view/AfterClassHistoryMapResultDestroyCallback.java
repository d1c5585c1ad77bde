/*
 * Adds requestAfterClassHistory as a second entry point, which hands its refresh flag and
 * parameter map straight to onMapResult.
 */
package com.my.studenthdpad.content.mvp.callbacks.view;

import com.my.studenthdpad.content.callbacks.ViewCallbacks;

import java.util.Map;

public interface AfterClassHistoryMapResultDestroyCallback extends ViewCallbacks.MapResultCallback, ViewCallbacks.IAfterClassHistoryPresenter {
    default void requestAfterClassHistory(boolean refresh, Map<String, String> params) {
        onMapResult(refresh, params);
    }
}
