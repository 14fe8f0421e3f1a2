package com.velmetra.dataplicity.management.dataplicity.hydip.core.network

import com.google.gson.annotations.SerializedName

/**
 * This is a result of a JSON Request it can return any parsable result or null if no parseable result was found
 *
 * @param ResponseType
 * the specific type of the result object that is sent with this result
 */
class GenericResult<ResponseType> : RPCMessage() {


    @SerializedName("result")
    var result: ResponseType? = null
        protected set

    @SerializedName("error")
    var error: ApiError? = null
}
