/*
 * Turns a SampleMessage's map of reading lists into one LocalSampler per map key. Each one carries
 * the given device key and keeps only the readings that form a LocalSample. translate leaves id
 * null.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto

import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.SampleMessage

class LocalSampler   {

    /**
     * The DB schema for Samplers
     */
    interface Columns {
        companion object {
            const val TABLE = "device_sampler"
            const val FIELD_ID = "_id"
            const val FIELD_DEVICE_KEY = "device_key"
            const val FIELD_NAME = "sampler_name"
        }
    }

    var id: Long? = null
    var deviceKey: Long? = null
    var samplerName: String? = null // name of the sampler
    var samples: List<LocalSample>? = null

    companion object {

        // produces a Hash Map (String:LocalSampler)
        fun translate(message: SampleMessage, deviceKey: Long?): HashMap<String, LocalSampler> {

            // message.samples must be non-null below or translate throws; an empty map gives an
            // empty result.
            val samplers = HashMap<String, LocalSampler>()

            // create a set of samplers - one for each sample type
            for ((sampleId, samples) in message.samples!!.entries) {

                val sampler = LocalSampler()
                sampler.deviceKey = deviceKey
                sampler.samplerName = sampleId
                val sampleList = ArrayList<LocalSample>()
                for (sample in samples) {
                    // Null readings, readings shorter than two, and readings with a null time or
                    // value are dropped, not failed.
                    if (sample != null && sample!!.size >= 2 &&
                            sample[0] != null
                            && sample[1] != null) {
                        sampleList.add(LocalSample(sample.requireNoNulls()))
                    }
                }
                sampler.samples = sampleList
                // The message's map key becomes the name and result key, so keys stay unique.
                samplers.put(sampler.samplerName!!, sampler)
            }

            return samplers
        }
    }
}
