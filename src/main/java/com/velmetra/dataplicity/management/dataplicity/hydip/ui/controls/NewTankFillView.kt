/*
 * Shows one tank's fill figures: a bar view plus text rows for the latest dip, its percentage of
 * the safe fill level, the maximum capacity, the safe fill and the ullage. The constructors
 * inflate the layout and look up the child views once; setTankData then stores the tank and fills
 * every row from it. A row whose figure cannot be computed has its holder made invisible, which
 * keeps its space in the layout. Amounts are rounded to whole numbers and followed by the tank's
 * short unit.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalTank

class NewTankFillView : LinearLayout {

    private var data: LocalTank? = null
    private var tankBar: NewTankBarView? = null
    private var holderDip: View? = null
    private var valueDipView: TextView? = null
    private var valueSFLView: TextView? = null
    private var holderMaxFill: View? = null
    private var valueMaxFillView: TextView? = null
    private var holderSafeFill: View? = null
    private var valueSafeFillView: TextView? = null
    private var holderUllage: View? = null
    private var valueUllageView: TextView? = null

    /**
     * Set only after every child reference has been looked up, so fillViews does nothing before
     * that point.
     */
    private var viewInflated: Boolean = false

    constructor(context: Context?) : super(context) {
        inflateSelf()
    }

    /**
     * Replaces the shown tank and redraws at once; null leaves the current texts untouched.
     */
    fun setTankData(data: LocalTank?) {
        this.data = data
        fillViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflateSelf()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateSelf()
    }

    private fun inflateSelf() {
        val view = LayoutInflater.from(context).inflate(R.layout.control_new_tank_fill_view, this)

        tankBar = view.findViewById(R.id.tankBar)

        holderDip = view.findViewById(R.id.holderDip)
        valueDipView = view.findViewById(R.id.valueDipView)
        valueSFLView = view.findViewById(R.id.valueSFLView)

        holderMaxFill = view.findViewById(R.id.holderMaxFill)
        valueMaxFillView = view.findViewById(R.id.valueMaxFillView)

        holderSafeFill = view.findViewById(R.id.holderSafeFill)
        valueSafeFillView = view.findViewById(R.id.valueSafeFillView)

        holderUllage = view.findViewById(R.id.holderUllage)
        valueUllageView = view.findViewById(R.id.valueUllageView)

        viewInflated = true
        // At construction data is still null, so this call returns early and the views stay as
        // inflated until setTankData is called.
        fillViews()
    }

    private fun fillViews() {
        data?.let {
            if (viewInflated) {
                val samples = it.samples
                var dip: Double? = null

                // The dip is taken from index 1 of the newest (last) sample; with no samples it
                // falls back to tankLastSampleLevel.
                if (samples != null && samples.size > 0) {
                    val sample = samples.get(samples.size - 1)
                    dip = sample[1]
                }

                if (dip == null) dip = it.tankLastSampleLevel

                tankBar!!.fillViews(it)

                if (dip != null) {
                    valueDipView!!.text = "${Math.round(dip)} ${it.tankUnitShort}"
                } else {
                    holderDip!!.visibility = View.INVISIBLE
                }

                val safeFill = it.tankSafeFill

                if (dip != null) {
                    if (safeFill != null) {
                        // The percentage is truncated, not rounded: dip 449.9 with safeFill 900
                        // gives 49.98, shown as "(49% of SFL)".
                        val perc = ((dip / safeFill) * 100).toLong()
                        valueSFLView!!.text = "($perc% of SFL)"
                    } else {
                        valueSFLView!!.text = "-"
                    }
                } else {
                    valueSFLView!!.text = "-"
                }

                val maxFill = it.tankMaxCapacity

                if (maxFill != null) {
                    valueMaxFillView!!.text = "${Math.round(maxFill)} ${it.tankUnitShort}"
                } else {
                    holderMaxFill!!.visibility = View.INVISIBLE
                }

                if (safeFill != null) {
                    valueSafeFillView!!.text = "${Math.round(safeFill)} ${it.tankUnitShort}"
                } else {
                    holderSafeFill!!.visibility = View.INVISIBLE
                }

                // Ullage is the room left below the safe fill, so it needs both values: safeFill
                // 900 and dip 450 give "450" plus the unit.
                if (safeFill != null && dip != null) {
                    valueUllageView!!.text = "${Math.round(safeFill - dip)} ${it.tankUnitShort}"
                } else {
                    holderUllage!!.visibility = View.INVISIBLE
                }
            }
        }
    }
}
