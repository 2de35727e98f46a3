// Stand-in for MPAndroidChart (not served here), written from the app's calls: one point of a chart, with an
// optional object the app attaches (the month label).
package com.github.mikephil.charting.data;

public class Entry {
    private final float mX;
    private final float mY;
    private final Object mData;

    public Entry(float x, float y, Object data) {
        mX = x;
        mY = y;
        mData = data;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public Object getData() {
        return mData;
    }
}
