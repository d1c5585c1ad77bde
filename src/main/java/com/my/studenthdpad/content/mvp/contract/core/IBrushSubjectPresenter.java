/*
 * An alias of ViewCallbacks.MapResultDestroyCallback that declares no members of its own.
 */
package com.my.studenthdpad.content.mvp.contract.core;

import com.my.studenthdpad.content.callbacks.ViewCallbacks;

public interface IBrushSubjectPresenter extends ViewCallbacks.MapResultDestroyCallback {
}
