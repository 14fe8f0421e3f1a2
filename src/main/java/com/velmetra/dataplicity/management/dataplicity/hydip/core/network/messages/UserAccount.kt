/*
 * Gson-bound login result holding credentials, database and company details and flags; the private
 * profile and developer fields are reached only through the derived getters.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserAccount {
    @SerializedName("auth") @Expose val authToken: String? = null
    @SerializedName("session_key") @Expose val sessionKey: String? = null
    @SerializedName("profile") @Expose private val profile: Profile? = null
    @SerializedName("database_id") @Expose val databaseId: Long? = null
    @SerializedName("database_name") @Expose val databaseName: String? = null
    @SerializedName("company_id") @Expose val companyId: Long? = null
    @SerializedName("company_name") @Expose val companyName: String? = null
    @SerializedName("is_developer") @Expose private val developer: Boolean? = null
    @SerializedName("gravatar_url") @Expose val gravatarUrl: String? = null
    @SerializedName("mute_all") @Expose val muteAll: Boolean? = null

    val isDeveloper: Boolean?
        get() = developer ?: false

    val userId: Long?
        get() = if (profile != null) profile.userId else null
}
