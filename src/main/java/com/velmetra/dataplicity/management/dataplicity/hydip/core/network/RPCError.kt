package com.velmetra.dataplicity.management.dataplicity.hydip.core.network

/**
 * An error of a call: the JSON-RPC error's code and message, or a local one (0 no connection,
 * 1 timeout).
 */
class RPCError(var code: Int, var message: String?) {
    /**
     * A missing message prints as "null", for example "1: null" for a timeout.
     */
    override fun toString(): String = "$code: $message"
}
