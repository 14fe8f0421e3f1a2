package com.velmetra.dataplicity.management.dataplicity.hydip.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalHydipData

import kotlin.math.roundToInt

/**
 * Adapter showing one row per tank with its rounded level, rounded safe fill and name.
 */
class PaneTankAdapter(
    context: Context
) : BaseAdapter() {

    var dataSet: MutableList<LocalHydipData> = mutableListOf()
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Keeps the caller's list itself, so later changes to it show after the next
     * notifyDataSetChanged.
     */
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
        return 0
    }

    /**
     * Never inflates a row: convertView must be non-null and already carry a ViewHolder in its
     * tag, or the cast fails.
     */
    override fun getView(position: Int, convertView: View, parent: ViewGroup): View {
        val item = dataSet[position]
        val holder: ViewHolder = convertView.tag as ViewHolder
        return prepareView(position, item, holder)!!
    }

    private fun prepareView(position: Int, item: LocalHydipData, holder: ViewHolder): View? {

        // roundToInt rounds half up, so a level of 12.5 shows as "13".
        holder.paneDip?.text = item.level.roundToInt().toString()
        holder.paneSafeFill?.text = item.safeFill.roundToInt().toString()
        holder.paneTankName?.text = item.name
        return holder.parent
    }

    private inner class ViewHolder {
        var parent: View? = null
        var paneDip: TextView? = null
        var paneSafeFill: TextView? = null
        var paneTankName: TextView? = null
    }

}
