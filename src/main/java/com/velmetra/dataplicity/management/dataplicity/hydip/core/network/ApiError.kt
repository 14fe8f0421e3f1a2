package com.velmetra.dataplicity.management.dataplicity.hydip.core.network

import com.google.gson.annotations.SerializedName

/**
 * The "error" object of a JSON-RPC reply.
 */
class ApiError {
    /**
     * Gson leaves either field null when the error object omits it.
     */
    @SerializedName("code")
    var code: Int? = null

    @SerializedName("message")
    var message: String? = null
}
