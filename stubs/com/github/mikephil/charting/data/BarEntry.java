// Stand-in for MPAndroidChart's BarEntry (com.github.PhilJay:MPAndroidChart, not on Maven Central).
package com.github.mikephil.charting.data;

/** One bar: its x position and height. */
public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
