/*
 * Holds the user id Gson reads from "user_id"; outside code cannot set it.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Profile {
    @SerializedName("user_id")
    @Expose
    var userId: Long? = null
        private set
}
