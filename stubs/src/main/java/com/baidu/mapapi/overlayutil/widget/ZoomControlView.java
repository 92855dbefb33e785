/*
 * Stand-in for the map zoom control (com.baidu.mapapi.overlayutil.widget): a "+" and a "-" button that zoom
 * the map by one level; each is disabled at its end of the zoom range.
 */
package com.baidu.mapapi.overlayutil.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;

public class ZoomControlView extends LinearLayout implements View.OnClickListener {

    // the stand-in map's lowest zoom level
    private static final float MIN_ZOOM = 4f;

    private final Button zoomIn;
    private final Button zoomOut;
    private BaiduMap map;

    public ZoomControlView(Context context) {
        this(context, null);
    }

    public ZoomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        zoomIn = new Button(context);
        zoomIn.setText("+");
        zoomIn.setOnClickListener(this);
        addView(zoomIn);
        zoomOut = new Button(context);
        zoomOut.setText("-");
        zoomOut.setOnClickListener(this);
        addView(zoomOut);
    }

    public void setMapView(BaiduMap map) {
        this.map = map;
        refreshZoomButtonStatus(map.getMapStatus().zoom);
    }

    public void refreshZoomButtonStatus(float level) {
        if (map == null) {
            return;
        }
        zoomIn.setEnabled(level < map.getMaxZoomLevel());
        zoomOut.setEnabled(level > MIN_ZOOM);
    }

    @Override
    public void onClick(View v) {
        if (map == null) {
            return;
        }
        MapStatus status = map.getMapStatus();
        float zoom = status.zoom + (v == zoomIn ? 1 : -1);
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(zoom).build()));
        refreshZoomButtonStatus(map.getMapStatus().zoom);
    }
}
