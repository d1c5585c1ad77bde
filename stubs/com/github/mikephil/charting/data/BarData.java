// Stand-in for MPAndroidChart's BarData (com.github.PhilJay:MPAndroidChart, not on Maven Central).
package com.github.mikephil.charting.data;

/** Bar data sets of a chart and the bar width (in x units). */
public class BarData extends ChartData<BarDataSet> {
    private float mBarWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    public float getBarWidth() {
        return mBarWidth;
    }
}
