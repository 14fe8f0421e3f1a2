/*
 * Plain Gson-bound record of one tank's latest reading, limits and unit, with every field nullable
 * and any absent JSON key left null.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RangedTank {
    @SerializedName("key") @Expose var key: String? = null
    @SerializedName("name") @Expose var name: String? = null
    @SerializedName("product") @Expose var product: String? = null
    @SerializedName("last_sample_level") @Expose var lastSampleLevel: Number? = null
    @SerializedName("last_sample_time") @Expose var lastSampleTime: Number? = null
    @SerializedName("safe_fill") @Expose var safeFill: Number? = null
    @SerializedName("max_capacity") @Expose var maxCapacity: Number? = null
    /**
     * Read from the JSON key unit_abbreviated, unlike Tank, which reads unit_short.
     */
    @SerializedName("unit_abbreviated") @Expose var unitShort: String? = null
}
