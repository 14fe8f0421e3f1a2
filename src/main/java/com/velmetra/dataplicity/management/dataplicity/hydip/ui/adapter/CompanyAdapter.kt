/*
 * Shows LocalCompany records in a ListView, one inflated company card per row showing the name.
 * The init block swaps the constructor's list for a fresh empty one, so rows appear only after
 * setList supplies data and notifies the view. clear empties whatever list is current at that
 * moment. getView reuses a row's ViewHolder from the view tag when the ListView passes back a
 * recycled view, and inflates a new card otherwise.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalCompany

class CompanyAdapter(private val context: Activity, listView: ListView,
                     private var items : ArrayList<LocalCompany>) : FragmentListAdapter<LocalCompany>() {
    private var adapterItems : ArrayList<LocalCompany> = ArrayList()
    /**
     * Runs after the property initializers, so adapterItems already exists when it becomes the
     * items list; it also removes the ListView's row dividers.
     */
    init {
        setItems(adapterItems)
        listView.divider = null
    }

    override fun getItems(): ArrayList<LocalCompany> {
        return items
    }

    override fun setItems(items: ArrayList<LocalCompany>) {
        this.items = items
    }

    override fun setList(items: ArrayList<LocalCompany>) {
        setItems(items)
        notifyDataSetChanged()
    }

    override fun appendList(items: ArrayList<LocalCompany>) {
    }

    override fun purgeImages(items: ArrayList<LocalCompany>) {
        items.map {
            it.imageFilename
        }
    }

    override fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = items[position]
        val holder: ViewHolder
        // A new row stores its holder in the view tag, so later recycled rows skip both inflation
        // and the findViewById lookups.
        if (convertView == null) {
            val vi = LayoutInflater.from(context)
            val v = vi.inflate(R.layout.adapter_company_card, parent, false)
            holder  = ViewHolder(v)
            holder.parent = v
            holder.nameView = v.findViewById(R.id.companyName)
            v.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        return prepareView(position, item, holder)
    }

    /**
     * The non-null asserts rely on getView having set parent and nameView on every holder it
     * creates.
     */
    private fun prepareView(position: Int, item: LocalCompany, holder: ViewHolder): View {
        holder.nameView!!.text = item.name
        return holder.parent!!
    }

    inner class ViewHolder(itemView: View): HandlerViewHolder(itemView) {
        var parent : View? = null
        var nameView : TextView? = null
    }

}
