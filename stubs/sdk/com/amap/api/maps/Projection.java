// Stand-in for the AMap 3D map SDK's Projection: converts between places and view pixels for the
// current camera, on a Web Mercator world of 256dp tiles.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Maps places to view pixels and back around the camera target at the view centre, using Web
 * Mercator on a world of 256dp tiles scaled by 2^zoom.
 */
public class Projection {

    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final double worldSize;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.worldSize = 256 * density * Math.pow(2, camera.zoom);
    }

    public Point toScreenLocation(LatLng latLng) {
        double x = worldX(latLng.longitude) - worldX(camera.target.longitude);
        double y = worldY(latLng.latitude) - worldY(camera.target.latitude);
        return new Point((int) Math.round(width / 2.0 + x), (int) Math.round(height / 2.0 + y));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = worldX(camera.target.longitude) + point.x - width / 2.0;
        double y = worldY(camera.target.latitude) + point.y - height / 2.0;
        double lng = x / worldSize * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
        return new LatLng(lat, lng);
    }

    private double worldX(double lng) {
        return (lng + 180) / 360 * worldSize;
    }

    private double worldY(double lat) {
        double r = Math.toRadians(lat);
        return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * worldSize;
    }
}
