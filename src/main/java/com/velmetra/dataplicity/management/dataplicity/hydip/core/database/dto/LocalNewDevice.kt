package com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.DisplayMessage
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.MarkerDescriptors
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.NewDevice
import java.io.Serializable

/**
 * A new Device built from network messages
 * with added local fields
 */
class LocalNewDevice() : DisplayMessage, Serializable {

    //data
    override var name: String? = null
    /**
     * An empty string stands in for a missing key, so the field is never null.
     */
    var key: String = ""
    var gpsLatitude: Double? = null
    var gpsLongitude: Double? = null
    var gpsAltitude: Double? = null
    var companyId:Long? =null
    var networkId:String? = null
    var siteId:String? = null

    var isMarkerSelected = false // local UI marker indicator

    val initials: String
        get() = LocalDevice.getInitials(name)

    // Check to see if coordinates were sent - Use this order:
    // null values - default
    // 0,0 values - in mid ocean off Africa - close enough
    fun hasCoords(): Boolean {
        // Either coordinate being exactly zero counts as no fix, not just the pair 0,0.
        return gpsLatitude != null && gpsLongitude != null
                && gpsLatitude != 0.0 && gpsLongitude != 0.0
    }

    val formattedCoords: LatLng
        get() = if (gpsLatitude != null && gpsLongitude != null) {
            // Unlike hasCoords, a zero coordinate is passed through as is.
            LatLng(gpsLatitude!!, gpsLongitude!!)
        } else {
            // Missing coordinates fall back to 0,0, so check hasCoords before placing a marker.
            LatLng(0.0, 0.0)
        }

    /**
     * UI-only marker objects are excluded from serialization and come back null after it.
     */
    @Transient
    var descriptors: MarkerDescriptors? = null
    @Transient
    var markerData: Marker? = null

    /**
     * This constructor builds an internal device data object from external messages
     * @param message the external source message arriving from the network
     */
    constructor(message: NewDevice,companyId:Long?,networkId:String?,siteId:String?) : this() {
        key = message.key ?: ""
        name = message.name
        //data
        if (message.gps != null && message.gps!!.size >= 2) {
            gpsLatitude = message.gps!![0]
            gpsLongitude = message.gps!![1]
            if (message.gps!!.size >= 3) {
                gpsAltitude = message.gps!![2]
            }
        }
        this.companyId = companyId
        this.networkId = networkId
        this.siteId = siteId
    }

    companion object {
        /**
         * Companion object - converts a list of network devices to local storage devices
         * @param externals the external list arriving from the network call
         */
        fun translate(externals: List<NewDevice>?,
                      companyId: Long?,networkId: String?,siteId: String?): List<LocalNewDevice> {
            // A null input list yields an empty list, never null.
            val local = ArrayList<LocalNewDevice>()
            if (externals != null) {
                for (netDevice in externals) {
                    local.add(LocalNewDevice(netDevice,companyId,networkId,siteId))
                }
            }
            return local
        }
    }
}
