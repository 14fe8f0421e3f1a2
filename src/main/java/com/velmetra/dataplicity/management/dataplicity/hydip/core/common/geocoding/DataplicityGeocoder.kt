package com.velmetra.dataplicity.management.dataplicity.hydip.core.common.geocoding

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.google.android.gms.maps.model.LatLng
import java.util.Locale

object DataplicityGeocoder {

    /**
     * Starts turn-by-turn navigation to the point in Google Maps; without it, any maps app is
     * asked to show the point. Does nothing without an activity or when no app can take either.
     */
    fun launchNavigation(target: LatLng, activity: Activity?) {
        if (activity == null) return
        // Fixed-point and a dot separator, whatever the phone's locale.
        val coords = String.format(Locale.US, "%.6f,%.6f", target.latitude, target.longitude)
        // setPackage ties this to Google Maps, so without that app it throws
        // ActivityNotFoundException and the geo: intent is tried.
        val navigation = Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=$coords"))
            .setPackage("com.google.android.apps.maps")
        val anyMap = Intent(Intent.ACTION_VIEW, Uri.parse("geo:$coords?q=$coords"))
        for (intent in listOf(navigation, anyMap)) {
            try {
                activity.startActivity(intent)
                // The first intent that starts ends the loop; if both fail, only the log shows it.
                return
            } catch (e: ActivityNotFoundException) {
                Log.e(javaClass.name, "no app for " + intent.data)
            }
        }
    }
}
