/*
 * requestMapResult forwards to onMapResult; unlike the MapResultCallback variants, neither method
 * takes a refresh flag.
 */
package com.my.studenthdpad.content.mvp.contract.common;

import java.util.Map;

public interface IInformationPrimaryPresenter {
    void onMapResult(Map<String, String> params);

    default void requestMapResult(Map<String, String> params) {
        onMapResult(params);
    }
}
