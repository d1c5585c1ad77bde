package com.my.studenthdpad.content.mvp.contract.common;

import com.my.studenthdpad.content.mvp.contract.interfaces.IOverTimePresenter;

public interface OverTimeMapResultCallback extends IOverTimePresenter {
}
