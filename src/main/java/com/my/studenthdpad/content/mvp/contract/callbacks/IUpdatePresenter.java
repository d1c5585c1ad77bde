/*
 * checkUpdate is a named entry point that forwards its refresh flag and parameter map unchanged to
 * onMapResult.
 */
package com.my.studenthdpad.content.mvp.contract.callbacks;

import com.my.studenthdpad.content.callbacks.ViewCallbacks;

import java.util.Map;

public interface IUpdatePresenter extends ViewCallbacks.MapResultCallback {
    default void checkUpdate(boolean refresh, Map<String, String> params) {
        onMapResult(refresh, params);
    }
}
