/*
 * Lets callers start a tab message load through loadTabMsg, which passes its arguments unchanged
 * to onMapResult.
 */
package com.my.studenthdpad.content.mvp.callbacks.view;

import com.my.studenthdpad.content.callbacks.ViewCallbacks;

import java.util.Map;

public interface TabMsgMapResultCallback extends ViewCallbacks.TabMsgRequest {
    default void loadTabMsg(boolean refresh, Map<String, String> params) {
        onMapResult(refresh, params);
    }
}
