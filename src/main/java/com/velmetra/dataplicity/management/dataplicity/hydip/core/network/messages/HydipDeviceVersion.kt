/*
 * Four version numbers for lcd and hydip firmware and apps, parsed as Doubles by Gson. @Expose
 * keeps them included when Gson requires it, and missing keys leave null.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HydipDeviceVersion {
    @SerializedName("lcdFWver")
    @Expose
    var lcdFWver: Double? = null
        private set
    @SerializedName("hydipv2FWver")
    @Expose
    var hydipv2FWver: Double? = null
        private set
    @SerializedName("lcdAppver")
    @Expose
    var lcdAppver: Double? = null
        private set
    @SerializedName("hydipAppver")
    @Expose
    var hydipAppver: Double? = null
        private set

}
