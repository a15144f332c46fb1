// Stand-in for the AMap 3D map SDK's CameraUpdateFactory: builds camera changes.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/**
 * Builds camera changes; a NaN zoom means zooming relative to the current one.
 */
public class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom, 0f);
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(null, Float.NaN, 1f);
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(null, Float.NaN, -1f);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom, 0f);
    }
}
