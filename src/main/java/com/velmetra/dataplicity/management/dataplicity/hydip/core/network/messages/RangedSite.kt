/*
 * Gson maps a site record, with its nested devices and tanks, onto this mutable class; point and
 * cameraCoordinateVector are set afterwards in memory. Equality is by key alone, and hasCoords
 * guards reads of the first two gps entries.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.velmetra.dataplicity.management.dataplicity.hydip.ar.ARPoint

class RangedSite {
    @SerializedName("key") @Expose var key: String? = null
    @SerializedName("group_uid") @Expose var groupUid: String? = null
    @SerializedName("name") @Expose var name: String? = null

    @SerializedName("radius") @Expose var radius: Number? = null
    @SerializedName("altitude") @Expose var altitude: Number? = null
    @SerializedName("gps") @Expose var gps: Array<Number?>? = null
    @SerializedName("public") @Expose var `public`: Boolean? = null
    @SerializedName("devices") @Expose var devices: List<RangedDevice>? = null
    @SerializedName("tanks") @Expose var tanks: List<RangedTank>? = null
    @SerializedName("distance") @Expose var distance: Number? = null

    @Transient var point: ARPoint? = null
    var cameraCoordinateVector: FloatArray? = null

    override fun toString(): String {
        // Throws if name is null; with name "A" and vector [1.0, 2.5] the result is "A 1.0 2.5".
        var string = name!!;
        if(cameraCoordinateVector != null) {
            for(i in 0 until cameraCoordinateVector!!.size) {
                string += " " + cameraCoordinateVector!![i].toString();
            }
        }

        return string;
    }

    override fun equals(obj: Any?): Boolean {
        return obj is RangedSite && key == obj.key
    }

    fun hasCoords(): Boolean {
        // A gps of [1.5, null] or a single entry gives false.
        return gps != null && gps!!.size >= 2 && gps!![0] != null && gps!![1] != null
    }
}
