/*
 * Full-size frame holding exactly one child: the adapter's view for the selected position.
 * setAdapter, setSelection and data-set changes all go through showSelected, which swaps that
 * child. A fling seen by the gesture detector moves the selection by one, clamped to the adapter's
 * range. Touches are watched in onInterceptTouchEvent without being taken, so pages whose own
 * views handle touches can still be flung.
 */
package com.my.studenthdpad.content.utils.bookread.flip;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Page-flip view (a GL page-curl renderer in the page-flip library; a plain stand-in here): shows
 * the adapter's view for the selected position, and a horizontal fling turns to the next or the
 * previous one without the curl animation.
 */
public class FlipViewController extends FrameLayout {
    public static final int HORIZONTAL = 1;

    /**
     * Chooses which fling velocity counts: HORIZONTAL reads velocityX, and any other value reads
     * velocityY.
     */
    private final int flipOrientation;
    private final FlipView flipView = new FlipView();
    private final GestureDetector gestureDetector;
    private Adapter adapter;
    private int selectedPosition;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            showSelected();
        }

        @Override
        public void onInvalidated() {
            showSelected();
        }
    };

    public FlipViewController(Context context, int flipOrientation) {
        super(context);
        this.flipOrientation = flipOrientation;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets this view receive the rest of the gesture, and with
                // it the fling, when no child takes the touch.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float velocity = FlipViewController.this.flipOrientation == HORIZONTAL ? velocityX : velocityY;
                // A negative velocity (swiping left or up) turns forward; anything else, including
                // zero, turns back. For example, at position 0 a backward fling clamps to 0 and
                // only re-shows the page.
                setSelection(selectedPosition + (velocity < 0 ? 1 : -1));
                return true;
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            // The old adapter is unregistered first, so its later changes no longer redraw this
            // view.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        selectedPosition = 0;
        showSelected();
    }

    /**
     * Positions outside the adapter are brought to its first or last item.
     */
    public void setSelection(int position) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // For example, with 5 items, 7 becomes 4 and -1 becomes 0.
        selectedPosition = Math.max(0, Math.min(position, adapter.getCount() - 1));
        showSelected();
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    private View getSelectedView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    private void showSelected() {
        // The current page view is handed to the adapter as convertView, so the adapter can reuse
        // it.
        View old = getSelectedView();
        removeAllViews();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Clamps after the data shrinks, e.g. position 6 with 4 items shows item 3. On an empty
        // adapter the position is left unchanged and the view stays blank.
        selectedPosition = Math.min(selectedPosition, adapter.getCount() - 1);
        addView(adapter.getView(selectedPosition, old, this),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        // Returning false never intercepts, so children still get every event while the detector
        // sees the stream.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Marks the flip surface destroyed once the view leaves the window.
        flipView.destroy();
    }
}
