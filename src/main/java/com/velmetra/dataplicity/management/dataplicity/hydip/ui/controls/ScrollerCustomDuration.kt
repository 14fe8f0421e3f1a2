package com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

/**
 * Scroller whose every scroll lasts scrollDuration milliseconds, whatever duration the caller
 * asks for; the interpolator still shapes the motion.
 */
class ScrollerCustomDuration(context: Context, interpolator: Interpolator?) : Scroller(context, interpolator) {

    var scrollDuration = DEFAULT_SCROLL_DURATION

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        // The caller's duration is ignored; a request for 250 ms still scrolls for 800 ms by
        // default.
        super.startScroll(startX, startY, dx, dy, scrollDuration)
    }

    companion object {
        const val DEFAULT_SCROLL_DURATION = 800
    }
}
