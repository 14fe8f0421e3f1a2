/*
 * Gson-bound pair of a tank group's display name and uid.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages

import com.google.gson.annotations.SerializedName

class TankGroup {
    @SerializedName("name") val name: String? = null
    @SerializedName("uid") val uid: String? = null
}
