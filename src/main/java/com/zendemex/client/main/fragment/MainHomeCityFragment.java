/*
 * Shows a city picker from the city list JSON cached in userStore. Each city gets an uppercase
 * initial from its pinyin, and the list is sorted by initial and bound to a list view with a side
 * letter bar. The located city appears at the top: dark gray when it is one of the listed cities,
 * and red with a status label when it is not. characterParser and pinyinComparator are created in
 * initData and must exist before initView reaches fillSortLetters and setCityList.
 */
package com.zendemex.client.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.framework.fragment.BaseFragment;
import com.zendemex.client.main.adapter.CityListAdapter;
import com.zendemex.client.main.bean.CityBean;
import com.zendemex.client.util.MiscUtil;
import com.zendemex.client.widget.sortlist.CharacterParser;
import com.zendemex.client.widget.sortlist.SideBar;

import comparator.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 首页城市选择页面Fragment
 */
public class MainHomeCityFragment extends BaseFragment {
	
	@ViewInject(R.id.tv_city_00)
	private TextView currentCityText;
	@ViewInject(R.id.tv_unopen_00)
	private TextView cityStatusText;
	
	@ViewInject(R.id.frag_main_sidebar)
	private SideBar sideBar;
	@ViewInject(R.id.frag_main_dialog)
	TextView letterHintText;
	
	@ViewInject(R.id.fragment_home_city_list)
	ListView cityListView;
	CityListAdapter cityAdapter;
	
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	
	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_main_home_city, null);
		return mView;
	}

	@Override
	protected void initData() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
	}

	@Override
	protected void initView(View view) {
		ViewUtils.inject(this, view);
		
		final String jsonCityList = userStore.getCityListJson();
		// When the JSON yields no list, nothing below runs, so there is no adapter, no side bar
		// listener and no location text update.
		List<CityBean> cityList = JSONObject.parseArray(jsonCityList, CityBean.class);
		if(cityList != null){
			// 填充字母字段并设置列表
			setCityList(fillSortLetters(cityList));
			// 检查当前城市定位状态并显示
			if(MiscUtil.isEmpty(userStore.getLocationCity())){
				currentCityText.setText(R.string.empty_str_defaut);
				currentCityText.setTextColor(getResources().getColor(R.color.dark_gray));
				cityStatusText.setVisibility(View.GONE);
			}else{
				// Membership is an exact string match on city names, so a located "Hangzhou"
				// missing from the list shows in red with the status label visible.
				List<String> cityNames = new ArrayList<String>();
				for(CityBean city : cityList){
					cityNames.add(city.city);
				}
				if(cityNames.contains(userStore.getLocationCity())){
					currentCityText.setText(userStore.getLocationCity());
					currentCityText.setTextColor(getActivity().getResources().getColor(R.color.dark_gray));
					cityStatusText.setVisibility(View.GONE);
				}else{
					currentCityText.setText(userStore.getLocationCity());
					currentCityText.setTextColor(getActivity().getResources().getColor(R.color.red));
					cityStatusText.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void onViewClick(View v) {
	}
	
	/**
	 * 设置城市列表
	 */
	public void setCityList(List<CityBean> cities){
		
		// letterHintText becomes the hint view the side bar uses while a letter is touched.
		sideBar.setHintView(letterHintText);
		// 为侧边字母栏添加触摸监听器
		sideBar.setOnLetterTouchListener(new CityLetterTouchListener(this));
		
		cityListView.setOnItemClickListener(new CityItemClickListener(this));
		
		// 根据a-z进行排序源数据
		Collections.sort(cities, pinyinComparator);
		cityAdapter = new CityListAdapter(context, cities);
		cityListView.setAdapter(cityAdapter);
		cityAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 为城市添加字母字段
	 */
	private List<CityBean> fillSortLetters(List<CityBean> list){
		// The sortLetters field is written onto the same CityBean objects that were passed in, and
		// the returned list holds those same objects in their original order.
		List<CityBean> cityList = new ArrayList<CityBean>();
		for (int i=0; i<list.size(); i++) {
			// 汉字转拼音方法
			String letter = characterParser.getPinyin(list.get(i).city);
			// 取拼音首字母，设置排序字母字段
			String sortLetter = letter.substring(0, 1).toUpperCase();
			// Only a single letter A–Z is kept. For example, pinyin "beijing" gives "B", and a
			// first character that is a digit or symbol puts the city under "#".
			if (sortLetter.matches("[A-Z]")) {
				list.get(i).sortLetters = sortLetter.toUpperCase();
			} else {
				list.get(i).sortLetters = "#";
			}
			cityList.add(list.get(i));
		}
		return cityList;
	}
}
