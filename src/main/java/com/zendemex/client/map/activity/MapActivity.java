/*
 * Lets the user pick a place from Baidu POI search results and returns it to the calling activity.
 * initView creates the PoiSearch and registers this activity as its listener, so it must have run
 * before onResume. Each onResume then starts a nearby search around the coordinates saved in
 * AppPreferences. Keyboard and button searches query inside SoftApplication.city.city.
 * onGetPoiResult draws the results as map markers and fills the list. Tapping a list item returns
 * its PoiInfo; tapping a marker requests details, which are shown as a toast.
 */
package com.zendemex.client.map.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.framework.activity.BaseActivity;
import location.AppPreferences;
import com.zendemex.client.main.adapter.FragmentTwoAdapter;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.xlistview.XListView;

/** 
 * @Description:地图功能
 */

public class MapActivity extends BaseActivity implements OnGetPoiSearchResultListener {

	// title
	@ViewInject(R.id.title_left)private RelativeLayout titleLeftLayout;
	@ViewInject(R.id.tv_title)private TextView titleText;
	
	@ViewInject(R.id.searchText)private EditText searchText;       //搜索
	@ViewInject(R.id.tv_delete)private TextView deleteText;        //X
	@ViewInject(R.id.btn_search)private Button searchButton;       //搜索按钮
	
	@ViewInject(R.id.mapView)private MapView mapView; 			   //地图
	@ViewInject(R.id.xlistview)private XListView listView;
	
	private BaiduMap baiduMap; 									//BaiduMap
	private PoiSearch poiSearch; 								//搜索
	/**
	 * Created in initData and given each successful result list in onGetPoiResult.
	 */
	private FragmentTwoAdapter adapter; 								
	
    /**
     * Both values are used only by the nearby search in onResume, and the shown code never changes
     * them. In-city searches fix their page size at 10.
     */
    private int pageNum = 1; 									//默认的页数
 	private int pageCapacity = 10; 								//默认的每页的数值
	
	@Override
	public void initContentView() {
		setContentView(R.layout.activity_map);
	}
	
	@Override
	public void initData() {
		adapter = new FragmentTwoAdapter(this);
		
	}

