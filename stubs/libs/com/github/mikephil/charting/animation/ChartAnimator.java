// Stand-in for MPAndroidChart's ChartAnimator (the library is not served). The app starts no chart
// animation, so the phase is always the finished one.
package com.github.mikephil.charting.animation;

public class ChartAnimator {

    /** Share of the entries along x revealed so far: all of them, as nothing animates. */
    public float getPhaseX() {
        return 1f;
    }
}
