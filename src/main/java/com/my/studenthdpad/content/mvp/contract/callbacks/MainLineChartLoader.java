/*
 * Implements loadLineChart, the only method of IMainLineChartPresenter, as a default that calls
 * loadMainLineChart; that leaves loadMainLineChart as the method implementers write.
 */
package com.my.studenthdpad.content.mvp.contract.callbacks;

import com.my.studenthdpad.content.mvp.contract.common.IMainLineChartPresenter;

import java.util.Map;

public interface MainLineChartLoader extends IMainLineChartPresenter {
    void loadMainLineChart(boolean refresh, Map<String, String> params);

    default void loadLineChart(boolean refresh, Map<String, String> params) {
        loadMainLineChart(refresh, params);
    }
}
