/*
 * Finds or creates an images folder in the app cache, and shrinks bitmaps so that their longer
 * side is at most MAX_SIDE pixels.
 */
package com.my.studenthdpad.content.widget.image;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

/**
 * 图片缓存目录与压缩
 */
public class BitmapUtils {
    private static final int MAX_SIDE = 1280;

    /**
     * 应用的图片缓存目录（外部缓存优先），不存在则创建。
     */
    public static String getCachePath(Context context) throws IOException {
        // The external cache can be null when shared storage is unavailable, and the internal
        // cache is used in that case.
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, "images");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return dir.getAbsolutePath();
    }

    /**
     * 按比例缩小到长边不超过 1280 像素；已经够小时原样返回。
     */
    public static Bitmap scaleAndCompress(Bitmap src) {
        int longSide = Math.max(src.getWidth(), src.getHeight());
        if (longSide <= MAX_SIDE) {
            return src;
        }
        // Example: 4000x3000 gives a scale of 0.32 and a new 1280x960 bitmap. src is left as it is
        // and still belongs to the caller.
        float scale = (float) MAX_SIDE / longSide;
        return Bitmap.createScaledBitmap(src, Math.round(src.getWidth() * scale), Math.round(src.getHeight() * scale), true);
    }
}
