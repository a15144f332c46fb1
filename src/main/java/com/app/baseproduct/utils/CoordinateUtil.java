/*
 * Converts a GCJ-02 point to WGS-84 by repeatedly applying the forward WGS-to-GCJ offset, and to
 * BD-09 by a closed-form polar shift. The forward offset evaluates two polynomial-plus-sine series
 * around 105°E, 35°N and turns them into degrees with the ellipsoid's radii of curvature. Points
 * outside a rough box around China get no offset, so they come back from the WGS-84 conversion
 * unchanged.
 */
package com.app.baseproduct.utils;

/**
 * Conversions from GCJ-02 (the AMap datum) to WGS-84 (Google) and BD-09 (Baidu). Both take and
 * return {lat, lng}; an invalid coordinate gives null.
 */
public class CoordinateUtil {
    /** Krasovsky 1940 ellipsoid, used by the GCJ-02 offset. */
    private static final double A = 6378245.0;
    /**
     * Eccentricity squared of the same ellipsoid.
     */
    private static final double EE = 0.00669342162296594323;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    public static double[] toGoogleCoordinates(double lat, double lng) {
        if (!isValid(lat, lng)) {
            return null;
        }
        // Outside the box GCJ-02 and WGS-84 coincide, so the input is already the answer.
        if (outOfChina(lat, lng)) {
            return new double[]{lat, lng};
        }
        // GCJ-02 has no closed inverse: move the WGS guess until its GCJ-02 image meets the input.
        double wgsLat = lat;
        double wgsLng = lng;
        // Each step adds the remaining GCJ-02 error to the guess. The loop stops once both errors
        // are under 1e-10 degrees, or after 30 steps if that is never reached.
        for (int i = 0; i < 30; i++) {
            double[] gcj = wgsToGcj(wgsLat, wgsLng);
            double dLat = lat - gcj[0];
            double dLng = lng - gcj[1];
            wgsLat += dLat;
            wgsLng += dLng;
            if (Math.abs(dLat) < 1e-10 && Math.abs(dLng) < 1e-10) {
                break;
            }
        }
        return new double[]{wgsLat, wgsLng};
    }

    public static double[] toBaiduCoordinates(double lat, double lng) {
        if (!isValid(lat, lng)) {
            return null;
        }
        // Scales the point's polar radius and angle about the origin by small sine and cosine
        // terms, then adds fixed offsets. No box test applies here, so points outside China are
        // shifted too.
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        double bdLng = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        return new double[]{bdLat, bdLng};
    }

    private static double[] wgsToGcj(double lat, double lng) {
        if (outOfChina(lat, lng)) {
            return new double[]{lat, lng};
        }
        // The series give offsets in metres. The lines below turn them into degrees at this
        // latitude.
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // magic * sqrtMagic is (1 - e² sin²φ)^1.5, so the divisor is the meridian radius of
        // curvature times π/180, the metres per degree of latitude.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        // Metres per degree of longitude: the prime-vertical radius times cos(latitude) times
        // π/180.
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lng + dLng};
    }

    /**
     * x and y are the longitude and latitude in degrees relative to 105°E and 35°N. The sine terms
     * add the periodic part of the shift.
     */
    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * A rectangle, not a border test, so places near China but outside it still count as inside.
     */
    private static boolean outOfChina(double lat, double lng) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    /**
     * Infinity fails the range check. NaN needs its own test because every comparison with NaN is
     * false.
     */
    private static boolean isValid(double lat, double lng) {
        return !Double.isNaN(lat) && !Double.isNaN(lng) && Math.abs(lat) <= 90 && Math.abs(lng) <= 180;
    }
}
