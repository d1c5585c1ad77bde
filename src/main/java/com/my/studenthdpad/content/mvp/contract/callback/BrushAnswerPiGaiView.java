/*
 * The default onFinish delegates to RequestFinishView.onRequestFinished, so implementers write
 * only onRequestFinished.
 */
package com.my.studenthdpad.content.mvp.contract.callback;

import com.my.studenthdpad.content.callbacks.ViewCallbacks;

public interface BrushAnswerPiGaiView extends ViewCallbacks.BrushAnswerPiGaiCallback, RequestFinishView {
    default void onFinish() {
        onRequestFinished();
    }
}
