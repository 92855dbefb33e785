/*
 * Brand-picking child of the home search page. On loadData it requests all brands from the server,
 * and BrandListCallback handles the reply. showBrandList turns brand names into SortModel rows
 * sorted by pinyin initial and binds them to the right-hand drawer list; loadCarModels requests
 * the models of one brand. The filter bar writes the choice into MainActivity's shared
 * searchCondition and reports it to the parent MainHomeSearchFragment with code 300 for all brands
 * or 400 for one brand. The parent fragment must be a MainHomeSearchFragment and the host activity
 * a MainActivity, or the casts in initObjects throw.
 */
package com.zendemex.client.main.fragment;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.dalbenor.adapter.DrawerLayoutAdapter;
import com.zendemex.client.dalbenor.bean.CarBrandBean;
import com.zendemex.client.dalbenor.bean.CarModelsBean;
import com.zendemex.client.framework.fragment.BaseFragment;
import com.zendemex.client.framework.network.NetworkRequestManager;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.main.activity.MainActivity;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.widget.pinnedlistview.PinnedSectionListView;
import com.zendemex.client.widget.sortlist.CharacterParser;
import com.zendemex.client.widget.sortlist.PinyinComparator;
import com.zendemex.client.widget.sortlist.SideBar;
import com.zendemex.client.widget.sortlist.SortModel;
import com.zendemex.client.widget.sortlist.SortedListAdapter;
import listener.SearchActionListener;
import parser.CarBrandParser;
import parser.CarModelsParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 选择品牌子fragment
 */
public class MainHomeSearchBranchFragment extends BaseFragment {

	@ViewInject(R.id.filter_layout)
	private RelativeLayout filterLayout;

	@ViewInject(R.id.filter_text)
	TextView filterText;
	
	@ViewInject(R.id.drawer_layout)
	DrawerLayout drawerLayout;	// 整个布局
	
	@ViewInject(R.id.listview_right)
	ListView drawerListView;  // 右侧滑动布局
	
	@ViewInject(R.id.arrow_image)
	ImageView arrowImage;  // 显示箭头
     	
	@ViewInject(R.id.sidebar)
	private SideBar sideBar; // 首字母
	
	@ViewInject(R.id.dialog)
	TextView letterOverlay; // 首字母提示
	
	@ViewInject(R.id.listview_left)
	PinnedSectionListView pinnedListView;

	SortedListAdapter sortAdapter;
	
	DrawerLayoutAdapter drawerAdapter;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * Rows for the drawer list, rebuilt and re-sorted on each showBrandList call.
	 */
	private List<SortModel> sortModels;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	/**
	 * Must be filled before showBrandList, because buildSortModels reads it by the same index as
	 * the name array.
	 */
	List<CarBrandBean> brandList;	// 品牌列表
	List<CarModelsBean> modelList;	// 车型列表
	
	List<Object> itemList;
	/**
	 * Reused buffer, cleared on each extractBrandNames call so names from earlier replies do not
	 * pile up.
	 */
	private List<String> brandNames = new ArrayList<String>(); 	// 存储品牌名称
	
	/**
	 * Brand used when the filter bar reads the single-brand label; it must be set before that
	 * label can be tapped.
	 */
	SortModel selectedModel;
	
	/**
	 * Parent search fragment, which receives the 300/400 codes and switches to the result view.
	 */
	SearchActionListener parentListener;
	
	MainActivity mainActivity;
	
