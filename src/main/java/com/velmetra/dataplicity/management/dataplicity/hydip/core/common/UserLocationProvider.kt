/*
 * Keeps one shared wrapper around the system LocationManager that registers listeners with the GPS
 * and network providers and caches the newest fix. Callers get it from getInstance, then pair each
 * addLocationListener with a removeLocationListener. Each add also registers the provider itself
 * and raises a shared count, and the provider unregisters itself once that count falls to zero.
 * currentLocation holds the latest fix and uses the last known GPS fix while nothing is cached.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.common

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import androidx.core.content.ContextCompat

class UserLocationProvider private constructor(app: Context) : LocationListener {

    val locationManager: LocationManager

    private val context: Context

    init
    {
        locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        context = app.applicationContext
    }

    fun addLocationListener(additionalListener: LocationListener) {
        registerListener(additionalListener)
        registerListener(this)
        // Counts callers so removals know when the last one has left; for example, two adds and
        // one remove leave the count at 1, so this instance stays registered.
        listeners++
    }

    fun removeLocationListener(additionalListener: LocationListener?) {
            locationManager.removeUpdates(additionalListener!!)
        // The count is lowered before the test, so going from 1 to 0 drops this instance's own
        // updates.
        if (--listeners <= 0) {
            locationManager.removeUpdates(this)
        }
    }

    private fun registerListener(listener: LocationListener)
    {
        // Each enabled provider gets its own request, and an interval and distance of zero ask for
        // every update. If neither provider is enabled, nothing is registered, but the caller's
        // add still raises the count.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
//            minTimeMs: Long, minimum time interval between location updates, in milliseconds
//            minDistanceM: Float, minimum distance between location updates, in meters
            locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                0, 0f, listener
            )
        }
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
//            minTimeMs: Long, minimum time interval between location updates, in milliseconds
//            minDistanceM: Float, minimum distance between location updates, in meters
            locationManager.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER,
                0, 0f, listener
            )
        }
    }

    val isLocationEnabled: Boolean
        get() = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(
            LocationManager.NETWORK_PROVIDER
        )

    /**
     * Updates from either provider overwrite the cache, so the most recent one wins.
     */
    override fun onLocationChanged(loc: Location) {
        currentLocation = loc
    }

    override fun onStatusChanged(
        provider: String,
        status: Int,
        extras: Bundle?,
    ) {

    }

    override fun onProviderEnabled(provider: String) {

    }

    override fun onProviderDisabled(provider: String) {

    }

    /**
     * Reads the GPS provider's last fix without using the cache, and returns null without fine
     * location permission.
     */
    fun getLastKnownLocation() : Location?{
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        }
        return null
    }

    var currentLocation: Location? = null
        get() {
            // The cache is filled only when it is empty and fine location permission is granted;
            // otherwise it stays null and is checked again on the next read.
            if (field == null) {
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) ==
                    PackageManager.PERMISSION_GRANTED
                ) {
                    field = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                }
            }
            return field
        }
        private set

    private var listeners = 0

    companion object {
        var TAG_CODE_PERMISSION_LOCATION = 99
        private var _instance: UserLocationProvider? = null
        /**
         * Creates the instance on the first call; later calls return it and ignore their context.
         */
        fun getInstance(context: Context): UserLocationProvider {
            if (_instance == null)
            {
                with(context){
                    _instance = UserLocationProvider(this)
                }
            }
            return _instance!!
        }
    }
}
