/*
 * Lets a frame layout be dragged: it takes the touch stream away from its children once the first
 * pointer moves beyond the system touch slop, then reports drag offsets to listeners.
 * onInterceptTouchEvent records the down point and decides whether a drag has started.
 * onTouchEvent forwards each move to the position listener and the end of the gesture to the
 * touch-over listener, so the host moves the view itself.
 */
package com.rentevio.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class FloatFrameLayout extends FrameLayout
{
	private boolean dragging;
	private int pointerId;
	/**
	 * Scaled touch slop in pixels; movement at or below it on both axes stays with the children.
	 */
	private float touchSlop;
	private float downX, downY;
	private OnTouchOverListener touchOverListener;
	private OnUpdateViewPositionListener updatePositionListener;

	public FloatFrameLayout(Context context)
	{
		super(context);
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
	}

	public FloatFrameLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
	}

	public FloatFrameLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		final int action = event.getActionMasked();
		switch (action)
		{
			case MotionEvent.ACTION_MOVE:
			{
				// Tracks only the pointer that went down first; -1 means that pointer is not in
				// this event, so nothing changes.
				final int pointerIndex = event.findPointerIndex(pointerId);
				if (pointerIndex != -1)
				{
					final float x = event.getX(pointerIndex);
					final float y = event.getY(pointerIndex);
					if (!dragging)
					{
						final float dx = downX - x;
						final float dy = downY - y;
						// Either axis beyond the slop is enough, e.g. with slop 8 a 9 pixel
						// horizontal move starts dragging; it stays true until the next
						// ACTION_DOWN.
						if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)
						{
							dragging = true;
						}
					}
				}
				break;
			}
			case MotionEvent.ACTION_DOWN:
			{
				downX = event.getX();
				downY = event.getY();
				pointerId = event.getPointerId(0);
				dragging = false;
				break;
			}
		}
		// Returning true makes the framework cancel the child's gesture and route the rest of it
		// to onTouchEvent.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		final int actionMasked = event.getActionMasked();
		switch (actionMasked)
		{
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			{
				if (touchOverListener != null)
				{
					final float rawX = event.getRawX();
					final float rawY = event.getRawY();
					// The offset is the raw screen position minus the stored down point, truncated
					// to int.
					final int dragX = (int) (rawX - downX);
					final int dragY = (int) (rawY - downY);
					touchOverListener.onTouchOver(dragX, dragY);
				}
				break;
			}
			case MotionEvent.ACTION_MOVE:
			{
				if (updatePositionListener != null)
				{
					final float rawX = event.getRawX();
					final float rawY = event.getRawY();
					final int dragX = (int) (rawX - downX);
					final int dragY = (int) (rawY - downY);
					updatePositionListener.onUpdateViewPosition(FloatFrameLayout.this, dragX, dragY);
				}
				break;
			}
		}
		// Returns the intercept state, so events arriving here while no drag is in progress are
		// not consumed.
		return dragging;
	}

	public void setOnUpdateViewPositionListener(OnUpdateViewPositionListener listener)
	{
		updatePositionListener = listener;
	}

	public void setOnTouchOverListener(OnTouchOverListener listener)
	{
		touchOverListener = listener;
	}

	public static interface OnTouchOverListener
	{
		public void onTouchOver(int dragX, int dragY);
	}

	public static interface OnUpdateViewPositionListener
	{
		public void onUpdateViewPosition(View view, int scrollX, int scrollY);
	}
}
