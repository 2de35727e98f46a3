// Stand-in for MPAndroidChart (not served here), written from the app's calls: a point (icon offset, marker offset).
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
