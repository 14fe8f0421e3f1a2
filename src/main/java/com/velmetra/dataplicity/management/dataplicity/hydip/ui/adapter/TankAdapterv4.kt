/*
 * Feeds a list widget with a mixed list of LocalTank and LocalTankGroup objects using the
 * adapter_tank_v4 layout. Each newly inflated row gets its own TankChartView. That chart is also
 * kept in tankViews so clearStates can reach every chart made so far, and the adapter registers
 * itself as the chart's graph listener. prepareView then either renders one tank's chart into
 * chartsHolder or shows a group name as a header.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalTank
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalTankGroup
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.GraphV3
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.TankChartView
import java.util.Date

class TankAdapterv4(context: Activity) : BaseAdapter(), GraphV3.GraphV3Listener {
    /**
     * The three graph callbacks have empty bodies, so date changes and gestures on a chart have no
     * effect here.
     */
    override fun onGraphDateUpdated(startDate: Date, endDate: Date, graph: GraphV3) {
    }

    override fun onGestureEnded() {
    }

    override fun onGestureStarted() {
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * The Activity is kept so prepareView can pass it to renderView.
     */
    var ctx = context
    private var items: List<Any> = ArrayList()
    /**
     * Grows by one each time a row view is inflated, and no entry is removed, so it holds every
     * chart created for this adapter.
     */
    private var tankViews = ArrayList<TankChartView>()

    fun setData(dataSet: List<Any>) {
        this.items = dataSet
        notifyDataSetChanged()
    }

    override fun getCount(): Int { return items.size}

    override fun getItem(position: Int): Any { return items[position] }

    override fun getItemId(position: Int): Long { return 0 }

    /**
     * Forwards to every chart made so far, including charts whose rows currently show a group
     * header.
     */
    fun clearStates() { for (t in this.tankViews) t.clearStates() }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val data = items[position]
        val holder: ViewHolder
        if (convertView == null) {
            holder = ViewHolder()
            val view = inflater.inflate(R.layout.adapter_tank_v4, parent, false)
            holder.parent = view

            holder.chartsHolder = view.findViewById(R.id.chartsHolder)
            holder.groupDisplayName = view.findViewById(R.id.groupDisplayName)
            // One chart object per inflated row; a recycled view reuses it for whichever tank it
            // is bound to next.
            holder.tankView = TankChartView()
            this.tankViews.add(holder.tankView!!)
            holder.tankView?.setGraphListener(this)
            view.tag = holder
        }
        else holder = convertView.tag as ViewHolder

        return prepareView(position, data, holder)!!
    }

    private inner class ViewHolder {
        var parent: View? = null
        var chartsHolder: ViewGroup? = null
        var groupDisplayName: TextView? = null
        var tankView: TankChartView? = null
    }

        private fun prepareView(position: Int, data: Any, holder: ViewHolder): View? {

            if (data is LocalTank) {
                // Sets the flag on the tank object in items itself, not on a copy.
                data.needLoadingSamples = true
                // The chart takes a list, so the single tank is wrapped in a one-element list.
                val deviceData = ArrayList<LocalTank>()
                deviceData.add(data)
                holder.tankView?.setDeviceData(deviceData)
                val chartView = holder.tankView?.renderView(ctx)
                // Old children are removed first so a recycled row shows only the current tank's
                // chart and not one added on top of the last.
                holder.chartsHolder?.removeAllViews()
                holder.chartsHolder?.addView(chartView)
                holder.chartsHolder?.visibility = VISIBLE
                holder.groupDisplayName?.visibility = GONE
            } else if (data is LocalTankGroup) {
                if (data.name != null) {
                    holder.groupDisplayName?.text = data.name?.trim()
                }
                // Group rows hide the chart holder but keep the row's chart object for the next
                // tank bound to this view.
                holder.chartsHolder?.visibility = GONE
                holder.groupDisplayName?.visibility = VISIBLE
            }

            return holder.parent

    }


}
