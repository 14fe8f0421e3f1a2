/*
 * Wraps the version object under a "version" key so Gson can parse the nested response.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HydipDeviceVersionWrapper {
    @SerializedName("version")
    @Expose
    var version: HydipDeviceVersion? = null
        private set
}
