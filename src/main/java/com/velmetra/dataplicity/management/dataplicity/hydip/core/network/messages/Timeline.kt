/*
 * Gson model of one timeline entry, with every field nullable and read from its snake_case JSON
 * name.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Timeline {
    @SerializedName("time") @Expose var time: String? = null
    @SerializedName("content_type") @Expose var contentType: Int? = null
    @SerializedName("device") @Expose var device: String? = null
    @SerializedName("text") @Expose var text: String? = null
    /**
     * Gson fills this from "thumbnail_url" by the SerializedName, not by the Kotlin property name.
     */
    @SerializedName("thumbnail_url") @Expose var thumbnailUrl: String? = null
    @SerializedName("title") @Expose var title: String? = null
}
