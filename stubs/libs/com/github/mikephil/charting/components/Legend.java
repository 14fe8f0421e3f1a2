// Stand-in for MPAndroidChart's Legend (the library is not served). The app switches the legend
// off, and this stand-in never draws one: only the switch is kept.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
