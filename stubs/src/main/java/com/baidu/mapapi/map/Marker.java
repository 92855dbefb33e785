/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): a marker on the map, as BaiduMap.addOverlay returns it.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker {

    private final LatLng position;
    private final float anchorX;
    private final float anchorY;
    private BitmapDescriptor icon;
    private int iconWidth;
    private int iconHeight;
    private Bundle extraInfo;

    Marker(MarkerOptions options) {
        position = options.position;
        anchorX = options.anchorX;
        anchorY = options.anchorY;
        setIcon(options.icon);
    }

    public LatLng getPosition() {
        return position;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        // the size is kept, as the caller may recycle the image right after
        Bitmap bitmap = icon != null ? icon.getBitmap() : null;
        iconWidth = bitmap != null && !bitmap.isRecycled() ? bitmap.getWidth() : 48;
        iconHeight = bitmap != null && !bitmap.isRecycled() ? bitmap.getHeight() : 48;
    }

    /** Whether a tap at this screen point (the marker's own point given) falls on the marker's image. */
    boolean hit(Point self, int x, int y) {
        float left = self.x - anchorX * iconWidth;
        float top = self.y - anchorY * iconHeight;
        return x >= left && x <= left + iconWidth && y >= top && y <= top + iconHeight;
    }
}
