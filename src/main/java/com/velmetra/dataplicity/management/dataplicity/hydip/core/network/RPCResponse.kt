package com.velmetra.dataplicity.management.dataplicity.hydip.core.network

import java.net.HttpURLConnection

/**
 * Holds either a parsed result or an error; ok() and isValid() differ on a null result.
 */
class RPCResponse<T> {
    var expectedResponse: T? = null
    var error: RPCError? = null

    var bytesSent : Long = 0
    var bytesReceived : Long = 0

    /**
     * Convenience method to see if this call resulted in an error.
     *
     * @return true if there was no error, false otherwise.
     */
    fun ok(): Boolean {
        return error == null
    }

    /**
     * Convenience method to see if this call resulted in an http 304 not modified.
     *
     * @return true if the error code is 304, false otherwise.
     */
    fun notModified(): Boolean {
        return if (error != null) {
            // A 304 arrives as an error, so ok() is false even though the call was answered.
            error!!.code == HttpURLConnection.HTTP_NOT_MODIFIED
        } else false
    }

    /**
     * Returns true if this response is a valid (usable) response.
     */
    val isValid: Boolean
        get() = error == null && expectedResponse != null

    @JvmName("checkValid")
    fun isValid(): Boolean = isValid

    /**
     * Sets the amount of bytes sent
     */
    fun addBytesSent(bytesSent: Long) {
        // Overwrites rather than adds, so calling this twice keeps only the last count.
        this.bytesSent = bytesSent
    }

    /**
     * Sets the amount of bytes received
     */
    fun addBytesReceived(bytesReceived: Long) {
        // Overwrites rather than adds, like addBytesSent.
        this.bytesReceived = bytesReceived
    }

    /**
     * Gets the amount of bytes transferred.
     */
    val bytesTransferred: Long
        get() = bytesReceived + bytesSent
}