	// 设置内容
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_main_home_search_branch, null);
	}

	// 初始化数据对象
	@Override
	protected void initObjects() {
		
		// Throws ClassCastException when this fragment is hosted by any other parent.
		parentListener = (MainHomeSearchFragment)this.getParentFragment();
		mainActivity = (MainActivity) this.getActivity();
	}

	@Override
	protected void initViews(final View view) {

		// Injection must come before any use of the annotated view fields below.
		ViewUtils.inject(this, view);

		filterLayout.setVisibility(View.VISIBLE);

		filterLayout.setOnClickListener(this);
		
		// 车left点击事件
		pinnedListView.setOnItemClickListener(new BrandListItemClickListener(this));

		// 抽屉布局的监听
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		// With the drawer locked closed just above, swipes cannot open it, so it opens only from
		// code.
		drawerLayout.setDrawerListener(new BranchDrawerListener(this));
	}

	@Override
	protected void initEvents() {
		
	}

	// 加载数据
	@Override
	protected void loadData() {
		loadBrands();
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.filter_layout:// 筛选
			// The label text picks the action: the all-brands label clears the brand filter and
			// sends 300, the single-brand label applies selectedModel and sends 400, and any other
			// text does nothing.
			if(this.getString(R.string.m_hs_all_branch).equals(filterText.getText().toString().trim())){	//全部品牌
				mainActivity.searchCondition.getCondition().searchType = "0";
				mainActivity.searchCondition.getCondition().cartId = "";										//顶级车品牌/车型id
				mainActivity.searchCondition.getCondition().cartTypeId = "";								//具体某款车的id
				mainActivity.searchCondition.getCondition().carName = "";
				parentListener.onSearchAction(300);
			}else if(this.getString(R.string.m_hs_branch).equals(filterText.getText().toString().trim())){	//选择款式
				mainActivity.searchCondition.getCondition().searchType = "1";
				// selectedModel must be non-null here, otherwise reading its id throws.
				mainActivity.searchCondition.getCondition().cartId = selectedModel.id;						//顶级车品牌/车型id
				mainActivity.searchCondition.getCondition().cartTypeId = "";								//具体某款车的id
				mainActivity.searchCondition.getCondition().carName = selectedModel.name;
				parentListener.onSearchAction(400);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 设置侧滑展示的ListView里的数据
	 */
	public void showBrandList(String[] data, boolean isHot) {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		// 实例化根据拼音排序类
		pinyinComparator = new PinyinComparator();

		// The side bar gets the overlay text view it shows the touched letter in.
		sideBar.setTextView(letterOverlay);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBarLetterListener(this));

		// 车brand侧滑ListView的点击事件
		drawerListView.setOnItemClickListener(new DrawerListItemClickListener(this));

		// Rows are built in name order first and then sorted by pinyin initial, so the drawer
		// lists A to Z with "#" rows placed by the comparator.
		sortModels = buildSortModels(data);

		// 根据拼音首字母在list里的位置进行排序
		Collections.sort(sortModels, pinyinComparator);

		// 添加数据给适配器
		sortAdapter = new SortedListAdapter(
				getActivity(), sortModels);
		// The hot flag is handed to the adapter so it can render this list as a hot-brand list.
		sortAdapter.setHot(isHot);
		// 绑定适配器
		drawerListView.setAdapter(sortAdapter);
	}
	
	/**
	 * 创建 数据实体
	 * @param strings 品牌名称列表
	 */
	private List<SortModel> buildSortModels(String[] strings) {

		List<SortModel> sortModels = new ArrayList<SortModel>();
		// Entry i of strings must match entry i of brandList, as extractBrandNames produces it; a
		// longer array throws IndexOutOfBoundsException.
		for (int i = 0; i < strings.length; i++) {
			SortModel sortModel = new SortModel();
			sortModel.name = strings[i];
			sortModel.image = brandList.get(i).image;
			sortModel.id = brandList.get(i).cartId;
			sortModel.num = brandList.get(i).num;
			sortModel.isGirlDrive = brandList.get(i).isGirlDrive;
			// 汉字转换成拼音
			String pinyin = characterParser.toPinyin(strings[i]);
			// Each name must give a non-empty pinyin, since substring(0, 1) needs one character;
			// if toPinyin returned "baoma", the key would be "B".
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是字母
			if (sortString.matches("[A-Z]")) {
				sortModel.sortLetters = sortString.toUpperCase();
			} else {
				// Initials outside A to Z, such as a name whose pinyin starts with "3", are
				// grouped under "#".
				sortModel.sortLetters = "#";
			}
			sortModels.add(sortModel);
		}
		
		return sortModels;
	}

	/**
	 * 获取品牌集合
	 */
	private void loadBrands() {
		// Without a network only a toast appears and no request is sent, so the list stays as it
		// was.
		boolean net = NetUtil.isNetworkAvailable(getActivity());
		if (!net) {
			this.showToast(R.string.not_net);
			return;
		}

		HashMap<String, String> map = new HashMap<String, String>();
		
		// The brand list request takes no parameters, hence the empty map.
		sendRequest(NetworkRequestManager.getInstance().createRequest(map, new CarBrandParser(), ServerInterfaceDefinition.OPT_GET_ALL_CAR_BRAND), new BrandListCallback(this));
	}
	
	/**
	 * 获取车型数据
	 * @param model
	 */
	private void loadCarModels(SortModel model){
		boolean net = NetUtil.isNetworkAvailable(getActivity());
		if (!net) {
			this.showToast(R.string.not_net);
			return;
		}

		HashMap<String, String> map = new HashMap<String, String>();
		// The server picks the models by the chosen brand's id.
		map.put("cartId", model.id);
		
		sendRequest(NetworkRequestManager.getInstance().createRequest(map, new CarModelsParser(), ServerInterfaceDefinition.OPT_GET_CAR_MODELS), new CarModelsCallback(this));
	}

	/**
	 * @param list
	 * @return {品牌名称}
	 */
	private String[] extractBrandNames(List<CarBrandBean> list){
		brandNames.clear();
		for(int i = 0;i<list.size();i++){
			brandNames.add(list.get(i).name);
		}
		// The returned array has one name per brand, in brandList order, which buildSortModels
		// relies on.
		return brandNames.toArray(new String[list.size()]);
	}
}
