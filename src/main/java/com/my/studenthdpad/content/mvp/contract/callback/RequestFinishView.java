/*
 * A single-method contract; BrushAnswerPiGaiView routes its default onFinish through
 * onRequestFinished.
 */
package com.my.studenthdpad.content.mvp.contract.callback;

import java.util.Map;

public interface RequestFinishView {
    void onRequestFinished();
}
