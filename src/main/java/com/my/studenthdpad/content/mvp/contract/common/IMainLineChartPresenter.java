/*
 * A one-method contract; MainLineChartLoader gives loadLineChart a default body.
 */
package com.my.studenthdpad.content.mvp.contract.common;

import java.util.Map;

public interface IMainLineChartPresenter {
    void loadLineChart(boolean refresh, Map<String, String> params);
}
