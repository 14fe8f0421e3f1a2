package com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Sign-in credentials kept in DataStore as JSON.
 */
class Credentials(
    @SerializedName("login") @Expose var login: String?,
    @SerializedName("password") @Expose var password: String?,
    @SerializedName("account_type") @Expose var accountType: String?
)
