/*
 * Shows a mixed list of tank groups and tanks in a RecyclerView. Every row uses one layout, and
 * either its group header or its tank card is shown depending on the item type. setData replaces
 * both the items and the favourite ids, and updateFavs replaces only the favourites; each call
 * forces a full rebind. Binding a tank marks it as a favourite or not, sizes its fill bar and
 * places its safe-fill marker through fillBars, and sends card taps to the registered listener.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.adapter

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalTank
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalTankGroup
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.RoundedCornerLayout

class TankRecyclerAdapter(private val context: Activity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Ids are checked against LocalTank.tankId to pick the favourite icon. The caller's list
     * itself is kept, so the caller's later edits appear on the next bind.
     */
    private var favIds: ArrayList<String> = arrayListOf()
    /**
     * Holds LocalTank and LocalTankGroup items; an item of any other type leaves a recycled row
     * unchanged. clear empties this list in place, which also empties the list the caller passed
     * to setData.
     */
    var items: MutableList<Any> = ArrayList()
        private set

    interface TankSelectionListener {
        fun onTankSelected(tank: LocalTank)
    }

    private var listener: TankSelectionListener? = null

    fun setListener(listener: TankSelectionListener?) {
        this.listener = listener
    }

    fun updateFavs(favIds: ArrayList<String>) {
        this.favIds = favIds
        notifyDataSetChanged()
    }

    fun setData(items: MutableList<Any>, favIds: ArrayList<String>) {
        this.favIds = favIds
        this.items = items
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Every item uses the same layout whatever its viewType, so one holder class serves both
     * groups and tanks.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Create a new view holder
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_tank_light, parent, false)
        val holder = ViewHolder(view)
        holder.parent = view
        holder.groupDisplayName = view.findViewById(R.id.groupDisplayName)
        holder.tankDisplayName = view.findViewById(R.id.tankDisplayName)
        holder.contentCardView = view.findViewById(R.id.contentCardView)
        holder.barHolder = view.findViewById(R.id.barHolder)
        holder.baseBar = view.findViewById(R.id.baseBar)
        holder.barFill = view.findViewById(R.id.barFill)
        holder.barMax = view.findViewById(R.id.barMax)
        holder.barSafe = view.findViewById(R.id.barSafe)
        holder.favIcon = view.findViewById(R.id.favIcon)
        return holder
    }

    override fun onBindViewHolder(oHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = oHolder as ViewHolder
        // Both branches set the visibility of the header and the card because holders are recycled
        // between groups and tanks.
        when (val obj = items[position]) {
            is LocalTank -> {
                Log.e(this::class.java.name, "using $obj on table cell")
                holder.tankDisplayName?.text = obj.tankName?.trim()
                holder.groupDisplayName?.visibility = View.GONE
                holder.contentCardView?.visibility = View.VISIBLE

                val tank = obj
                val isFav = favIds.contains(tank.tankId)
                holder.favIcon?.setImageResource(if (isFav) R.drawable.icon_favourite_on else R.drawable.icon_favourit_off)

                fillBars(obj, holder)

                // The listener is read at tap time, so a listener set after binding still receives
                // taps.
                holder.contentCardView?.setOnClickListener {
                    listener?.onTankSelected(tank)
                }
            }
            is LocalTankGroup -> {
                if (obj.name != null) {
                    holder.groupDisplayName?.text = obj.name?.trim()
                }
                holder.groupDisplayName?.visibility = View.VISIBLE
                holder.contentCardView?.visibility = View.GONE
                // Removes the tap handler left on the card by an earlier tank bind.
                holder.contentCardView?.setOnClickListener(null)
            }
        }
    }

    private fun fillBars(tank: LocalTank, holder: ViewHolder) {
        // Uses the declared layout width, not the measured width; when there are no params the
        // width is 0, so both the fill and the marker offset become 0.
        val width = holder.barHolder?.layoutParams?.width ?: 0

        val fillAmount = tank.tankLastSampleLevel
        val maxAmount = tank.tankMaxCapacity

        if (fillAmount != null && maxAmount != null) {
            // The fill width is the bar width times level over capacity, truncated to an Int; a
            // ratio of 0.75 on a 200 px bar gives 150 px.
            val ratio = fillAmount / maxAmount

            holder.barHolder?.visibility = View.VISIBLE
            val fillParams = holder.barFill?.layoutParams?.also {
                it.width = (width * ratio).toInt()
            }
            // Assigning layoutParams back makes the view request a new layout; changing the width
            // field alone would not.
            holder.barFill?.layoutParams = fillParams
        } else {
            holder.barHolder?.visibility = View.GONE
        }

        // When safe fill or capacity is missing, the marker is hidden.
        if (maxAmount != null && tank.tankSafeFill != null) {
            holder.barSafe?.visibility = View.VISIBLE

            // Fraction of the bar up to the safe fill level
            val ratio = tank.tankSafeFill!! / maxAmount

            // A safe-fill ratio of 0.8 on a 200 px bar leaves 40 px above the safe level, so the
            // marker moves 40 px left.
            val remainingSpace = width - (ratio * width)

            // Shift the safe marker left by the space above the safe level
            holder.barSafe?.translationX = -remainingSpace.toInt().toFloat()
        } else {
            holder.barSafe?.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Throws if given a null view.
     */
    inner class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        var parent: View? = null
        var groupDisplayName: TextView? = null
        var tankDisplayName: TextView? = null
        var contentCardView: CardView? = null
        var barHolder: LinearLayout? = null
        var baseBar: RoundedCornerLayout? = null
        var barFill: LinearLayout? = null
        var barMax: LinearLayout? = null
        var barSafe: LinearLayout? = null
        var favIcon: ImageView? = null
    }
}
