/*
 * A one-method contract; MainMsgLoader gives loadMsgCount a default that calls loadMainMsg.
 */
package com.my.studenthdpad.content.mvp.contract.common;

import java.util.Map;

public interface IMainMsgPresenter {
    void loadMsgCount(boolean refresh, Map<String, String> params);
}
