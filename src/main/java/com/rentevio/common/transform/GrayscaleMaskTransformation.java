/*
 * A Glide bitmap transformation that clips an image to the shape of a drawable mask and can also
 * drop its colour. The mask is drawn first at the image's own size. The image is then drawn over
 * it with an SRC_IN paint, so it shows only where the mask has alpha. When grayscale is requested,
 * the same paint also carries a zero-saturation colour filter.
 */
package com.rentevio.common.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GrayscaleMaskTransformation extends BitmapTransformation {

    private Context mContext;
    private int maskResId;
    private Paint maskPaint;

    /**
     * @param context  {@link Context}
     * @param maskId   mask resource id
     * @param grayscale 是否灰阶
     */
    public GrayscaleMaskTransformation(Context context, int maskId, boolean grayscale) {
        // The paint is per instance, so instances with and without grayscale do not affect each
        // other.
        maskPaint = new Paint();
        // Keeps the application context so the transformation does not hold on to an Activity.
        mContext = context.getApplicationContext();
        maskResId = maskId;
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        if (grayscale) {
            ColorMatrix cm = new ColorMatrix();
            // Saturation 0 maps each pixel to its luminance, so the image is drawn in gray.
            cm.setSaturation(0); // 设置饱和度
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
            maskPaint.setColorFilter(filter);
        }
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform,
                               int outWidth, int outHeight) {
        final int width = toTransform.getWidth();
        final int height = toTransform.getHeight();

        // The output matches the source size, not outWidth and outHeight, and is always ARGB_8888
        // so that the mask's alpha is kept.
        final Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);

        // The mask drawable is loaded again on every transform call and stretched over the whole
        // output.
        Drawable mask = getMaskDrawable(mContext, maskResId);
        mask.setBounds(0, 0, width, height);
        mask.draw(canvas);
        // SRC_IN keeps the image's pixels only where the mask already drawn on the canvas is
        // opaque, scaled by the mask's alpha.
        canvas.drawBitmap(toTransform, 0, 0, maskPaint);

        return bitmap;
    }

    /**
     * @return 蒙版
     */
    private static Drawable getMaskDrawable(Context context, int masksRes) {
        Drawable maskDrawable;
        // API 21 and above use Context.getDrawable; older versions fall back to the Resources
        // method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            maskDrawable = context.getDrawable(masksRes);
        } else {
            maskDrawable = context.getResources().getDrawable(masksRes);
        }
        if (maskDrawable == null) {
            throw new IllegalArgumentException("maskId is invalid");
        }
        return maskDrawable;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
