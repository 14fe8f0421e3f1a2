/*
 * Holds a device record as the app stores and shows it, built from full Device messages,
 * DeviceLite messages or an alert, and also carrying map state such as the selected flag and a
 * marker. The constructors and the companion's translate functions turn messages into these
 * objects, and copy overwrites one instance in place from another. The device key is the identity:
 * equality compares it, and asMap and extractKeys index by it. The companion also derives display
 * initials and image filenames from a device's name or key.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.common.base.Strings
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.BitmapUtils
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.DisplayMessage
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.MarkerDescriptors
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.Device
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.DeviceCoords
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.DeviceLite
import java.io.Serializable
import java.util.Locale
import java.util.regex.Pattern

class LocalDevice : DisplayMessage, Serializable {
    var key: Long = 0
    var uid: String? = null
    var serial: String? = null
    override var name: String? = null
    var className: String? = null
    var barcode: String? = null
    var address: String? = null
    var iconUrl: String? = null
    var companyKey: Long = 0
    var deviceClassKey: Long? = null
    var severity: Int? = null
    var lastSyncTime: Long? = null
    var siteId: String? = null
    var networkId: String? = null
    var lastSampleTime: Long? = null
    var lastGpsFixLng: Double? = null
    var lastGpsFixLat: Double? = null
    var lastGpsFixAltitude: Double? = null
    /**
     * No constructor sets this, so it stays 0 unless assigned; copy carries it over.
     */
    var distance = 0f
    var pathId: Long? = null
    var migratedToSites: Boolean? = null
    var isMarkerSelected = false

    /**
     * Transient, as is descriptors below, so Java serialization skips the map marker and
     * descriptors; after deserialization both are null and must be set again.
     */
    @Transient
    var markerData: Marker? = null

    @Transient
    var descriptors: MarkerDescriptors? = null

    constructor() {}

    /**
     * Builds a partial device from an alert: only key, class name, severity, name and sync time
     * are set, and a missing device key is stored as 0.
     */
    constructor(alert: LocalAlert) {
        key = alert.deviceKey ?: 0
        className = alert.className
        severity = alert.severity
        name = alert.deviceName
        lastSyncTime = alert.lastSyncTime
    }

    /**
     * Maps a full Device message: a null key or company key becomes 0, and coordinates are taken
     * only when gpsData is present, with altitude left unset. pathId, networkId and siteId stay
     * null.
     */
    constructor(message: Device) {
        key = message.key ?: 0
        uid = message.uid
        name = message.name
        barcode = message.barcode
        deviceClassKey = message.deviceClassKey
        severity = message.severity
        lastSyncTime = if (message.lastSyncTime != null) message.lastSyncTime!!.toLong() else null
        lastSampleTime = if (message.lastSampleTime != null) message.lastSampleTime!!.toLong() else null
        serial = message.serial
        iconUrl = message.iconUrl
        companyKey = message.companyKey ?: 0
        className = message.className
        if (message.gpsData != null) {
            lastGpsFixLat = message.gpsData!!.lat
            lastGpsFixLng = message.gpsData!!.lng
        }
        migratedToSites = message.migratedToSites
    }

    /**
     * Same mapping as the single-argument constructor, plus network and site identifiers taken
     * from the caller rather than from the message.
     */
    constructor(message: Device, networkId: String?, siteId: String?) {
        key = message.key ?: 0
        uid = message.uid
        name = message.name
        barcode = message.barcode
        deviceClassKey = message.deviceClassKey
        severity = message.severity
        lastSyncTime = if (message.lastSyncTime != null) message.lastSyncTime!!.toLong() else null
        lastSampleTime = if (message.lastSampleTime != null) message.lastSampleTime!!.toLong() else null
        serial = message.serial
        iconUrl = message.iconUrl
        companyKey = message.companyKey ?: 0
        className = message.className
        if (message.gpsData != null) {
            lastGpsFixLat = message.gpsData!!.lat
            lastGpsFixLng = message.gpsData!!.lng
        }
        this.networkId = networkId
        this.siteId = siteId
        migratedToSites = message.migratedToSites
    }

    /**
     * Overwrites this instance with every stored field of the argument, including key and pathId.
     * It leaves isMarkerSelected and the transient marker fields untouched, so this object keeps
     * its own map state.
     */
    fun copy(copy: LocalDevice) {
        address = copy.address
        uid = copy.uid
        barcode = copy.barcode
        companyKey = copy.companyKey
        deviceClassKey = copy.deviceClassKey
        distance = copy.distance
        iconUrl = copy.iconUrl
        key = copy.key
        lastGpsFixLat = copy.lastGpsFixLat
        lastGpsFixLng = copy.lastGpsFixLng
        lastGpsFixAltitude = copy.lastGpsFixAltitude
        lastSampleTime = copy.lastSampleTime
        lastSyncTime = copy.lastSyncTime
        className = copy.className
        name = copy.name
        severity = copy.severity
        pathId = copy.pathId
        serial = copy.serial
        siteId = copy.siteId
        networkId = copy.networkId
        migratedToSites = copy.migratedToSites
    }

    /**
     * Maps the lighter DeviceLite message: uid, serial, barcode and icon stay null. Unlike the
     * Device constructors, it also records altitude from gpsData.
     */
    constructor(message: DeviceLite) {
        key = message.key ?: 0
        deviceClassKey = message.deviceClassKey
        companyKey = message.companyKey ?: 0
        name = message.name
        severity = message.severity
        className = message.className
        if (message.gpsData != null) {
            lastGpsFixLat = message.gpsData!!.lat
            lastGpsFixLng = message.gpsData!!.lng
            lastGpsFixAltitude = message.gpsData!!.alt
        }
        lastSyncTime = if (message.lastSyncTime != null) message.lastSyncTime!!.toLong() else null
        migratedToSites = message.migratedToSites
    }

    /**
     * Tests nothing but name: it returns true whenever name is null, whichever constructor built
     * the object.
     */
    fun hasLiteData(): Boolean {
        return name == null
    }

    /**
     * A null argument is ignored and the existing coordinates are kept; otherwise latitude,
     * longitude and altitude are all replaced from it.
     */
    fun setCoords(coords: DeviceCoords?) {
        if (coords == null) {
            return
        }
        lastGpsFixLat = coords.latitude
        lastGpsFixLng = coords.longitude
        lastGpsFixAltitude = coords.altitude
    }

    fun hasCoords(): Boolean {
        return lastGpsFixLat != null && lastGpsFixLng != null
    }

    /**
     * Falls back to (0.0, 0.0) when either coordinate is missing, so call hasCoords first to tell
     * a real fix from this default.
     */
    val formattedCoords: LatLng
        get() = if (lastGpsFixLat != null && lastGpsFixLng != null) {
            LatLng(
                lastGpsFixLat!!, lastGpsFixLng!!
            )
        } else LatLng(0.0, 0.0)

    /**
     * Passing the Long key selects the key overload of getImageFilename rather than the name
     * overload.
     */
    val imageFilename: String
        get() = getImageFilename(key)

    val initials: String
        get() = getInitials(name)

    /**
     * Two devices are equal when their keys match, whatever their other fields hold; any device
     * built with a missing key has key 0 and so equals every other such device.
     */
    override fun equals(o: Any?): Boolean {
        return if (o is LocalDevice) {
            key == o.key
        } else super.equals(o)
    }

    override fun toString(): String {
        return name!!
    }

    companion object {
        const val FILENAME_PREFIX = "device"
        /**
         * Creates one device per message in input order, each tagged with pathId; a null list
         * gives an empty list.
         */
        fun translate(externals: List<Device>?, pathId: Long?): List<LocalDevice?> {
            val devices: MutableList<LocalDevice?> = ArrayList()
            if (externals != null) {
                for (e in externals) {
                    val local = LocalDevice(e)
                    local.pathId = pathId
                    devices.add(local)
                }
            }
            return devices
        }

        /**
         * Like the path variant, but stamps network and site identifiers instead of pathId.
         */
        fun translate(
            externals: List<Device>?, networkId: String?, siteId: String?
        ): List<LocalDevice?> {
            val devices: MutableList<LocalDevice?> = ArrayList()
            if (externals != null) {
                for (e in externals) {
                    val local = LocalDevice(e, networkId, siteId)
                    devices.add(local)
                }
            }
            return devices
        }

        fun translateFromLite(externals: List<DeviceLite>?): List<LocalDevice?> {
            val devices: MutableList<LocalDevice?> = ArrayList()
            if (externals != null) {
                for (e in externals) {
                    val local = LocalDevice(e)
                    devices.add(local)
                }
            }
            return devices
        }

        /**
         * Flattens the hydip readings of every device into one list, each reading tagged with its
         * device's key.
         */
        fun extractTranslatedHydipData(externals: List<Device>): List<LocalHydipData> {
            val extracted: MutableList<LocalHydipData> = ArrayList()
            for (device in externals) {
                extracted.addAll(LocalHydipData.translate(device.hydipData, device.key))
            }
            return extracted
        }

        fun extractKeys(toExtract: List<LocalDevice>): List<Long> {
            val ids: MutableList<Long> = ArrayList()
            for (d in toExtract) {
                ids.add(d.key)
            }
            return ids
        }

        /**
         * If two devices share a key, the later one in the list replaces the earlier.
         */
        fun asMap(devices: List<LocalDevice>): Map<Long, LocalDevice> {
            val deviceMap = HashMap<Long, LocalDevice>()
            for (device in devices) {
                deviceMap[device.key] = device
            }
            return deviceMap
        }

        /**
         * A null key becomes the text "null" through Kotlin's nullable toString before it reaches
         * BitmapUtils.
         */
        fun getImageFilename(key: Long?): String {
            return BitmapUtils.getDeviceImageFilename(key.toString())
        }

        /**
         * Joins the prefix and the number, so class key 12 gives "device12".
         */
        fun getImageFilenameForClassKey(deviceClassKey: Long): String? {
            return FILENAME_PREFIX + deviceClassKey
        }

        /**
         * Example: "  Ann (Lee) " is trimmed and stripped of parentheses to "Ann Lee", then split
         * into Ann and Lee, giving "AL". Null or blank input gives "#".
         */
        fun getInitials(theName: String?): String {
            var name = theName
            var initials = ""
            if (name != null) name = name.trim()
            if (Strings.isNullOrEmpty(name)) {
                return "#"
            }
            name = name!!.replace("(", "")
            name = name.replace(")", "").trim()
            // The split is on a single space, so a double space yields an empty second part and
            // "Ann  Lee" falls to the one-letter case.
            var nameParts =
                name.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // Each initial is a single character, so this pattern accepts it only when it is an
            // ASCII letter or digit; "Ann #1" gives just "A".
            val p = Pattern.compile("[a-zA-Z0-9]*")
            // The one-word case returns the first character as it stands, without uppercasing, so
            // "ann" gives "a".
            if (nameParts.size < 2 || Strings.isNullOrEmpty(nameParts[0]) || Strings.isNullOrEmpty(
                    nameParts[1]
                )
            )
            // If there's only one word, return the first character as initial.
                return name.substring(0, 1)
            val initialChar0 =
                nameParts[0].substring(0, 1).uppercase(Locale.getDefault())
            val initialChar1 =
                nameParts[1].substring(0, 1).uppercase(Locale.getDefault())
            if (p.matcher(initialChar0).matches()) initials += initialChar0
            if (p.matcher(initialChar1).matches()) initials += initialChar1
            return initials
        }

        /**
         * Example: name "Ann Lee" gives "deviceAL", and a null name gives "device#".
         */
        fun getImageFilename(theName: String?): String {
            return FILENAME_PREFIX + getInitials(theName)
        }
    }
}
