/*
 * Stores one hydip reading for a device, converted from a HydipData network message, usually
 * through translate, which maps a whole list for one device key. Missing flags default to disabled
 * and no data, and safeFill turns the stored percentage into an absolute level.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto

import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.HydipData

class LocalHydipData {
    var id: Long = 0
    var deviceKey: Long = 0
    var name: String? = null
    var maxLevel: Double? = null
    var disabled = true
    var level = 0.0
    var noData = true
    var sampleName: String? = null
    var safeFillPercentage: Double? = null
    var levelTime: Long? = null

    constructor() {}
    /**
     * A null device key is stored as 0. Null disabled or noData flags default to true, so a
     * reading counts as disabled and empty unless the message says otherwise.
     */
    constructor(external: HydipData, deviceKey: Long?) {
        this.deviceKey = deviceKey ?: 0
        name = external.name
        maxLevel = external.maxLevel
        disabled = if (external.disabled != null) external.disabled!! else true
        level = external.level
        name = external.name
        noData = if (external.noData != null) external.noData!! else true
        sampleName = external.sampleName
        safeFillPercentage = external.safeFillPercentage
        levelTime = if (external.levelTime != null) external.levelTime!!.toLong() else null
    }

    /**
     * Example: maxLevel 200 with safeFillPercentage 75 gives 200 * 0.75 = 150; if either value is
     * null the result is 0.0.
     */
    val safeFill: Double
        get() = if (safeFillPercentage != null && maxLevel != null) maxLevel!! * (safeFillPercentage!! / 100) else 0.0

    /**
     * Equality compares id only, and the message constructor leaves id at 0.
     */
    override fun equals(o: Any?): Boolean {
        if (o is LocalHydipData) {
            return id == o.id
        }
        return super.equals(o)
    }

    companion object {
        fun translate(externals: List<HydipData>?, deviceKey: Long?): List<LocalHydipData> {
            val devices: MutableList<LocalHydipData> = ArrayList()
            if (externals != null) {
                for (e in externals) {
                    val local = LocalHydipData(e, deviceKey)
                    devices.add(local)
                }
            }
            return devices
        }
    }
}
