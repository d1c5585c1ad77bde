// Stand-in for MPAndroidChart's BarDataSet (com.github.PhilJay:MPAndroidChart, not on Maven Central).
package com.github.mikephil.charting.data;

import java.util.List;

/** A series of bars. */
public class BarDataSet extends DataSet<BarEntry> {
    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }
}
