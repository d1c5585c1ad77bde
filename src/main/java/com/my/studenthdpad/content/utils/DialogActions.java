/*
 * Holder type whose nested interface reuses the confirm/cancel callback contract unchanged.
 */
package com.my.studenthdpad.content.utils;

/**
 * 对话框动作
 */
public class DialogActions {

    public interface ConfirmCallback extends DialogHelper.ConfirmCallback {
    }
}
