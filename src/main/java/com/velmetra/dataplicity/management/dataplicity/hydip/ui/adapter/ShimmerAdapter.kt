/*
 * Fills a list with placeholder rows, all inflated from one layout resource and never bound to
 * data, so the items only decide how many rows appear. getView reuses a recycled view when its tag
 * holds this adapter's ViewHolder, and otherwise inflates a new view and tags it with a holder.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

class ShimmerAdapter(c: Activity, private val itemResourceId: Int) : BaseAdapter() {

    private var items: List<Any> = mutableListOf()
    private val inflater: LayoutInflater = LayoutInflater.from(c)
    private val activity: Activity = c

    fun setItems(items: List<Any>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun getItems(): List<Any> {
        return items
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(i: Int): Any {
        return items[i]
    }

    override fun getItemId(i: Int): Long {
        // Every row reports id 0.
        return 0
    }

    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
        val parent: View?
        if (view != null && view.tag is ViewHolder) {
            val holder = view.tag as ViewHolder
            parent = holder.parent!!
        } else {
            // With a null root, the layout's own root layout parameters are not taken from any
            // parent.
            val v: View = inflater.inflate(itemResourceId, null, false)
            val holder = ViewHolder()
            holder.parent = v
            v.tag = holder
            parent = v
        }
        return parent!!
    }

    inner class ViewHolder {
        var parent: View? = null
    }

}
