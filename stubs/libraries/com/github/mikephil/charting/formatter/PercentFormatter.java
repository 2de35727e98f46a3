// Stand-in for MPAndroidChart (not served here), written from the app's calls: shows pie values as percentages
// when the chart uses percent values.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

import java.text.DecimalFormat;

public class PercentFormatter extends ValueFormatter {
    private final PieChart mChart;

    public PercentFormatter(PieChart chart) {
        mChart = chart;
    }

    @Override
    public String getFormattedValue(float value) {
        String text = new DecimalFormat("###,###,##0.0").format(value);
        return mChart != null && !mChart.isUsePercentValuesEnabled() ? text : text + " %";
    }
}
