/*
 * Hosts the home-screen Baidu map and shows dealers (4S shops) and sales consultants at three zoom
 * tiers: county summary markers, street summary markers, and individual shop or consultant
 * markers. Each finished map gesture either asks the parent MainHomeBuyCarFragment to reload
 * county counts or starts a reverse geocode. The reverse-geocode result then draws cached street
 * markers, or writes a centre and scale into MainActivity.filterCondition and asks the parent to
 * load results. The public show*Markers and refreshMapList methods draw that data. displayMode,
 * currentDistrict and the gesture-tracking fields decide when to reload. setupViews uses fields
 * set in initViews, so initViews must run first.
 */
package com.zendemex.client.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BaiduMap.OnMyLocationClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MarkerOptions.MarkerAnimateType;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.overlayutil.widget.ZoomControlView;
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
import com.zendemex.client.chat.ChatManager;
import com.zendemex.client.chat.activity.ChatActivity;
import com.zendemex.client.chat.bean.UserBean;
import com.zendemex.client.framework.fragment.BaseFragment;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.login.activity.LoginActivity;
import com.zendemex.client.main.activity.MainActivity;
import com.zendemex.client.main.activity.MainHomePositionActivity;
import com.zendemex.client.main.activity.MapListDetailsActivity;
import com.zendemex.client.main.adapter.HomeExpFragmentAdapter;
import com.zendemex.client.main.bean.CityBean;
import com.zendemex.client.main.bean.CountBean;
import com.zendemex.client.main.bean.CountyBean;
import com.zendemex.client.main.bean.MainHomeSearchShopBean;
import com.zendemex.client.main.bean.MainPositionHistoryBean;
import com.zendemex.client.main.bean.MapListBean;
import com.zendemex.client.main.bean.MapShopListBean;
import com.zendemex.client.main.bean.ResultByScaleBean;
import com.zendemex.client.main.bean.ResultByScaleListBean;
import com.zendemex.client.main.bean.StreetBean;
import com.zendemex.client.main.response.MainHomeSearchShopResponse;
import com.zendemex.client.shop.activity.FourSShopActivity;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.ScreenUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.ScrollOffsetCalculator;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.location.LocationHelper;
import main.parse.MainHomeSearchShopParser;
import shop.map.SalesPopup;
import shop.map.ShopPopup;
import location.AppPreferences;

/**
 * 首页地图Fragment
 * 
 */
