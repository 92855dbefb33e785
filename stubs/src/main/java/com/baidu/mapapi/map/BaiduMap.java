/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): no map engine or tiles here. The map keeps what the
 * code sets (status, markers, my-location data and configuration) and hands it back; a status
 * change is told to the status listener on the main thread; a tap on the MapView is told to the marker or
 * my-location listener. It starts centred on the location setting (see LocationClient) at zoom 12.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private static final float MAX_ZOOM = 21f;
    private static final float MIN_ZOOM = 4f;
    // how near (in pixels) a tap must fall to the my-location point
    private static final int MY_LOCATION_RADIUS = 24;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationClickListener {
        boolean onMyLocationClick();
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<Marker>();
    private MapStatus status;
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private MyLocationConfiguration locationConfiguration;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerListener;
    private OnMyLocationClickListener myLocationListener;

    BaiduMap(MapView view) {
        this.view = view;
        BDLocation start = LocationClient.settingLocation();
        status = new MapStatus(new LatLng(start.getLatitude(), start.getLongitude()), 12f);
    }

    /** The stand-in draws no map, so its type changes nothing. */
    public void setMapType(int type) {
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        final MapStatus old = status;
        MapStatus next = update.apply(old, view.mapWidth(), view.mapHeight());
        status = new MapStatus(next.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom)));
        final MapStatus now = status;
        if (statusListener != null) {
            final OnMapStatusChangeListener listener = statusListener;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onMapStatusChangeStart(old);
                    listener.onMapStatusChange(now);
                    listener.onMapStatusChangeFinish(now);
                }
            });
        }
    }

    /** No animation here: the same as setMapStatus. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Projection getProjection() {
        return new Projection(status, view.mapWidth(), view.mapHeight());
    }

    /** The part of the map that the view shows. */
    public LatLngBounds getMapStatusLimit() {
        Projection projection = getProjection();
        return new LatLngBounds.Builder()
                .include(projection.fromScreenLocation(new Point(0, 0)))
                .include(projection.fromScreenLocation(new Point(view.mapWidth(), view.mapHeight())))
                .build();
    }

    public Marker addOverlay(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> inside = new ArrayList<Marker>();
        for (Marker marker : markers) {
            if (bounds.contains(marker.getPosition())) {
                inside.add(marker);
            }
        }
        return inside;
    }

    public void clear() {
        markers.clear();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
    }

    public MyLocationConfiguration getLocationConfigeration() {
        return locationConfiguration;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        myLocationListener = listener;
    }

    /** The stand-in map has nothing to load: the callback is called on the main thread at once. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }

    /** A tap on the view at (x, y): the topmost marker under it, else the my-location point. */
    boolean tap(int x, int y) {
        Projection projection = getProjection();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            Point point = projection.toScreenLocation(marker.getPosition());
            if (point != null && marker.hit(point, x, y)) {
                return markerListener != null && markerListener.onMarkerClick(marker);
            }
        }
        if (myLocationEnabled && locationData != null && myLocationListener != null) {
            Point point = projection.toScreenLocation(new LatLng(locationData.latitude, locationData.longitude));
            if (Math.abs(point.x - x) <= MY_LOCATION_RADIUS && Math.abs(point.y - y) <= MY_LOCATION_RADIUS) {
                return myLocationListener.onMyLocationClick();
            }
        }
        return false;
    }
}
