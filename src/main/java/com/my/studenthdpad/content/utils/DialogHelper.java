package com.my.studenthdpad.content.utils;

/**
 * 对话框的回调
 */
public class DialogHelper {

    /**
     * 确认 / 取消。DialogActions.ConfirmCallback 与 utils.ConfirmCallback 是它的别名。
     */
    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }
}
