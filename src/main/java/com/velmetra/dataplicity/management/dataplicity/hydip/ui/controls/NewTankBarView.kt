/*
 * Draws a tank as a bar: a fill view sized by the latest level as a share of maximum capacity, and
 * a safe-fill marker shifted down from the bar's top. The constructors inflate the layout and
 * cache the child views and bar height before fillViews is called.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalTank

/**
 * A control that shows a tank representation (plus safe fill)
 */
class NewTankBarView : LinearLayout {

    // flag if the view is inflated yet
    var viewInflated = false

    var tank: LocalTank? = null

    var baseBar: View? = null
    var barMax: View? = null
    var barSafe: View? = null
    var barFill: View? = null

    /**
     * Height of baseBar taken at inflation and used as the full span for the safe-fill offset.
     */
    var barHeight = 0.0

    constructor(context: Context) : super(context) {
        inflateSelf()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateSelf()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateSelf()
    }

    /**
     * Makes sure the view is set correct with the state of the tank
     */
    fun fillViews(tank: LocalTank) {
        this.tank = tank

        // use the latest sample, falling back to the last known level
        val samples = tank.samples
        val tankLastSampleLevel = (if (samples != null && samples.isNotEmpty()) {
            // Index 1 of the last sample row is read as the level; a null or empty sample list
            // falls back to tankLastSampleLevel.
            samples[samples.count() - 1][1]
        } else {
            null
        }) ?: tank.tankLastSampleLevel

        val maxCapacity = tank.tankMaxCapacity

        if (tankLastSampleLevel != null && maxCapacity != null) {
            val fillRatio = tankLastSampleLevel / maxCapacity

            // Posting delays the resize until baseBar has been laid out, so measuredHeight is its
            // real size; a 200 px bar at ratio 0.25 gives a 50 px fill.
            baseBar?.post {
                (barFill?.layoutParams as RelativeLayout.LayoutParams).let {
                    it.height = (baseBar!!.measuredHeight * fillRatio).toInt()
                    barFill?.layoutParams = it
                }
            }
        }

        tank.tankSafeFill?.let { safeFill ->
            maxCapacity?.let { maxCapacity ->
                val fillRatio = safeFill / maxCapacity
                // With barHeight 200 and safe fill at 80% of capacity, the marker moves down 200 -
                // 160 = 40.
                val translateRatio = barHeight - (fillRatio * barHeight)
                barSafe?.translationY = translateRatio.toInt().toFloat()
            }
        }
    }

    private fun inflateSelf() {
        val view = LayoutInflater.from(context).inflate(R.layout.control_new_tank_bar, this)
        baseBar = view.findViewById(R.id.baseBar)
        barMax = view.findViewById(R.id.barMax)
        barSafe = view.findViewById(R.id.barSafe)
        barFill = view.findViewById(R.id.barFill)

        // Read from the layout params, so this is the declared layout height, not a measured size.
        barHeight = baseBar?.layoutParams!!.height.toDouble()
        baseBar?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        viewInflated = true
    }
}
