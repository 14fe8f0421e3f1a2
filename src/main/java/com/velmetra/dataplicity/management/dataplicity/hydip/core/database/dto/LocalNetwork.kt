/*
 * Represents a network both as a Gson-mapped object, whose exposed fields carry the JSON names
 * key, name and company, and as a stored row, whose table and column names live in Columns. It is
 * built from a Network message plus a company id, turned back into a message by toMessage, and
 * compared by network id.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.DisplayMessage
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.Network
import java.io.Serializable

class LocalNetwork : Serializable, DisplayMessage {
    /**
     * The display name is read from networkName, so the two always agree.
     */
    override val name: String?
        get() = networkName

    @Expose
    @SerializedName("key")
    var networkId: String

    @Expose
    @SerializedName("name")
    var networkName: String? = null

    @Expose
    @SerializedName("company")
    var networkCompanyId: Long = 0

    interface Columns {
        companion object {
            const val TABLE = "network"
            const val FIELD_NETWORK_ID = "network_id"
            const val FIELD_NETWORK_NAME = "network_name"
            const val FIELD_NETWORK_COMPANY_ID = "network_company_id"
        }
    }

    constructor() {
        networkId = ""
    }

    /**
     * A null message key becomes the empty string, and a null company id becomes 0.
     */
    constructor(message: Network, companyId: Long?) {
        networkId = ""
        networkId = message.key ?: ""
        networkName = message.name
        networkCompanyId = companyId ?: 0
    }

    /**
     * Only the name and key go back into the message; the company id is not carried.
     */
    fun toMessage(): Network {
        val message = Network()
        message.name = name
        message.key = networkId
        return message
    }

    /**
     * Networks are compared by networkId alone, so any two with the empty id count as equal.
     */
    override fun equals(obj: Any?): Boolean {
        return if (obj is LocalNetwork) {
            obj.networkId == networkId
        } else super.equals(obj)
    }

    companion object {
        fun translate(externals: List<Network>?, companyId: Long?): List<LocalNetwork> {
            val networks: MutableList<LocalNetwork> = ArrayList()
            if (externals != null) {
                for (network in externals) {
                    val local = LocalNetwork(network, companyId)
                    networks.add(local)
                }
            }
            return networks
        }
    }
}
