/*
 * Builds a local tank record from a network Tank message, filling missing ids with empty strings
 * and a missing company with 0. The samples are kept as given, and a JSON copy is serialized only
 * when there is at least one sample row. Equality and hashing use tankId alone, so two records
 * with the same id are equal whatever their other fields hold. The companion's translate converts
 * a whole message list with one shared company, network and site.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto

import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.AbstractMessage
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.Tank

class LocalTank() {

    var tankId: String = ""
    var tankNetworkId: String = ""
    var tankSiteId: String = ""
    var tankName: String? = null
    var tankCompanyId: Long = 0
    var tankAssetTag: String? = null
    var tankLastSampleTime: Double? = null
    var tankLastSampleLevel: Double? = null
    var tankLocation: String? = null
    var tankUnitLong: String? = null
    var tankUnitShort: String? = null
    var groupUid: String? = null
    var tankProduct: String? = null
    var tankMaxCapacity: Double? = null
    var tankSafeFill: Double? = null
    var isFav: Boolean = false

    /**
     * Each inner array is one sample row with nullable values; this holds the message's own array
     * reference.
     */
    var samples: Array<Array<Double?>>? = null

    var samplesStringJson: String? = null
    var needLoadingSamples = false

    /**
     * Null companyId, networkId or siteId become 0, "" and "" so the non-null fields always have a
     * value.
     */
    constructor(message: Tank, companyId: Long?, networkId: String?, siteId: String?): this() {
        this.tankId = message.id ?: ""
        this.tankName = message.name
        this.tankCompanyId = companyId ?: 0
        this.tankNetworkId = networkId ?: ""
        this.tankSiteId = siteId ?: ""
        this.tankAssetTag = message.assetTag
        this.tankLastSampleTime = message.lastSampleTime
        // Assigned only when non-null; on a fresh object the field is already null, so the outcome
        // matches a direct copy.
        message.lastSampleLevel?.let {
            this.tankLastSampleLevel = it
        }
        this.tankLocation = message.location
        this.tankUnitLong = message.unitLong
        this.tankUnitShort = message.unitShort
        this.groupUid = message.groupUid
        this.tankProduct = message.product
        message.maxCapacity?.let {
            this.tankMaxCapacity = it
        }
        message.safeFill?.let {
            this.tankSafeFill = it
        }
        this.samples = message.samples
        // Keep a JSON copy of the samples only when there are any
        message.samples?.let {
            if (it.isNotEmpty()) { this.samplesStringJson = AbstractMessage.serialize(message.samples) }
        }
    }

    /**
     * Kept consistent with equals: both depend only on tankId.
     */
    override fun hashCode(): Int {
        return tankId.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        // Every tank built from a message with a null id gets "" as its id, so all such tanks
        // compare equal.
        return if (other != null && other is LocalTank) other.tankId == this.tankId else false
    }

    companion object {
        /**
         * A null list yields an empty list; otherwise one LocalTank per message, in the same
         * order.
         */
        fun translate(externals: List<Tank>?, companyId: Long?, networkId: String?, siteId: String?): List<LocalTank> {
            return mutableListOf<LocalTank>().apply {
                externals?.forEach { add(LocalTank(it, companyId, networkId, siteId)) }
            }
        }
    }
}
