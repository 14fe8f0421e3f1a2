/*
 * Read-only Gson-bound site record whose equality depends only on its key, stored as id.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Site {
    @SerializedName("key") @Expose val id: String? = null
    @SerializedName("group_uid") @Expose val groupUid: String? = null
    @SerializedName("name") @Expose val name: String? = null
    @SerializedName("radius") @Expose val radius: Number? = null
    @SerializedName("gps") @Expose val gps: Array<Number?>? = null

    override fun equals(o: Any?): Boolean {
        if (o is Site) {
            return this.id == o.id
        }

        // Any.equals compares identity, so a non-Site argument always yields false.
        return super.equals(o)
    }

}
