package com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages

import com.google.gson.annotations.SerializedName

class HydipData {
    @SerializedName("sample_name")
    var sampleName: String? = null
        private set
    @SerializedName("name")
    var name: String? = null
        private set

    /**
     * The current fill level
     */
    @SerializedName("level")
    var level: Double = 0.0
        private set

    /**
     * In unix epoch, the time this data was recieved
     */
    @SerializedName("level_time")
    var levelTime: Double? = null
        private set
    /**
     * if this sample is disabled or not
     */
    @SerializedName("disabled")
    var disabled : Boolean? = null
        private set

    /**
     * if this sample has no data of any kind
     */
    @SerializedName("nodata")
    var noData : Boolean? = null
        private set

    /**
     * the safe fill percentage for this probe
     */
    @SerializedName("safe_fill_percentage")
    var safeFillPercentage : Double? = null
        private set

    /**
     * the max fill level of this sample
     */
    @SerializedName("max_level")
    var maxLevel : Double? = null
        private set
}
