/*
 * Shows mixed search results of sites, tanks and site groups in one row layout, choosing which
 * text view, card styling and favourite icon to show from each item's runtime type. setData
 * replaces the items together with both favourite id lists. updateFavs swaps only the favourites
 * and redraws, and clear empties the current list in place. getView inflates a row or recycles one
 * through its tagged ViewHolder, then prepareView sets every styled part in each branch because a
 * recycled row keeps whatever the previous item set.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.adapter

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.ViewUtils
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalSite
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalSiteGroup
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalTank

class SearchAdapter(
    private val context: Activity,
    listView: ListView
) : BaseAdapter() {

    /**
     * Favourite ids are checked by membership only, so an id listed twice acts the same as once.
     */
    private var tankFavIds: ArrayList<String> = ArrayList()
    private var siteFavIds: ArrayList<String> = ArrayList()
    private var items: MutableList<Any> = mutableListOf()

    init {
        // This changes the ListView passed in, so its divider is removed for the whole list, not
        // just for these rows.
        listView.divider = null
    }

    fun updateFavs(
        tankFavIds: ArrayList<String>,
        siteFavIds: ArrayList<String>
    ) {
        this.tankFavIds = tankFavIds
        this.siteFavIds = siteFavIds
        notifyDataSetChanged()
    }

    fun setData(
        items: MutableList<Any>,
        tankFavIds: ArrayList<String>,
        siteFavIds: ArrayList<String>
    ) {
        this.tankFavIds = tankFavIds
        this.siteFavIds = siteFavIds
        this.items = items
        notifyDataSetChanged()
    }

    fun clear() {
        // This empties the same list object given to setData, so any caller still holding that
        // list sees it emptied too.
        this.items.clear()
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val item = items[position]
        val holder: ViewHolder = if (convertView == null) {
            val v: View = LayoutInflater.from(context)
                .inflate(R.layout.adapter_search, parent, false)
            ViewHolder(v).apply {
                this.parent = v
                groupDisplayName = v.findViewById(R.id.groupDisplayName)
                siteDisplayName = v.findViewById(R.id.siteDisplayName)
                contentCardView = v.findViewById(R.id.contentCardView)
                favIcon = v.findViewById(R.id.favIcon)
            }.also { v.tag = it }
        } else {
            convertView.tag as ViewHolder
        }
        return prepareView(position, item, holder)!!
    }

    private fun prepareView(position: Int, item: Any, holder: ViewHolder): View? {
        // An item of any other type matches no branch, so a recycled row keeps showing the
        // previous item's content.
        if (item is LocalSite) {

            // A null name gives null text, which the TextView shows as empty.
            holder.siteDisplayName?.text = item.name?.trim()
            holder.siteDisplayName?.visibility = View.VISIBLE
            holder.groupDisplayName?.visibility = View.GONE

            holder.contentCardView?.setCardBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.card_bkg
                )
            )
            // Site and tank rows set the card colour and the 2dp elevation again because the
            // recycled row may last have shown a group with a transparent, flat card.
            holder.contentCardView?.cardElevation =
                ViewUtils.convertDpToPixel(2f, holder.contentCardView!!.context)
            val isFav = siteFavIds.contains(item.siteId)
            holder.favIcon?.setImageResource(if (isFav) R.drawable.icon_favourite_on else R.drawable.icon_favourit_off)
            holder.favIcon?.visibility = View.VISIBLE
        } else if (item is LocalTank) {
            holder.siteDisplayName?.text = item.tankName?.trim()
            holder.siteDisplayName?.visibility = View.VISIBLE
            holder.groupDisplayName?.visibility = View.GONE

            holder.contentCardView?.setCardBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.card_bkg
                )
            )
            holder.contentCardView?.cardElevation =
                ViewUtils.convertDpToPixel(2f, holder.contentCardView!!.context)
            // For tanks the favourite state still chooses the icon image, but the icon is then set
            // to GONE, so the choice is not seen.
            val isFav = tankFavIds.contains(item.tankId)
            holder.favIcon?.setImageResource(if (isFav) R.drawable.icon_favourite_on else R.drawable.icon_favourit_off)
            holder.favIcon?.visibility = View.GONE
        } else if (item is LocalSiteGroup) {
            val groupObject = item
            // With a null group name the text is left unchanged, so a recycled row keeps its
            // earlier group text while being made visible.
            if (groupObject.name != null) {
                holder.groupDisplayName?.text = groupObject.name?.trim()
            }

            holder.groupDisplayName?.visibility = View.VISIBLE
            holder.siteDisplayName?.visibility = View.GONE

            // Group rows are drawn as flat headers: transparent card, zero elevation and no
            // favourite icon.
            holder.contentCardView?.setCardBackgroundColor(Color.TRANSPARENT)
            holder.contentCardView?.cardElevation = 0f
            holder.favIcon?.visibility = View.GONE
        }

        return holder.parent
    }

    internal inner class ViewHolder(itemView: View) : HandlerViewHolder(itemView) {
        var parent: View? = null
        var groupDisplayName: TextView? = null
        var siteDisplayName: TextView? = null
        var contentCardView: CardView? = null
        var favIcon: ImageView? = null
    }

    /**
     * Returns the adapter's own list, so changing it changes the rows without a redraw being
     * triggered.
     */
    fun getItems(): MutableList<Any> {
        return items
    }
}
