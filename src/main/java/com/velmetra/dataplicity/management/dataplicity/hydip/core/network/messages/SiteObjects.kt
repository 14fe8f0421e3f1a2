/*
 * Gson target grouping the device and tank lists of one response; either list may be null.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages

import com.google.gson.annotations.SerializedName

class SiteObjects {
    @SerializedName("devices") val devices: List<NewDevice>? = null
    @SerializedName("tanks") val tanks: List<Tank>? = null
}
