/*
 * Shows LocalNetwork records in a ListView, one adapter_network row per network displaying its
 * trimmed name. The displayed data lives in adapterItems: setList replaces it, clear empties it,
 * and getCount, getItem and getView all read it. The items field reached through getItems and
 * setItems is pointed at that same empty list in init, and setList does not update it. Rows reuse
 * their ViewHolder through the view tag when recycled.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalNetwork

class NetworkAdapter(private val context: Activity, listView: ListView,
                     private var items : ArrayList<LocalNetwork>) : FragmentListAdapter<LocalNetwork>() {
    private var adapterItems : ArrayList<LocalNetwork> = ArrayList()

    /**
     * Returns the list currently displayed, which is adapterItems rather than the items field.
     */
    fun getItemsList(): List<LocalNetwork> {
        return adapterItems
    }
    /**
     * Runs after adapterItems is initialized, so items starts as that same list; it also removes
     * the ListView's dividers.
     */
    init {
        setItems(adapterItems)
        listView.divider = null
    }

    override fun getItems(): ArrayList<LocalNetwork> {
        return items
    }

    override fun setItems(items: ArrayList<LocalNetwork>) {
        this.items = items
    }

    override fun setList(items: ArrayList<LocalNetwork>) {
        this.adapterItems = items
        notifyDataSetChanged()
    }

    override fun appendList(items: ArrayList<LocalNetwork>) {
    }

    override fun purgeImages(items: ArrayList<LocalNetwork>) {
    }

    override fun clear() {
        adapterItems.clear()
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return adapterItems.size
    }

    override fun getItem(position: Int): Any {
        return adapterItems[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = adapterItems[position]
        val holder: ViewHolder
        if (convertView == null) {
            val vi = LayoutInflater.from(context)
            val v = vi.inflate(R.layout.adapter_network, parent, false)
            holder  = ViewHolder(v)
            holder.parent = v
            holder.displayName = v.findViewById(R.id.displayName)
            v.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        return prepareView(position, item, holder)
    }

    private fun prepareView(position: Int, item: LocalNetwork, holder: ViewHolder): View {
        // Trimming with it <= ' ' strips spaces and control characters from both ends; name must
        // be non-null here.
        holder.displayName!!.text = item.name!!.trim { it <= ' ' }
        return holder.parent!!
    }

    inner class ViewHolder(itemView: View): HandlerViewHolder(itemView) {
        var parent : View? = null
        var displayName : TextView? = null
    }

}
