/*
 * Adds loadPageList, which forwards its refresh flag and parameter map unchanged to the inherited
 * onMapResult; nothing else is added.
 */
package com.my.studenthdpad.content.mvp.contract.base;

import com.my.studenthdpad.content.callbacks.ViewCallbacks;

import java.util.Map;

public interface IErrBookMainPresenter extends ViewCallbacks.MapResultCallback {
    default void loadPageList(boolean refresh, Map<String, String> params) {
        onMapResult(refresh, params);
    }
}
