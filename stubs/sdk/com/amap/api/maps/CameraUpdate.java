// Stand-in for the AMap 3D map SDK's CameraUpdate: a change to the camera (a new target, a zoom to
// set or a zoom step), applied by AMap.moveCamera/animateCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class CameraUpdate {

    private final LatLng target;
    private final float zoom;
    private final float zoomBy;

    CameraUpdate(LatLng target, float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    /** The camera after this change; the zoom is kept within the map's 3 to 20. */
    CameraPosition applyTo(CameraPosition camera) {
        float newZoom = Float.isNaN(zoom) ? camera.zoom + zoomBy : zoom;
        newZoom = Math.max(3f, Math.min(20f, newZoom));
        return new CameraPosition(target != null ? target : camera.target, newZoom);
    }
}
