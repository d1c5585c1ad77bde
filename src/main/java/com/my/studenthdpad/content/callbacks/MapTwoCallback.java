/*
 * Two separate hooks, first and second, each taking one map of string parameters.
 */
package com.my.studenthdpad.content.callbacks;

import java.util.Map;

public interface MapTwoCallback {
    void onMapFirst(Map<String, String> params);

    void onMapSecond(Map<String, String> params);
}
