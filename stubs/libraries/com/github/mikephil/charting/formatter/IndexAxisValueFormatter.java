// Stand-in for MPAndroidChart (not served here), written from the app's calls: the axis formatter the app
// subclasses to map entry indices to month labels.
package com.github.mikephil.charting.formatter;

public class IndexAxisValueFormatter extends ValueFormatter {
}
