/*
 * Draws the view's image clipped to a circle, with an optional stroked ring around it. Every image
 * setter turns its input into a bitmap held in mBitmap. setup then rebuilds a clamped BitmapShader
 * and both paints from the current size and border. updateShaderMatrix scales and centres the
 * bitmap, center-crop style, inside the area left within the border, so onDraw only fills two
 * circles with the prepared paints. setup is deferred until init has run, and bitmapOwned records
 * whether mBitmap was rendered here so that it is recycled when replaced.
 */
package com.rentevio.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.rentevio.common.R;

public class CircleImageView extends ImageView {
	/**
	 * Only scale type accepted; getScaleType always reports it and setScaleType rejects any other
	 * value.
	 */
	private static final ScaleType defaultScaleType = ScaleType.CENTER_CROP;
	private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	private final RectF drawableRect = new RectF();
	private final RectF borderRect = new RectF();
	private final Matrix shaderMatrix = new Matrix();
	private final Paint mBitmapPaint = new Paint();
	private final Paint mBorderPaint = new Paint();
	private int borderColor = Color.BLACK;
	private int borderWidth = 0;
	private Bitmap mBitmap;
	private BitmapShader mBitmapShader;
	private int mBitmapWidth;
	private int mBitmapHeight;
	private float borderRadius;
	private float circleRadius;
	private ColorFilter colorFilter;

	/**
	 * initialized becomes true in init, after the superclass constructor; setup calls arriving
	 * before that only set pendingSetup, which init honours by running setup once.
	 */
	private boolean initialized;
	private boolean pendingSetup;
	/**
	 * True only when createBitmapFromDrawable rendered a new bitmap itself; a bitmap taken from a
	 * BitmapDrawable or passed to setImageBitmap belongs to the caller and is never recycled here.
	 */
	private boolean bitmapOwned;

