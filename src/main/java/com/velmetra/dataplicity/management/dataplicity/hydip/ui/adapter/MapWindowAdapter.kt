/*
 * Supplies Google Maps marker info windows. getInfoWindow inflates the no_info_window layout for
 * each marker, and the map calls getInfoContents, which returns null, only when getInfoWindow
 * itself returns null.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.View

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.velmetra.dataplicity.management.dataplicity.hydip.R

class MapWindowAdapter : GoogleMap.InfoWindowAdapter{
    private var context: Context? = null
    constructor(context: Context?) : super() {
        this.context = context
    }

    override fun getInfoWindow(marker: Marker): View? {
        // A null context gives a null inflater and so a null window; a context that is not an
        // Activity fails this cast.
        val inflater = (context as Activity?)?.layoutInflater
        return inflater?.inflate(R.layout.no_info_window, null)
    }

    override fun getInfoContents(marker: Marker): View? {
        return null
    }
}
