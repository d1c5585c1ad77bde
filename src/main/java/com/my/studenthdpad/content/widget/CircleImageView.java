/*
 * Adds no behaviour to the library image view. Each of the three constructors forwards its
 * arguments unchanged, and the two-argument one is what layout inflation uses when the view is
 * declared in XML.
 */
package com.my.studenthdpad.content.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * com.rentevio.common.widget.CircleImageView 在本应用 widget 包下的名字。
 */
public class CircleImageView extends com.rentevio.common.widget.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
