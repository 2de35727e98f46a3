// Stand-in for MPAndroidChart (not served here), written from the app's calls: one slice value with its icon.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class PieEntry extends Entry {
    private final Drawable mIcon;

    public PieEntry(float value, Drawable icon) {
        super(0f, value, null);
        mIcon = icon;
    }

    public float getValue() {
        return getY();
    }

    public Drawable getIcon() {
        return mIcon;
    }
}
