/*
 * A marker extension of BaseView that adds no methods of its own.
 */
package com.my.studenthdpad.content.mvp.contract.core;

import com.my.studenthdpad.content.base.BaseView;

public interface LoadFinishCallback extends BaseView {
}
