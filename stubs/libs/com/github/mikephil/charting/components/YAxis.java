// Stand-in for MPAndroidChart's YAxis (the library is not served): a vertical axis; the chart has
// one on each side.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