	@Override
	public void initView() {
		// Fills the @ViewInject fields; every view access below depends on this running first.
		ViewUtils.inject(this);
		
		// 标题
		titleLeftLayout.setVisibility(View.VISIBLE);
		// The title_left, btn_search and tv_delete cases are handled in onClickEvent.
		titleLeftLayout.setOnClickListener(this);
		titleText.setText(R.string.map);
		
		// 获得控制器
        baiduMap = this.mapView.getMap();
		
		// 获得POI检索实例
		poiSearch = PoiSearch.newInstance();
		// Results of every search started here arrive in this activity's onGetPoi* callbacks.
		poiSearch.setOnGetPoiSearchResultListener(this);
		
		searchButton.setOnClickListener(this); 					// 搜索按钮
		deleteText.setOnClickListener(this);    				// X删除
		
		// Only the first page of results is ever listed.
		listView.setPullLoadEnable(false);    					// 关闭加载更多
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter holds the PoiInfo list from the last successful search.
				PoiInfo poiInfo = (PoiInfo) parent.getAdapter().getItem(position);
				if (poiInfo != null){
					// 判断城市是否一致
					if (!poiInfo.city.equals(SoftApplication.city.city)){
						showToast(R.string.map_city_difference);
						return;
					}
					
					// The caller reads the PoiInfo from the "bundle" extra under "key", with
					// RESULT_OK.
					Intent data = new Intent();
					Bundle bundle = new Bundle();
					bundle.putParcelable("key", poiInfo);
					data.putExtra("bundle", bundle);
					setResult(RESULT_OK, data);
					finish();
				}				
			}
		});
		
		/**
		 * 键盘搜索事件
		 */
		searchText.setOnEditorActionListener(new OnEditorActionListener(){

			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				boolean handlerDone = false;
				// Other editor actions return false, so their default handling still applies.
				if (actionId==EditorInfo.IME_ACTION_SEARCH)
				{
					// The search city always comes from SoftApplication.city.
					String keyword = searchText.getText().toString().trim();
					poiSearch.searchInCity((new PoiCitySearchOption())
							.city(SoftApplication.city.city).pageCapacity(10).keyword(keyword));
					
					handlerDone = true;
				}
				
				return handlerDone;
			}
		});
		
	}

	@Override
	public void loadData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		
		// Both coordinates are stored as strings. They must both be non-empty before they are
		// parsed into a LatLng.
		String latitudeStr = AppPreferences.getInstance(getApplicationContext()).getLatitude();
		String longitudeStr = AppPreferences.getInstance(getApplicationContext()).getLongitude();
		
		if (!StringChecks.isEmpty(latitudeStr) && !StringChecks.isEmpty(longitudeStr)){
			double latitude = Double.parseDouble(latitudeStr);
			double longitude = Double.parseDouble(longitudeStr);
			LatLng ll = new LatLng(latitude, longitude);
			// This runs on every resume, so once its result arrives it replaces any earlier
			// in-city results on the map and in the list.
			poiSearch.searchNearby((new PoiNearbySearchOption())
					.location(ll)
					.radius(1000)
					.pageCapacity(pageCapacity)
					.pageNum(pageNum)
					.keyword("大厦"));
		} else {
			// If either stored coordinate is empty, the same search is sent with no location set.
			poiSearch.searchNearby((new PoiNearbySearchOption())
					.radius(1000)
					.pageCapacity(pageCapacity)
					.pageNum(pageNum)
					.keyword("大厦"));
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// MapView has to receive the activity's lifecycle calls; the same applies in onResume and
		// onDestroy.
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// Releases the searcher created in initView.
		poiSearch.destroy();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.btn_search:
			// Same in-city query as the keyboard search action; the trimmed text is used as the
			// keyword.
			String city = searchText.getText().toString().trim();
			poiSearch.searchInCity((new PoiCitySearchOption())
					.city(SoftApplication.city.city).pageCapacity(10).keyword(city));
			break;
		case R.id.tv_delete:
			searchText.setText("");
			break;
		}
	}
	
	/**
	 * 获取POI搜索结果，包括searchInCity，searchNearby，searchInBound返回的搜索结果
	 * 获取检索结果
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null or not-found result only shows a toast; the map and the list keep their previous
		// contents.
		if (result == null ||result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) { //抱歉，未找到结果
			showToast("未找到结果");
			return;
		// 获取POI检索结果
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR){
			// Clearing removes the markers from an earlier search. The overlay is then set as the
			// marker click listener, so taps reach onPoiClick.
			baiduMap.clear();
			PoiClickOverlay overlay = new PoiClickOverlay(baiduMap);
			baiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result);
			overlay.addToMap();
			// Called after addToMap so the view fits the markers just added.
			overlay.zoomToSpan();
			adapter.setPoiList(result.getAllPoi());
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		// 响应城市内搜索建议
		} else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD){
			
			// For suggested cities A and B the toast reads "在A,B,找到结果". Other error codes show
			// nothing.
			String strInfo = "在";
			for (CityInfo cityInfo : result.getSuggestCityList()){
				strInfo += cityInfo.city;
				strInfo += ",";
			}
			strInfo += "找到结果";
			showToast(strInfo);
		}

	}

	/**
	 * 获取POI详情搜索结果，得到searchPoiDetail返回的搜索结果
	 */
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		// Answers the detail request made in PoiClickOverlay.onPoiClick.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			showToast("抱歉，未找到结果");
		} else {
			showToast(result.getName() + ": " + result.getAddress());
		}
	}

	/**
	 * 获取POI室内搜索结果，得到searchPoiIndoor返回的搜索结果
	 */
	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult result) {
		
	}
	
	 /**
     * 覆盖物点击事件监听者
     *
     */
    private class PoiClickOverlay extends PoiOverlay {
		public PoiClickOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}
		
		@Override
		public boolean onPoiClick(int index) {
			super.onPoiClick(index);
			// index is a position in the result set by setData. Its uid drives the detail search,
			// which is answered in onGetPoiDetailResult.
			final PoiInfo poiInfo = getPoiResult().getAllPoi().get(index);
			// 获取POI 详情检索
			poiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUid(poiInfo.uid));
			
			// Returning true marks the marker click as handled.
			return true;
		}
	}

}
