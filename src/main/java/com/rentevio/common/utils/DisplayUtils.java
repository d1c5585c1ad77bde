/*
 * Reports the full physical screen size, including system bars, with the longer side always
 * returned as x. It picks the source by API level: hidden raw-size methods called by reflection on
 * 14–16, Display.getRealSize on 17 and up, and plain DisplayMetrics below 14, which leave out
 * decor areas.
 */
package com.rentevio.common.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class DisplayUtils {
    /**
     * 获取屏幕真实分辨率（包含NavigationBar或StatusBar占据的空间），较长边作为宽度返回
     *
     * @param context Context
     * @return 真实屏幕分辨率
     */
    public static Point getRealDisplaySize(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        int width, height;
        int sdk = Build.VERSION.SDK_INT;
        // On API 14 to 16, getRawWidth and getRawHeight are reached by reflection; if a call
        // fails, that side is 0.
        if (sdk >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && sdk < Build.VERSION_CODES.JELLY_BEAN_MR1) {// API 14 - 16
            try {
                Method mRawWidth = display.getClass().getMethod("getRawWidth");
                width = (Integer) mRawWidth.invoke(display);
            } catch (Exception e) {
                width = 0;
                e.printStackTrace();
            }
            try {
                Method mRawHeight = display.getClass().getMethod("getRawHeight");
                height = (Integer) mRawHeight.invoke(display);
            } catch (Exception e) {
                height = 0;
                e.printStackTrace();
            }
        } else if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {// API 17 及以上
            Point point = new Point();
            // getRealSize includes the navigation bar and the status bar.
            display.getRealSize(point);
            width = point.x;
            height = point.y;
        } else {
            //API14以下
            width = displayMetrics.widthPixels;    //屏幕当前尺寸的宽度
            height = displayMetrics.heightPixels;  //屏幕当前尺寸的高度
        }
        // Orientation is made the same either way: a portrait 1080×1920 reading comes back as
        // (1920, 1080).
        if (width < height) {
            int temp = width;
            width = height;
            height = temp;
        }
        return new Point(width, height);
    }
}
