// Stand-in for the AMap 3D map SDK's CameraPosition: the camera's target and zoom, and whether the
// target lies outside mainland China (worked out from the target against rough bounds).
package com.amap.api.maps.model;

public class CameraPosition {

    public final LatLng target;
    public final float zoom;
    public final boolean isAbroad;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
        this.isAbroad = isAbroad(target.latitude, target.longitude);
    }

    /**
     * Mainland China's rough bounding box, less the Korea/Japan corner in its north-east and the
     * strip south of the Himalaya in its south-west.
     */
    private static boolean isAbroad(double lat, double lng) {
        if (lat < 18.0 || lat > 53.6 || lng < 73.5 || lng > 135.1) {
            return true;
        }
        if (lng > 124.5 && lat < 40.0) {
            return true;
        }
        return lng < 97.3 && lat < 27.5;
    }
}
