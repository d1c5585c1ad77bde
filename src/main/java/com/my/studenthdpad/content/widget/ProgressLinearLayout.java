/*
 * setProgress clamps the value to 0–100 and redraws. onDraw paints a grey track over the whole
 * layout, then a green fill from the left edge that is proportional to the progress.
 */
package com.my.studenthdpad.content.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 画出百分比进度（0-100）底色的 LinearLayout。
 */
public class ProgressLinearLayout extends LinearLayout {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public ProgressLinearLayout(Context context) {
        this(context, null);
    }

    public ProgressLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default; without this call, neither the track nor the fill
        // would appear.
        setWillNotDraw(false);
        trackPaint.setColor(Color.parseColor("#E0E0E0"));
        progressPaint.setColor(Color.parseColor("#43A047"));
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), trackPaint);
        // Example: a width of 400 at progress 25 fills the first 100 pixels.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), progressPaint);
        // Both rectangles are painted in onDraw, which runs before the children are drawn, so the
        // child views appear on top of the progress.
        super.onDraw(canvas);
    }
}
