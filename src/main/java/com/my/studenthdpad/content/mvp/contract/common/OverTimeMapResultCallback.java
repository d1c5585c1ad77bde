/*
 * Adds loadNowTime, which passes its map to the single onMapResult of IOverTimePresenter; no
 * refresh flag is involved.
 */
package com.my.studenthdpad.content.mvp.contract.common;

import com.my.studenthdpad.content.mvp.contract.interfaces.IOverTimePresenter;

import java.util.Map;

public interface OverTimeMapResultCallback extends IOverTimePresenter {
    default void loadNowTime(Map<String, String> params) {
        onMapResult(params);
    }
}
