package com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages

import android.content.Context
import android.util.Log
import com.google.common.base.Strings
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AndroidVersionData {
    @SerializedName("versionCode")
    @Expose
    var versionCode: String? = null
    @SerializedName("versionName")
    @Expose
    var versionName: String? = null

    /**
     * Gets an integer representation of the version code, or 0 if code could not be retrieved
     *
     * @return the integer version code
     */
    val numericVersion: Int
        get() {
            // An empty or unparsable code gives 0, so such a version compares as the lowest.
            if (!Strings.isNullOrEmpty(versionCode)) {
                try {
                    return Integer.parseInt(versionCode)
                } catch (ex: NumberFormatException) {
                    // A non-numeric code such as "1.2" is logged and treated as 0.
                    Log.e(javaClass.name, "error", ex)
                    return 0
                }

            }
            return 0
        }

    /**
     * Compare two versions
     *
     * @param data the data to compare against
     * @return true if data version is equal or below the current version
     */
    fun compare(data: AndroidVersionData?): Boolean {
        if (data == null){
            return false
        }
        // True when the other version is not newer; for example 41 against 42 gives true, 43 gives
        // false.
        return data.numericVersion <= this.numericVersion
    }

    companion object {
        /**
         * Returns null if package info cannot be read, and the error is only logged.
         */
        fun getCurrentVersion(context: Context): AndroidVersionData? {
            var version: AndroidVersionData? = null
            val pManager = context.packageManager
            try {
                val packInfo = pManager.getPackageInfo(context.packageName, 0)
                version = AndroidVersionData()
                // Stored as a string so numericVersion parses it back on demand.
                version.versionCode = packInfo.versionCode.toString()
                version.versionName = packInfo.versionName
            } catch (e: Exception) {
                Log.e(AndroidVersionData::class.java.name, "error", e)
            }

            return version
        }

        /**
         * Compare the given version against the current version
         *
         * @param required example data to compare
         * @return true if given is equal to or below current, false otherwise
         */
        fun compareWithCurrentVersion(required: AndroidVersionData?, context: Context): Boolean {
            val myVersion = getCurrentVersion(context)
            // Throws if the current version could not be read; a null required version gives
            // false.
            return myVersion!!.compare(required)
        }
    }

}
