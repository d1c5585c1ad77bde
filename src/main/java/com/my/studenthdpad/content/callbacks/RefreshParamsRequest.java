/*
 * Joins IUpdatePresenter and UpdateRequest. bindJpush sends its refresh flag and params straight
 * to onMapResult, so the implementation's onMapResult handles that call as well.
 */
package com.my.studenthdpad.content.callbacks;

import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.mvp.contract.callbacks.IUpdatePresenter;

import java.util.Map;

public interface RefreshParamsRequest extends IUpdatePresenter, ViewCallbacks.UpdateRequest {
    default void bindJpush(boolean refresh, Map<String, String> params) {
        onMapResult(refresh, params);
    }
}
