/*
 * Gson target for sample series keyed by string, each a list of nullable-number arrays.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages

import com.google.gson.annotations.SerializedName

class SampleMessage {
    @SerializedName("samples") var samples: Map<String, List<Array<Number?>>> = HashMap()
}
