// Stand-in for the AMap 3D map SDK's Marker: a marker on a MapView, placed at its options' position
// or pinned to a screen pixel; the view draws it and hands a tap on it to the map's marker listener.
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.MapView;

import java.util.List;

public class Marker {

    private final MarkerOptions options;
    private final List<Marker> markers;
    private final MapView mapView;
    private Point pixels;

    public Marker(MarkerOptions options, List<Marker> markers, MapView mapView) {
        this.options = options;
        this.markers = markers;
        this.mapView = mapView;
    }

    public void remove() {
        markers.remove(this);
        mapView.invalidate();
    }

    /** Pins the marker to this point of the view; it stays there when the camera moves. */
    public void setPositionByPixels(int x, int y) {
        pixels = new Point(x, y);
        mapView.invalidate();
    }

    /** The marker has no title or snippet, so there is no window to open. */
    public void showInfoWindow() {
    }

    public MarkerOptions getOptions() {
        return options;
    }

    /** For a pinned marker, the place under its pixel at the current camera. */
    public LatLng getPosition() {
        if (pixels != null) {
            return mapView.getMap().getProjection().fromScreenLocation(pixels);
        }
        return options.getPosition();
    }
}
