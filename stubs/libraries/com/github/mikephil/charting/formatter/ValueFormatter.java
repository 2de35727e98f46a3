// Stand-in for MPAndroidChart (not served here), written from the app's calls: turns a value into the text a
// chart draws (axis labels through getFormattedValue(value, axis), values through getFormattedValue(value)).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.text.DecimalFormat;

public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return new DecimalFormat("###,###,##0.#").format(value);
    }

    public String getFormattedValue(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
