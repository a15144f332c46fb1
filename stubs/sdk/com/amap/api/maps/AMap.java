// Stand-in for the AMap 3D map SDK's AMap: the map controller behind a MapView. It keeps the camera,
// map type, markers, settings and listeners; camera changes update the camera and report it to the
// camera listener (an animated change lands after its duration on the main looper).
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /** The app passes none (null) to animateCamera. */
    public interface CancelableCallback {
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraPosition camera = new CameraPosition(new LatLng(39.908823, 116.39747), 10f);
    private int mapType = MAP_TYPE_NORMAL;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapLoadedListener mapLoadedListener;
    OnMarkerClickListener markerClickListener;
    private boolean loadedReported;
    private Runnable pendingMove;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    /** No tiles are drawn or fetched, so the world map style and the network route change nothing. */
    public void setWorldVectorMapStyle(String style) {
    }

    public void accelerateNetworkInChinese(boolean enable) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
        mapView.invalidate();
    }

    public int getMapType() {
        return mapType;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, mapView.getWidth(), mapView.getHeight(),
                mapView.getResources().getDisplayMetrics().density);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
        if (mapView.isLaidOut()) {
            reportLoaded();
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, mapView);
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        cancelPendingMove();
        applyCamera(update);
    }

    /** The camera lands on the new position after the duration, unless another change comes first. */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        // Unlike the SDK, the camera does not move during the duration but jumps at its end.
        // onCameraChange fires once, just before onCameraChangeFinish, and the callback is never
        // called.
        cancelPendingMove();
        pendingMove = () -> {
            pendingMove = null;
            applyCamera(update);
        };
        handler.postDelayed(pendingMove, durationMs);
    }

    private void applyCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
        mapView.invalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    private void cancelPendingMove() {
        if (pendingMove != null) {
            handler.removeCallbacks(pendingMove);
            pendingMove = null;
        }
    }

    /** Reported once, after the view's first layout. */
    void reportLoaded() {
        if (!loadedReported && mapLoadedListener != null) {
            loadedReported = true;
            handler.post(mapLoadedListener::onMapLoaded);
        }
    }

    void destroy() {
        cancelPendingMove();
        markers.clear();
        cameraChangeListener = null;
        mapLoadedListener = null;
        markerClickListener = null;
    }
}
