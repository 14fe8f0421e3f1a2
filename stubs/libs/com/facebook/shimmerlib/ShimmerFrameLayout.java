// Stand-in for com.facebook.shimmerlib.ShimmerFrameLayout, which is not served. The served
// com.facebook.shimmer:shimmer 0.5.0 does the work: this keeps the name that the layouts and the
// bindings use and hands on to it (startShimmer and stopShimmer are its own).
package com.facebook.shimmerlib;

import android.content.Context;
import android.util.AttributeSet;

public class ShimmerFrameLayout extends com.facebook.shimmer.ShimmerFrameLayout {

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
