/*
 * Declares the list operations that the ListView adapters share on top of BaseAdapter: get,
 * replace, append, purge images for and clear items of any DisplayMessage subtype.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.adapter

import android.widget.BaseAdapter

import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.DisplayMessage

abstract class FragmentListAdapter<Item : DisplayMessage> : BaseAdapter() {
    abstract fun getItems(): ArrayList<Item>
    abstract fun setItems(items: ArrayList<Item>)
    abstract fun setList(items: ArrayList<Item>)
    abstract fun appendList(items: ArrayList<Item>)
    abstract fun purgeImages(items: ArrayList<Item>)
    abstract fun clear()
}
