/*
 * setProgress clamps the value and triggers a redraw. onDraw reserves room on the right for the
 * "N%" text, then draws a blue line up to the reached point and a grey line for the rest of the
 * bar, both along the vertical centre.
 */
package com.my.studenthdpad.content.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带百分比数字的横向进度条（0-100）
 */
public class NumberProgressBar extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.parseColor("#1E88E5"));
        // Text size is 14 scaled pixels, so it follows the user's font-size setting.
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped rather than rejected: 130 becomes 100, and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float cy = getHeight() / 2f;
        float barEnd = getWidth() - textWidth - 8;
        // Example: width 300 and text width 40 give barEnd 252; at progress 50 the blue part ends
        // at 126.
        float reached = barEnd * progress / 100f;
        // The line thickness is a quarter of the view height.
        barPaint.setStrokeWidth(getHeight() / 4f);
        barPaint.setColor(Color.parseColor("#1E88E5"));
        canvas.drawLine(0, cy, reached, cy, barPaint);
        barPaint.setColor(Color.parseColor("#CCCCCC"));
        canvas.drawLine(reached, cy, barEnd, cy, barPaint);
        // Offsetting by half of descent plus ascent centres the text vertically on cy.
        canvas.drawText(text, barEnd + 4, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
