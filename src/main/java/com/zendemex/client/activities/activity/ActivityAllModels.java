/*
 * Shows a titled, vertically scrolling list of car type names handed in through the launching
 * intent's extras. initData reads the names, initViews injects the views and hands the names to a
 * new adapter, and loadData and onClickEvent do nothing.
 */
package com.zendemex.client.activities.activity;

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

public class ActivityAllModels extends BaseActivity {
    @ViewInject(R.id.titleView)
    private TitleView          titleView;
    @ViewInject(R.id.recyclerView)
    private RecyclerView       recyclerView;
    private ArrayList<String> carTypeNames;

    private AllModelsAdapter adapter;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_all_models);
    }

    @Override
    public void initData() {
        // The intent must carry a Bundle under "bundle" holding a "carTypeNames" string list; if
        // that Bundle is absent, getBundleExtra returns null and this line throws.
        carTypeNames = getIntent().getBundleExtra("bundle").getStringArrayList("carTypeNames");
    }

    @Override
    public void initViews() {
        // Injection fills the @ViewInject fields, so it has to run before titleView or
        // recyclerView is used, or they are still null.
        ViewUtils.inject(this);
        titleView.setTitleLeft(true);
        titleView.setTitle("全部车型");

        adapter = new AllModelsAdapter();
        // Expects initData to have set carTypeNames already; the list reaches the adapter
        // unchecked.
        adapter.setModels(carTypeNames);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClickEvent(View view) {

    }
}
