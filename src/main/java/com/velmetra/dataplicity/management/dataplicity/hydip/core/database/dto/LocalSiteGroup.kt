package com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto

import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.DisplayMessage
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.SiteGroup
import java.io.Serializable

/**
 * This is the minimal local SiteGroup object
 */
class LocalSiteGroup() : Serializable, DisplayMessage {

    //data
    var uid: String = ""
    var networkId:String = ""
    var companyId:Long = 0
    override var name: String? = null

    /**
     * This constructor builds an internal site group data object from external messages
     * @param message the external source message arriving from the network
     */
    constructor(message: SiteGroup, companyId: Long?, networkId: String?) : this() {
        // Nulls are replaced by 0 and an empty string, so the stored fields are never null.
        this.companyId = companyId ?: 0
        this.networkId = networkId ?: ""
        name = message.name
        // A missing uid becomes an empty string rather than null.
        uid = message.uid ?: ""
    }

    companion object {
        /**
         * Companion object - converts a list of network sitegroups to local storage sitegroups
         * @param externals the external list arriving from the network call
         */
        fun translate(externals: List<SiteGroup>?, companyId: Long?, networkId: String?): List<LocalSiteGroup> {
            // A null input list yields an empty list, never null.
            val local = ArrayList<LocalSiteGroup>()
            if (externals != null) {
                for (netGroup in externals) {
                    local.add(LocalSiteGroup(netGroup, companyId, networkId))
                }
            }
            return local
        }
    }
}
