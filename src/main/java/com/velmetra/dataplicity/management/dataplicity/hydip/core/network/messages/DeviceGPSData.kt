/*
 * Position read by Gson from "lat", "lng" and "alt"; each may be null, and none can be set from
 * outside.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages

import com.google.gson.annotations.SerializedName

class DeviceGPSData {
    @SerializedName("lat")
    var lat: Double? = null
        private set
    @SerializedName("lng")
    var lng: Double? = null
        private set
    @SerializedName("alt")
    var alt: Double? = null
        private set
}
