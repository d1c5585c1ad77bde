/*
 * Chart axis formatter that turns an x value into the subject code at that index in the given
 * list.
 */
package com.my.studenthdpad.content.utils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.my.studenthdpad.content.entry.MainLineChartBean;

import java.util.ArrayList;

public class SubjectAxisFormatter implements IAxisValueFormatter {
    private final ArrayList<MainLineChartBean.DataBean> dataList;

    public SubjectAxisFormatter(ArrayList<MainLineChartBean.DataBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Without a list the raw float is shown, for example 2.0 becomes "2.0".
        if (dataList != null) {
            if (value >= 0 && value < dataList.size()) {
                // The cast truncates, so 1.7 shows index 1's code; values outside 0 to size-1 get
                // an empty label.
                return dataList.get((int) value).getSubjectcd();
            }
            return "";
        } else {
            return String.valueOf(value);
        }

    }


}
