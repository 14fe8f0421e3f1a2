/*
 * Read-only Gson-bound tank record carrying limits, units, location, latest reading and sample
 * rows; product merges two JSON keys and equality uses only id.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages

import com.google.gson.annotations.SerializedName

class Tank {
    @SerializedName("key") val id: String? = null
    @SerializedName("group_uid") val groupUid: String? = null
    @SerializedName("name") val name: String? = null
    @SerializedName("safe_fill") val safeFill: Double? = null
    @SerializedName("max_capacity") val maxCapacity: Double? = null
    @SerializedName("product_label") private val productLabel: String? = null
    @SerializedName("product") private var rawProduct: String? = null
    @SerializedName("unit_short") val unitShort: String? = null
    @SerializedName("unit_long") val unitLong: String? = null
    @SerializedName("location") val location: String? = null

    val product: String?
        get() = if (rawProduct.isNullOrEmpty()) productLabel else rawProduct

    @SerializedName("asset_tag") val assetTag: String? = null
    @SerializedName("last_sample_level") val lastSampleLevel: Double? = null
    @SerializedName("last_sample_time") val lastSampleTime: Double? = null
    /**
     * Each inner array is one sample row of nullable Doubles.
     */
    @SerializedName("samples") val samples: kotlin.Array<kotlin.Array<Double?>>? = null

    override fun equals(o: Any?): Boolean {
        if (o is Tank) {
            return this.id == o.id
        }
        // A non-Tank argument always gives false, since Any.equals compares identity.
        return super.equals(o)
    }
}
