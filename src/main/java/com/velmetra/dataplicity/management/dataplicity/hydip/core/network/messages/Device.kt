/*
 * Full device record filled by Gson from server JSON. Every setter is private, so outside code can
 * only read it. It holds identity keys, per-sample probe readings (HydipData), position
 * (DeviceGPSData) and sync times, and equality depends on keys, not content.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages

import com.google.common.base.Objects
import com.google.gson.annotations.SerializedName

/**
 * The Device wrapper for the server model.
 */
class Device {
    @SerializedName("key")
    var key: Long? = null
        private set
    @SerializedName("name")
    var name: String? = null
        private set

    /**
     * One entry per sample; null, not empty, when the JSON has no "hydip" key.
     */
    @SerializedName("hydip")
    var hydipData: List<HydipData>? = null
        private set

    @SerializedName("severity")
    var severity: Int? = null
        private set

    @SerializedName("icon_url")
    var iconUrl: String? = null
        private set

    @SerializedName("gps")
    var gpsData: DeviceGPSData? = null
        private set

    @SerializedName("company_key")
    var companyKey: Long? = null
        private set
    @SerializedName("device_class_key")
    var deviceClassKey: Long? = null
        private set

    @SerializedName("serial")
    var serial: String? = null
        private set
    @SerializedName("barcode")
    var barcode: String? = null
        private set

    /**
     * DateTime of last data update (as a unix epoch)
     */
    @SerializedName("last_sync")
    var lastSyncTime: Double? = null
        private set

    @SerializedName("last_sample_time")
    var lastSampleTime: Double? = null
        private set

    /**
     * Kept as the raw string; no date parsing happens here.
     */
    @SerializedName("updated_time")
    var updatedTime: String? = null
        private set

    @SerializedName("uid")
    var uid: String? = null
        private set

    @SerializedName("class_name")
    var className: String? = null
        private set

    @SerializedName("migrated_to_sites")
    var migratedToSites: Boolean? = null
        private set

    /**
     * Two Devices are equal when both key and deviceClassKey match, and Guava's Objects.equal
     * treats two nulls as equal. For example, key 5 with class 2 equals another key 5 with class 2
     * even when their names differ. Anything that is not a Device compares by identity and so is
     * unequal.
     */
    override fun equals(other: Any?): Boolean {
        return when(other) {
            is Device-> Objects.equal(key, other.key) && Objects.equal(deviceClassKey, other.deviceClassKey)
            else -> super.equals(other)
        }
    }
}