public class MainHomeMapFragment extends BaseFragment implements
		OnGetDistricSearchResultListener, OnGetGeoCoderResultListener {

	// 显示模式：县、镇、POI
	private static final int[] displayModes = { 1, 2, 3 };
	/**
	 * Holds the tier currently drawn, one of displayModes. Its default of 0 matches no tier, so
	 * the first gesture that ends in the county tier triggers a county load.
	 */
	private int displayMode;

	// Views
	@ViewInject(R.id.progress_bar)
	public ProgressBar progressBar;
	@ViewInject(R.id.tv_datas)
	public TextView summaryText;
	@ViewInject(R.id.ly_datas)
	public LinearLayout dataLayout;
	@ViewInject(R.id.iv_myLocationBack)
	public ImageView myLocationButton;

	@ViewInject(R.id.mapView)
	private MapView mapView;
	@ViewInject(R.id.zoom_control_view)
	private ZoomControlView zoomControl;
	@ViewInject(R.id.ll_count)
	private RelativeLayout countLayout;
	@ViewInject(R.id.tv_merchantNum)
	private TextView merchantNumText;
	@ViewInject(R.id.tv_shopNum)
	private TextView shopNumText;

	/**
	 * Map controller taken from mapView in setupViews; every drawing, projection and listener call
	 * goes through it.
	 */
	public BaiduMap baiduMap;
	/**
	 * Created in initViews and released in onDestroy; its only result handler is
	 * onGetDistrictResult.
	 */
	private DistrictSearch districtSearch;
	/**
	 * Shared reverse geocoder for zoom changes; results arrive in onGetReverseGeoCodeResult, which
	 * reads the live zoom again rather than the zoom at request time.
	 */
	private GeoCoder geoCoder;

	// 用于进行反地理编码查询
	private String currentDistrict;
	/**
	 * Centre and zoom captured when a gesture starts, so the finish callback can measure how far
	 * the map moved and whether the zoom changed.
	 */
	private LatLng lastCentre;
	private float lastZoom;
	// 累计地图中心点移动距离
	private double accumulatedDistance;

	/**
	 * Consultant popup opened by the most recent consultant-marker click.
	 */
	private SalesPopup shopOverlay;

	/**
	 * Icon for the my-location overlay, built once in initViews and reused by showMyLocation and
	 * the location button.
	 */
	private BitmapDescriptor locationIcon;

	/**
	 * Decides in showMyLocation whether results load at once or wait for the map-loaded callback;
	 * only that callback sets it to true.
	 */
	private boolean mapLoaded = false;
	private HomeExpFragmentAdapter adapter;
	private MainActivity mainActivity;
	private MainHomeBuyCarFragment buyCarFragment;
	/**
	 * One-shot flag: when set, the next refreshMapList that shows the count bar also opens the
	 * list panel, then clears the flag.
	 */
	public boolean needsRefresh = false;
	/**
	 * Kept so showListPanel can remove the previous listener before adding a new one; without
	 * this, each call would stack another listener on the shared sliding layout.
	 */
	private PanelSlideListener panelSlideListener;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so layout params on the root of the layout are not applied
		// against the container.
		return inflater.inflate(R.layout.fragment_main_home_map, null);
	}

	@Override
	protected void initViews() {
		// Both casts assume this fragment is attached to a MainActivity and nested inside a
		// MainHomeBuyCarFragment; any other host throws ClassCastException here.
		mainActivity = (MainActivity) getActivity();
		buyCarFragment = (MainHomeBuyCarFragment) getParentFragment();
		adapter = new HomeExpFragmentAdapter(mainActivity);
		// 初始化搜索模块和GEO搜索
		districtSearch = DistrictSearch.newInstance();
		// Registering this fragment as listener routes district and reverse-geocode results to the
		// overridden callbacks below.
		districtSearch.setOnDistrictSearchListener(this);
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);

		locationIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.my_location_icon);
	}

	@Override
	protected void setupViews(View view) {
		// Fields marked @ViewInject are null until this injection, so every view access must come
		// after it.
		ViewUtils.inject(this, view);
		// 点击进入列表
		countLayout.setOnClickListener(this);

		baiduMap = mapView.getMap();
		// 显示我的位置
		myLocationButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The location button gets a fresh fix first. The callback then checks that the
				// located city is in the saved list of open cities before it moves the map.
				LocationHelper locationHelper = new LocationHelper(mainActivity);
				locationHelper.setCallback(new LocationHelper.LocationCallback() {

					@Override
					public void onFinished() {
						// 解析
						List<CityBean> cityList = JSONObject.parseArray(
								app.getSavedCityNo(), CityBean.class);
						// 用来保存已开通城市
						List<String> hasCityList = new ArrayList<String>();
						// A null parse result (no saved cities) counts as an empty list, so the
						// check below treats the city as not open.
						for (CityBean cityBean : cityList != null ? cityList : new ArrayList<CityBean>()) {
							hasCityList.add(cityBean.city);
						}
						// 如果当前定位城市未开通则显示城市选择
						if (!hasCityList.contains(app.city.city)) {
							// Marks the location source as not current and asks the user to pick a
							// city; the map stays where it is.
							mainActivity.filterCondition.location = "1";
							showToast(getString(R.string.home_choice_city_one));
							return;
						}
						String longitude = AppPreferences.getInstance(
								mainActivity).getLongitude();
						String latitude = AppPreferences.getInstance(
								mainActivity).getLatitude();
						// Without stored coordinates there is nothing to centre on, so the method
						// quietly does nothing.
						if (StringChecks.isEmpty(latitude)
								|| StringChecks.isEmpty(longitude)) {
							return;
						}
						// 显示我的位置
						LatLng location = new LatLng(Double
								.parseDouble(latitude), Double
								.parseDouble(longitude));
						baiduMap.setMyLocationEnabled(true);
						baiduMap.setMyLocationData(new MyLocationData.Builder()
								.latitude(location.latitude)
								.longitude(location.longitude).build());
						// 然后更新一次显示的图标
						baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
								LocationMode.NORMAL, true, locationIcon));
						// Zooms to four levels below maximum, which is inside the POI tier (at or
						// above maxZoom - 7), so shop and consultant markers are expected next.
						MapStatusUpdate myLocation = MapStatusUpdateFactory
								.newLatLngZoom(location,
										baiduMap.getMaxZoomLevel() - 4);
						baiduMap.setMapStatus(myLocation);
						zoomControl.refreshZoomButtonStatus(baiduMap
								.getMaxZoomLevel() - 4);
						// 更改中心点
						mainActivity.filterCondition.centreLat = latitude;
						mainActivity.filterCondition.centreLon = longitude;
						// Index 6 of the parent's scale table goes with this fixed zoom; the same
						// index is used in showMyLocation.
						mainActivity.filterCondition.scale = String
								.valueOf(MainHomeBuyCarFragment.scaleValues[6]);
						buyCarFragment.loadScaledResults();
						// 更改城市
						buyCarFragment.cityText.setText(app.city.city);
					}
				});
				locationHelper.start();
			}
		});

		// The built-in zoom buttons are hidden because zoomControl provides its own, and it is
		// linked to the map at the end of this method.
		mapView.showZoomControls(false);
		// 设置地图类型
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// The maximum zoom is captured once, and every tier threshold below is measured down from
		// it. For example, with a maximum of 21 the county tier is below 12, the street tier runs
		// from 12 up to (not including) 14, and the POI tier is 14 and up.
		final float maxZoom = baiduMap.getMaxZoomLevel();

		// Cities that are open, taken from MainActivity, decide whether the first view centres on
		// the user or on the whole city.
		List<String> hasCityList = new ArrayList<String>();
		for (CityBean cityBean : mainActivity.cityList) {
			hasCityList.add(cityBean.city);
		}
		// Location mode "2" together with an open saved city centres on the user's position.
		// Anything else searches the city by name, and onGetDistrictResult then frames it at
		// county level.
		if ("2".equals(mainActivity.filterCondition.location)
				&& hasCityList.contains(SoftApplication.instance.getSavedCity())) {
			showMyLocation();
		} else {
			// 加载默认地图
			districtSearch
					.searchDistrict(new DistrictSearchOption().cityName(app.city.city));
		}
		
		
		// 地图状态改变监听器
		baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			// Fires at the start of every gesture, pan or zoom, before the finish callback
			// compares against these values.
			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {
				LatLng point = mapStatus.target;
				lastCentre = point;
				lastZoom = mapStatus.zoom;
			}

			@Override
			public void onMapStatusChange(MapStatus mapStatus) {

			}

			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				// 更新缩放按钮的状态
				float currentZoom = mapStatus.zoom;
				// Keeps the custom zoom buttons in step with zoom changes from pinch or animation,
				// not only from taps on them.
				zoomControl.refreshZoomButtonStatus(currentZoom);
				// 记录地图中心点移动距离
				final LatLng point = mapStatus.target;
				// Both points are projected with the current projection, so the distance is in
				// screen pixels at the new zoom. For example, dx 300 and dy 400 add 500 to
				// accumulatedDistance.
				Point pPoint = baiduMap.getProjection().toScreenLocation(point);
				Point pLastPoint = baiduMap.getProjection().toScreenLocation(
						lastCentre);
				// The projection can return null for a point, and the move is then simply not
				// counted.
				if (pPoint != null && pLastPoint != null) {
					float deltaX = Math.abs(pPoint.x - pLastPoint.x);
					float deltaY = Math.abs(pPoint.y - pLastPoint.y);
					accumulatedDistance += Math.sqrt(deltaX * deltaX
							+ deltaY * deltaY);
				}

				// Counts are reloaded only when arriving from another tier, so panning within the
				// county tier does not refetch.
				if (currentZoom < maxZoom - 9) {
					// 县
					if (displayMode != displayModes[0]) {
						// 从任意级别到县级
						buyCarFragment.loadMapCounts();
					}
				}
				// The street and POI tiers both reverse-geocode the new centre.
				// onGetReverseGeoCodeResult then sorts the result by the live zoom, so the two
				// branches differ only in their bounds.
				if (currentZoom < maxZoom - 7 && currentZoom >= maxZoom - 9) {
					// 镇
					geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
							.location(point));
				}
				if (currentZoom >= maxZoom - 7) {
					// POI
					geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
							.location(point));
				}
			}

		});

		// 地图标记点击监听器
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// extraInfo is the bundle attached in the show*Markers methods, so every marker is
				// expected to carry width, height and a bean under "key".
				final LatLng point = marker.getPosition();
				final Bundle extraInfo = marker.getExtraInfo();
				final int width = extraInfo.getInt("width");
				final int height = extraInfo.getInt("height");

				// 以Marker为中心计算其图标覆盖的范围
				Point point1 = baiduMap.getProjection().toScreenLocation(point);
				// Builds a box around the marker one icon width to each side and one icon height
				// above and below it in screen pixels, then converts the corners back to
				// coordinates. For a 60x40 icon at (500,800), the corners are (560,760) and
				// (440,840).
				Point newPoint = new Point(point1.x + width, point1.y - height);
				LatLng newLatLng = baiduMap.getProjection().fromScreenLocation(
						newPoint);

				final Point oldPoint = new Point(point1.x - width, height
						+ point1.y);
				LatLng oldLatLng = baiduMap.getProjection()
						.fromScreenLocation(oldPoint);

				// 范围内有多个Marker时放大地图
				List<Marker> l = baiduMap
						.getMarkersInBounds(new LatLngBounds.Builder()
								.include(newLatLng).include(oldLatLng).build());
				// Overlapping markers are split apart first by zooming in two levels on the tapped
				// one, unless that would come within one level of the maximum zoom. Only a marker
				// that stands alone, or one tapped near the maximum, acts on its bean.
				if (l.size() > 1
						&& baiduMap.getMapStatus().zoom < baiduMap
								.getMaxZoomLevel() - 1) {
					MapStatusUpdate msu = MapStatusUpdateFactory
							.newMapStatus(new MapStatus.Builder()
									.target(point)
									.zoom(baiduMap.getMapStatus().zoom + 2)
									.build());
					baiduMap.animateMapStatus(msu);
				} else {
					// A county tap zooms to just above maxZoom - 9, inside the street tier. It
					// draws that county's streets at once from the bean it already has. Setting
					// currentDistrict together with the street mode set in showStreetMarkers stops
					// the later reverse geocode from drawing them again.
					if (extraInfo.getSerializable("key") instanceof CountyBean) {
						MapStatusUpdate msu = MapStatusUpdateFactory
								.newMapStatus(new MapStatus.Builder()
										.target(point)
										.zoom(maxZoom - 8.9f)
										.build());
						baiduMap.animateMapStatus(msu);
						CountyBean bean = (CountyBean) extraInfo
								.getSerializable("key");
						if (bean != null) {
							// 县地图
							currentDistrict = bean.county;
							showStreetMarkers(bean);
						}
					}
					// A street tap zooms into the POI tier (maxZoom - 6.9) and stores the tapped
					// point as the search centre. The reverse geocode that follows the animation
					// then loads shop and consultant results.
					if (extraInfo.getSerializable("key") instanceof StreetBean) {
						// 镇
						MapStatus ms = new MapStatus.Builder().target(point)
								.zoom(maxZoom - 6.9f).build();
						mainActivity.filterCondition.centreLat = String
								.valueOf(point.latitude);
						mainActivity.filterCondition.centreLon = String
								.valueOf(point.longitude);
						// The scale is taken from the zoom before the animation runs. For example,
						// a maximum of 21 and a current zoom of 12.2 give ceil(8.8) = 9, so
						// scaleValues[9].
						int zMin = (int) Math.ceil(maxZoom
								- baiduMap.getMapStatus().zoom);
						mainActivity.filterCondition.scale = String
								.valueOf(MainHomeBuyCarFragment.scaleValues[zMin]);
						MapStatusUpdate msu = MapStatusUpdateFactory
								.newMapStatus(ms);
						baiduMap.animateMapStatus(msu);
					}
					// 最小模式
					if (extraInfo.getSerializable("key") instanceof ResultByScaleListBean) {
						ResultByScaleListBean resultByScaleListBean = (ResultByScaleListBean) extraInfo
								.getSerializable("key");
						// 记录选中的Marker
						mainActivity.pendingTags.add(resultByScaleListBean.id);
						// Type "1" is a 4S shop, whose details are fetched before its popup opens.
						// Type "2" is a consultant, whose popup opens at once from the bean.
						if ("1".equals(resultByScaleListBean.type)) {
							// 4s店
							BitmapDescriptor descriptor = BitmapDescriptorFactory
									.fromView(createShopMarkerView(resultByScaleListBean));
							marker.setIcon(descriptor);
							// 请求接口后弹出4s店
							requestShopList(resultByScaleListBean);
						} else if ("2".equals(resultByScaleListBean.type)) {
							// 销售
							BitmapDescriptor descriptor = BitmapDescriptorFactory
									.fromView(createSaleMarkerView(resultByScaleListBean));
							marker.setIcon(descriptor);
							// 弹出销售
							shopOverlay = new SalesPopup(context,
									resultByScaleListBean);
							shopOverlay.show();
							// 点击进入4S店
							shopOverlay
									.setShopListener(new SalesPopup.ShopClickListener() {

										@Override
										public void onShopClick(
												ResultByScaleListBean bean) {
											// 4Sshop
											Bundle bundle = new Bundle();
											// The consultant bean's id is passed under "sId" to
											// open the shop page.
											bundle.putString("sId", bean.id);
											IntentHelper
													.startActivityWithBundle(
															getActivity(),
															FourSShopActivity.class,
															bundle);
										}
									});
							// 点击进入聊天
							shopOverlay.setChatListener(new SalesPopup.ChatClickListener() {
								@Override
								public void onChatClick(
										ResultByScaleListBean bean) {
									// Chat needs a signed-in user; a guest is sent to the login
									// screen instead.
									if (SoftApplication.instance.isLoggedIn()) {
										if (bean != null) {
											Bundle bundle = new Bundle();
											bundle.putString("userId", bean.id);
											// The consultant is saved as a chat user and the chat
											// manager refreshed before ChatActivity opens,
											// presumably so the conversation can show the name and
											// avatar.
											UserBean user = new UserBean();
											user.uId = bean.id;
											user.nickName = bean.name;
											user.avatar = bean.image;
											user.saveUser(user);
											ChatManager.getInstance()
													.refresh();
											IntentHelper
													.startActivityWithExtras(
															(FragmentActivity) context,
															ChatActivity.class,
															bundle);
										}
									} else {
										IntentHelper.startActivity(
												getActivity(),
												LoginActivity.class);
									}
								}
							});
						}
					}
				}
				return false;
			}
		});

		baiduMap.setOnMyLocationClickListener(new OnMyLocationClickListener() {

			@Override
			public boolean onMyLocationClick() {
				// Tapping the my-location dot reverse-geocodes the stored coordinates. The
				// resulting address and point are then passed to the position picker with request
				// code 100.
				String latitude = AppPreferences.getInstance(mainActivity)
						.getLatitude();
				String longitude = AppPreferences.getInstance(mainActivity)
						.getLongitude();
				// 反Geo搜索
				final GeoCoder tempGeo = GeoCoder.newInstance();
				tempGeo.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

					@Override
					public void onGetGeoCodeResult(GeoCodeResult result) {

					}

					@Override
					public void onGetReverseGeoCodeResult(
							ReverseGeoCodeResult result) {
						// Released on the first callback, before the error check, so the geocoder
						// is destroyed whether or not the lookup worked.
						tempGeo.destroy();
						if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
							return;
						}
						Bundle bundle = new Bundle();
						bundle.putString("position", result.getAddress());
						bundle.putDouble("latitude", result.getLocation().latitude);
						bundle.putDouble("longitude", result.getLocation().longitude);
						
						IntentHelper.startActivityForResultFromFragmentWithBundle(
								MainHomeMapFragment.this,
								MainHomePositionActivity.class,
								bundle, 100);
					}

				});
				tempGeo.reverseGeoCode(new ReverseGeoCodeOption()
						.location(new LatLng(Double.parseDouble(latitude),
								Double.parseDouble(longitude))));
				return false;
			}
		});

		// Links the custom zoom control to the map once the listeners above are in place.
		zoomControl.setMapView(baiduMap);

	}

	@Override
	protected void loadData() {

		
	}
	
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		final Activity activity = getActivity();
		// Results that are not OK, such as a cancelled picker, leave the map unchanged.
		if (resultCode == activity.RESULT_OK) {

			switch (requestCode) {
			// Request 100 comes from the position picker opened by the my-location click. The
			// chosen point becomes both the map centre and the displayed my-location.
			case 100: {
				// 选择地址结果
				MainPositionHistoryBean mainPositionHistoryBean = (MainPositionHistoryBean) data.getSerializableExtra("mainPositionHistoryBean");
				
				
				LatLng ll = new LatLng(mainPositionHistoryBean.latitude,
						mainPositionHistoryBean.longitude);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				baiduMap.setMapStatus(u);

				// This local icon hides the field of the same name but is built from the same
				// drawable.
				BitmapDescriptor locationIcon = BitmapDescriptorFactory
						.fromResource(R.drawable.my_location_icon);
				baiduMap.setMyLocationEnabled(true);
				baiduMap.setMyLocationData(new MyLocationData.Builder()
						.latitude(mainPositionHistoryBean.latitude).longitude(mainPositionHistoryBean.longitude)
						.build());
				baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
						MyLocationConfiguration.LocationMode.NORMAL, true,
						locationIcon));
				// 获取可放大的最大缩放级别
				float maxZoom = baiduMap.getMaxZoomLevel();
				// 获取地图当前的缩放级别
				float currentZoom = baiduMap.getMapStatus().zoom;
				// In the POI tier the chosen point is searched at the fixed scale index 3; at
				// lower zooms the county counts are reloaded instead.
				if (currentZoom >= maxZoom - 7) {
					mainActivity.filterCondition.centreLat = String
							.valueOf(mainPositionHistoryBean.latitude);
					mainActivity.filterCondition.centreLon = String
							.valueOf(mainPositionHistoryBean.longitude);
					mainActivity.filterCondition.scale = String
							.valueOf(MainHomeBuyCarFragment.scaleValues[3]);
					buyCarFragment.loadScaledResults();
				} else {
					buyCarFragment.loadMapCounts();
				}


			}

			default:
				break;
			}
		}

	}

	@Override
	protected void onViewClick(View view) {
		switch (view.getId()) {
		// The count bar at the bottom of the map opens the result list panel.
		case R.id.ll_count: // 显示列表
			showListPanel();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The map view's lifecycle is forwarded from the fragment's; MapView needs these calls to
		// pause and resume rendering.
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onDestroy() {
		// Search objects are destroyed before the map view. The listeners registered on them point
		// back at this fragment.
		super.onDestroy();
		// 释放检索对象
		districtSearch.destroy();
		geoCoder.destroy();
		// 回收地图对象
		mapView.onDestroy();
	}

	// 显示当前位置
	public void showMyLocation() {
		// Used for the first view when location mode is "2". It centres the search on the stored
		// coordinates at scale index 6, and does nothing if either coordinate is missing.
		String longitude = AppPreferences.getInstance(mainActivity)
				.getLongitude();
		String latitude = AppPreferences.getInstance(mainActivity)
				.getLatitude();
		if (StringChecks.isEmpty(latitude) || StringChecks.isEmpty(longitude)) {
			return;
		}
		// 显示我的位置
		LatLng location = new LatLng(Double.parseDouble(latitude),
				Double.parseDouble(longitude));
		baiduMap.setMyLocationEnabled(true);
		baiduMap.setMyLocationData(new MyLocationData.Builder()
				.latitude(location.latitude).longitude(location.longitude)
				.build());
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				LocationMode.NORMAL, true, locationIcon));
		// 更改中心点
		mainActivity.filterCondition.centreLat = latitude;
		mainActivity.filterCondition.centreLon = longitude;
		mainActivity.filterCondition.scale = String
				.valueOf(MainHomeBuyCarFragment.scaleValues[6]);
		// While mapLoaded is false, results load at once. Once it is true, loading waits for a
		// registered map-loaded callback, and that callback also sets the flag.
		if (mapLoaded) {
			baiduMap.setOnMapLoadedCallback(new OnMapLoadedCallback() {

				@Override
				public void onMapLoaded() {
					mapLoaded = true;
					buyCarFragment.loadScaledResults();
				}
			});
		} else {
			buyCarFragment.loadScaledResults();
		}
	}

	// 展开列表
	private void showListPanel() {
		// The collapsed panel height is the count bar plus the activity's radio bar, so the
		// collapsed panel shows exactly those strips.
		int h1 = countLayout.getMeasuredHeight();
		int h2 = ((MainActivity) getActivity()).radioLayout
				.getMeasuredHeight();
		mainActivity.slidingLayout
				.setScrollableViewHelper(new ScrollOffsetCalculator());
		mainActivity.slidingLayout.setPanelHeight(h2 + h1);
		// Anchoring at 0.7 opens the panel to 70% of its travel on first show.
		mainActivity.slidingLayout.setAnchorPoint(0.7f);
		mainActivity.slidingLayout.setPanelState(PanelState.ANCHORED);
		// 点击透明处关闭
		mainActivity.slidingLayout.setFadeOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).slidingLayout
				.setPanelState(PanelState.COLLAPSED);
			}
		});
		// Removing the old listener first keeps exactly one listener from this fragment on the
		// shared layout, however many times the panel is opened. Removing the initial null is
		// passed straight to the layout.
		mainActivity.slidingLayout.removePanelSlideListener(panelSlideListener);
		panelSlideListener = new PanelSlideListener() {
			@Override
			public void onPanelSlide(View panel, float slideOffset) {
				// The back bar is shown only when the panel is fully expanded (offset exactly 1)
				// and hidden at any other offset.
				if (slideOffset == 1) {
					mainActivity.backLayout.setVisibility(View.VISIBLE);
				} else {
					mainActivity.backLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPanelStateChanged(View panel, PanelState previousState,
					PanelState newState) {
				// If the user drags the panel down to collapsed, it is hidden entirely rather than
				// left showing its strip. The anchor is reset for the next open.
				if (previousState == PanelState.DRAGGING
						&& newState == PanelState.COLLAPSED) {
					mainActivity.slidingLayout.setAnchorPoint(0.7f);
					mainActivity.slidingLayout.setPanelState(PanelState.HIDDEN);
				}
			}
		};
		mainActivity.slidingLayout.addPanelSlideListener(panelSlideListener);
		mainActivity.listView
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Each list row opens the detail screen for its merchant and car id.
						MapListBean item = (MapListBean) parent
								.getAdapter().getItem(position);
						if (item != null) {
							Bundle bundle = new Bundle();
							bundle.putString("merchantId", item.merchantId);
							bundle.putString("cartId", item.cartId);
							IntentHelper
									.startActivityWithBundle(
											mainActivity,
											MapListDetailsActivity.class,
											bundle);
						}
					}
				});

	}

	@Override
	public void onGetDistrictResult(DistrictResult result) {
		// A failed or empty district search leaves the map where it is and loads nothing.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR)
			return;
		LatLng center = result.getCenterPt();
		float maxZoom = baiduMap.getMaxZoomLevel();
		// The city centre is framed at exactly maxZoom - 9, the edge between the county and street
		// tiers, and county counts are requested for it.
		MapStatusUpdate msu = MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().target(center)
						.zoom(maxZoom - 9).build());
		baiduMap.setMapStatus(msu);
		// 县地图
		buyCarFragment.loadMapCounts();
	}

	// GEO搜索，不使用
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	// 反GEO搜索，用于进入地图缩放范围
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Failed lookups are dropped, so the map keeps whatever it showed before the gesture.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		final String district = result.getAddressDetail().district; //获取当前区县
		// 获取可放大的最大缩放级别
		float maxZoom = baiduMap.getMaxZoomLevel();
		// 获取地图当前的缩放级别
		float currentZoom = baiduMap.getMapStatus().zoom;

		// Street-tier handling runs only strictly above maxZoom - 9. It redraws when the map
		// enters this tier or when the centre moves into a different district.
		if (currentZoom < maxZoom - 7 && currentZoom > maxZoom - 9) {
			if (displayMode != displayModes[1] || !district.equals(currentDistrict)) {
				currentDistrict = district;
				// 已有县数据时显示当前县的镇图标
				if (buyCarFragment.countBean != null && !StringChecks.isListEmpty(buyCarFragment.countBean.countDB)) {
					List<CountyBean> currentCountys = buyCarFragment.countBean.countDB;
					List<String> dis = new ArrayList<String>();
					for (CountyBean countyBean : currentCountys) {
						dis.add(countyBean.county);
						if (district.equals(countyBean.county)) {
							// 直接添加镇信息
							showStreetMarkers(countyBean);
						}
					}
					// 不包含此县
					if (!dis.contains(district)) {
						displayMode = displayModes[1];
						baiduMap.clear();
					}
				} else {
					// 没有县数据则重新加载县地图
					buyCarFragment.loadMapCounts();
				}
			}
		}
		// 缩放级别未变且移动距离不足半个屏幕时不加载
		if (currentZoom >= maxZoom - 7) {
			// Entering the POI tier from another tier with a zoom change reloads at once. The
			// reload is centred on the geocoded point, with the scale index taken from the
			// distance to maximum zoom.
			if (displayMode != displayModes[2] && lastZoom != currentZoom) {
				// 从任意级别到POI
				// 显示POI点图标
				accumulatedDistance = 0;
				LatLng point = result.getLocation();
				mainActivity.filterCondition.centreLat = String
						.valueOf(point.latitude);
				mainActivity.filterCondition.centreLon = String
						.valueOf(point.longitude);
				int zMin = (int) Math.ceil(baiduMap.getMaxZoomLevel()
						- baiduMap.getMapStatus().zoom);
				mainActivity.filterCondition.scale = String
						.valueOf(MainHomeBuyCarFragment.scaleValues[zMin]);
				// 根据中心点加载4S店和销售顾问
				buyCarFragment.loadScaledResults();
			} else if (lastZoom == currentZoom
					&& accumulatedDistance > ScreenUtil.getScreenWidth(getActivity()) / 2) {
				// 同一缩放级别下移动超过半个屏幕
				// 显示POI点图标
				accumulatedDistance = 0;
				LatLng point = result.getLocation();
				mainActivity.filterCondition.centreLat = String
						.valueOf(point.latitude);
				mainActivity.filterCondition.centreLon = String
						.valueOf(point.longitude);
				int zMin = (int) Math.ceil(baiduMap.getMaxZoomLevel()
						- baiduMap.getMapStatus().zoom);
				mainActivity.filterCondition.scale = String
						.valueOf(MainHomeBuyCarFragment.scaleValues[zMin]);
				// 根据中心点加载4S店和销售顾问
				buyCarFragment.loadScaledResults();
			}
		}
	}
	
	
	private void requestShopList(ResultByScaleListBean bean) {
		// The shop popup needs server data, so with no network only a toast is shown.
		if (!NetUtil.isNetworkAvailable(context)) {
			showToastResId(R.string.network_is_not_available);
			return;
		}
		String longitude = AppPreferences.getInstance(mainActivity).getLongitude();
		String latitude = AppPreferences.getInstance(mainActivity).getLatitude();

		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("merchantId", bean.merchantId);
		if(app.isLoggedIn()){
			// Guests send an empty yourCode instead of leaving the key out.
			paramsMap.put("yourCode", app.getUserInfo().yourCode);
		}else {
			paramsMap.put("yourCode", "");
		}
		// The search is centred on the stored device location rather than the map centre.
		paramsMap.put("lat", latitude);
		paramsMap.put("lon", longitude);
		paramsMap.put("cartId", bean.cartId);

		sendRequest(RequestFactory.getInstance().buildRequest(paramsMap, new MainHomeSearchShopParser(),
				ServerInterfaceDefinition.OPT_GET_4S_SHOP), new RequestTask.ResultCallback<MainHomeSearchShopResponse>() {
			@Override
			public void onResult(MainHomeSearchShopResponse result, String json) {
				// On code 0 a ShopPopup is built from the returned shop. Any other code, or a null
				// result, is only logged (level 4) with the code and message, and nothing is shown
				// to the user.
				if (result != null) {
					if (result.code == 0) {
						MainHomeSearchShopBean bean = result.mainHomeSearchShopBean;
						new ShopPopup(context, bean);
					} else {
						FileLogger.log("MainHomeMapFragment",
								4,
								getString(R.string.network_request_code)
										+ result.code);
						FileLogger.log("MainHomeMapFragment",
								4,
								getString(R.string.network_request_msg)
										+ result.msg);
					}
				} else {
					FileLogger.log("MainHomeMapFragment", 4,
							getString(R.string.network_request_error));
				}

			}
		});
	}
	
	// 绘制县Marker
	public void showCountyMarkers(CountBean countBean) {
		// A null bean changes nothing. Otherwise the loading views are hidden and the summary text
		// updated before the list is checked.
		if (countBean != null) {
			progressBar.setVisibility(View.GONE);
			dataLayout.setVisibility(View.GONE);
			summaryText.setText("找到" + countBean.merchantNum + "家4S店，"
					+ countBean.shopNum + "个销售顾问");
			// An empty county list still clears the map and sets the county mode. The map then
			// matches the data, and county-tier gestures do not refetch.
			if (StringChecks.isListEmpty(countBean.countDB)) {
				baiduMap.clear();
				displayMode = displayModes[0];
				return;
			}
			baiduMap.clear();
			displayMode = displayModes[0];
			for (CountyBean bean : countBean.countDB) {
				if (bean != null) {
					// Coordinates arrive as strings; Double.valueOf throws on an empty or
					// malformed value.
					LatLng point = new LatLng(Double.valueOf(bean.lat),
							Double.valueOf(bean.lon));
					BitmapDescriptor bitmap = BitmapDescriptorFactory
							.fromView(createCountyMarkerView(bean));
					MarkerOptions markerOptions = new MarkerOptions()
							.position(point).alpha(0.7f).icon(bitmap)
							.anchor(0.5f, 0.5f)
							.animateType(MarkerAnimateType.grow);
					Bundle bundle = new Bundle();
					// The icon's pixel size is stored for the click handler, which uses it to
					// build the overlap box around the tapped marker.
					bundle.putInt("width", bitmap.getBitmap().getWidth());
					bundle.putInt("height", bitmap.getBitmap().getHeight());
					bundle.putSerializable("key", bean);
					// The descriptor is recycled right after the overlay is added, so each marker
					// keeps its own image and the descriptor is not used again.
					baiduMap.addOverlay(markerOptions).setExtraInfo(bundle);
					if (bitmap != null) {
						bitmap.recycle();
					}
				}
			}
		}
	}

	// 绘制镇Marker
	public void showStreetMarkers(CountyBean countyBean) {
		// Same flow as showCountyMarkers for one county's streets. It sets the street mode, which
		// the reverse-geocode handler checks before redrawing.
		if (countyBean != null) {
			progressBar.setVisibility(View.GONE);
			dataLayout.setVisibility(View.GONE);
			summaryText.setText("找到" + countyBean.merchantNum + "家4S店，"
					+ countyBean.shopNum + "个销售顾问");
			if (StringChecks.isListEmpty(countyBean.streetDB)) {
				baiduMap.clear();
				displayMode = displayModes[1];
				return;
			}
			baiduMap.clear();
			displayMode = displayModes[1];
			for (StreetBean bean : countyBean.streetDB) {
				if (bean != null) {
					LatLng point = new LatLng(Double.valueOf(bean.lat),
							Double.valueOf(bean.lon));
					BitmapDescriptor bitmap = BitmapDescriptorFactory
							.fromView(createStreetMarkerView(bean));
					// Street markers keep the default anchor, while county markers are centred on
					// their point with anchor 0.5, 0.5.
					MarkerOptions markerOptions = new MarkerOptions()
							.position(point).alpha(0.7f).icon(bitmap)
							.animateType(MarkerAnimateType.grow);
					Bundle bundle = new Bundle();
					bundle.putInt("width", bitmap.getBitmap().getWidth());
					bundle.putInt("height", bitmap.getBitmap().getHeight());
					bundle.putSerializable("key", bean);
					baiduMap.addOverlay(markerOptions).setExtraInfo(bundle);
					if (bitmap != null) {
						bitmap.recycle();
					}
				}
			}
		}
	}

	// 绘制4S店和销售顾问Marker
	public void showShopMarkers(ResultByScaleBean scaleBean) {
		// Draws individual shops and consultants and sets the POI mode. An empty list clears the
		// map, the same way the other tiers do.
		if (scaleBean != null) {
			progressBar.setVisibility(View.GONE);
			dataLayout.setVisibility(View.GONE);
			summaryText.setText("找到" + scaleBean.merchantNum + "家4S店，"
					+ scaleBean.shopNum + "个销售顾问");
			if (StringChecks.isListEmpty(scaleBean.list)) {
				baiduMap.clear();
				displayMode = displayModes[2];
				return;
			}
			baiduMap.clear();
			displayMode = displayModes[2];
			for (ResultByScaleListBean bean : scaleBean.list) {
				if (bean != null) {
					// POI点覆盖物
					Bundle bundle = new Bundle();
					// The car image URL is stored on the marker so the async image load in
					// createShopMarkerView can find the marker to update.
					bundle.putString("cartImage", bean.cartImage);
					bundle.putSerializable("key", bean);
					// Only types "1" and "2" get markers; a bean of any other type is skipped.
					if ("1".equals(bean.type)) {
						// 4s店
						LatLng point = new LatLng(Double.valueOf(bean.lat),
								Double.valueOf(bean.lon));
						BitmapDescriptor bitmap = BitmapDescriptorFactory
								.fromView(createShopMarkerView(bean));
						MarkerOptions markerOptions = new MarkerOptions()
								.position(point).icon(bitmap)
								.animateType(MarkerAnimateType.none);
						bundle.putInt("width", bitmap.getBitmap().getWidth());
						bundle.putInt("height", bitmap.getBitmap().getHeight());
						baiduMap.addOverlay(markerOptions).setExtraInfo(bundle);
						if (bitmap != null) {
							bitmap.recycle();
						}
					} else if ("2".equals(bean.type)) {
						// 销售
						LatLng point = new LatLng(Double.valueOf(bean.lat),
								Double.valueOf(bean.lon));
						BitmapDescriptor bitmap = BitmapDescriptorFactory
								.fromView(createSaleMarkerView(bean));
						MarkerOptions markerOptions = new MarkerOptions()
								.position(point).icon(bitmap)
								.animateType(MarkerAnimateType.grow);
						bundle.putInt("width", bitmap.getBitmap().getWidth());
						bundle.putInt("height", bitmap.getBitmap().getHeight());
						baiduMap.addOverlay(markerOptions).setExtraInfo(bundle);
						if (bitmap != null) {
							bitmap.recycle();
						}
					}
				}
			}
		}
	}

	/*** 绘制Marker布局 ***/

	// 绘制县Marker布局
	private View createCountyMarkerView(CountyBean bean) {
		// Text views are added in code to the layout's container: county name, then shop count,
		// then consultant count. A count that is null or empty shows as 0.
		View view = View.inflate(getActivity(), R.layout.main_map_marker_one,
				null);
		LinearLayout linearLayout = (LinearLayout) view
				.findViewById(R.id.ll_linearlayout);
		TextView country = new TextView(getActivity());
		country.setText(bean.county);
		country.setTextColor(getResources().getColor(R.color.mm_font_white));
		country.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources()
				.getInteger(R.integer.font_size12));
		TextView merchantNum = new TextView(getActivity());
		merchantNum.setText((StringChecks.isEmpty(bean.merchantNum) ? 0
				: bean.merchantNum) + getString(R.string.main_home_map_merchant));
		merchantNum.setTextColor(getResources().getColor(
				R.color.mm_font_white));
		merchantNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources()
				.getInteger(R.integer.font_size12));
		TextView shopNum = new TextView(getActivity());
		shopNum.setText((StringChecks.isEmpty(bean.shopNum) ? 0 : bean.shopNum)
				+ getString(R.string.main_home_map_shop));
		shopNum.setTextColor(getResources().getColor(R.color.mm_font_white));
		shopNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources()
				.getInteger(R.integer.font_size12));
		linearLayout.addView(country);
		linearLayout.addView(merchantNum);
		linearLayout.addView(shopNum);
		return view;
	}

	// 绘制镇Marker布局
	private View createStreetMarkerView(StreetBean bean) {
		// Shop and consultant counts go in the first row and the street name in the second.
		View view = View.inflate(getActivity(), R.layout.main_map_marker_two,
				null);
		LinearLayout linearLayout01 = (LinearLayout) view
				.findViewById(R.id.ll_linearlayout01);
		LinearLayout linearLayout02 = (LinearLayout) view
				.findViewById(R.id.ll_linearlayout02);
		TextView merchantNum = new TextView(getActivity());
		merchantNum.setText((StringChecks.isEmpty(bean.merchantNum) ? 0
				: bean.merchantNum) + getString(R.string.main_home_map_merchant));
		merchantNum.setTextColor(getResources().getColor(
				R.color.mm_font_white));
		merchantNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources()
				.getInteger(R.integer.font_size12));
		TextView shopNum = new TextView(getActivity());
		shopNum.setText((StringChecks.isEmpty(bean.shopNum) ? 0 : bean.shopNum)
				+ getString(R.string.main_home_map_shop));
		shopNum.setTextColor(getResources().getColor(R.color.mm_font_white));
		shopNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources()
				.getInteger(R.integer.font_size12));
		TextView street = new TextView(getActivity());
		street.setText(bean.street);
		street.setTextColor(getResources().getColor(R.color.mm_font_white));
		street.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources()
				.getInteger(R.integer.font_size12));
		linearLayout01.addView(merchantNum);
		linearLayout01.addView(shopNum);
		linearLayout02.addView(street);
		return view;
	}

	// 绘制POI销售顾问Marker布局
	private View createSaleMarkerView(ResultByScaleListBean bean) {
		View view = View
				.inflate(getActivity(), R.layout.main_map_marker_sale, null);
		ImageView head = (ImageView) view.findViewById(R.id.iv_head);
		RelativeLayout rl_bg = (RelativeLayout) view.findViewById(R.id.rl_bg);
		TextView name = (TextView) view.findViewById(R.id.tv_name);
		// Sex "0" and "1" choose the icon; any other value keeps the layout's default image.
		if ("0".equals(bean.sex)) {
			head.setImageResource(R.drawable.map_sale_man);
		} else if ("1".equals(bean.sex)) {
			head.setImageResource(R.drawable.map_sale_female);
		}
		// Ids in pendingTags were already tapped and get the clicked background.
		if (mainActivity.pendingTags.contains(bean.id)) {
			rl_bg.setBackgroundResource(R.drawable.map_sale_clicked_bg);
		} else {
			rl_bg.setBackgroundResource(R.drawable.map_sale_unclick_bg);
		}
		name.setText(bean.cartName);
		return view;
	}

	// 绘制车型图标Marker布局
	private View createShopMarkerView(final ResultByScaleListBean bean) {
		View view = View
				.inflate(getActivity(), R.layout.main_map_marker_shop, null);
		RelativeLayout rl_4s_bg = (RelativeLayout) view
				.findViewById(R.id.rl_4s_bg);
		final NetWorkImageView nwiv_4s = (NetWorkImageView) view
				.findViewById(R.id.nwiv_4s);
		if (mainActivity.pendingTags.contains(bean.id)) {
			rl_4s_bg.setBackgroundResource(R.drawable.map_4s_house_clicked);
		} else {
			rl_4s_bg.setBackgroundResource(R.drawable.map_4s_house);
		}
		// The marker is first built without the car image. When the image arrives, the callback
		// scans markers inside the map's status limit. It replaces the icon of the first marker
		// whose stored cartImage equals the URL, and the break means only one marker is updated
		// per load.
		nwiv_4s.loadImage(bean.cartImage, R.color.mm_bg_white, true, new NetWorkImageView.BitmapLoadCallback() {

			@Override
			public void onBitmapLoaded(Bitmap bmp, String url) {
				// 更新图标
				List<Marker> markers = baiduMap.getMarkersInBounds(baiduMap
						.getMapStatusLimit());
				if (!StringChecks.isListEmpty(markers)) {
					for (Marker _marker : markers) {
						if (url.equals(_marker.getExtraInfo().getString(
								"cartImage"))) {
							BitmapDescriptor bitmap = BitmapDescriptorFactory
									.fromView(createShopMarkerWithImage(
											bean.id, bmp));
							_marker.setIcon(bitmap);
							if (bitmap != null) {
								bitmap.recycle();
								System.gc();
							}
							break;
						}
					}
				}
			}
		});
		return view;
	}

	/**
	 * Rebuilds the shop marker with a bitmap that is already loaded, using the same clicked or
	 * unclicked background rule as createShopMarkerView.
	 */
	private View createShopMarkerWithImage(String id, Bitmap bitmap) {
		View view = View
				.inflate(getActivity(), R.layout.main_map_marker_shop, null);
		RelativeLayout rl_4s_bg = (RelativeLayout) view
				.findViewById(R.id.rl_4s_bg);
		final NetWorkImageView nwiv_4s = (NetWorkImageView) view
				.findViewById(R.id.nwiv_4s);
		if (mainActivity.pendingTags.contains(id)) {
			rl_4s_bg.setBackgroundResource(R.drawable.map_4s_house_clicked);
		} else {
			rl_4s_bg.setBackgroundResource(R.drawable.map_4s_house);
		}
		nwiv_4s.setImageBitmap(bitmap);
		return view;
	}

	protected void refreshMapList(final MapShopListBean mapShopListBean) {
		// The count bar and list appear only while a search word, car ids or car type ids filter
		// is set; without any filter, the bar is hidden.
		if (StringChecks.isEmpty(mainActivity.filterCondition.searchWord)
				&& StringChecks.isEmpty(mainActivity.filterCondition.cartIds)
				&& StringChecks.isEmpty(mainActivity.filterCondition.cartTypeIds)) {
			countLayout.setVisibility(View.GONE);
		} else {
			countLayout.setVisibility(View.VISIBLE);
			if (needsRefresh) {
				needsRefresh = false;
				// 展开列表
				showListPanel();
			}
			// Both counts empty or zero show the empty-state view instead of the list.
			if (StringChecks.isEmptyOrZero(mapShopListBean.merchantNum)
					&& StringChecks.isEmptyOrZero(mapShopListBean.shopNum)) {
				mainActivity.loadingEmptyLayout.setVisibility(View.VISIBLE);
				mainActivity.listView.setVisibility(View.GONE);
			} else {
				mainActivity.loadingEmptyLayout.setVisibility(View.GONE);
				mainActivity.listView.setVisibility(View.VISIBLE);
				// Paging is turned off, and the adapter is set again on each refresh with the full
				// list from this result.
				mainActivity.listView.setPullLoadEnable(false);
				adapter.setShopList(mapShopListBean.list);
				mainActivity.listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
			// Counts are written both to this fragment's bar and to the activity's copies so the
			// two stay in step.
			merchantNumText.setText(mapShopListBean.merchantNum);
			shopNumText.setText(mapShopListBean.shopNum);
			mainActivity.merchantNumText.setText(mapShopListBean.merchantNum);
			mainActivity.shopNumText.setText(mapShopListBean.shopNum);
		}
	}

	

}
