// Stand-in for MPAndroidChart (not served here), written from the app's calls: the element type of LineData's list.
// The app's only line data set is LineDataSet, which the LineChart stand-in draws.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
