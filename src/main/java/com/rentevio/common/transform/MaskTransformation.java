/*
 * A Glide bitmap transformation that cuts an image to the shape of a drawable mask. It draws the
 * mask at the source's size into a pooled ARGB_8888 bitmap, then draws the image over it with an
 * SRC_IN paint so only the masked area shows. The result keeps the source's size.
 */
package com.rentevio.common.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class MaskTransformation extends BitmapTransformation {

    private Context mContext;
    private int maskResId;

    /**
     * One static paint is shared by every instance; it is set only once, in the static block, and
     * is never changed afterwards.
     */
    private static Paint maskPaint = new Paint();

    static {
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    public MaskTransformation(Context context, int maskResId) {
        mContext = context.getApplicationContext();
        this.maskResId = maskResId;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform,
                               int outWidth, int outHeight) {
        final int width = toTransform.getWidth();
        final int height = toTransform.getHeight();

        // Uses the source's own width and height; the requested outWidth and outHeight are not
        // used.
        final Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);

        Drawable mask = getMaskDrawable(mContext, maskResId);
        mask.setBounds(0, 0, width, height);
        mask.draw(canvas);
        // Drawing after the mask is required: SRC_IN uses the alpha already on the canvas as the
        // cut-out.
        canvas.drawBitmap(toTransform, 0, 0, maskPaint);

        return bitmap;
    }

    /**
     * @return 蒙版
     */
    private static Drawable getMaskDrawable(Context context, int masksRes) {
        Drawable maskDrawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            maskDrawable = context.getDrawable(masksRes);
        } else {
            maskDrawable = context.getResources().getDrawable(masksRes);
        }
        // A resource that resolves to no drawable stops the transform with
        // IllegalArgumentException.
        if (maskDrawable == null) {
            throw new IllegalArgumentException("maskId is invalid");
        }
        return maskDrawable;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
