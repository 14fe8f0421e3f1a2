/*
 * Gson model of a ranged device: its JSON "key" and "name", each left null when absent.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RangedDevice {
    @SerializedName("key") @Expose var key: String? = null
    @SerializedName("name") @Expose var name: String? = null
}
