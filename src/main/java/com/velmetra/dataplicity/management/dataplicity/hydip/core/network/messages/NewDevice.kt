/*
 * Device entry parsed by Gson, with a string key, a name and gps as a nullable array.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages

import com.google.common.base.Objects
import com.google.gson.annotations.SerializedName

class NewDevice {
    @SerializedName("key")
    var key: String? = null
        private set
    @SerializedName("name")
    var name: String? = null
        private set
    @SerializedName("gps")
    var gps: Array<Double?>? = null
        private set

    /**
     * Equal when keys match, two null keys included; name and gps are ignored, and anything else
     * compares by identity.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is NewDevice -> Objects.equal(key, other.key)
            else -> super.equals(other)
        }
    }
}
