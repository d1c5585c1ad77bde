/*
 * Defaults onMapResult, inherited through INowBookPresenter, to call loadNowBooks, so both names
 * reach the loader that implementers write.
 */
package com.my.studenthdpad.content.mvp.contract.callbacks;

import com.my.studenthdpad.content.mvp.contract.common.INowBookPresenter;

import java.util.Map;

public interface NowBookLoader extends INowBookPresenter {
    void loadNowBooks(boolean refresh, Map<String, String> params);

    default void onMapResult(boolean refresh, Map<String, String> params) {
        loadNowBooks(refresh, params);
    }
}
