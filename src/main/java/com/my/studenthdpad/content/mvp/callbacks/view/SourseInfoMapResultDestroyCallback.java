/*
 * Merges several source-info contracts with MapResultPresenter and SourseInfoRequester, both of
 * which extend ViewCallbacks.MapResultCallback. requestSourseInfo is a convenience entry that
 * forwards its refresh flag and parameter map unchanged to the single onMapResult implementation.
 */
package com.my.studenthdpad.content.mvp.callbacks.view;

import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.mvp.contract.callbacks.SourseInfoRequester;
import com.my.studenthdpad.content.mvp.contract.core.MapResultPresenter;

import java.util.Map;

public interface SourseInfoMapResultDestroyCallback extends ViewCallbacks.ISourseInfoPresenter, ViewCallbacks.SourseInfoListPresenter, ViewCallbacks.SourseInfoPresenter, MapResultPresenter, SourseInfoRequester {
    default void requestSourseInfo(boolean refresh, Map<String, String> params) {
        onMapResult(refresh, params);
    }
}
