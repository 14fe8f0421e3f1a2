/*
 * Base for JSON-RPC messages serialized by Gson: each instance sends version "2.0", subclasses set
 * the protected id, and callers set the cache token.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.network

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class RPCMessage : AbstractMessage() {
    @SerializedName("jsonrpc")
    @Expose
    private val rpcVersion: String = "2.0"

    @SerializedName("id")
    @Expose
    protected var id: Double? = null

    @SerializedName("cache_token")
    @Expose
    var cacheToken: String? = null

    @SerializedName("cached")
    var cached : Boolean? = null
        private set

    /**
     * True if this is a retry request, false otherwise.
     */
    var isRetry: Boolean = false
}
