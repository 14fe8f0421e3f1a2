/*
 * Feature flags for a company, parsed by Gson and read-only outside.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages

import com.google.gson.annotations.SerializedName

class CompanyOptions {

    @SerializedName("timeline")
    var timeline: Boolean? = null
        private set

    @SerializedName("dashboard")
    var dashboard: Boolean? = null
        private set

    @SerializedName("is_hydip")
    var isHydip: Boolean? = null
        private set

    /**
     * Checks only timeline and dashboard, so this can return true while isHydip is still null.
     */
    fun isValid(): Boolean {
        return timeline != null && dashboard != null
    }
}
