/*
 * Lets the user pick the current city from a city list saved locally as JSON, sorted A-Z by
 * pinyin, with a side letter bar for jumping. initViews parses the list, buildSortedList tags each
 * city with its initial letter, and showCityList sorts and binds it. The choice is written to the
 * shared static SoftApplication.city, which other screens read, for example HotCarActivity for its
 * cityNo. The back key and the close button keep the page open with a toast while no city has been
 * chosen.
 */
package com.zendemex.client.main.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.main.adapter.CityAdapter;
import com.zendemex.client.main.bean.CityBean;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.sortlist.CharacterParser;
import com.zendemex.client.widget.sortlist.SideBar;

import shop.map.CityComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CityChoiceActivity extends BaseActivity {

	@ViewInject(R.id.rl_finish)
	private RelativeLayout       finishLayout;      // 关闭控件
	@ViewInject(R.id.ll_linearlayout)
	private LinearLayout         locationLayout;    // 定位城市控件
	@ViewInject(R.id.tv_city)          
	private TextView             cityText;          // 城市名称
	@ViewInject(R.id.tv_city_content) 	
	private TextView             cityContentText;   // 文字提示内容
	@ViewInject(R.id.lv_city)
	private ListView             cityListView;      // 城市列表
	@ViewInject(R.id.dialog)
	private TextView             letterDialog;      // A-Z dialog控件
	@ViewInject(R.id.sidebar)
	private SideBar              sideBar;           // A-Z控件侧边栏
	private CityAdapter          cityAdapter;       // 城市适配器
	private CharacterParser      pinyinHelper;      // 汉字转换拼音帮助类
	private CityComparator       pinyinComparator;  // 字母排序比较器
	private List<CityBean>       cityList;          // 城市列表
	
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_city_choice);
		setSwipeBackEnabled(false);
	}
	
	@Override
	public void initData() {
		
		pinyinHelper     = CharacterParser.getInstance();  // 实例化汉字转拼音类
		pinyinComparator = new CityComparator();           // 实例化汉字比较器
	}

	@Override
	public void initViews() {
		
		ViewUtils.inject(this);
		finishLayout.setOnClickListener(this);
		locationLayout.setOnClickListener(this);
		// 城市列表json解析（本地化）
		cityList = JSONObject.parseArray(app.getSavedCityNo(), CityBean.class);
		
		// If parsing yields no list, the list, side bar and location row are left unbound and
		// unchanged.
		if (cityList != null) {
			showCityList(buildSortedList(cityList));
			// The location row has three states. With no saved city it shows the tap-to-locate
			// hint. A saved city found in the list is shown in normal gray. A saved city not in
			// the list uses the second gray and shows the hint text below it.
			if (StringChecks.isEmpty(app.getSavedCity())) {
				cityText.setText(R.string.home_location_empty);     // 页面显示: 点击定位
				cityText.setTextColor(getResources().getColor(R.color.mm_font_gray));
				cityContentText.setVisibility(View.GONE);
			}
			else {
				List<String> cityNames = new ArrayList<String>();
				for (CityBean cityBean : cityList) {
					cityNames.add(cityBean.city);
				}
				if (cityNames.contains(app.getSavedCity())) {
					cityText.setText(app.getSavedCity());   // 页面显示: 选中之前选择的城市
					cityText.setTextColor(getResources().getColor(R.color.mm_font_gray));
					cityContentText.setVisibility(View.GONE);
				}
				else {
					cityText.setText(app.getSavedCity());   // 页面显示: 为定位的城市，如（西安）
					cityText.setTextColor(getResources().getColor(R.color.mm_font_gray2));
					cityContentText.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void loadData() {
	}

	// 返回键：未选择城市时提示，否则关闭页面
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		final int keyAction = event.getAction();  
	    
	    boolean handled = false;  
	    if (keyAction == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {  
	        // SoftApplication.city must be non-null here. Unlike the close button, this checks
	        // only that a name is set, not that it is in the list.
	        if (StringChecks.isEmpty(SoftApplication.city.city)) {
	        	showToast("请选择一个城市");
			}
	        else {
	        	finish(); 
				this.overridePendingTransition(0, R.anim.close_to_end); 
	        }
	        // The back-key down event is always consumed, so the default handling never closes the
	        // page. Every other event, including the back key's up event, still goes to super.
	        handled = true;  
	    }  else {  
	        handled = super.dispatchKeyEvent(event);  
	    }  
	    
	    return handled;  
	}
	
	@Override
	public void onClickEvent(View eventView) {

		switch (eventView.getId()) {
		case R.id.rl_finish:  // 点击退出当前页面
			boolean isCityNameExist = false;
			List<String> cityNames = new ArrayList<String>();
			// A null cityList is treated as empty, so the close button then always shows the toast
			// and stays.
			for (CityBean cityBean : cityList != null ? cityList : new ArrayList<CityBean>()) {
				cityNames.add(cityBean.city);
				
			}
			if (!"".equals(SoftApplication.city.city) && cityNames.contains(SoftApplication.city.city)) {
				isCityNameExist = true;
			}
			
			if (!isCityNameExist) {
				showToast("请选择一个城市");
			}
			else {
				finish();    
				this.overridePendingTransition(0, R.anim.close_to_end); 
			}
			break;
			
		case R.id.ll_linearlayout:
			String city = cityText.getText().toString().trim();
			// Tapping the "click to locate" placeholder does nothing. The city changes, and the
			// page closes, only when the text matches a list entry; no result code is set here.
			if (!getString(R.string.home_location_empty).equals(city)) {
				// 将byProvider定义city类型的集合（便于遍历）
				HashMap<String, CityBean> byProvider    = new HashMap<String, CityBean>();
				List<String>              cityNameList  = new ArrayList<String>();
				
				// The map is keyed by city name, so when two beans share a name, the later one
				// wins and is the one chosen.
				for (CityBean cityBean : cityList != null ? cityList : new ArrayList<CityBean>()) {
					cityNameList.add(cityBean.city);
					byProvider.put(cityBean.city, cityBean);
				}
				if (cityNameList.contains(city)) {
					// This path sets no result code and no closing animation, unlike a list tap
					// and the close button.
					SoftApplication.city         = byProvider.get(city);
					finish();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 显示城市列表
	 * @param cityList
	 */
	@SuppressWarnings("unchecked")
	public void showCityList(List<CityBean> cityList) {

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			
			@Override
			public void onTouchingLetterChanged(String letter) {
				
				// A -1 position means no city is under that letter. The list then does not move
				// and the letter dialog is left as it is.
				int position = cityAdapter.getPositionForSection(letter.charAt(0));
				if (position != -1) {
					cityListView.setSelection(position);
					letterDialog.setVisibility(View.GONE);
				}
			}
		});
		
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// A list tap sets the shared city and returns RESULT_OK, so the caller can tell a
				// city was picked.
				CityBean city = (CityBean) parent.getAdapter().getItem(position);
				
				if (city != null) {
					SoftApplication.city = city;
					setResult(RESULT_OK);
					finish();
				}
			}
		});

		// Sorts the passed list in place before the adapter is built, so the adapter receives
		// cities in letter order.
		Collections.sort(cityList, pinyinComparator);   // 根据a-z进行排序
		cityAdapter = new CityAdapter(this, cityList);
		cityListView.setAdapter(cityAdapter);
		cityAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 遍历城市列表，设置首字母，转为list。
	 */
	private List<CityBean> buildSortedList(List<CityBean> cityList) {
		
		// The new list holds the same bean objects, so sortLetters is set on cityList's beans too.
		// Its order is still the input order, because sorting happens in showCityList.
		List<CityBean> sortedList = new ArrayList<CityBean>();
		
		for (int i = 0; i < cityList.size(); i++) {
			String pinyin = pinyinHelper.convert(cityList.get(i).city);
			// convert must return at least one character, or substring throws. Example: pinyin
			// starting "xi" gives "X"; a first character outside A-Z gives "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();
			
			// 正则表达式：大写字母A-Z
			if (sortString.matches("[A-Z]")) {
				cityList.get(i).sortLetters = sortString.toUpperCase();
			}
			else {
				cityList.get(i).sortLetters = "#";
			}
			sortedList.add(cityList.get(i));
		}
		
		return sortedList;
	}
}
