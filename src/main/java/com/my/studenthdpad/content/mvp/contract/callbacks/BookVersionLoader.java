/*
 * Supplies a default onMapResult that forwards to loadBookVersions, so an implementer writes only
 * loadBookVersions and both names run it.
 */
package com.my.studenthdpad.content.mvp.contract.callbacks;

import com.my.studenthdpad.content.mvp.contract.common.IBookVersionPresenter;

import java.util.Map;

public interface BookVersionLoader extends IBookVersionPresenter {
    void loadBookVersions(boolean refresh, Map<String, String> params);

    default void onMapResult(boolean refresh, Map<String, String> params) {
        loadBookVersions(refresh, params);
    }
}
