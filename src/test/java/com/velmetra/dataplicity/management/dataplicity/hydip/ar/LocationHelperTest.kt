/*
 * Checks LocationHelper's two conversions under Robolectric. WGS84toECEF turns a Location's
 * latitude, longitude and altitude into earth-centred X, Y, Z metres. ECEFtoENU gives a target's
 * ECEF point as east, north and up metres around a viewer, passed both as a Location and as its
 * own ECEF point. Each expected distance is checked to within one metre.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ar

import android.app.Application
import android.location.Location
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Robolectric supplies a working android.location.Location in the JVM test, and the plain
 * Application is used instead of the app's own application class.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationHelperTest {

    /**
     * The provider name "test" is only a label; the conversions read latitude, longitude and
     * altitude.
     */
    private fun location(lat: Double, lon: Double, alt: Double) = Location("test").apply {
        latitude = lat
        longitude = lon
        altitude = alt
    }

    @Test
    fun wgs84ToEcefAtKnownPoints() {
        // On the equator at longitude 0 the point lies on the X axis at the equatorial radius,
        // 6378137 m.
        val origin = LocationHelper.WGS84toECEF(location(0.0, 0.0, 0.0))
        assertEquals(6378137f, origin[0], 1f)
        assertEquals(0f, origin[1], 1f)
        assertEquals(0f, origin[2], 1f)
        // The pole lies on the semi-minor axis.
        val pole = LocationHelper.WGS84toECEF(location(90.0, 0.0, 0.0))
        assertEquals(0f, pole[0], 1f)
        assertEquals(6356752.314f, pole[2], 1f)
        // At longitude 90 on the equator the point lies on the Y axis: 6378137 + 100 m of altitude
        // = 6378237.
        val east = LocationHelper.WGS84toECEF(location(0.0, 90.0, 100.0))
        assertEquals(6378237f, east[1], 1f)
    }

    @Test
    fun ecefToEnuAroundTheViewer() {
        val here = location(-33.8688, 151.2093, 20.0)
        val hereEcef = LocationHelper.WGS84toECEF(here)
        // The target has the same latitude and longitude but is 100 m higher, 120 - 20, so only
        // the up component should be non-zero.
        val above = LocationHelper.ECEFtoENU(here, hereEcef, LocationHelper.WGS84toECEF(location(-33.8688, 151.2093, 120.0)))
        assertEquals(0f, above[0], 1f)
        assertEquals(0f, above[1], 1f)
        assertEquals(100f, above[2], 1f)
        // ECEFtoENU returns four values, and the fourth is expected to be exactly 1, with zero
        // tolerance.
        assertEquals(1f, above[3], 0f)

        // On the equator 0.01 degrees of longitude is 1113.2 m and 0.01 degrees of latitude 1105.7 m.
        val equator = location(0.0, 10.0, 0.0)
        val equatorEcef = LocationHelper.WGS84toECEF(equator)
        val eastward = LocationHelper.ECEFtoENU(equator, equatorEcef, LocationHelper.WGS84toECEF(location(0.0, 10.01, 0.0)))
        // East: 2π × 6378137 / 360 × 0.01 ≈ 1113.2 m. North uses the meridian radius a(1 - e²) ≈
        // 6335439 m, giving about 1105.7 m.
        assertEquals(1113.2f, eastward[0], 1f)
        assertEquals(0f, eastward[1], 1f)
        val northward = LocationHelper.ECEFtoENU(equator, equatorEcef, LocationHelper.WGS84toECEF(location(0.01, 10.0, 0.0)))
        assertEquals(0f, northward[0], 1f)
        assertEquals(1105.7f, northward[1], 1f)
    }
}
