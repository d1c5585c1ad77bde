/*
 * Static bitmap helpers for recycling, saving to a file, sampled decoding, reading EXIF rotation
 * and rotating. Sampled decoding first reads only the image bounds through the ContentResolver. It
 * then picks a power-of-two sample size that keeps both sides at or below the smaller of 2048 and
 * the GL maximum texture size.
 */
package com.rentevio.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.opengl.GLES10;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class BitmapUtils {

    /**
     * 释放bitmap
     *
     * @param bitmap {@link Bitmap}
     */
    public static void recycleBitmap(Bitmap bitmap) {
        // Null and already-recycled bitmaps are ignored, so calling this twice is harmless.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 保存图到文件中,默认压缩率为90%
     *
     * @param bmp    图
     * @param dir    保存路径
     * @param name   名称
     * @param format 图片格式
     * @return File
     */
    public static File saveBitmap(Bitmap bmp, File dir, String name, Bitmap.CompressFormat format) {
        // Uses a quality of 90.
        return saveBitmap(bmp, dir, name, format, 90);
    }

    /**
     * 保存图到文件中
     *
     * @param bmp     图
     * @param dir     保存路径
     * @param name    名称
     * @param format  图片格式
     * @param quality 压缩率 (1-100)
     * @return File
     */
    public static File saveBitmap(Bitmap bmp, File dir, String name, Bitmap.CompressFormat format, int quality) {
        // Returns null if the directory is missing and cannot be created.
        if (!dir.isDirectory()) {
            if (!dir.mkdirs()) {
                return null;
            }
        }

        OutputStream outputStream = null;
        try {
            String ext;
            // PNG gets ".png" and every other format gets ".jpg".
            if (format == Bitmap.CompressFormat.PNG) {
                ext = ".png";
            } else {
                ext = ".jpg";
            }
            // The check ignores case, so "Photo.JPG" is kept as it is, while "photo" becomes
            // "photo.jpg".
            if (!name.toLowerCase().endsWith(ext)) {
                name += ext;
            }
            File file = new File(dir, name);
            outputStream = new FileOutputStream(file);
            bmp.compress(format, quality, outputStream);
            return file;
        } catch (FileNotFoundException e) {
            // If the file cannot be opened, the trace is printed and the method falls through to
            // return null.
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 解码成压缩图
     *
     * @param file 文件
     * @return {@link Bitmap}
     */
    public static Bitmap decodeSampledBitmap(Context context, File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // The sample size comes from a separate bounds-only read of the same file through a
            // file Uri; an IOException there makes this method return null.
            options.inSampleSize = calculateInSampleSize(context, Uri.fromFile(file));
            return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 计算压缩比
     *
     * @return inSampleSize
     */
    public static int calculateInSampleSize(Context context, Uri photoUri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream input = null;
        try {
            input = context.getContentResolver().openInputStream(photoUri);
            // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels
            // are allocated.
            BitmapFactory.decodeStream(input, null, options);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Throwable ignore) {
                }
            }
        }
        int maxBitmapSize = getMaxBitmapSize();
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // Doubles the sample size until both scaled sides fit. For example, 5000×3000 with a limit
        // of 2048 goes 1 → 2 (2500 is still too wide) → 4 (1250×750), so the result is 4.
        while (height / inSampleSize > maxBitmapSize || width / inSampleSize > maxBitmapSize) {
            inSampleSize <<= 1;
        }
        return inSampleSize;
    }

    private static int getMaxBitmapSize() {
        int maxTextureSize = getMaxTextureSize();
        // A texture size of 0 is treated as no answer and falls back to 2048; any other value is
        // capped at 2048.
        return maxTextureSize == 0 ? 2048 : Math.min(maxTextureSize, 2048);
    }

    /**
     * 获取OpenGL支持的最大纹理长度
     *
     * @return 纹理长度
     */
    private static int getMaxTextureSize() {
        // Derive the max size of textures supported by the current GLContext.
        int[] maxSize = new int[1];
        // Queries the GL context that is current on the calling thread; the array starts at 0,
        // which is what is returned if nothing is written.
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        return maxSize[0];
    }

    /**
     * 获取照片EXIF旋转信息
     *
     * @param filePath 照片路径
     * @return degree 旋转角度
     */
    public static int getExifRotation(String filePath) {
        int degree = 0;
        ExifInterface exif;
        try {
            exif = new ExifInterface(filePath);
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations are mapped; normal, mirrored, transposed and unknown
            // orientations all give 0, as does an IOException.
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 图片旋转一定角度
     *
     * @param src 原图
     * @return b 旋转后的图片
     */
    public static Bitmap rotateBitmap(Bitmap src, int degree) {
        Bitmap b = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            // With filter set to true, the pixels are smoothed while rotating.
            b = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (b == null) {
            // On OutOfMemoryError the source is returned unrotated.
            b = src;
        }
        // The source is recycled only when a new bitmap was made, so callers must not use src
        // afterwards in that case.
        if (src != b) {
            src.recycle(); // 如果生成了新图则将原图回收
        }
        return b;
    }
}
