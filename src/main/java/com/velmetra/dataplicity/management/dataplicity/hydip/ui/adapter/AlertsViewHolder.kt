/*
 * Holds nullable references to an alert row's views (card, time, title, cause and content) for an
 * adapter to look up once and fill.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.adapter

import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView

class AlertsViewHolder(itemView: View) : HandlerViewHolder(itemView) {
    var parent: View? = null
    var alertCard: CardView? = null
    var alertTime: TextView? = null
    var titleView: TextView? = null
    var causeView: View? = null
    var alertContent: TextView? = null
    var alertCauseName: TextView? = null

}
