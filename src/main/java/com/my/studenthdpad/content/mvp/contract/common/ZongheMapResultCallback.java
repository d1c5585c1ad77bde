/*
 * Joins IPrivacyPresenter, a plain MapResultCallback, with ViewCallbacks.ZongheRequest; it
 * declares nothing further itself.
 */
package com.my.studenthdpad.content.mvp.contract.common;

import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.mvp.contract.callbacks.IPrivacyPresenter;

public interface ZongheMapResultCallback extends IPrivacyPresenter, ViewCallbacks.ZongheRequest {
}
