/*
 * Adds no behavior to widget.ProgressLinearLayout. Both constructors only forward to it, so
 * layouts can use this class name.
 */
package com.my.studenthdpad.content.widget.pk;

import android.content.Context;
import android.util.AttributeSet;

/**
 * PK 页用的进度条，同 widget.ProgressLinearLayout。
 */
public class ProgressLinearLayout extends com.my.studenthdpad.content.widget.ProgressLinearLayout {

    public ProgressLinearLayout(Context context) {
        super(context);
    }

    public ProgressLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
