// Stand-in for MPAndroidChart (not served here), written from the app's calls: the chart's legend, which the app
// only switches off (the stand-in charts draw no legend).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
