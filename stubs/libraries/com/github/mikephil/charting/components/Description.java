// Stand-in for MPAndroidChart (not served here), written from the app's calls: the chart's description, which the
// app only switches off (the stand-in charts draw no description).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
