/*
 * Drives the car-search home screen by swapping a map child and a list child in one container and
 * loading their data from three server requests. The requests are built from the host activity's
 * filterCondition and the app's current city. On the map, zoom relative to the map's maximum picks
 * the request: close zoom loads shops by scale, and farther zoom loads county counts that become
 * county or street markers. Every successful count or scale response also fires the list request.
 * A broadcast, a city change seen in onShow, a one-shot login flag and the delete button all rerun
 * this flow.
 */
package com.zendemex.client.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import location.AppPreferences;

import main.parse.MainHomeCountParser;
import main.parse.MapListParser;
import main.parse.ResultByScaleParser;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.framework.fragment.BaseFragment;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask.ResultCallback;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.main.activity.CityChoiceActivity;
import com.zendemex.client.main.activity.MainActivity;
import com.zendemex.client.main.activity.MainHomeSearchActivity;
import com.zendemex.client.main.bean.CountBean;
import com.zendemex.client.main.bean.CountyBean;
import com.zendemex.client.main.bean.MapShopListBean;
import com.zendemex.client.main.bean.ResultByScaleBean;
import com.zendemex.client.main.bean.ResultByScaleListBean;
import com.zendemex.client.main.response.MainHomeCountResponse;
import com.zendemex.client.main.response.MapListResponse;
import com.zendemex.client.main.response.ResultByScaleResponse;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;

import java.util.HashMap;
import java.util.List;

public class MainHomeBuyCarFragment extends BaseFragment {

	/**
	 * Set in initViews; its filterCondition is the mutable filter state that every request here
	 * reads and that the delete button resets.
	 */
	private MainActivity mainActivity;

	/** 标题栏左侧布局 **/
	@ViewInject(R.id.title_left)
	private RelativeLayout titleLeftLayout;

	/** 顶部搜索编辑框布局 **/
	@ViewInject(R.id.ll_home_edit)
	private RelativeLayout homeEditLayout;
	/** 标题栏右侧布局 **/
	@ViewInject(R.id.rl_title_home_right)
	private RelativeLayout titleRightLayout;

	/** 标题栏右侧地图/列表切换文字 **/
	@ViewInject(R.id.iv_right_icon)
	private TextView rightIconText;

	/** 顶部搜索编辑框文字 **/
	@ViewInject(R.id.tv_home_text)
	public TextView homeText;

	/** 城市名称 **/
	@ViewInject(R.id.tv_city)
	public TextView cityText;

	/** 删除按钮布局 **/
	@ViewInject(R.id.rl_delete)
	private RelativeLayout deleteLayout;

	/** 默认布局 **/
	@ViewInject(R.id.rl_default)
	private RelativeLayout defaultLayout;

	/**
	 * Holds the city label text as it was before onShow updated it. It keeps the old city until
	 * the map is recentred on the new one, so showMapView and the count callback treat the city as
	 * changed until then.
	 */
	private String currentCity;

	/** 展示布局 **/
	@ViewInject(R.id.rl_exhibition)
	private RelativeLayout exhibitionLayout;

	/** 地图找车fragment **/
	public MainHomeMapFragment mapFragment;

	/** 列表展示fragment **/
	private MainHomeResultFragment resultFragment;

	/** 控制显示地图或者列表 **/
	private boolean showingList;
	
	/**
	 * Scale steps for filterCondition.scale; the delete button uses index 6, which is 500.
	 */
	public static final int[] scaleValues = {5, 10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 25000, 50000,
		100000, 200000, 500000, 1000000, 2000000};
	
