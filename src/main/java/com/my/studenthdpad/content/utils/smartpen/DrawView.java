/*
 * Displays a fixed 2000×1280 ARGB bitmap that callers draw on through the public canvas and paint,
 * which both target it; onDraw copies the bitmap to the view at the origin.
 */
package com.my.studenthdpad.content.utils.smartpen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

public class DrawView extends View {

	public Bitmap bitmap;
	public Canvas canvas;
	public Paint paint;

	private int lineColor = Color.RED;
	private int lineWidth = 3;

	public DrawView(Context context) {
		super(context);
		// A setup failure is only logged, so the fields may stay unset.
		try {
			initDrawing();
		} catch (Exception e) {
			Log.e("drawview aaaaaaaaaaaerror", "DrawView: " + e.toString());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(bitmap, 0, 0, null);
	}

	// setup/refresh screen
	public void initDrawing() {
		paint = null;
		canvas = null;

		/** set the paint attributes */
		paint = new Paint(Paint.DITHER_FLAG);
		// The bitmap survives repeated initDrawing calls, which rebuild paint and canvas but keep
		// drawn content; the new paint does not reapply lineColor or lineWidth.
		if (bitmap == null) {
			bitmap = Bitmap.createBitmap(2000, 1280, Bitmap.Config.ARGB_8888);
		}
		canvas = new Canvas();
		canvas.setBitmap(bitmap);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setDither(true);

		invalidate();
	}

	/**
	 * Requires initDrawing to have created paint first.
	 */
	public void setVcolor(int i) {
		lineColor = i;
		paint.setColor(lineColor);
	}

	public void setVwidth(int i) {
		lineWidth = i;
		paint.setStrokeWidth(lineWidth);
	}

}
