package com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto

import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.DisplayMessage
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.Site
import java.io.Serializable

/**
 * This is the minimal local Site object
 */
class LocalSite() : Serializable, DisplayMessage {

    //data
    var siteId: String = ""
    var siteName: String? = null
    var siteCompanyId:Long = 0
    var siteNetworkId:String? = null
    var siteGroup:String? = null
    var siteRadius:Double? = null
    var gpsLat: Double? = null
    var gpsLng: Double? = null

    override val name: String?
        get() = siteName

    var isFav = false

    /**
     * This constructor builds an internal site data object from external messages
     * @param message the external source message arriving from the network
     */
    constructor(message: Site,companyId:Long?,networkId:String?) : this() {
        // A missing id becomes an empty string, so the field is never null.
        siteId = message.id ?: ""
        siteName = message.name
        // A null company id is stored as 0.
        siteCompanyId = companyId ?: 0
        siteNetworkId = networkId
        siteGroup = message.groupUid
        if (message.radius!=null) {
            // The radius is stored as a Double whatever numeric type arrives.
            siteRadius = message.radius!!.toDouble()
        }
        if (message.gps != null) {
            // Both elements are null-checked; a pair with either element null is skipped.
            if (message.gps!!.size >= 2 && message.gps!![0] != null && message.gps!![1] != null) {
                val lat: Double = message.gps!![0]!!.toDouble()
                val lng: Double = message.gps!![1]!!.toDouble()
                // A zero latitude or longitude is treated as unset and stays null independently,
                // so one may be set while the other is not.
                if (lat != 0.0) {
                    gpsLat = lat
                }
                if (lng != 0.0) {
                    gpsLng = lng
                }
            }
        }
    }

    companion object {
        /**
         * Companion object - converts a list of network sites to local storage sites
         * @param externals the external list arriving from the network call
         */
        fun translate(externals: List<Site>?, companyId: Long?, networkId: String?): List<LocalSite> {
            // A null input list yields an empty list, never null.
            val local = ArrayList<LocalSite>()
            if (externals != null) {
                for (netSite in externals) {
                    local.add(LocalSite(netSite,companyId,networkId))
                }
            }
            return local
        }
    }
}
