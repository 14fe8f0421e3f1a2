/*
 * Shorter form of a device record, parsed by Gson, with keys, name, position, severity and sync
 * data but no sample readings. Setters are private, so fields are filled only from the JSON.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages

import com.google.gson.annotations.SerializedName

class DeviceLite {
    @SerializedName("key")
    var key: Long? = null
        private set
    @SerializedName("name")
    var name: String? = null
        private set
    @SerializedName("gps")
    var gpsData: DeviceGPSData? = null
        private set
    /**
     * Uses the short keys co_key and dc_key, unlike Device's company_key and device_class_key.
     */
    @SerializedName("co_key")
    var companyKey: Long? = null
        private set
    @SerializedName("dc_key")
    var deviceClassKey: Long? = null
        private set

    /**
     * DateTime of last data update (as a unix epoch)
     */
    @SerializedName("last_sync")
    var lastSyncTime: Double? = null
        private set

    @SerializedName("class_name")
    var className: String? = null
        private set

    @SerializedName("severity")
    var severity: Int? = null
        private set

    @SerializedName("migrated_to_sites")
    var migratedToSites: Boolean? = null
        private set
}
