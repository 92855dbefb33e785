/*
 * Filter screen for the home search, where the user picks a store type with radio buttons, picks a
 * car brand or model through CarBrandActivity, and sees the districts of the selected city in a
 * grid. Every choice is written straight into the shared condition of the FilterHolder instance
 * fetched in initData, so it takes effect before confirm is pressed. Confirm only hands the car
 * name back to the caller with RESULT_OK. initData must run before initViews, because initViews
 * reads searchCondition, gridAdapter and cityInfo.
 */
package com.zendemex.client.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.dalbenor.activity.CarBrandActivity;
import com.zendemex.client.dalbenor.bean.CarModelsContentBean;
import com.zendemex.client.dalbenor.enums.CarBrandEnum;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.main.adapter.MainHomeScreenGridAdapter;
import com.zendemex.client.main.bean.CityBean;
import com.zendemex.client.util.ObtainCityInformation;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.sortlist.SortModel;
import com.zendemex.client.widget.xgridview.XGridView;
import shop.map.FilterHolder;

import java.io.Serializable;
import java.util.List;

/**
 * 
  * type说明:
  * 0:全部
  * 1:4S
  * 2:寻车
  * 
 */
public class MainHomeScreenActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
	
	/**
	 * Shared filter holder; this screen changes the fields of its condition in place instead of
	 * keeping a local copy.
	 */
	public FilterHolder searchCondition;
	
	@ViewInject(R.id.title_view)
	private TitleView titleView;		//标题
	@ViewInject(R.id.type_all)
	private RadioButton allRadio;		//全部
	
	@ViewInject(R.id.type_consult)
	private RadioButton consultRadio;	//寻车
	
	@ViewInject(R.id.type_4s)
	private RadioButton shop4sRadio;	//4S
	
	@ViewInject(R.id.type_radio_group)
	RadioGroup typeRadioGroup;			//类型单选组
	
	@ViewInject(R.id.confirm)
	private TextView confirmView;		//保存
	
	@ViewInject(R.id.car_brand_layout)
	private LinearLayout carBrandLayout;
	
	@ViewInject(R.id.gridview)
	private XGridView gridView;
	
	@ViewInject(R.id.car_name_text)
	TextView carNameText;
	
	MainHomeScreenGridAdapter gridAdapter;
	/**
	 * Parsed from the app's selected-city JSON; its city name picks which districts fill the grid.
	 */
	private CityBean cityInfo;
	
	@Override
	public void initLayout() {
		this.setContentView(R.layout.activity_main_home_screen);
	}

	@Override
	public void initData() {
		searchCondition = FilterHolder.getInstance();
		gridAdapter = new MainHomeScreenGridAdapter(this);
		cityInfo = JSONObject.parseObject(app.getSelectedCityJson(), CityBean.class);
	}

	@Override
	public void initViews() {
		ViewUtils.inject(this);
		
		titleView.setTitleLeft(true);
		titleView.setTitle(R.string.m_hs_title);
		// 标题右侧“重置”
		titleView.setTitleRight(true);
		titleView.setRightContent(R.string.reset_selection, 34);
		titleView.setOnTitleRightListener(new ScreenTitleClickListener(this));
		// These clicks reach onClickEvent, which has no case for the radio ids; the type code
		// itself is set by onCheckedChanged, registered in initListeners.
		allRadio.setOnClickListener(this);
		consultRadio.setOnClickListener(this);
		shop4sRadio.setOnClickListener(this);
		// Shows the stored car name, or an empty label when none is stored yet.
		carNameText.setText(StringChecks.isEmpty(searchCondition.getCondition().carName) ? "" : searchCondition.getCondition().carName);
		String type = searchCondition.getCondition().type;
		// Restores the radio selection from the stored type code; a value other than "0", "1" or
		// "2" leaves all three unchecked.
		if("0".equals(type)){
			allRadio.setChecked(true);
		}else if("1".equals(type)){
			shop4sRadio.setChecked(true);
		}else if("2".equals(type)){
			consultRadio.setChecked(true);
		}
		confirmView.setOnClickListener(this);
		carBrandLayout.setOnClickListener(this);
		
		gridAdapter.setOnItemClickListener(new ScreenGridItemClickListener(this));
		// Districts of the current city become the grid items, and taps on them go to
		// ScreenGridItemClickListener.
		List<String> cityList = new ObtainCityInformation(this).getDistricts(cityInfo.city);
		gridAdapter.setList(cityList);
		gridView.setAdapter(gridAdapter);
	}

	@Override
	public void initListeners() {
		typeRadioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.car_brand_layout:	//选择品牌
				Bundle bundle = new Bundle();
				// The brand screen gets its mode as an enum ordinal, and request code 100 is
				// matched again in onActivityResult.
				bundle.putInt("enumkey", CarBrandEnum.RETURN_RESULT_ALL_SHOW.ordinal());
				this.gotoActivityForResult(CarBrandActivity.class, bundle, 100);
				break;
			case R.id.confirm:			//保存
				Intent intent = new Intent();
				// Only the car name goes back in the intent; type, ids and searchType already sit
				// in the shared condition.
				intent.putExtra("carName", searchCondition.getCondition().carName);
				this.setResult(Activity.RESULT_OK, intent);
				this.finish();
				break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps each radio id to its type code: all is "0", 4S is "1", consult is "2"; other ids
		// leave the type as it was.
		switch (checkedId) {
		case R.id.type_all:
			searchCondition.getCondition().type = "0";
			break;
		case R.id.type_4s:
			searchCondition.getCondition().type = "1";
			break;
		case R.id.type_consult:
			searchCondition.getCondition().type = "2";
			break;
		default:
			break;
		}		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled brand screen leaves the condition untouched.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 100:// 品牌界面返回
					// The picked item comes back as the Serializable "key" inside the "bundle"
					// extra, and its class tells a model pick from a brand pick.
					Bundle bundle = data.getBundleExtra("bundle");
					Serializable resultObject = bundle.getSerializable("key");
					// Model pick: the label joins brand name and model, for example name "A" with
					// carModel "B" gives "AB"; the brand id is cleared, the model id is stored and
					// searchType becomes "2".
					if (resultObject instanceof CarModelsContentBean) { //车名+车型
						carNameText.setText(((CarModelsContentBean)resultObject).name + ((CarModelsContentBean)resultObject).carModel);
						searchCondition.getCondition().cartIds = "";
						searchCondition.getCondition().cartTypeIds = ((CarModelsContentBean) resultObject).cartTypeId;
						searchCondition.getCondition().carName = carNameText.getText().toString();
						searchCondition.getCondition().searchType = "2";
					}
					// Brand pick: the label and carName take the brand name, cartIds takes its id,
					// and searchType ends up "1".
					if (resultObject instanceof SortModel) { //车名
						carNameText.setText(((SortModel) resultObject).name);
						searchCondition.getCondition().cartIds = ((SortModel) resultObject).id;
						searchCondition.getCondition().carName = carNameText.getText().toString();
						if(resultObject == null){
							searchCondition.getCondition().searchType = "0";
						} else {
							searchCondition.getCondition().searchType = "1";
						}
					}
				break;
			default:
				break;
			}
		}
	}

}
