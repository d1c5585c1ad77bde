/*
 * Relative layout whose intercept decision can be supplied from outside: a registered listener
 * sees each event offered for interception first, and a true answer claims the gesture. Otherwise
 * the normal RelativeLayout decision applies.
 */
package com.rentevio.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class InterceptTouchEventRelativeLayout extends RelativeLayout
{
	private OnInterceptTouchEventListener interceptListener;

	public InterceptTouchEventRelativeLayout(Context context)
	{
		super(context);
	}

	public InterceptTouchEventRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public InterceptTouchEventRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		boolean consume = false;
		if (interceptListener != null)
		{
			consume = interceptListener.onInterceptTouchEvent(event);
		}
		// A false from the listener is not final; the superclass still gets its chance to
		// intercept.
		if (consume)
		{
			return consume;
		}
		return super.onInterceptTouchEvent(event);
	}

	public void setOnInterceptTouchEvent(OnInterceptTouchEventListener listener)
	{
		this.interceptListener = listener;
	}

	public static interface OnInterceptTouchEventListener
	{
		public boolean onInterceptTouchEvent(MotionEvent event);
	}
}
