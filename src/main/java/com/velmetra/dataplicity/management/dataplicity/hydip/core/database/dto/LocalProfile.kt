package com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto

import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.Profile

class LocalProfile() {


    /**
     * The DB schema for Profiles
     */
    interface Columns {
        companion object {
            const val TABLE = "user_profile"
            const val FIELD_PROFILE_ID = "user_id"
        }
    }

    var userId: Long? = null

    // only the user id is kept from the external Profile
    constructor(external: Profile) : this() {
        // Only the user id is kept from the external Profile.
        this.userId = external.userId
    }
}
