/*
 * An alias of ViewCallbacks.UploadAnswerHuPingCallback that adds no members of its own.
 */
package com.my.studenthdpad.content.mvp.contract.common;

import com.my.studenthdpad.content.callbacks.ViewCallbacks;

public interface IUploadAnswerHuPingView extends ViewCallbacks.UploadAnswerHuPingCallback {
}
