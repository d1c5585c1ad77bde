/*
 * All state is the float mark. Touches set it in half-star steps and notify the listener.
 * setSelectedNumber sets it to a whole number without notifying anyone. onDraw draws five grey
 * stars and then redraws each one in amber, clipped from the left to the fraction of that star
 * that mark covers.
 */
package com.my.studenthdpad.content.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五星评分条，按半星取值（0-5）。点击或拖动时回调 OnStarChangeListener.onStarChanged(分值, 星数)；
 * setSelectedNumber 只设显示的整星数。
 */
public class RatingBar extends View {
    private static final int STARS = 5;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float mark;
    private OnStarChangeListener listener;

    public interface OnStarChangeListener {
        void onStarChanged(float mark, int count);
    }

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(Color.parseColor("#FFB300"));
        emptyPaint.setColor(Color.parseColor("#DDDDDD"));
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        this.listener = listener;
    }

    public void setSelectedNumber(int number) {
        // Clamped to 0–5 and redrawn, without calling the listener.
        mark = Math.max(0, Math.min(STARS, number));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or not-yet-laid-out bar returns false, so the touch is not consumed. Checking
        // the width also prevents dividing by zero.
        if (!isEnabled() || getWidth() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE
                || event.getAction() == MotionEvent.ACTION_UP) {
            float cell = getWidth() / (float) STARS;
            // Rounds up to the next half star. Example: width 250 gives cell 50; x = 73 gives 73 /
            // 50 * 2 = 2.92, ceil 3, so 1.5 stars.
            float value = (float) Math.ceil(event.getX() / cell * 2) / 2f;
            // A touch can never set zero: x = 0 gives 0, which is raised to 0.5. Touches past the
            // right edge are capped at 5.
            value = Math.max(0.5f, Math.min(STARS, value));
            // The listener fires only when the value changes, so dragging within the same half
            // star gives one callback.
            if (value != mark) {
                mark = value;
                invalidate();
                if (listener != null) {
                    // count is the number of stars touched, rounded up: 1.5 reports 2.
                    listener.onStarChanged(mark, (int) Math.ceil(mark));
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 24 dp per star, so wrap_content gives 120 × 24 dp.
        int h = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(h * STARS, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) STARS;
        // The star radius is 90% of half the smaller of cell width and view height, which keeps
        // each star inside its cell.
        float r = Math.min(cell, getHeight()) / 2f * 0.9f;
        for (int i = 0; i < STARS; i++) {
            float cx = cell * i + cell / 2f;
            float cy = getHeight() / 2f;
            buildStar(cx, cy, r);
            canvas.drawPath(star, emptyPaint);
            // The share of star i that is filled. Example: with mark 2.5, star 2 gets 0.5 (its
            // left half), and stars 3 and 4 get nothing.
            float part = Math.max(0, Math.min(1, mark - i));
            if (part > 0) {
                canvas.save();
                // The clip starts at the left edge of the star's bounding square and is 2r × part
                // wide.
                canvas.clipRect(cx - r, cy - r, cx - r + 2 * r * part, cy + r);
                canvas.drawPath(star, fillPaint);
                canvas.restore();
            }
        }
    }

    /**
     * Ten vertices alternate between the outer radius r and an inner radius 0.45r, 36° apart,
     * starting at the top (π/2). y is subtracted because screen y grows downward.
     */
    private void buildStar(float cx, float cy, float r) {
        star.reset();
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 2 + k * Math.PI / 5;
            float radius = k % 2 == 0 ? r : r * 0.45f;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy - (float) (radius * Math.sin(angle));
            if (k == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
