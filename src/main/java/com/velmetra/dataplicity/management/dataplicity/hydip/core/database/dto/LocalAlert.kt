/*
 * Room entity for the device_alerts table that is also used directly as the alert model. An
 * instance is built in one of three ways: empty by Room, from a network Alert message plus the
 * owning company key, or from a Bundle whose values arrive as strings. The timestamp is kept in
 * seconds and converted lazily to a Date on first read. The class implements Serializable, and the
 * fields marked Ignore are never persisted.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto

import android.os.Bundle
import android.util.Log
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.Alert
import java.io.Serializable
import java.util.Date

@Entity(
    tableName = "device_alerts"
)
class LocalAlert : Serializable {
    @PrimaryKey(autoGenerate = false)
    var key: Long = 0

    var severity: Int? = null

    var title: String? = null
    /**
     * Seconds, not milliseconds. dateTimeObject multiplies by 1000.
     */
    var dateTime: Long? = null

    var deviceName: String? = null
    var deviceKey: Long? = null
    var companyKey: Long? = null

    var message: String? = null

    var className: String? = null
    var lastSyncTime: Long? = null

    var cleared: Boolean? = null

    /**
     * Ignored by Room, so it is never stored or restored from a row.
     */
    @Ignore
    private var userId: Long? = null

    // Built once from dateTime, which is stored in seconds
    @Ignore
    var dateTimeObject: Date? = null
        get() {
            // Built once and cached, so later changes to dateTime are not reflected. dateTime must
            // be non-null on first read, otherwise the !! throws NullPointerException. Example:
            // dateTime 90 becomes Date(90000).
            if (field == null) {
                val milis: Long = dateTime!! * 1000

                field = Date(milis)
            }

            return field
        }
        private set

    /**
     * deviceKey is appended as text. Example: key 42 gives device_alert42.
     */
    val imageFilename: String
        get() = FILENAME_PREFIX + deviceKey

    /**
     * Delegates to LocalDevice.getInitials with deviceName. The result is nullable.
     */
    val initials: String?
        get() = LocalDevice.getInitials(deviceName)

    /**
     * Leaves every field at its default. This is the constructor Room uses when reading rows.
     */
    constructor()

    constructor(external: Alert, companyKey: Long?) {
        // A missing server key becomes 0.
        key = external.key ?: 0
        severity = external.severity
        title = external.title

        // dateTime stays null when the message carries none, which makes a later dateTimeObject
        // read throw.
        if (external.dateTime != null) {
            dateTime = external.dateTime!!.toLong()
        }

        deviceName = external.deviceName
        message = external.message
        // cleared is required here. A message without it throws NullPointerException instead of
        // producing an alert.
        cleared = external.cleared!!
        deviceKey = external.deviceKey
        lastSyncTime = external.lastSyncTime
        className = external.className
        this.companyKey = companyKey
    }

    /**
     * Every value is read as a String and parsed. Absent keys leave their field at the default.
     * The first NumberFormatException ends parsing and is only logged, so fields read before it
     * keep their values and later ones stay unset.
     */
    constructor(bundle: Bundle) {
        try {

            if (bundle.containsKey("datetime")) {
                // Parsed through Double so a fractional string still works. Example: 12.5 becomes
                // 12 seconds.
                dateTime = bundle.getString("datetime")!!.toDouble().toLong()
            }

            if (bundle.containsKey("device")) {
                deviceName = bundle.getString("device")
            }

            if (bundle.containsKey("device_key")) {
                deviceKey = bundle.getString("device_key")!!.toLong()
            }

            if (bundle.containsKey("id")) {
                // The bundle id becomes the primary key. Without it the key stays 0.
                key = bundle.getString("id")!!.toLong()
            }

            if (bundle.containsKey("message")) {
                message = bundle.getString("message")
            }

            if (bundle.containsKey("severity")) {
                // A non-integer string throws NumberFormatException here, which skips title,
                // class_name and last_sync.
                severity = bundle.getString("severity")!!.toInt()
            }

            if (bundle.containsKey("title")) {
                title = bundle.getString("title")
            }

            if (bundle.containsKey("class_name")) {
                className = bundle.getString("class_name")
            }

            // When the value is neither a String nor a Long, getLong falls back to 0.
            if (bundle.containsKey("last_sync")) {
                // Read as a string like the other fields; a Long value is still accepted.
                lastSyncTime = bundle.getString("last_sync")?.toLong() ?: bundle.getLong("last_sync")
            }
        } catch (e: NumberFormatException) {
            // Logs under the class name and keeps the partly filled alert rather than rethrowing.
            Log.e(javaClass.name, "error", e)
        }
    }

    companion object {
        const val FILENAME_PREFIX = "device_alert"

        /**
         * Builds one LocalAlert per message in input order, all tagged with the same companyKey.
         * An empty input gives an empty list.
         */
        fun translate(externals: List<Alert>, companyKey: Long?): ArrayList<LocalAlert> {
            val locals: ArrayList<LocalAlert> = ArrayList()
            for (external: Alert in externals) {
                locals.add(LocalAlert(external, companyKey))
            }
            return locals
        }
    }
}
