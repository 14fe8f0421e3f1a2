/*
 * Base RecyclerView holder carrying an optional ImageView, extended by the alert, company and
 * network row holders.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.adapter

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

open class HandlerViewHolder(itemView: View) :RecyclerView.ViewHolder(itemView) {
    var imageview : ImageView? = null
}
