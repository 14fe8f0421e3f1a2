// Stand-in for MPAndroidChart's Utils (the library is not served): only the dp conversion.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public abstract class Utils {

    /** dp to pixels with the display density. */
    public static float convertDpToPixel(float dp) {
        // The library returns dp unchanged until Utils.init has run; this stub always scales.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
