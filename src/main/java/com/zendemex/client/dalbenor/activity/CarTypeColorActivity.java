/*
 * Shows a list of colors handed in by the caller and returns the one the user taps. initData reads
 * the color beans from the intent, initViews injects the views and wires the click handler, and
 * loadData gives the list to the adapter. The chosen color goes back as a "carcolor" string inside
 * a "bundle" extra with RESULT_OK, and then the activity closes.
 */
package com.zendemex.client.dalbenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.dalbenor.adapter.CarTypeColorAdapter;
import com.zendemex.client.dalbenor.bean.CarTypeColorBean;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;

import java.util.List;

/**
 * 查询车型所对应的颜色
 */
public class CarTypeColorActivity extends BaseActivity {

	@ViewInject(R.id.titleview)
	private TitleView titleView;// 标题栏

	@ViewInject(R.id.listview)
	private ListView listView;// 列表

	// 车型对应的颜色实体类
	private List<CarTypeColorBean> colorBeans;

	// 适配器
	private CarTypeColorAdapter adapter;

	@Override
	public void setupLayout() {
		setContentView(R.layout.activity_car_color);
	}

	@Override
	public void initData() {
		Bundle bundle = this.getIntent().getBundleExtra("bundle");
		// The caller must put a "bundle" extra holding a parcelable list under
		// "carTypeColorBeans"; if the bundle is absent, getBundleExtra returns null and this call
		// throws.
		colorBeans = bundle.getParcelableArrayList("carTypeColorBeans");

		adapter = new CarTypeColorAdapter(this);
	}

	@Override
	public void initViews() {
		// Must run before titleView and listView are touched, since both are filled by injection
		// from the layout set in setupLayout.
		ViewUtils.inject(this);

		titleView.setTitleLeft(true);
		titleView.setTitle(R.string.price_parity_outside_color);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CarTypeColorBean bean = (CarTypeColorBean) parent.getAdapter()
						.getItem(position);
				// A null item sets no result and leaves the activity open.
				if (bean != null) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("carcolor", bean.color);
					intent.putExtra("bundle", bundle);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

	}

	@Override
	public void loadData() {
		adapter.setItems(colorBeans);

		// 设置适配器
		listView.setAdapter(adapter);

		configureListView(listView);

		adapter.notifyDataSetChanged();

	}

	@Override
	public void onClickEvent(View v) {

	}
}
