/*
 * Maps the two MapTwoCallback hooks onto named loads: onMapFirst runs loadLiftingAnswerFirst and
 * onMapSecond runs loadLiftingAnswerSecond. Each passes the map unchanged, and neither takes a
 * refresh flag.
 */
package com.my.studenthdpad.content.mvp.contract.callbacks;

import com.my.studenthdpad.content.callbacks.MapTwoCallback;

import java.util.Map;

public interface LiftingAnswerLoader extends MapTwoCallback {
    void loadLiftingAnswerFirst(Map<String, String> params);

    void loadLiftingAnswerSecond(Map<String, String> params);

    default void onMapFirst(Map<String, String> params) {
        loadLiftingAnswerFirst(params);
    }

    default void onMapSecond(Map<String, String> params) {
        loadLiftingAnswerSecond(params);
    }
}