	/**
	 * Kept in a field because the district-search and reverse-geocode callbacks read it after
	 * loadMapCounts' response has returned.
	 */
	public CountBean countBean;
	/**
	 * Last successful scale response, drawn as shop markers by the scale callback.
	 */
	private ResultByScaleBean scaleBean;
	/**
	 * Replaced on each successful list response and passed to the map child's list.
	 */
	public MapShopListBean shopListBean;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the root's layout_* attributes are not applied from
		// the container.
		return inflater.inflate(R.layout.fragment_main_home_buycar, null);
	}

	@Override
	protected void initViews() {
		// Throws ClassCastException under any other activity; loadData and every request reach
		// filterCondition through this field.
		mainActivity = (MainActivity) getActivity();
	}

	@Override
	protected void setupViews(View view) {
		// Fills the annotated fields from view; every following line uses them, so this must come
		// first.
		ViewUtils.inject(this, view);
		// Starts with no search term shown: the default search box rather than the
		// term-with-delete layout.
		exhibitionLayout.setVisibility(View.GONE);
		defaultLayout.setVisibility(View.VISIBLE);
		titleLeftLayout.setOnClickListener(this);
		homeEditLayout.setOnClickListener(this);
		titleRightLayout.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		// The label holds the city as last shown, and onShow compares it with
		// SoftApplication.city.city to notice a change made on another screen.
		cityText.setText(SoftApplication.city.city);
	}

	@Override
	protected void loadData() {
		// 注册广播接收者
		IntentFilter intentFilter = new IntentFilter();
		// Any broadcast of this action makes searchRefreshReceiver reapply filterCondition.
		intentFilter.addAction("com.search.refresh");
		// Registered on the activity, so it must be paired with the unregister in onDestroyView.
		mainActivity.registerReceiver(searchRefreshReceiver, intentFilter);

		// On the first call the map child is new and not yet added, so it is only added here and
		// no data is requested.
		showMapView();
	}

	@Override
	public void onDestroyView() {
		// Pairs with registerReceiver in loadData; each view creation registers once, so each
		// destruction unregisters once.
		mainActivity.unregisterReceiver(searchRefreshReceiver);
		super.onDestroyView();
	}

	/**
	 * Failure path for the map requests: clears the loading views that loadMapCounts and
	 * loadScaledResults turned on.
	 */
	private void hideMapLoading() {
		mapFragment.progressBar.setVisibility(View.GONE);
		mapFragment.dataLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onShow() {
		super.onShow();
		// Captured before the label changes, so the old city is still known after this method
		// updates the text.
		currentCity = cityText.getText().toString().trim();
		if (!currentCity.equals(SoftApplication.city.city)) {
			cityText.setText(SoftApplication.city.city);
			
			// 如果当前选择地图模式
			if (mapFragment != null && mapFragment.isAdded() && mapFragment.isVisible()) {
				// Finds the new city's centre asynchronously; the count reload waits in the
				// callback so it runs after the map has moved.
				DistrictSearch search = DistrictSearch.newInstance();
				search.setOnDistrictSearchListener(new OnGetDistricSearchResultListener() {
					
					@Override
					public void onGetDistrictResult(DistrictResult arg0) {
						if (arg0 != null) {
							if (arg0.error == SearchResult.ERRORNO.NO_ERROR) {
								LatLng newLatLng = arg0.getCenterPt();
								// Recentres at max zoom minus 10, e.g. 11 if the maximum were 21,
								// which falls in the county-marker band (max minus 9 or less).
								MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(newLatLng)
										.zoom(mapFragment.baiduMap.getMaxZoomLevel() - 10.0f)
										.build());
								mapFragment.baiduMap.setMapStatus(status);
								
								// The city is marked current only after recentring, so the count
								// callback takes its zoom-based branch instead of searching the
								// district again.
								currentCity = SoftApplication.city.city;
								loadMapCounts();
							}
							// Released after any non-null result, whether or not it succeeded.
							search.destroy();
						}
					}
				});
				search.searchDistrict(new DistrictSearchOption().cityName(SoftApplication.city.city));
			}
			
			// 如果当前选择列表模式
			if (resultFragment != null && resultFragment.isAdded() && resultFragment.isVisible()) {
				// List mode needs no recentring, because the list request sends the city directly.
				loadMapShops();
			}
		}
		
		// One-shot reload flag set outside this class; it is cleared below so the reload runs once
		// each time it is set.
		if (app.loginRequired) {
			if (mapFragment != null && mapFragment.isAdded() && mapFragment.isVisible()) {
				float max = mapFragment.baiduMap.getMaxZoomLevel();
				float zoom = mapFragment.baiduMap.getMapStatus().zoom;
				// Same split as showMapView: with a maximum of 21, zoom 14 or more loads shops by
				// scale, and lower zoom loads counts.
				if (zoom >= max - 7) {
					loadScaledResults();
				} else {
					loadMapCounts();
				}
			}
			if (resultFragment != null && resultFragment.isAdded() && resultFragment.isVisible()) {
				loadMapShops();
			}
			app.loginRequired = false;
		}
	}
	
	@Override
	protected void onViewClick(View view) {
		switch (view.getId()) {
			// 左侧按钮
			case R.id.title_left:
				IntentHelper.startActivity(getActivity(), CityChoiceActivity.class);
				// Plays an opening animation on the city screen with no exit animation for this
				// one.
				getActivity().overridePendingTransition(R.anim.open_from_end, 0);
				break;
			case R.id.ll_home_edit:
				IntentHelper.startActivityFromFragment(this, MainHomeSearchActivity.class);
				break;
			case R.id.rl_delete:
				// Clears the active search: the term layout is hidden and the default search box
				// returns.
				exhibitionLayout.setVisibility(View.GONE);
				defaultLayout.setVisibility(View.VISIBLE);
				
				mainActivity.filterCondition.searchWord = "";
				mainActivity.filterCondition.carName = "";
				mainActivity.filterCondition.cartIds = "";
				mainActivity.filterCondition.cartTypeIds = "";
				// searchType returns to "0" and the word, car name and car filters are emptied for
				// every later request.
				mainActivity.filterCondition.searchType = "0";
				
				String lat = AppPreferences.getInstance(getActivity()).getLatitude();
				String lon = AppPreferences.getInstance(getActivity()).getLongitude();
				// The map is moved and reloaded only when a saved location exists; otherwise the
				// filters are cleared and nothing is requested. Both strings must parse as
				// decimals.
				if (!StringChecks.isEmpty(lat) && !StringChecks.isEmpty(lon)) {
					LatLng centre = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
					// 构造定位数据
					MyLocationData locData = new MyLocationData.Builder()
							.latitude(centre.latitude)
							.longitude(centre.longitude)
							.build();

					// 设置定位数据
					mapFragment.baiduMap.setMyLocationEnabled(true);
					mapFragment.baiduMap.setMyLocationData(locData);
					mapFragment.baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
							MyLocationConfiguration.LocationMode.NORMAL, true,
							BitmapDescriptorFactory.fromResource(R.drawable.my_location_icon)));
					
					// Zooms to max minus 4 (17 for a maximum of 21), which is inside the shop
					// band, so the scale request is the matching one.
					MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(centre, mapFragment.baiduMap.getMaxZoomLevel() - 4);
					mapFragment.baiduMap.animateMapStatus(status);
					
					mainActivity.filterCondition.centreLat = lat;
					mainActivity.filterCondition.centreLon = lon;
					// Centre and scaleValues[6] (500) are stored for loadScaledResults, which
					// sends them as centreLat, centreLon and scale.
					mainActivity.filterCondition.scale = String.valueOf(scaleValues[6]);
					
					// Requested at once while the animation may still run; the request reads the
					// centre from filterCondition, not from the map's current target.
					loadScaledResults();
				}
				break;
			// 右侧按钮
			case R.id.rl_title_home_right:
				// showingList is true while the map is on screen (showMapView sets it), so each
				// tap switches to the other view.
				if (showingList) {
					showListView();
				} else {
					showMapView();
				}
				break;
		}
	}

	private void showMapView() {
		// True here means the map is shown and the next tap of the right button goes to the list.
		showingList = true;
		
		rightIconText.setText("列表");

		FragmentTransaction trans = getChildFragmentManager().beginTransaction();
		List<Fragment> fragments = getChildFragmentManager().getFragments();
		// Every child is hidden first so that only the one shown below stays visible; a null or
		// empty list is skipped.
		if (!StringChecks.isListEmpty(fragments)) {
			for (Fragment f : fragments) {
				trans.hide(f);
			}
		}
		
		if (mapFragment == null) {
			mapFragment = new MainHomeMapFragment();
		}
		
		// Only a child that was already added gets a request here; a newly created one is just
		// added.
		if (mapFragment.isAdded()) {
			trans.show(mapFragment);
			
			float max = mapFragment.baiduMap.getMaxZoomLevel();
			float zoom = mapFragment.baiduMap.getMapStatus().zoom;
			// Shops by scale only when zoomed in and the city is unchanged. After a city change
			// the count request runs, because its callback recentres first. With a maximum of 21,
			// zoom 14 in the same city loads shops, and zoom 13 loads counts.
			if (zoom >= max - 7 && currentCity.equals(SoftApplication.city.city)) {
				loadScaledResults();
			} else {
				loadMapCounts();
			}
		} else {
			trans.add(R.id.fl_container, mapFragment);
		}
		// Allowing state loss lets the commit run after onSaveInstanceState without throwing, but
		// the change may be lost on restore.
		trans.commitAllowingStateLoss();
	}
	
	/**
	 * Mirror of showMapView for the list child; an already added list is refreshed through
	 * loadMapShops.
	 */
	private void showListView() {
		// False means the list is shown and the next tap goes back to the map.
		showingList = false;
		
		rightIconText.setText("地图");
		
		FragmentTransaction trans = getChildFragmentManager().beginTransaction();
		List<Fragment> fragments = getChildFragmentManager().getFragments();
		if (!StringChecks.isListEmpty(fragments)) {
			for (Fragment f : fragments) {
				trans.hide(f);
			}
		}
		
		if (resultFragment == null) {
			resultFragment = new MainHomeResultFragment();
		}
		
		if (resultFragment.isAdded()) {
			trans.show(resultFragment);
			
			loadMapShops();
		} else {
			trans.add(R.id.fl_container, resultFragment);
		}
		trans.commitAllowingStateLoss();
	}
	
	/**
	 * 加载各行政区的信息数量
	 */
	public void loadMapCounts() {
		// When offline it shows a toast and returns before the map's loading views are touched.
		if (!NetUtil.isNetworkAvailable(getActivity())) {
			showToastResId(R.string.network_is_not_available);
			return ;
		}
		
		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		// Logged-out users send an empty uId, the same as in the other two requests.
		if (app.isLoggedIn()) {
			requestMap.put("uId", app.getUserInfo().uId);
		} else {
			requestMap.put("uId", "");
		}
		requestMap.put("searchType", mainActivity.filterCondition.searchType);
		requestMap.put("cartTypeId", mainActivity.filterCondition.cartTypeIds);
		requestMap.put("cartId", mainActivity.filterCondition.cartIds);
		requestMap.put("city", SoftApplication.city.city);
		requestMap.put("cityNo", SoftApplication.city.cityNo);
		requestMap.put("searchWord", mainActivity.filterCondition.searchWord);
		RequestData requestData = RequestFactory.getInstance().buildRequest(requestMap, new MainHomeCountParser(), ServerInterfaceDefinition.OPT_GET_DITU_COUNT);
		
		// Loading views are shown on the map child; in this method only the failure branches clear
		// them, through hideMapLoading.
		mapFragment.progressBar.setVisibility(View.VISIBLE);
		mapFragment.dataLayout.setVisibility(View.VISIBLE);
		mapFragment.summaryText.setText(R.string.main_home_load_in);
		
		sendRequest(requestData, new ResultCallback<MainHomeCountResponse>() {

			@Override
			public void onResult(MainHomeCountResponse response, String resultString) {
				if (response != null) {
					if (response.code == 0) {
						// Stored before any async step, because the district and geocode callbacks
						// read the field later.
						countBean = response.countBean;
						
						// Each successful count also refreshes the list data for whichever child
						// is visible.
						loadMapShops();
						if (mapFragment != null && mapFragment.isAdded() && mapFragment.isVisible()) {
							// 地图模式展示结果
							float max = mapFragment.baiduMap.getMaxZoomLevel();
							float zoom = mapFragment.baiduMap.getMapStatus().zoom;
							
							// The city changed since the map was last recentred, so the map is
							// recentred before the county markers are drawn.
							if (!currentCity.equals(SoftApplication.city.city)) {
								DistrictSearch search = DistrictSearch.newInstance();
								search.setOnDistrictSearchListener(new OnGetDistricSearchResultListener() {
									
									@Override
									public void onGetDistrictResult(DistrictResult arg0) {
										if (arg0 != null) {
											if (arg0.error == SearchResult.ERRORNO.NO_ERROR) {
												LatLng newLatLng = arg0.getCenterPt();
												MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(newLatLng)
														.zoom(mapFragment.baiduMap.getMaxZoomLevel() - 10.0f)
														.build());
												mapFragment.baiduMap.setMapStatus(status);
												
												currentCity = SoftApplication.city.city;
												// County markers are drawn only after the recentre,
												// at the county zoom set above.
												mapFragment.showCountyMarkers(countBean);
											}
											search.destroy();
										}
									}
								});
								search.searchDistrict(new DistrictSearchOption().cityName(SoftApplication.city.city));
							} else {
								// Bands below the maximum, e.g. with 21: zoom 12 or less draws
								// county markers; above 12 up to 14 reverse-geocodes the centre
								// for street markers; above 14 nothing is drawn here.
								if (zoom <= max - 9) {
									mapFragment.showCountyMarkers(countBean);
								}
								
								if (zoom <= max - 7 && zoom > max - 9) {
									// The district name at the map centre picks the county, and
									// every county whose name equals it gets its street markers
									// drawn.
									LatLng ll = mapFragment.baiduMap.getMapStatus().target;
									GeoCoder geoCoder = GeoCoder.newInstance();
									geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
										
										@Override
										public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
											if (arg0 != null) {
												if (arg0.error == SearchResult.ERRORNO.NO_ERROR) {
													String name = arg0.getAddressDetail().district;
													if (!StringChecks.isListEmpty(countBean.countDB)) {
														for (CountyBean v : countBean.countDB) {
															if (name.equals(v.county)) {
																mapFragment.showStreetMarkers(v);
															}
														}
													}
												}
												// Destroyed after any non-null result, success or
												// not.
												geoCoder.destroy();
											}
										}
										
										@Override
										public void onGetGeoCodeResult(GeoCodeResult arg0) {
											
										}
									});
									geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
								}
							}
						}
						
					} else {
						// A non-zero code clears the loading views and logs both the code and the
						// message.
						hideMapLoading();
						FileLogger.log("MainHomeBuyCarFragment", 4, getString(R.string.network_request_code) + response.code);
						FileLogger.log("MainHomeBuyCarFragment", 4, getString(R.string.network_request_msg) + response.msg);
					}
				} else {
					hideMapLoading();
					FileLogger.log("MainHomeBuyCarFragment", 4, getString(R.string.network_request_error));
				}
			}
		});
	}
	
	/**
	 * 加载比例尺的请求
	 */
	public void loadScaledResults() {
		if (!NetUtil.isNetworkAvailable(getActivity())) {
			showToastResId(R.string.network_is_not_available);
			return ;
		}
		
		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		// Empty uId and yourCode when logged out.
		requestMap.put("uId", app.isLoggedIn() ? app.getUserInfo().uId : "");
		requestMap.put("location", mainActivity.filterCondition.location);
		// Location mode "2" also sends the saved device coordinates.
		if ("2".equals(mainActivity.filterCondition.location)) {
			requestMap.put("lat", AppPreferences.getInstance(getActivity()).getLatitude());
			requestMap.put("lon", AppPreferences.getInstance(getActivity()).getLongitude());
		}
		requestMap.put("searchType", mainActivity.filterCondition.searchType);
		requestMap.put("cartTypeId", mainActivity.filterCondition.cartTypeIds);
		requestMap.put("cartId", mainActivity.filterCondition.cartIds);
		requestMap.put("city", SoftApplication.city.city);
		requestMap.put("cityNo", SoftApplication.city.cityNo);
		requestMap.put("centreLat", mainActivity.filterCondition.centreLat);
		requestMap.put("centreLon", mainActivity.filterCondition.centreLon);
		// The callback treats "1" as a first load and resets it to "0", so the map fit there
		// happens once each time it is set.
		requestMap.put("first", mainActivity.filterCondition.first);
		requestMap.put("scale", mainActivity.filterCondition.scale);
		requestMap.put("searchWord", mainActivity.filterCondition.searchWord);
		requestMap.put("yourCode", app.isLoggedIn() ? app.getUserInfo().yourCode : "");
		
		RequestData requestData = RequestFactory.getInstance().buildRequest(requestMap, new ResultByScaleParser(), ServerInterfaceDefinition.OPT_GET_RESULT_BY_SCALE);
		
		mapFragment.progressBar.setVisibility(View.VISIBLE);
		mapFragment.dataLayout.setVisibility(View.VISIBLE);
		mapFragment.summaryText.setText(R.string.main_home_load_in);
		
		sendRequest(requestData, new ResultCallback<ResultByScaleResponse>() {

			@Override
			public void onResult(ResultByScaleResponse response, String resultString) {
				if (response != null) {
					if (response.code == 0) {
						scaleBean = response.resultByScaleBean;
						
						// A successful scale response also refreshes the list data.
						loadMapShops();
						if ("1".equals(mainActivity.filterCondition.first)) {
							// Reset before the loop so later responses go straight to drawing shop
							// markers.
							mainActivity.filterCondition.first = "0";
							if (!StringChecks.isListEmpty(scaleBean.list)) {
								// 首次加载时把地图缩放到包含最近的商户和中心点
								for (ResultByScaleListBean v : scaleBean.list) {
									// Only the first entry flagged near is used; the map is fitted
									// to show both it and the centre, and the loop stops.
									if ("1".equals(v.near)) {
										
										// The entry's lat and lon and the stored centre must parse
										// as decimals.
										LatLng nearest = new LatLng(Double.parseDouble(v.lat), Double.parseDouble(v.lon));
										LatLng centre = new LatLng(Double.parseDouble(mainActivity.filterCondition.centreLat), Double.parseDouble(mainActivity.filterCondition.centreLon));
										LatLngBounds.Builder builder = new LatLngBounds.Builder();
										builder.include(nearest);
										builder.include(centre);
										
										mapFragment.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
										
										// The zoom after fitting decides the view: close points
										// leave zoom at or above max minus 7 and shop markers
										// show; far-apart points drop below it and counts are
										// loaded instead.
										float max = mapFragment.baiduMap.getMaxZoomLevel();
										float zoom = mapFragment.baiduMap.getMapStatus().zoom;
										if (mapFragment != null && mapFragment.isAdded() && mapFragment.isVisible()) {
											if (zoom >= max - 7) {
												mapFragment.showShopMarkers(scaleBean);
											} else {
												loadMapCounts();
											}
										}
										break;
									}
								}
							}
						} else {
							// Later responses just redraw shop markers when the map is visible.
							if (mapFragment != null && mapFragment.isAdded() && mapFragment.isVisible()) {
								mapFragment.showShopMarkers(scaleBean);
							}
						}
					} else {
						hideMapLoading();
						FileLogger.log("MainHomeBuyCarFragment", 4, getString(R.string.network_request_code) + response.code);
						FileLogger.log("MainHomeBuyCarFragment", 4, getString(R.string.network_request_msg) + response.msg);
					}
				} else {
					hideMapLoading();
					FileLogger.log("MainHomeBuyCarFragment", 4, getString(R.string.network_request_error));
				}
			}
		});
	}
	
	/**
	 * 加载商户列表
	 */
	protected void loadMapShops() {
		// Offline check as in the other requests; this one shows no loading views, so failures
		// only log.
		if (!NetUtil.isNetworkAvailable(getActivity())) {
			showToastResId(R.string.network_is_not_available);
			return;
		}
		
		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		if (app.isLoggedIn()) {
			requestMap.put("uId", app.getUserInfo().uId);
		} else {
			requestMap.put("uId", "");
		}
		requestMap.put("location", mainActivity.filterCondition.location);
		if ("2".equals(mainActivity.filterCondition.location)) {
			requestMap.put("lat", AppPreferences.getInstance(getActivity()).getLatitude());
			requestMap.put("lon", AppPreferences.getInstance(getActivity()).getLongitude());
		}
		requestMap.put("searchType", mainActivity.filterCondition.searchType);
		requestMap.put("cartTypeId", mainActivity.filterCondition.cartTypeIds);
		requestMap.put("cartId", mainActivity.filterCondition.cartIds);
		// Sends the same city and filter fields as the count request, plus the location fields
		// used by the scale request.
		requestMap.put("city", SoftApplication.city.city);
		requestMap.put("cityNo", SoftApplication.city.cityNo);
		requestMap.put("searchWord", mainActivity.filterCondition.searchWord);
		
		RequestData requestData = RequestFactory.getInstance().buildRequest(requestMap, new MapListParser(), ServerInterfaceDefinition.OPT_GET_RESULT_LIST);
		sendRequest(requestData, new ResultCallback<MapListResponse>() {

			@Override
			public void onResult(MapListResponse response, String resultString) {
				if (response != null) {
					if (response.code == 0) {
						shopListBean = response.mapShopListBean;
						
						// Both children are checked, and only a visible one receives the new list.
						if (mapFragment != null && mapFragment.isAdded() && mapFragment.isVisible()) {
							mapFragment.refreshMapList(shopListBean);
						}
						
						if (resultFragment != null && resultFragment.isAdded() && resultFragment.isVisible()) {
							resultFragment.showShopList(response.mapShopListBean);
						}
						
					} else {
						FileLogger.log("MainHomeBuyCarFragment", 4, getString(R.string.network_request_code) + response.code);
						FileLogger.log("MainHomeBuyCarFragment", 4, getString(R.string.network_request_msg) + response.msg);
					}
				} else {
					FileLogger.log("MainHomeBuyCarFragment", 4, getString(R.string.network_request_error));
				}
			}
		});
	}
	
	// 广播接受者
	BroadcastReceiver searchRefreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The search word takes precedence over the car name for the top text; when both are
			// empty the default search box returns.
			if ("com.search.refresh".equals(intent.getAction())) {
				if (StringChecks.isEmpty(mainActivity.filterCondition.searchWord)) {
					if (StringChecks.isEmpty(mainActivity.filterCondition.carName)) {
						exhibitionLayout.setVisibility(View.GONE);
						defaultLayout.setVisibility(View.VISIBLE);
					} else {
						exhibitionLayout.setVisibility(View.VISIBLE);
						defaultLayout.setVisibility(View.GONE);
						homeText.setText(mainActivity.filterCondition.carName);
					}
				} else {
					exhibitionLayout.setVisibility(View.VISIBLE);
					defaultLayout.setVisibility(View.GONE);
					homeText.setText(mainActivity.filterCondition.searchWord);
				}
				
				// 如果当前选择地图模式
				if (mapFragment != null && mapFragment.isAdded() && mapFragment.isVisible()) {
					float max = mapFragment.baiduMap.getMaxZoomLevel();
					float zoom = mapFragment.baiduMap.getMapStatus().zoom;
					// Uses the same zoom split as onShow and showMapView to pick the scale or
					// count reload.
					if (zoom >= max - 7) {
						loadScaledResults();
					} else {
						loadMapCounts();
					}
					// Set on the map child after its reload has been requested.
					mapFragment.needsRefresh = true;
				}
				
				// 如果当前选择列表模式
				if (resultFragment != null && resultFragment.isAdded() && resultFragment.isVisible()) {
					// In list mode only the list request is needed.
					loadMapShops();
				}
			}
		}
	};
}
