/*
 * Shows one location on a full-screen map: the coordinates arrive as strings in the Bundle stored
 * under the intent extra bundle, become a single marker that drops in, and the map view follows
 * the activity lifecycle. readIntentExtras has to run before initView, which parses the stored
 * strings.
 */
package com.zendemex.client.map.activity;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MarkerOptions.MarkerAnimateType;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.util.StringChecks;

/**
 * 全屏地图显示页面
 */
public class WholeMapActivity extends BaseActivity{

	@ViewInject(R.id.titleView)
	private TitleView titleView;
	@ViewInject(R.id.mapView)
	public MapView mapView;
	
	/**
	 * Raw coordinate strings from the intent; they are parsed only in initView.
	 */
	private String longitude;
	private String latitude;
	private BaiduMap baiduMap;
	
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_whole_map);
	}

	@Override
	public void readIntentExtras() {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		longitude = bundle.getString("lon");
		latitude = bundle.getString("lat");
	}

	@Override
	public void initView() {
		ViewUtils.inject(this);
		
		titleView.setTitleLeft(true);
		titleView.setTitle(R.string.title_address);
		
		baiduMap = mapView.getMap();
		baiduMap.setMapType(1);
		
		LatLng point = null;
		// If either coordinate is empty, the fixed pair below is used for both; otherwise a
		// non-numeric string makes parseDouble throw NumberFormatException. LatLng takes latitude
		// first, then longitude.
		if (StringChecks.isEmpty(latitude) || StringChecks.isEmpty(longitude)) {
			point = new LatLng(Double.parseDouble("40.006144"),
					Double.parseDouble("116.401746"));
		} else {
			point = new LatLng(Double.parseDouble(latitude),
					Double.parseDouble(longitude));
		}
		
		BitmapDescriptor bitmap = BitmapDescriptorFactory
	    .fromResource(R.drawable.icon_map_marker);
		MarkerOptions option = new MarkerOptions()
		.position(point)
		.icon(bitmap)
		.animateType(MarkerAnimateType.drop);
		baiduMap.addOverlay(option);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onClickEvent(View v) {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		// The map view is paused and destroyed before the activity's own callbacks run, and
		// resumed after them.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}
}
