package com.my.studenthdpad.content.utils;

/**
 * 确认 / 取消回调，可交给 DialogManager 中收 DialogActions.ConfirmCallback 的方法。
 */
public interface ConfirmCallback extends DialogActions.ConfirmCallback {
}
