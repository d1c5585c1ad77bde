/*
 * An alias of IPkStartPresenter, whose default requestWaitingList forwards to onMapResult.
 */
package com.my.studenthdpad.content.mvp.contract.common;

import com.my.studenthdpad.content.mvp.contract.interfaces.IPkStartPresenter;

public interface PkStartMapResultCallback extends IPkStartPresenter {
}
