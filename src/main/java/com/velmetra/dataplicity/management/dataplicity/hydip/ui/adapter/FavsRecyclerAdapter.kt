/*
 * Lists sites with their tanks in a RecyclerView, one card per site holding a row per tank with a
 * favourite icon and a fill bar. setData replaces the list of site and tank pairs.
 * onCreateViewHolder inflates the card and caches its views, while onBindViewHolder rebuilds the
 * tank rows on every bind. Clicks on a site's content area or on a tank row go to the
 * FavSelectionListener set through setListener, if there is one. fillBars may parse samples and
 * store them on the LocalTank itself.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalSite
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalTank
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.AbstractMessage

class FavsRecyclerAdapter(private val context: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener : FavSelectionListener? = null
    private var items : ArrayList<Pair<LocalSite, List<LocalTank>>> = ArrayList()
    fun setListener(listener: FavSelectionListener?) {
        this.listener = listener
    }

    fun setData(items : ArrayList<Pair<LocalSite, List<LocalTank>>>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vi = LayoutInflater.from(context)
        val v = vi.inflate(R.layout.adapter_fav, parent, false)
        val holder = ViewHolder(v)
        holder.parent = v
        holder.siteDisplayName = v.findViewById(R.id.siteDisplayName)
        holder.siteContentView = v.findViewById(R.id.siteContentView)
        holder.favImage = v.findViewById(R.id.favIcon)
        holder.tanksHolderExtra = v.findViewById(R.id.tanksHolderExtra)

        return holder
    }

    override fun onBindViewHolder(vHolder: RecyclerView.ViewHolder, position: Int) {
        val vi = LayoutInflater.from(context)
        val site = items[position].first
        val tanks = items[position].second

        val holder = vHolder as ViewHolder
        holder.siteDisplayName?.text = site.name?.trim()
        holder.siteDisplayName?.visibility = View.VISIBLE
        // A recycled card still holds the tank rows of its previous site, so they are cleared
        // before new rows are added.
        holder.tanksHolderExtra?.removeAllViews()
        holder.favImage?.setImageResource(if (site.isFav) R.drawable.icon_favourite_on else R.drawable.icon_favourit_off)
        holder.siteContentView?.setOnClickListener { listener?.onFavSiteSelected(site) }

        for (tank in tanks) {
            // Rows are inflated without a parent, so their root gets addView's default layout
            // params instead of the layout_ values in the XML.
            val v1: ViewGroup = vi.inflate(R.layout.adapter_tank_fav, null) as ViewGroup
            holder.tanksHolderExtra?.addView(v1)
            val tankDisplayName: TextView? = v1.findViewById(R.id.tankDisplayName)
            val tankImage: ImageView? = v1.findViewById(R.id.favIcon)
            tankImage?.setImageResource(if (tank.isFav) R.drawable.icon_favourite_on else R.drawable.icon_favourit_off)
            tankDisplayName?.text = tank.tankName?.trim()
            v1.setOnClickListener { listener?.onFavTankSelected(tank) }
            fillBars(tank, v1)
        }
    }

    /**
     * Sizes the fill bar by the tank's level and shifts the safe-fill marker; with no usable level
     * or capacity, the whole bar holder is hidden.
     */
    private fun fillBars(tank: LocalTank, holder: ViewGroup) {
        val barHolder = holder.findViewById<LinearLayout>(R.id.barHolder)
        val barFill = holder.findViewById<LinearLayout>(R.id.barFill)
        val barSafe = holder.findViewById<LinearLayout>(R.id.barSafe)
        // The width comes from the bar holder's layout params, so it is 0 when the holder or its
        // params are missing.
        val barWidth = barHolder?.layoutParams?.width ?: 0
        var tankSensorReading = tank.tankLastSampleLevel
        val tankMaxCapacity = tank.tankMaxCapacity
        // Without a stored last level, the level is taken from samples. These are parsed from
        // samplesStringJson and kept on the tank, and an existing samples array is re-parsed only
        // when the string is non-empty.
        if (tankSensorReading == null) {
            if (tank.samples == null) {
                tank.samples = AbstractMessage.fromJsonString(tank.samplesStringJson ?: "", Array<Array<Double?>>::class.java) as Array<Array<Double?>>?
            }
            else {
                if (tank.samplesStringJson != null && tank.samplesStringJson!!.isNotEmpty()) {
                    tank.samples = AbstractMessage.fromJsonString(tank.samplesStringJson!!, Array<Array<Double?>>::class.java) as Array<Array<Double?>>?
                }
            }
            // Takes index 1 of the last sample row; an empty or missing samples array leaves the
            // level null.
            tankSensorReading = if (tank.samples != null && tank.samples!!.isNotEmpty()) {
                tank.samples!![tank.samples!!.size - 1][1]
            } else {
                null
            }
        }

        if (tankSensorReading != null && tankMaxCapacity != null) {
            // Example: barWidth 200, level 50 and capacity 100 give a ratio of 0.5 and a fill
            // width of 100.
            val ratio = tankSensorReading / tankMaxCapacity
            val barLayout = barFill?.layoutParams
            barLayout?.width = (barWidth * ratio).toInt()
            barFill?.layoutParams = barLayout
        } else {
            barHolder?.visibility = ViewGroup.GONE
        }

        if (tankMaxCapacity != null && tank.tankSafeFill != null) {
            val safeFractionFill = tank.tankSafeFill!! / tankMaxCapacity
            // Example: barWidth 200 with a safe fill of 80 out of capacity 100 gives a fraction of
            // 0.8 and translationX -(200 - 160) = -40, moving the marker 40 pixels left.
            val transX = -(barWidth - (barWidth * safeFractionFill)).toInt().toFloat()
            barSafe?.translationX = transX
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var parent : View? = null
        var favImage : ImageView? = null
        var siteDisplayName : TextView? = null
        var tanksHolderExtra : ViewGroup? = null
        var siteContentView : View? = null
    }

    interface FavSelectionListener {
        fun onFavTankSelected(tank: LocalTank)
        fun onFavSiteSelected(site: LocalSite)
    }
}
