/*
 * Holds one alert as Gson deserializes it from a server message. All setters are private, so
 * values arrive only through Gson's reflective field assignment, and any key missing from the JSON
 * leaves its field null. The JSON key names come from the companion constants, so other code can
 * use the same names.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages

import com.google.gson.annotations.SerializedName

class Alert {
    @SerializedName(KEY_MESSAGE)
    var message: String? = null
        private set

    @SerializedName(KEY_DEVICE)
    var deviceName: String? = null
        private set

    @SerializedName(KEY_TITLE)
    var title: String? = null
        private set

    @SerializedName(KEY_DATETIME)
    var dateTime: Double? = null
        private set

    @SerializedName(KEY_SEVERITY)
    var severity: Int? = null
        private set

    /**
     * Read from the JSON "id" key, not from "key".
     */
    @SerializedName(KEY_ID)
    var key: Long? = null
        private set

    @SerializedName(KEY_DEVICE_KEY)
    var deviceKey: Long? = null
        private set

    @SerializedName(KEY_CLASS_NAME)
    var className: String? = null
        private set

    @SerializedName(KEY_LAST_SYNC)
    var lastSyncTime: Long? = null
        private set

    @SerializedName(KEY_CLEARED)
    var cleared: Boolean? = null
        private set

    /**
     * Compile-time constants, so they can appear in annotations and in any code that builds or
     * reads the same JSON.
     */
    companion object {
        const val KEY_MESSAGE = "message"
        const val KEY_DEVICE = "device"
        const val KEY_TITLE = "title"
        const val KEY_DATETIME = "datetime"
        const val KEY_SEVERITY = "severity"
        const val KEY_ID = "id"
        const val KEY_DEVICE_KEY = "device_key"
        const val KEY_CLASS_NAME = "class_name"
        const val KEY_LAST_SYNC = "last_sync"
        const val KEY_CLEARED = "cleared"
    }
}
