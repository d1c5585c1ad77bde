/*
 * Click listener that forwards a click to onSingleClick only when more than 900 ms have passed
 * since the last forwarded click.
 */
package com.my.studenthdpad.content.utils;

import android.view.View;

import java.util.Calendar;

public abstract class DebouncedClickListener implements View.OnClickListener {

    private long lastClickTime = 0;
    private int intervalMillis = 900;

    @Override
    public void onClick(View v) {

        long curTimeMillis = Calendar.getInstance().getTimeInMillis();
        // Strictly greater: a click exactly 900 ms later is dropped and one at 901 ms passes;
        // dropped clicks do not restart the window.
        if (curTimeMillis - lastClickTime > intervalMillis) {
            lastClickTime = curTimeMillis;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
