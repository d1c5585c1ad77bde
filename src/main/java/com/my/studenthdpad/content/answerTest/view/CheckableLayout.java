/*
 * A RelativeLayout that keeps a checked flag and adds android's state_checked to its drawable
 * state while checked, so state-list backgrounds can show selection. setChecked and toggle both go
 * through one change check, and that check triggers a drawable-state rebuild.
 */
package com.my.studenthdpad.content.answerTest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

/**
 * 可选中状态的自定义布局
 */


public class CheckableLayout extends RelativeLayout implements Checkable {

    /**
     * Holds the single extra state merged in while checked.
     */
    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked};
    private boolean Checked;
    public CheckableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value again returns early and skips a redundant rebuild;
        // refreshDrawableState calls back into onCreateDrawableState below.
        if (checked != this.Checked) {
            this.Checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return Checked;
    }

    @Override
    public void toggle() {
        setChecked(!Checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot for state_checked; without the +1, merging into the array would
        // have no room.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

}
