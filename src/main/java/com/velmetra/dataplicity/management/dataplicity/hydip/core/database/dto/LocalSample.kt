/*
 * Holds one reading, a time and a value, for a sampler and tank, and names its table's columns.
 * toString scales the time by 1000 before formatting, so 60 becomes 60000.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto

import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.TimeFormats

class LocalSample() {

    /**
     * The DB schema for Samples
     */
    interface Columns {
        companion object {
            const val TABLE = "sample"
            const val FIELD_SAMPLER_ID = "sampler_id"
            const val FIELD_TANK_ID = "tank_id"
            const val FIELD_SAMPLE_TIME = "sample_time"
            const val FIELD_SAMPLE_VALUE = "sample_value"
        }
    }

    var samplerId: Long? = null
    var tankId: Long? = null
    var sampleTime: Long = 0
    var sampleValue: Double = 0.toDouble()

    // reading is [time, value]
    constructor(external: Array<Number>) : this() {
        // Precondition: the array has at least two elements, with index 0 as the time and index 1
        // as the value.
        this.sampleTime = external[0].toLong()
        this.sampleValue = external[1].toDouble()
    }

    override fun toString(): String {
        return "Sample time " + TimeFormats.defaultTankTimeFormat.format(sampleTime * 1000) +
                " value:" + sampleValue
    }
}
