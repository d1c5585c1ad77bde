/*
 * Lets the pager swipe only on horizontal drags and reports taps to a listener. Interception
 * compares each move with the down position and claims the gesture once horizontal travel passes
 * 50 px while vertical travel stays within 50 px. onTouchEvent keeps the parent from intercepting
 * while a touch is under way and turns a short press into onSingleTap. Both methods share the two
 * PointF fields, and onTouchEvent uses them with swapped roles.
 */
package com.my.studenthdpad.content.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ChildViewPager extends ViewPager {   
	private OnSingleTouchListener singleTouchListener;
	private PointF currentPoint = new PointF();
	private PointF downPoint = new PointF();

	public ChildViewPager(Context context) {   
	    super(context);   
	}

	public ChildViewPager(Context context, AttributeSet attrs) {   
	    super(context, attrs);   
	}   
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(ev == null)
			return super.onInterceptTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downPoint.x = ev.getX();
			downPoint.y = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			currentPoint.x = ev.getX();
			currentPoint.y = ev.getY();
			// Vertical checks come first, so a drag of 60 px down and 80 px left is not claimed
			// here and is left to the pager's own logic.
			if (currentPoint.y - downPoint.y > 50) {
				Log.e("ChildViewPager", "onInterceptTouchEvent: shang");
			} else if (downPoint.y - currentPoint.y > 50) {
				Log.e("ChildViewPager", "onInterceptTouchEvent: xia");
			} else if (downPoint.x - currentPoint.x > 50) {
				Log.e("ChildViewPager", "onInterceptTouchEvent: zuo");
				return true;
			}else if (currentPoint.x - downPoint.x > 50) {
				Log.e("ChildViewPager", "onInterceptTouchEvent: you");
				return true;
			}else{
				Log.e("ChildViewPager", "onInterceptTouchEvent: NO");
			}
			break;
		default:
			break;
		}

		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev){
		// Every event overwrites downPoint, while currentPoint is set only on ACTION_DOWN. An UP
		// counts as a tap only if it is within the touch slop of the down coordinates.
		downPoint.x = ev.getX();
		downPoint.y = ev.getY();
		if(ev.getAction()==MotionEvent.ACTION_DOWN){
			currentPoint.x = ev.getX();
			currentPoint.y = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if(ev.getAction()==MotionEvent.ACTION_UP){
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		if(ev.getAction()==MotionEvent.ACTION_MOVE){
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		// Example with a slop of 16: down at (100,200) and up at (110,205) differ by 10 and 5, so
		// it counts as a tap, and true is returned without passing the up event to the pager.
		int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(currentPoint.x - downPoint.x) < touchSlop && Math.abs(currentPoint.y - downPoint.y) < touchSlop) {
			this.onSingleTap();
            return true;
        }
		return super.onTouchEvent(ev);
	}

	public void onSingleTap() {
		if (singleTouchListener != null) {
			singleTouchListener.onSingleTap();
		}
	}

	public void setOnSingleTouchListener(OnSingleTouchListener singleTouchListener) {
		this.singleTouchListener = singleTouchListener;
	}

	public interface OnSingleTouchListener {
		public void onSingleTap();
	}
}
