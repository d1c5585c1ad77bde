/*
 * Exposes a view's layout-param width and height as plain getter and setter pairs, so a size
 * change is written into the params and applied by a relayout.
 */
package com.rentevio.common.widget;

import android.support.annotation.Keep;
import android.view.View;

public class ViewSizeWrapper {

    private View view;

    public ViewSizeWrapper(View view) {
        this.view = view;
    }

    @Keep
    public int getWidth() {
        return view.getLayoutParams().width;
    }

    @Keep
    public void setWidth(int width) {
        // Needs the view to already have layout params; the new size only takes effect after the
        // requestLayout below.
        view.getLayoutParams().width = width;
        view.requestLayout();
    }

    @Keep
    public int getHeight() {
        return view.getLayoutParams().height;
    }

    @Keep
    public void setHeight(int height) {
        view.getLayoutParams().height = height;
        view.requestLayout();
    }
}
