/*
 * Binds a list of LocalHydipData records to list rows, showing each record's level and safe fill
 * as whole numbers next to its name. setData swaps in a new list and tells observers to redraw.
 * getView either reuses a recycled row's cached holder or inflates a new row and caches one. It
 * then passes the holder to prepareView, which writes the three texts and returns the row.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalHydipData

import kotlin.math.roundToInt

class PaneTankAdapter(
    context: Context
) : BaseAdapter() {

    /**
     * setData stores the caller's list itself and this property is public, so changes made to that
     * list elsewhere are not shown until notifyDataSetChanged runs.
     */
    var dataSet: MutableList<LocalHydipData> = mutableListOf()
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    fun setData(dataSet: MutableList<LocalHydipData>) {
        this.dataSet = dataSet
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return dataSet.size
    }

    override fun getItem(position: Int): Any {
        return dataSet[position]
    }

    override fun getItemId(position: Int): Long {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0
    }

    /**
     * A new row stores its holder in its tag; recycled views read it back, so every view given to
     * this adapter must come from here.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = dataSet[position]
        val holder: ViewHolder
        if (convertView == null) {
            holder = ViewHolder()
            val view = inflater.inflate(R.layout.adapter_pane_tank, parent, false)
            holder.parent = view
            holder.paneDip = view.findViewById(R.id.paneDip)
            holder.paneSafeFill = view.findViewById(R.id.paneSafeFill)
            holder.paneTankName = view.findViewById(R.id.paneTankName)
            view.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        return prepareView(position, item, holder)!!
    }

    private fun prepareView(position: Int, item: LocalHydipData, holder: ViewHolder): View? {

        // roundToInt rounds halves up, so a level of 12.5 shows as "13" and 12.4 as "12"; a NaN
        // value throws.
        holder.paneDip?.text = item.level.roundToInt().toString()
        holder.paneSafeFill?.text = item.safeFill.roundToInt().toString()
        holder.paneTankName?.text = item.name
        // parent is only set when getView inflates the row, which is what lets getView's non-null
        // assertion hold for rows built here.
        return holder.parent
    }

    private inner class ViewHolder {
        var parent: View? = null
        var paneDip: TextView? = null
        var paneSafeFill: TextView? = null
        var paneTankName: TextView? = null
    }

}
