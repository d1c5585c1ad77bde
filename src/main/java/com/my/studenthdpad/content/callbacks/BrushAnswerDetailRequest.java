/*
 * Joins three contracts. requestBrushAnswerPiGaiDetail forwards its refresh flag and params
 * unchanged to onMapResult, so an implementation handles this request in its onMapResult.
 */
package com.my.studenthdpad.content.callbacks;

import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.mvp.contract.interfaces.IBrushAnswerPresenter;

import java.util.Map;

public interface BrushAnswerDetailRequest extends ViewCallbacks.MapResultDestroyCallbackT, ViewCallbacks.BrushAnswerPiGaiPresenter, IBrushAnswerPresenter {
    default void requestBrushAnswerPiGaiDetail(boolean refresh, Map<String, String> params) {
        onMapResult(refresh, params);
    }
}
