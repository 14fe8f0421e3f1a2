// Stand-in for MPAndroidChart's Description (the library is not served). The app switches the
// description off and sets no text, so this stand-in never draws one: only the switch is kept.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
