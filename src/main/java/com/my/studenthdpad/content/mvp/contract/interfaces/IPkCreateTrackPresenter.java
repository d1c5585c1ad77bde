/*
 * requestLeaveTrack passes its refresh flag and parameter map unchanged to the inherited
 * onMapResult and adds no other behaviour.
 */
package com.my.studenthdpad.content.mvp.contract.interfaces;

import com.my.studenthdpad.content.callbacks.ViewCallbacks;

import java.util.Map;

public interface IPkCreateTrackPresenter extends ViewCallbacks.MapResultCallback {
    default void requestLeaveTrack(boolean refresh, Map<String, String> params) {
        onMapResult(refresh, params);
    }
}
