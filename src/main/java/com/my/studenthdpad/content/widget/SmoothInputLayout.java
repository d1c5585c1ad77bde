/*
 * showKeyboard and closeKeyboard act on whichever view inside this layout has focus, through
 * InputMethodManager. closeInputPane hides the keyboard but keeps focus, then reports GONE to the
 * listener; it does not change this layout's own visibility. With touch disabled,
 * onInterceptTouchEvent returns true for every event, so children receive none of them.
 * resetScroll moves the scrolled content back to the origin.
 */
package com.my.studenthdpad.content.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

/**
 * 输入区容器：打开/收起软键盘；收起输入区时回调 VisibilityListener（GONE）。
 * setTouchEnabled(false) 时子视图收不到触摸。
 */
public class SmoothInputLayout extends LinearLayout {
    private VisibilityListener visibilityListener;
    private boolean touchEnabled = true;

    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    public SmoothInputLayout(Context context) {
        super(context);
    }

    public SmoothInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVisibilityChangeListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public void showKeyboard() {
        // findFocus returns null when neither this layout nor any descendant has focus; in that
        // case no keyboard is requested.
        View focus = findFocus();
        if (focus == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline,
            // for example when a hardware keyboard is attached.
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * @param clearFocus 收起后是否让输入框失去焦点
     */
    public void closeKeyboard(boolean clearFocus) {
        // The focused view is read before the keyboard is hidden, so it can still be cleared
        // afterwards.
        View focus = findFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding by window token closes the keyboard for this window even when focus is
            // outside this layout.
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        if (clearFocus && focus != null) {
            focus.clearFocus();
        }
    }

    public void closeInputPane() {
        closeKeyboard(false);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChange(View.GONE);
        }
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void resetScroll() {
        scrollTo(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !touchEnabled || super.onInterceptTouchEvent(ev);
    }
}
