/*
 * Collapses the notification shade by looking up collapsePanels on the statusbar system service
 * through reflection. A missing method or a refused call is printed and swallowed.
 */
package com.rentevio.common.utils;

import android.content.Context;

import java.lang.reflect.Method;

public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * 收起通知栏（系统服务不提供时不做任何事）
     */
    public static void collapse(Context context) {
        try {
            Object service = context.getSystemService("statusbar");
            if (service != null) {
                Method collapse = service.getClass().getMethod("collapsePanels");
                collapse.invoke(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
