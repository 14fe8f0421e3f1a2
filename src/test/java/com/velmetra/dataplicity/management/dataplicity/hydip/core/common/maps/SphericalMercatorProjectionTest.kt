/*
 * Checks that SphericalMercatorProjection maps a LatLng to a pixel point on a square world whose
 * side is the constructor's value, and that toLatLng reverses it.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.common.maps

import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Test

class SphericalMercatorProjectionTest {

    @Test
    fun knownPointsOnA256PixelWorld() {
        val proj = SphericalMercatorProjection(256f)
        val centre = proj.toPoint(LatLng(0.0, 0.0))
        // Latitude 0, longitude 0 falls at the middle of the 256-pixel world: 256 / 2 = 128 on
        // both axes.
        assertEquals(128.0, centre.x, 1e-9)
        assertEquals(128.0, centre.y, 1e-9)
        // The square map's north-west corner lies at the latitude where Web Mercator stops.
        val corner = proj.toPoint(LatLng(85.0511287798, -180.0))
        assertEquals(0.0, corner.x, 1e-9)
        assertEquals(0.0, corner.y, 1e-6)
    }

    @Test
    fun pointGoesToPixelsAndBack() {
        // Zoom 10, as the map fragment uses it.
        val proj = SphericalMercatorProjection(262144f)
        // 262144 is 256 × 2^10. Each of the three points must come back within 1e-9 degrees.
        for (latLng in listOf(LatLng(-33.8688, 151.2093), LatLng(51.5074, -0.1278), LatLng(64.1466, -21.9426))) {
            val back = proj.toLatLng(proj.toPoint(latLng))
            assertEquals(latLng.latitude, back.latitude, 1e-9)
            assertEquals(latLng.longitude, back.longitude, 1e-9)
        }
    }
}
