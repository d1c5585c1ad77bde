/*
 * An alias of ISubjectBookPresenter that adds no members beyond
 * ViewCallbacks.MapResultDestroyCallback.
 */
package com.my.studenthdpad.content.mvp.contract.view;

import com.my.studenthdpad.content.mvp.contract.callbacks.ISubjectBookPresenter;

public interface PagedMapResultCallback extends ISubjectBookPresenter {
}
