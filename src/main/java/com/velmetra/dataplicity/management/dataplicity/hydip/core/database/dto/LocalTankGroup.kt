/*
 * Turns a network TankGroup message into a Serializable local group whose name also satisfies
 * DisplayMessage. Missing uid and networkId become "", and a missing companyId becomes 0.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto

import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.DisplayMessage
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.TankGroup
import java.io.Serializable

class LocalTankGroup() : Serializable, DisplayMessage {

    var uid = ""

    var networkId = ""
    var companyId: Long = 0
    override var name: String? = null

    constructor(message: TankGroup, companyId: Long?, networkId: String?): this() {
        this.companyId = companyId ?: 0
        this.networkId = networkId ?: ""
        this.name = message.name
        this.uid = message.uid ?: ""
    }

    companion object {
        /**
         * A null list gives an empty list; every group gets the same company and network.
         */
        fun translate(externals: List<TankGroup>?, companyId: Long?, networkId: String?): List<LocalTankGroup> {
            return mutableListOf<LocalTankGroup>().apply {
                externals?.forEach { add(LocalTankGroup(it, companyId, networkId)) }
            }
        }
    }
}
