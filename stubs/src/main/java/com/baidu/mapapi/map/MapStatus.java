/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): where a map is centred and how far it is zoomed.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static final class Builder {

        private LatLng target;
        private float zoom = Float.NaN;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        /** An unset target or zoom keeps the map's own when the status is applied. */
        public MapStatus build() {
            return new MapStatus(target, zoom);
        }
    }
}
