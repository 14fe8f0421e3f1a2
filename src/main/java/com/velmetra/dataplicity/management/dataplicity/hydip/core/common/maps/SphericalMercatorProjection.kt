package com.velmetra.dataplicity.management.dataplicity.hydip.core.common.maps

import com.google.android.gms.maps.model.LatLng
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.sin

/**
 * Web Mercator projection, as the map draws it, onto a square world worldWidth pixels wide: x
 * grows eastwards from longitude -180 and y southwards from the northern edge of the map.
 */
class SphericalMercatorProjection(private val worldWidth: Float) {

    class Point(val x: Double, val y: Double)

    fun toPoint(latLng: LatLng): Point {
        /**
         * Longitude -180 maps to 0 and 180 to worldWidth.
         */
        val x = latLng.longitude / 360 + .5
        val siny = sin(Math.toRadians(latLng.latitude))
        /**
         * The equator gives y = 0.5; latitude 90 divides by zero and gives negative infinity.
         */
        val y = 0.5 * ln((1 + siny) / (1 - siny)) / -(2 * PI) + .5
        return Point(x * worldWidth, y * worldWidth)
    }

    fun toLatLng(point: Point): LatLng {
        val x = point.x / worldWidth - 0.5
        val lng = x * 360
        val y = .5 - point.y / worldWidth
        // Inverse of toPoint: the centre row, y = 0.5, gives latitude 0.
        val lat = 90 - Math.toDegrees(atan(exp(-y * 2 * PI)) * 2)
        return LatLng(lat, lng)
    }
}
