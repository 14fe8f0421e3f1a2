package com.velmetra.dataplicity.management.dataplicity.hydip.ar;

import android.location.Location;

/**
 * Moves WGS 84 positions into earth-centred coordinates (ECEF) and from there into a local
 * east-north-up frame (ENU) around the viewer, in metres.
 */
public class LocationHelper {
    private static final double WGS84_A = 6378137.0;                 // semi-major axis
    private static final double WGS84_F = 1 / 298.257223563;         // flattening
    /**
     * e² = f(2 − f) ≈ 0.00669438; both n and the polar term below depend on it.
     */
    private static final double WGS84_E2 = WGS84_F * (2 - WGS84_F);  // first eccentricity squared

    /**
     * @return x, y and z in metres: x towards latitude 0 longitude 0, z towards the north pole
     */
    public static float[] WGS84toECEF(Location location) {
        double lat = Math.toRadians(location.getLatitude());
        double lon = Math.toRadians(location.getLongitude());
        double alt = location.getAltitude();

        double sinLat = Math.sin(lat);
        double cosLat = Math.cos(lat);
        // Prime vertical radius of curvature at this latitude.
        double n = WGS84_A / Math.sqrt(1 - WGS84_E2 * sinLat * sinLat);

        double x = (n + alt) * cosLat * Math.cos(lon);
        double y = (n + alt) * cosLat * Math.sin(lon);
        // The polar term uses n(1 − e²). At the pole n = a/√(1 − e²), so z = a·√(1 − e²) ≈
        // 6356752.3 m, the semi-minor axis.
        double z = (n * (1 - WGS84_E2) + alt) * sinLat;
        // A float keeps about seven significant digits. Values near 6.4e6 m fall on 0.5 m steps,
        // so results are good to about a metre.
        return new float[]{(float) x, (float) y, (float) z};
    }

    /**
     * The point of interest seen from the current location.
     *
     * @return east, north and up in metres, and 1 as the fourth, homogeneous, component so the
     * result can be multiplied by a 4x4 projection matrix
     */
    public static float[] ECEFtoENU(Location currentLocation, float[] ecefCurrentLocation, float[] ecefPOI) {
        // Only the viewer's latitude and longitude set the axes. ecefCurrentLocation must come
        // from the same location, and its altitude is not read here.
        double lat = Math.toRadians(currentLocation.getLatitude());
        double lon = Math.toRadians(currentLocation.getLongitude());
        double sinLat = Math.sin(lat);
        double cosLat = Math.cos(lat);
        double sinLon = Math.sin(lon);
        double cosLon = Math.cos(lon);

        double dx = ecefPOI[0] - ecefCurrentLocation[0];
        double dy = ecefPOI[1] - ecefCurrentLocation[1];
        double dz = ecefPOI[2] - ecefCurrentLocation[2];

        // These are the rows of the ECEF-to-ENU rotation. At lat 0, lon 0 they give east = dy,
        // north = dz and up = dx.
        double east = -sinLon * dx + cosLon * dy;
        double north = -sinLat * cosLon * dx - sinLat * sinLon * dy + cosLat * dz;
        double up = cosLat * cosLon * dx + cosLat * sinLon * dy + sinLat * dz;
        return new float[]{(float) east, (float) north, (float) up, 1};
    }
}
