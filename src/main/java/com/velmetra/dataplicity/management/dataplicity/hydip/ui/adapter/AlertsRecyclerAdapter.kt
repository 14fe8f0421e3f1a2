/*
 * Shows alerts as cards with title, optional message, time, the causing device's name and an icon
 * for that device. onCreateViewHolder looks up each card's views once and keeps them on the
 * holder. onBindViewHolder fills the text at once, then starts a coroutine that reads the device
 * on an IO thread, builds its icon and, on the main thread, installs the card's click handler and
 * fades the icon in. Holders are recycled while that runs, so isBoundTo is checked before each
 * result is applied.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.common.base.Strings
import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.BitmapUtils
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.TimeFormats
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.UIUtils
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.DMDatabase
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalAlert
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalDevice

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

class AlertsRecyclerAdapter(context: Activity) :
    RecyclerView.Adapter<AlertsViewHolder>() {

    /**
     * Receives the tapped card's holder and the device loaded for its alert, which is null when no
     * device row was found for the key.
     */
    interface AlertSelectionListener {
        fun onSelected(holder: AlertsViewHolder, device: LocalDevice?)
    }

    /**
     * Read by position in onBindViewHolder, getItem and isBoundTo; setAlertItems replaces it by
     * reference.
     */
    var items: ArrayList<LocalAlert> = ArrayList()
    private val context: Context = context
    var listener: AlertSelectionListener? = null

    /**
     * Every row is redrawn, since no per-item change is reported.
     */
    fun setAlertItems(items: ArrayList<LocalAlert>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlertsViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.adapter_alert_card, parent, false)
        val vh = AlertsViewHolder(v)

        // Views are found once per holder and reused on every bind; the holder is also stored as
        // the view's tag.
        vh.parent = v
        vh.titleView = v.findViewById(R.id.alertTitle)
        vh.alertContent = v.findViewById(R.id.alertContent)
        vh.alertCauseName = v.findViewById(R.id.alertCauseName)
        vh.imageview = v.findViewById(R.id.deviceImageView)
        vh.alertTime = v.findViewById(R.id.alertTime)
        vh.alertCard = v.findViewById(R.id.alertCard)
        vh.causeView = v.findViewById(R.id.causeView)

        v.tag = vh

        return vh
    }

    override fun onBindViewHolder(holder: AlertsViewHolder, position: Int) {
        val item = items[position]

        holder.titleView?.text = item.title

        // Device that caused it
        holder.alertCauseName?.text = item.deviceName
        val alertMessageView = holder.alertContent?.layoutParams

        // A null or empty message collapses the message view to zero height, so a recycled card
        // does not keep space for the previous alert's text; otherwise the view wraps its content.
        if (Strings.isNullOrEmpty(item.message)) {
            alertMessageView?.height = 0
        } else {
            alertMessageView?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            holder.alertContent?.text = item.message
        }
        holder.alertContent?.layoutParams = alertMessageView
        holder.alertTime?.text = TimeFormats.defaultAlertCardFormat.format(item.dateTimeObject)

        holder.causeView?.setOnClickListener {

        }

        val typeface: Typeface
        // The cause name is regular weight once the alert is cleared and bold otherwise, including
        // when cleared is null.
        if (item.cleared == true) {
            typeface = Typeface.createFromAsset(context.assets, "fonts/Ubuntu-Regular.ttf")
        } else {
            typeface = Typeface.createFromAsset(context.assets, "fonts/Ubuntu-Bold.ttf")
        }
        holder.alertCauseName?.typeface = typeface

        // The icon is reset before the async work: any running fade stops, nothing shows until
        // this alert's icon is ready, and the previous alert's click handler is removed. INVISIBLE
        // keeps the icon's space in the layout.
        holder.imageview?.clearAnimation()

        holder.imageview?.animation?.reset()
        holder.imageview?.alpha = 1.0f
        holder.imageview?.visibility = View.INVISIBLE
        holder.alertCard?.setOnClickListener(null)
        val deviceKey = item.deviceKey
        // Alerts with no device key get no icon and no click handler.
        if (deviceKey != null) {
            CoroutineScope(Dispatchers.IO).launch {
                // first() takes the first value the DAO's flow emits and then stops collecting.
                val device = DMDatabase.getDatabase(context).deviceDao().getByKey(deviceKey).first()
                val device_severity = device?.severity
                val device_last_sync = device?.lastSyncTime
                val device_initials = device?.initials

                withContext(Dispatchers.Main) {
                    // The holder may have been rebound to another alert while the query ran.
                    if (isBoundTo(holder, deviceKey)) {
                        holder.alertCard?.setOnClickListener { listener?.onSelected(holder, device) }
                    }
                }

                if (!isBoundTo(holder, deviceKey)) {
                    return@launch
                }
                // A missing device or missing initials give an icon with no text.
                val initials = device_initials ?: ""
                val textColor = ContextCompat.getColor(context, R.color.usual_text_color)
                val drawable =
                    getImageForDevice(initials, device_last_sync, device_severity, context, textColor)

                withContext(Dispatchers.Main) {
                    // Checked again because building the icon suspends, and the holder may be
                    // rebound meanwhile.
                    if (!isBoundTo(holder, deviceKey)) {
                        return@withContext
                    }

                    holder.imageview?.setImageDrawable(drawable)

                    // Bind always leaves the icon INVISIBLE, so the fade runs once per completed
                    // load.
                    if (holder.imageview?.visibility != View.VISIBLE) {
                        holder.imageview?.visibility = View.VISIBLE
                        applyAnimation(holder.imageview!!)
                    }
                }
            }
        }
    }

    fun getItem(position: Int): LocalAlert {
        return items[position]
    }

    /**
     * True only while the holder has a valid position inside the list and the alert there has the
     * given device key. Example: a holder started for key A and rebound to a row with key B
     * returns false, so A's results are dropped.
     */
    private fun isBoundTo(holder: AlertsViewHolder, deviceKey: Any?): Boolean {
        val pos = holder.adapterPosition
        return pos != RecyclerView.NO_POSITION && pos < items.size && items[pos].deviceKey == deviceKey
    }

    /**
     * Fades the view from transparent to opaque over 550 ms, slowing toward the end; an animation
     * already attached is reset and restarted instead of being rebuilt.
     */
    internal fun applyAnimation(view: ImageView) {
        view.clearAnimation()

        if (view.animation != null) {
            view.animation.reset()
        } else {
            val anim = AlphaAnimation(0.0f, 1.0f)
            anim.interpolator = DecelerateInterpolator()
            anim.duration = (550).toLong()
            val set = AnimationSet(false)
            set.addAnimation(anim)
            view.animation = set
        }

        view.animation.startNow()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The colour comes from the last sync time and severity via UIUtils, and the bitmap is drawn
     * with the initials in textColor. The function then suspends 200 ms before returning, which
     * delays the fade-in by that much.
     */
    suspend fun getImageForDevice(deviceInitials: String, deviceLastSync: Long?, severity: Int?, context: Context, textColor: Int): Drawable {
        val statusColor = UIUtils.determineDeviceColor(deviceLastSync, severity)

        val bitmap: Bitmap = BitmapUtils.generateDeviceIcon(deviceInitials, statusColor, textColor, context.resources)

        val drawable = BitmapDrawable(bitmap)

        delay(200L)

        return drawable
    }
}
