/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): turns points into screen pixels of the map view and
 * back, with a plain Mercator projection (a 256-pixel world at zoom 0) centred on the map status target.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    /**
     * Pixels are counted from the view centre with no rotation or overlook, which a real map
     * status can carry, so a turned or tilted real map puts points elsewhere.
     */
    public Point toScreenLocation(LatLng point) {
        if (point == null) {
            return null;
        }
        double x = worldX(point.longitude, status.zoom) - worldX(status.target.longitude, status.zoom);
        double y = worldY(point.latitude, status.zoom) - worldY(status.target.latitude, status.zoom);
        return new Point((int) Math.round(width / 2.0 + x), (int) Math.round(height / 2.0 + y));
    }

    public LatLng fromScreenLocation(Point point) {
        if (point == null) {
            return null;
        }
        double x = worldX(status.target.longitude, status.zoom) + point.x - width / 2.0;
        double y = worldY(status.target.latitude, status.zoom) + point.y - height / 2.0;
        double size = worldSize(status.zoom);
        double lng = x / size * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new LatLng(lat, lng);
    }

    static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    static double worldX(double longitude, float zoom) {
        return (longitude + 180) / 360 * worldSize(zoom);
    }

    static double worldY(double latitude, float zoom) {
        double lat = Math.toRadians(Math.max(-85, Math.min(85, latitude)));
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * worldSize(zoom);
    }
}
