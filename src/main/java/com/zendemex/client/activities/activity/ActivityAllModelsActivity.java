/*
 * Shows a read-only vertical list of the car type names passed in by the calling screen.
 */
package com.zendemex.client.activities.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.activities.adapter.AllModelsAdapter;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 所有车型
 * 
 * 
 */
public class ActivityAllModelsActivity extends BaseActivity {
	@ViewInject(R.id.titleview)
	private TitleView titleView;// 顶部标题
	@ViewInject(R.id.recycler_view)
	private RecyclerView recyclerView;// 车型控件
	private AllModelsAdapter modelsAdapter;// 车型适配器
	private ArrayList<String> carTypeNames;// 车型列表

	@Override
	public void initLayout() {
		setContentView(R.layout.cars_number);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		// The names arrive in the intent's bundle extra under carTypeNames. initViews hands this
		// list to the adapter, so it has to be loaded first.
		carTypeNames = bundle.getStringArrayList("carTypeNames");
	}

	@Override
	public void initViews() {
		ViewUtils.inject(this);
		// 显示返回
		titleView.setTitleLeft(true);
		// 显示标题
		titleView.setTitle(R.string.all_models);

		modelsAdapter = new AllModelsAdapter();
		modelsAdapter.setModels(carTypeNames);
		// setHasFixedSize lets the RecyclerView skip re-measuring itself when the adapter changes.
		// The list here is set once and never edited.
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setAdapter(modelsAdapter);
		modelsAdapter.notifyDataSetChanged();
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onClickEvent(View v) {

	}
}
