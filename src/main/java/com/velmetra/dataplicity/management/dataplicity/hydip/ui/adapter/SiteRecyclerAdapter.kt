/*
 * Feeds a RecyclerView with a mixed list of LocalSite and LocalSiteGroup objects, both drawn from
 * the one adapter_site layout. setData and updateFavs swap in new lists and rebind every row.
 * onBindViewHolder then picks the row style from each item's runtime type: sites get a favourite
 * icon chosen from favIds, and groups get a flat header. Taps on site rows go to the
 * SiteSelectionListener set through setListener.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.adapter

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.ViewUtils
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalSite
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalSiteGroup

class SiteRecyclerAdapter(private val context: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list is held by reference, not copied. Outside code can read it but can replace it only
     * through setData.
     */
    var items: MutableList<Any> = ArrayList()
        private set
    private var listener: SiteSelectionListener? = null
    /**
     * These are the site ids marked as favourite. A site row shows the "on" icon when its siteId
     * is in this list.
     */
    private var favIds: ArrayList<String> = ArrayList()

    fun setListener(listener: SiteSelectionListener?) {
        this.listener = listener
    }

    /**
     * Stores the caller's list object itself, so clear() here also empties the caller's list.
     * Every row is then rebound.
     */
    fun setData(items: MutableList<Any>, favIds: ArrayList<String>) {
        this.items = items;
        this.favIds = favIds
        notifyDataSetChanged()
    }

    /**
     * Only the favourite state changes, but notifyDataSetChanged rebinds all rows so each icon
     * reads the new list.
     */
    fun updateFavs(favIds: ArrayList<String>) {
        this.favIds = favIds
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * There is only one view type, so every row, site or group, inflates adapter_site and the
     * binding step decides what is shown.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val mView = LayoutInflater.from(context).inflate(R.layout.adapter_site, parent, false)
        val vh = ViewHolder(mView)
        vh.parent = mView
        vh.groupDisplayName = mView.findViewById(R.id.groupDisplayName)
        vh.siteDisplayName = mView.findViewById(R.id.siteDisplayName)
        vh.contentCardView = mView.findViewById(R.id.contentCardView)
        vh.favImage = mView.findViewById(R.id.favIcon)
        vh.spacer = mView.findViewById(R.id.spacer)
        return vh
    }

    interface SiteSelectionListener {
        fun onSiteSelected(site: LocalSite)
    }

    /**
     * Holders are recycled between site and group rows, so each branch sets every visibility, the
     * card style and the click listener. If one were left out, the previous row's state would
     * carry over.
     */
    override fun onBindViewHolder(vHolder: RecyclerView.ViewHolder, position: Int) {
        val o = items[position]
        // The cast holds because onCreateViewHolder only builds this inner ViewHolder.
        val holder = vHolder as ViewHolder
        if (o is LocalSite) {
            holder.siteDisplayName?.text = o.name?.trim()
            holder.favImage?.visibility = VISIBLE
            val isFav = favIds.contains(o.siteId)
            holder.favImage?.setImageResource(if (isFav) R.drawable.icon_favourite_on else R.drawable.icon_favourit_off)
            holder.siteDisplayName?.visibility = VISIBLE
            holder.groupDisplayName?.visibility = GONE
            holder.contentCardView?.setCardBackgroundColor(ContextCompat.getColor(holder.contentCardView!!.context, R.color.card_bkg))
            holder.contentCardView?.cardElevation = ViewUtils.convertDpToPixel(2f, holder.contentCardView!!.context)
            holder.contentCardView?.setOnClickListener {
                // The click captures the site bound at this moment, so a tap reports that item.
                listener?.onSiteSelected(o)
            }
            holder.spacer?.visibility = VISIBLE
        } else if (o is LocalSiteGroup) {
            if (o.name != null) holder.groupDisplayName?.text = o.name?.trim()
            holder.favImage?.visibility = GONE
            holder.groupDisplayName?.visibility = VISIBLE
            holder.siteDisplayName?.visibility = GONE
            holder.spacer?.visibility = GONE
            holder.contentCardView?.setCardBackgroundColor(Color.TRANSPARENT)
            holder.contentCardView?.cardElevation = 0f
            // With the listener cleared, a tap on a group header reports nothing.
            holder.contentCardView?.setOnClickListener(null)
        }
    }

    override fun getItemCount(): Int { return items.size }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var parent: View? = null
        var groupDisplayName: TextView? = null
        var siteDisplayName: TextView? = null
        var contentCardView: CardView? = null
        var favImage: ImageView? = null
        var spacer: View? = null
    }

    /**
     * Returns the raw item, site or group, so callers must check its type. A position outside 0
     * until items.size throws.
     */
    fun getItem(position :Int) : Any { return items[position] }
}
