/*
 * Routes the inherited onMapResult to loadBooks, so implementers write loadBooks and callers using
 * either name reach the same code.
 */
package com.my.studenthdpad.content.mvp.contract.callbacks;

import com.my.studenthdpad.content.mvp.contract.common.IBookPresenter;

import java.util.Map;

public interface BookLoader extends IBookPresenter {
    void loadBooks(boolean refresh, Map<String, String> params);

    default void onMapResult(boolean refresh, Map<String, String> params) {
        loadBooks(refresh, params);
    }
}
