package com.velmetra.dataplicity.management.dataplicity.hydip.core.network

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

class GenericMessage : RPCMessage() {
    /**
     * Set to true on requests whose response must not be cached.
     */
    var doNotCache: Boolean = false

    @SerializedName("method")
    @Expose
    var method: String? = null



    @SerializedName("params")
    @Expose
    protected var params: MutableMap<String?, Any?>? = null

    /**
     * Creates the map on first use; a repeated key overwrites the earlier value.
     */
    fun addParam(key: String, value: Any?): GenericMessage {
        if (params == null) {
            params = HashMap<String?, Any?>()
        }
        params!!.put(key, value)
        return this
    }

    /**
     * Replaces the params of this message with the fields of the given message's json serialized form.
     *
     * @param message
     * the message to add as params
     */
    fun putMessageAsParams(message: AbstractMessage) {
        val s = message.serialize()
        // Earlier params are discarded; the !! throws if the message fails to parse back, and
        // numbers come back as Double.
        params = AbstractMessage.fromJsonString<MutableMap<String?, Any?>?>(s, object : TypeToken<Map<String, Any>>() {}.getType())!!
    }

    fun putParams(params: MutableMap<String?, Any?>?) {
        this.params = params
    }
}
