// Stand-in for MPAndroidChart (not served here), written from the app's calls: a value axis (left or right).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
