// Stand-in for the AMap 3D map SDK's MapView: a plain FrameLayout that draws no tiles. It fills
// itself with one colour per map type, writes the camera's centre and zoom, draws the markers, and
// hands a tap on a marker to the map's marker listener.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MapView extends FrameLayout {

    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BitmapDescriptorFactory.init(context);
        density = getResources().getDisplayMetrics().density;
        map = new AMap(this);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        return map;
    }

    /** There is no saved map state to restore and no render thread to start, pause or stop. */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.destroy();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        map.reportLoaded();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int type = map.getMapType();
        canvas.drawColor(type == AMap.MAP_TYPE_SATELLITE ? Color.rgb(46, 74, 52) : Color.rgb(242, 239, 233));
        CameraPosition camera = map.getCameraPosition();
        paint.setColor(type == AMap.MAP_TYPE_NORMAL ? Color.DKGRAY : Color.WHITE);
        paint.setTextSize(12 * density);
        canvas.drawText(String.format(Locale.US, "%.5f, %.5f  z%.1f%s", camera.target.latitude,
                camera.target.longitude, camera.zoom, camera.isAbroad ? "  abroad" : ""),
                8 * density, getHeight() - 8 * density, paint);
        Projection projection = map.getProjection();
        for (Marker marker : map.markers) {
            RectF bounds = bounds(marker, projection);
            if (bounds == null) {
                continue;
            }
            Bitmap icon = marker.getOptions().getIcon().getBitmap();
            if (icon != null) {
                canvas.drawBitmap(icon, null, bounds, null);
            } else {
                paint.setColor(Color.rgb(229, 57, 53));
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2, paint);
            }
        }
    }

    /** A tap on a marker goes to the marker listener, topmost marker first. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unlike the SDK's MapView, touches never pan or zoom the map. Every event is consumed,
        // and only a lift over a marker does anything.
        if (event.getAction() == MotionEvent.ACTION_UP && map.markerClickListener != null) {
            Projection projection = map.getProjection();
            List<Marker> markers = new ArrayList<>(map.markers);
            for (int i = markers.size() - 1; i >= 0; i--) {
                RectF bounds = bounds(markers.get(i), projection);
                if (bounds != null && bounds.contains(event.getX(), event.getY())) {
                    map.markerClickListener.onMarkerClick(markers.get(i));
                    break;
                }
            }
        }
        return true;
    }

    /** The marker's image, anchored at its bottom centre; a marker whose image is missing is a 16dp pin. */
    private RectF bounds(Marker marker, Projection projection) {
        LatLng position = marker.getPosition();
        if (position == null) {
            return null;
        }
        Point p = projection.toScreenLocation(position);
        Bitmap icon = marker.getOptions().getIcon().getBitmap();
        float w = icon != null ? icon.getWidth() : 16 * density;
        float h = icon != null ? icon.getHeight() : 16 * density;
        return new RectF(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
    }
}
