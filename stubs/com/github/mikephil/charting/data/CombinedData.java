// Stand-in for MPAndroidChart's CombinedData (com.github.PhilJay:MPAndroidChart, not on Maven Central).
package com.github.mikephil.charting.data;

/** Bar and line data drawn in one chart. */
public class CombinedData {
    private BarData mBarData;
    private LineData mLineData;

    public void setData(BarData data) {
        mBarData = data;
    }

    public void setData(LineData data) {
        mLineData = data;
    }

    public BarData getBarData() {
        return mBarData;
    }

    public LineData getLineData() {
        return mLineData;
    }
}
