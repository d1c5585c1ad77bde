/*
 * Watches touches in dispatchTouchEvent, before any child sees them. It records the y position on
 * ACTION_DOWN, and on ACTION_UP it compares the finger's net vertical travel against touchSlop.
 * Every event is still passed to super, so children go on receiving taps and scrolls as usual.
 */
package com.my.studenthdpad.content.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 识别上下滑动的 RelativeLayout：手指竖向滑过一段距离后回调 MoveListener。
 */
public class MoveRelativeLayout extends RelativeLayout {
    private final int touchSlop;
    private float downY;
    private MoveListener moveListener;

    public interface MoveListener {
        void rlOuterSwipeDown();

        void rlOuterSwipeUp();
    }

    public MoveRelativeLayout(Context context) {
        this(context, null);
    }

    public MoveRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The threshold is four times the system touch slop, so short drags and taps never count
        // as swipes.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void setMoveListener(MoveListener moveListener) {
        this.moveListener = moveListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && moveListener != null) {
            // Only the start and end positions matter, not the path in between. For example, with
            // a slop of 8 px the threshold is 32: dy = 50 calls rlOuterSwipeDown, dy = -20 calls
            // nothing.
            float dy = ev.getY() - downY;
            if (dy > touchSlop) {
                moveListener.rlOuterSwipeDown();
            } else if (dy < -touchSlop) {
                moveListener.rlOuterSwipeUp();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
