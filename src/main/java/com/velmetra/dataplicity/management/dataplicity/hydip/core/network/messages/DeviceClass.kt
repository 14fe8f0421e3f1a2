/*
 * Pairs a device class key with its image URL, both set only by Gson parsing.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages

import com.google.gson.annotations.SerializedName

/**
 * Specifies a device class
 */
class DeviceClass {
    @SerializedName("key")
    var key: Long? = null
        private set

    @SerializedName("image_url")
    var imageUrl: String? = null
        private set
}
