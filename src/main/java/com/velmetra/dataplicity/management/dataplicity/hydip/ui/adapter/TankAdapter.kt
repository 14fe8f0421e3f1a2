/*
 * Backs a list widget with LocalHydipData, one adapter_tank row per entry showing the rounded
 * level, the rounded safe fill and the name. getView inflates a row only when no recycled view is
 * offered. It keeps the row's text views in a ViewHolder stored in the view's tag, and prepareView
 * fills them.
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

class TankAdapter(context: Context?) : BaseAdapter() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * setData replaces this list; it never appends to it.
     */
    var dataSet: List<LocalHydipData> = ArrayList()

    fun setData(dataSet: List<LocalHydipData>) {
        this.dataSet = dataSet
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return dataSet.size
    }

    override fun getItem(position: Int): Any {
        return dataSet[position]
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        val data = dataSet[position]
        // Recycled views already carry their holder in the tag, so the findViewById lookups happen
        // once per inflated row.
        if (convertView == null) {
            holder = ViewHolder()
            val view = inflater.inflate(R.layout.adapter_tank, parent, false)
            holder.parent = view
            holder.paneDip = view.findViewById(R.id.paneDip)!!
            holder.paneSafeFill = view.findViewById(R.id.paneSafeFill)!!
            holder.paneTankName = view.findViewById(R.id.paneTankName)!!
            view.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        return prepareView(position, data, holder)!!
    }

    private inner class ViewHolder {
        lateinit var parent: View
        lateinit var paneDip: TextView
        lateinit var paneSafeFill: TextView
        lateinit var paneTankName: TextView
    }

    private fun prepareView(position: Int, item: LocalHydipData, holder: TankAdapter.ViewHolder): View? {
        // roundToInt rounds halves up, so 12.5 gives 13 and 12.4 gives 12. A NaN value throws.
        holder.paneDip.text = item.level.roundToInt().toString()

        holder.paneSafeFill.text = item.safeFill.roundToInt().toString()
        holder.paneTankName.text = item.name

        return holder.parent

    }


}