	public CircleImageView(Context context) {
		super(context);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		this.borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		this.borderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK);
		a.recycle();
		init();
	}

	private void init() {
		// Goes to the superclass setter because the override only validates and never stores the
		// type.
		super.setScaleType(defaultScaleType);
		initialized = true;
		if (pendingSetup) {
			setup();
			pendingSetup = false;
		}
	}

	/**
	 * Recycles the previous bitmap only if it was rendered here, then adopts the given one as
	 * caller-owned; null just drops the reference.
	 */
	private void setBitmap(Bitmap bitmap) {
		if (bitmapOwned) {
			if (mBitmap != null && !mBitmap.isRecycled()) {
				mBitmap.recycle();
			}
			mBitmap = null;
		}
		mBitmap = bitmap;
		bitmapOwned = false;
	}

	/**
	 * Like setBitmap it recycles an owned bitmap first; ownership of the new one is then decided
	 * inside createBitmapFromDrawable.
	 */
	private void setDrawable(Drawable drawable) {
		// 释放旧的图片
		if (bitmapOwned) {
			if (mBitmap != null && !mBitmap.isRecycled()) {
				mBitmap.recycle();
			}
			mBitmap = null;
		}
		// 创建新的图片
		mBitmap = createBitmapFromDrawable(drawable);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// After onDetachedFromWindow cleared mBitmap, reattaching rebuilds the bitmap and shader
		// from the drawable the ImageView still holds.
		if (mBitmap == null && getDrawable() != null) {
			setDrawable(getDrawable());
			setup();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		setBitmap(null);
	}

	@Override
	public ScaleType getScaleType() {
		return defaultScaleType;
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		if (scaleType != defaultScaleType) {
			throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
		}
	}

	@Override
	public void setAdjustViewBounds(boolean adjustViewBounds) {
		if (adjustViewBounds) {
			throw new IllegalArgumentException("adjustViewBounds not supported.");
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getDrawable() == null) {
			return;
		}
		// Both circles share the view centre; integer division rounds it down for odd sizes, e.g.
		// a width of 101 gives 50.
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, mBitmapPaint);
		if (borderWidth != 0) {
			// The stroke is centred on borderRadius, so half the ring lies inside it and its outer
			// edge just reaches the view's shorter side.
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, mBorderPaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Radii and the shader matrix depend on width and height, so every resize reruns setup.
		setup();
	}

	public int getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(int borderColor) {
		// Equal colours return early; only the paint changes, so a redraw suffices without setup.
		if (borderColor == this.borderColor) {
			return;
		}
		this.borderColor = borderColor;
		mBorderPaint.setColor(this.borderColor);
		invalidate();
	}

	public int getBorderWidth() {
		return borderWidth;
	}

	public void setBorderWidth(int borderWidth) {
		if (borderWidth == this.borderWidth) {
			return;
		}
		this.borderWidth = borderWidth;
		// The width changes both radii and the inset drawable area, so the full setup runs.
		setup();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// Superclass first so getDrawable reflects the new image; the bitmap is then used as is,
		// without being copied.
		super.setImageBitmap(bm);
		setBitmap(bm);
		setup();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		setDrawable(drawable);
		setup();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		// The superclass loads the resource into a drawable, which is then converted like any
		// other drawable.
		setDrawable(getDrawable());
		setup();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		setDrawable(getDrawable());
		setup();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		// Compared by reference, so an equal but distinct filter instance is still applied.
		if (cf == colorFilter) {
			return;
		}
		colorFilter = cf;
		mBitmapPaint.setColorFilter(colorFilter);
		invalidate();
	}

	private Bitmap createBitmapFromDrawable(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			bitmapOwned = false;
			return ((BitmapDrawable) drawable).getBitmap();
		}
		bitmapOwned = true;
		try {
			Bitmap bitmap;
			// Colour drawables and drawables without an intrinsic size are rendered into a 2x2
			// bitmap, which the shader matrix later scales up to fill the circle.
			if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
				bitmap = Bitmap.createBitmap(2, 2, bitmapConfig);
			} else {
				bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bitmapConfig);
			}
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
			return bitmap;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	private void setup() {
		if (!initialized) {
			pendingSetup = true;
			return;
		}
		if (mBitmap == null) {
			return;
		}

		mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

		// bitmap paint
		mBitmapPaint.setAntiAlias(true);
		mBitmapPaint.setShader(mBitmapShader);

		// border paint
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setAntiAlias(true);
		mBorderPaint.setColor(borderColor);
		mBorderPaint.setStrokeWidth(borderWidth);

		// bitmap size
		mBitmapHeight = mBitmap.getHeight();
		mBitmapWidth = mBitmap.getWidth();

		borderRect.set(0, 0, getWidth(), getHeight());
		// Example: a 100x80 view with a border of 4 gives min(76/2, 96/2) = 38.
		borderRadius = Math.min((borderRect.height() - borderWidth) / 2.0f, (borderRect.width() - borderWidth) / 2.0f);

		drawableRect.set(borderWidth, borderWidth, borderRect.width() - borderWidth, borderRect.height() - borderWidth);
		// Continuing the example, drawableRect is (4, 4, 96, 76), so 92 wide and 72 high, and
		// circleRadius is 36.
		circleRadius = Math.min(drawableRect.height() / 2.0f, drawableRect.width() / 2.0f);

		updateShaderMatrix();
		invalidate();
	}

	private void updateShaderMatrix() {
		float scale;
		float dx = 0;
		float dy = 0;

		shaderMatrix.set(null);

		// Cross-multiplied aspect comparison: a 200x100 bitmap in a 100x100 area is wider, so
		// scale = 100/100 = 1 and dx = (100 - 200) / 2 = -50, showing the centre half.
		if (mBitmapWidth * drawableRect.height() > drawableRect.width() * mBitmapHeight) {
			scale = drawableRect.height() / (float) mBitmapHeight;
			dx = (drawableRect.width() - mBitmapWidth * scale) * 0.5f;
		} else {
			scale = drawableRect.width() / (float) mBitmapWidth;
			dy = (drawableRect.height() - mBitmapHeight * scale) * 0.5f;
		}

		shaderMatrix.setScale(scale, scale);
		// Offsets are rounded to whole pixels, then shifted by borderWidth so the image starts
		// inside the border.
		shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);

		mBitmapShader.setLocalMatrix(shaderMatrix);
	}
}
