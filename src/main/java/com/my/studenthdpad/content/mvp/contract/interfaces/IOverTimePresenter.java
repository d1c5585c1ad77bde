/*
 * A one-method contract that takes only a map; OverTimeMapResultCallback adds loadNowTime on top
 * of it.
 */
package com.my.studenthdpad.content.mvp.contract.interfaces;

import java.util.Map;

public interface IOverTimePresenter {
    void onMapResult(Map<String, String> params);
}
