/*
 * Single-choice picker for one purchase condition, opened for a result. The caller's "bundle"
 * extra supplies "title" for the header and "code" to pick the options: 1001 loads five buy-time
 * strings and 1002 loads four buy-type strings. Tapping a row returns its text under "condition"
 * inside a "bundle" extra with RESULT_OK and finishes. The back button finishes without setting a
 * result.
 */
package com.zendemex.client.zenteren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.zenteren.adapter.ZenteRenConditionAdapter;
import com.zendemex.client.zenteren.bean.ZenteRenConditionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要比价求购条件
 * 
 * 填写求购的时间、类型等
 * 
 */
public class ZenteRenConditionActivity extends BaseActivity{
	@ViewInject(R.id.title_left)
	private RelativeLayout backLayout; // 后退
	
	@ViewInject(R.id.tv_title)
	private TextView titleText; // 头部标题view
	
	@ViewInject(R.id.listview)
	private ListView listView; // 列表view
	
	private String conditionTitle; // 意向车型条件标题
	/**
	 * Only 1001 and 1002 load options; any other value leaves the list empty.
	 */
	private int code; // 进入此页面请求状态码,方便回传
	
	private ZenteRenConditionAdapter adapter; // 求购条件适配器
	private List<ZenteRenConditionBean> conditionList; // 意向车型条件列表，单选
	
	@Override
	public void setContentLayout(){
		setContentView(R.layout.activity_price_parity_condition);
	}
	
	@Override
	public void initData() {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		conditionTitle = bundle.getString("title");
		// getInt yields 0 when "code" is absent, and 0 loads no options.
		code = bundle.getInt("code");
		
		conditionList = new ArrayList<ZenteRenConditionBean>();
		adapter = new ZenteRenConditionAdapter(ZenteRenConditionActivity.this);
	}

	@Override
	public void initView() {
		ViewUtils.inject(this);
		
		backLayout.setVisibility(View.VISIBLE); // 显示返回按钮
		backLayout.setOnClickListener(this);
		titleText.setText(conditionTitle); // 设置条件标题
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ZenteRenConditionBean bean = (ZenteRenConditionBean) parent.getAdapter().getItem(position);
				// The returned text is the string resource shown on the row, not an index.
				String condition = bean.condition;
				
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("condition", condition);
				intent.putExtra("bundle", bundle);
				
				// Both codes return the same result shape; for any other code no result is set, so
				// the caller gets RESULT_CANCELED.
				switch(code){
				case 1001: //购车时间
					setResult(RESULT_OK, intent);
					break;
					
				case 1002: //购车类型
					setResult(RESULT_OK, intent);
					break;
				}
				
				// Finishes for every tap, whatever the code.
				ZenteRenConditionActivity.this.finish();
			}
		});
	}
	
	@Override
	public void startLoading() {
		switch(code){
		case 1001: //购车时间
			loadBuyCarTimeOptions();
			break;
			
		case 1002: //购车类型
			loadBuyCarTypeOptions();
			break;
		}
	}
	
	@Override
	public void onClickEvent(View v){
		switch(v.getId()){
		case R.id.title_left: //返回
			this.finish();
			break;
		}
	}

	/**
	 * 加载购车时间数据
	 */
	private void loadBuyCarTimeOptions(){
		// Clearing first keeps a second call from adding the options twice.
		conditionList.clear();
		
		ZenteRenConditionBean bean1 = new ZenteRenConditionBean();
		bean1.condition = getString(R.string.price_parity_buy_car_time_item1);
		conditionList.add(bean1);
		
		ZenteRenConditionBean bean2 = new ZenteRenConditionBean();
		bean2.condition = getString(R.string.price_parity_buy_car_time_item2);
		conditionList.add(bean2);
		
		ZenteRenConditionBean bean3 = new ZenteRenConditionBean();
		bean3.condition = getString(R.string.price_parity_buy_car_time_item3);
		conditionList.add(bean3);
		
		ZenteRenConditionBean bean4 = new ZenteRenConditionBean();
		bean4.condition = getString(R.string.price_parity_buy_car_time_item4);
		conditionList.add(bean4);
		
		ZenteRenConditionBean bean5 = new ZenteRenConditionBean();
		bean5.condition = getString(R.string.price_parity_buy_car_time_item5);
		conditionList.add(bean5);
		
		adapter.setData(conditionList);
		// The adapter is set only after the list is filled, so the options appear in the order
		// added.
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 加载购车类型数据
	 */
	private void loadBuyCarTypeOptions(){
		// Same steps as the buy-time loader, but with four buy-type strings.
		conditionList.clear();
		
		ZenteRenConditionBean bean1 = new ZenteRenConditionBean();
		bean1.condition = getString(R.string.price_parity_buy_car_type_item1);
		conditionList.add(bean1);
		
		ZenteRenConditionBean bean2 = new ZenteRenConditionBean();
		bean2.condition = getString(R.string.price_parity_buy_car_type_item2);
		conditionList.add(bean2);
		
		ZenteRenConditionBean bean3 = new ZenteRenConditionBean();
		bean3.condition = getString(R.string.price_parity_buy_car_type_item3);
		conditionList.add(bean3);
		
		ZenteRenConditionBean bean4 = new ZenteRenConditionBean();
		bean4.condition = getString(R.string.price_parity_buy_car_type_item4);
		conditionList.add(bean4);
		
		adapter.setData(conditionList);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
}
