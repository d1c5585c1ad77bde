/*
 * An alias of IPkAlreadyStartPresenter, so requestStartPk still reaches onMapResult.
 */
package com.my.studenthdpad.content.mvp.contract.common;

import com.my.studenthdpad.content.mvp.contract.interfaces.IPkAlreadyStartPresenter;

public interface PkAlreadyStartMapResultCallback extends IPkAlreadyStartPresenter {
}
