/*
 * requestPrimaryTasks forwards its map to onMapResult, the one method implementers must write
 * here.
 */
package com.my.studenthdpad.content.mvp.contract.interfaces;

import java.util.Map;

public interface InformationPrimaryRequest {
    void onMapResult(Map<String, String> params);

    default void requestPrimaryTasks(Map<String, String> params) {
        onMapResult(params);
    }
}
