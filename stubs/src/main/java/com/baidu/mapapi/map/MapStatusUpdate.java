/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): a change of the map status, applied by BaiduMap.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    /** The status after this change, on a map of the given size in pixels. */
    MapStatus apply(MapStatus current, int width, int height) {
        if (bounds != null) {
            // the largest zoom at which the whole box fits on the map
            double spanX = Projection.worldX(bounds.northeast.longitude, 0)
                    - Projection.worldX(bounds.southwest.longitude, 0);
            double spanY = Projection.worldY(bounds.southwest.latitude, 0)
                    - Projection.worldY(bounds.northeast.latitude, 0);
            double scale = Math.min(spanX > 0 ? width / spanX : Double.MAX_VALUE,
                    spanY > 0 ? height / spanY : Double.MAX_VALUE);
            float fit = (float) (Math.log(scale) / Math.log(2));
            return new MapStatus(bounds.getCenter(), fit);
        }
        return new MapStatus(target != null ? target : current.target,
                Float.isNaN(zoom) ? current.zoom : zoom);
    }
}
