/*
 * Device position keyed by device_key, with fields that callers can set directly.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

class DeviceCoords {
    @SerializedName("device_key")
    var deviceKey: Long? = null
    @SerializedName("lng")
    var longitude: Double? = null
    @SerializedName("alt")
    var altitude: Double? = null
    @SerializedName("lat")
    var latitude: Double? = null

    /**
     * Returns null unless both latitude and longitude are set, and drops altitude. For example,
     * lat 51.5, lng -0.1, alt 20 gives LatLng(51.5, -0.1).
     */
    fun getStandardCoords() : LatLng? {
        if (latitude == null || longitude == null){
            return null
        }
        else{
            return LatLng(latitude!!, longitude!!)
        }
    }
}
