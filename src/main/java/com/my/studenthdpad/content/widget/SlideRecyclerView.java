/*
 * onInterceptTouchEvent records the down point and closes any other open row. It takes over the
 * gesture once horizontal travel beats both the slop and the vertical travel. onTouchEvent then
 * moves the touched row's content with View.scrollTo; a positive scrollX shifts the content left
 * and reveals the menu. On release, the row snaps fully open or closed, and openItem records the
 * one row left open.
 */
package com.my.studenthdpad.content.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 可侧滑出菜单的列表：每行布局的最后一个子视图是放在右侧屏幕外的菜单（如删除按钮），
 * 横向左滑把这一行滚开露出菜单，过半即停在打开处；同一时间只开一行，closeMenu 收回。
 */
public class SlideRecyclerView extends RecyclerView {
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    /**
     * The row under the finger at ACTION_DOWN; it stays fixed for the whole gesture.
     */
    private View touchedItem;
    /**
     * The row currently snapped open, or null. At most one row is open at a time.
     */
    private View openItem;
    /**
     * True once this view has taken the gesture for a horizontal slide; it sends onTouchEvent down
     * the sliding path.
     */
    private boolean sliding;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void closeMenu() {
        if (openItem != null) {
            openItem.scrollTo(0, 0);
            openItem = null;
        }
    }

    /**
     * The menu is the row's last child, and its width is the farthest the row can scroll. Rows
     * with fewer than two children return 0 and cannot slide.
     */
    private static int menuWidth(View item) {
        if (item instanceof ViewGroup && ((ViewGroup) item).getChildCount() > 1) {
            ViewGroup group = (ViewGroup) item;
            return group.getChildAt(group.getChildCount() - 1).getWidth();
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = e.getY();
                sliding = false;
                touchedItem = findChildViewUnder(e.getX(), e.getY());
                // Touching the open row itself leaves it open; touching any other row, or empty
                // space, closes it.
                if (openItem != null && openItem != touchedItem) {
                    closeMenu();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - downX;
                float dy = e.getY() - downY;
                // The sign of dx is not checked, so a rightward swipe also starts sliding. Because
                // scrolling is clamped at 0, that swipe can only close the row.
                if (touchedItem != null && menuWidth(touchedItem) > 0
                        && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    sliding = true;
                    lastX = e.getX();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!sliding || touchedItem == null) {
            return super.onTouchEvent(e);
        }
        int max = menuWidth(touchedItem);
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises scrollX. Example: scrollX 20, lastX 300, new x 290
                // gives 30, which is then clamped to 0..max.
                int target = (int) (touchedItem.getScrollX() + lastX - e.getX());
                touchedItem.scrollTo(Math.max(0, Math.min(max, target)), 0);
                lastX = e.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps open past half the menu width, using integer division. Example: with max
                // 160, a scrollX of 81 opens the row and 80 closes it.
                if (touchedItem.getScrollX() > max / 2) {
                    touchedItem.scrollTo(max, 0);
                    openItem = touchedItem;
                } else {
                    touchedItem.scrollTo(0, 0);
                    // Closing a row that was open also clears openItem.
                    if (openItem == touchedItem) {
                        openItem = null;
                    }
                }
                sliding = false;
                return true;
            default:
                // Every other event is consumed while sliding, so the list does not scroll partway
                // through a swipe.
                return true;
        }
    }
}
