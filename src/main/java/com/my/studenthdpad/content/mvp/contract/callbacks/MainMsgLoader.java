/*
 * Defaults loadMsgCount, the only method of IMainMsgPresenter, to call loadMainMsg with the same
 * arguments, so implementers write loadMainMsg alone.
 */
package com.my.studenthdpad.content.mvp.contract.callbacks;

import com.my.studenthdpad.content.mvp.contract.common.IMainMsgPresenter;

import java.util.Map;

public interface MainMsgLoader extends IMainMsgPresenter {
    void loadMainMsg(boolean refresh, Map<String, String> params);

    default void loadMsgCount(boolean refresh, Map<String, String> params) {
        loadMainMsg(refresh, params);
    }
}
