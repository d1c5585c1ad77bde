/*
 * Image view that clips its drawing to a rounded rectangle whose corner radius is half the shorter
 * side, so a square view draws as a circle.
 */
package com.my.studenthdpad.content.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆角图片（宽高相等时为圆形）
 */
public class ZQRoundOvalImageView extends AppCompatImageView {
    /**
     * The path and the rect are reused on every draw so that onDraw allocates nothing per frame.
     */
    private final Path clip = new Path();
    private final RectF rect = new RectF();

    public ZQRoundOvalImageView(Context context) {
        super(context);
    }

    public ZQRoundOvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZQRoundOvalImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        // Example: a 200x100 view gets radius 50, so both short ends are fully round.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clip.reset();
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save and restore keep the clip limited to this image, so it does not affect anything the
        // canvas draws after this view.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
