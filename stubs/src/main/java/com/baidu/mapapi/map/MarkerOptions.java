/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): what a marker to add looks like and where it stands.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions {

    public enum MarkerAnimateType {
        none, drop, grow
    }

    LatLng position;
    BitmapDescriptor icon;
    /**
     * Alpha and animation type are kept but Marker never reads them, so nothing fades, drops or
     * grows as in the real SDK.
     */
    float alpha = 1f;
    float anchorX = 0.5f;
    float anchorY = 1f;
    MarkerAnimateType animateType = MarkerAnimateType.none;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public MarkerOptions anchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        return this;
    }

    public MarkerOptions animateType(MarkerAnimateType type) {
        this.animateType = type;
        return this;
    }
}
