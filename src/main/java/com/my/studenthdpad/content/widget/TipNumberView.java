/*
 * Draws a single red filled circle centred in the view, with a diameter equal to the smaller side.
 * No text or count is drawn, and no state is kept besides the paint.
 */
package com.my.studenthdpad.content.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 未读提示红点
 */
public class TipNumberView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TipNumberView(Context context) {
        this(context, null);
    }

    public TipNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
