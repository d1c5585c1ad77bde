/*
 * Static helpers, behind a private constructor, for colour strings and for dp and pixel conversion
 * by the system display density.
 */
package com.rentevio.drawing.util;

import android.content.res.Resources;
import android.graphics.Color;

/**
 * 颜色与尺寸换算
 */
public final class ColorParser {

    private ColorParser() {
    }

    /**
     * "#RRGGBB" 或 "#AARRGGBB"
     */
    public static int parseColor(String color) {
        return Color.parseColor(color);
    }

    /**
     * 写成 "#AARRGGBB"，parseColor可读回
     */
    public static String colorToString(int color) {
        // Prints eight uppercase hex digits; a negative int such as 0xFF00FF00 prints as
        // #FF00FF00.
        return String.format("#%08X", color);
    }

    public static float dpToPx(float dp) {
        // Example: at density 2, 10 dp gives 20 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float dp2px(float dp) {
        return dpToPx(dp);
    }

    public static float convertDpToPixel(float dp) {
        return dpToPx(dp);
    }

    public static float convertPixelsToDp(float px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }
}
