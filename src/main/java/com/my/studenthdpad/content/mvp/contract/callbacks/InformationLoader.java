/*
 * Reverses the usual direction: the inherited onMapResult defaults to calling loadInformation, so
 * implementers write loadInformation and callers may use either name.
 */
package com.my.studenthdpad.content.mvp.contract.callbacks;

import com.my.studenthdpad.content.callbacks.ViewCallbacks;

import java.util.Map;

public interface InformationLoader extends ViewCallbacks.MapResultCallback {
    void loadInformation(boolean refresh, Map<String, String> params);

    default void onMapResult(boolean refresh, Map<String, String> params) {
        loadInformation(refresh, params);
    }
}
