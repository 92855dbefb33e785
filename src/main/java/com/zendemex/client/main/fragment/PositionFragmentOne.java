/*
 * Lists up to ten saved search positions from MainPositionDao and returns a tapped one to the
 * hosting activity as its result. onShow loads the list into the adapter and shows the footer only
 * when there is history. The footer deletes the loaded entries and shows the list queried again.
 * Tapping an entry stamps the current time on it, saves it back, and finishes the activity with
 * the entry in the result Intent.
 */
package com.zendemex.client.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.framework.fragment.BaseFragment;
import com.zendemex.client.main.adapter.FragmentOneAdapter;
import com.zendemex.client.main.bean.MainPositionHistoryBean;
import com.zendemex.client.main.db.MainPositionDao;
import com.zendemex.client.util.StringChecks;

import java.util.List;

/**
 * 文件名：PositionFragmentOne.java
 * 描述: 地图找位置-搜索历史
 *
 */
public class PositionFragmentOne extends BaseFragment {

	// ListView
	@ViewInject(R.id.lv_list)
	private ListView listView;
	// 查询历史
	private List<MainPositionHistoryBean> historyList;
	// Adapter
	private FragmentOneAdapter adapter;
	// footerView
	private View footerView;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the container supplies no layout params.
		return inflater.inflate(R.layout.fragment_history, null);
	}

	@Override
	protected void initViews() {
		// setupViews attaches both the adapter and the footer created here to the list.
		adapter = new FragmentOneAdapter(context);
		footerView = LayoutInflater.from(context).inflate(R.layout.listview_history_search_footer, null);
	}

	@Override
	protected void setupViews(View view) {
		ViewUtils.inject(this, view);

		// The footer is added before setAdapter, which ListView requires on older Android
		// releases.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 清空历史记录
				MainPositionDao.getInstance(context).deletePositions(historyList);
				// 查询
				historyList = MainPositionDao.getInstance(context).queryPositions("currentTimeMillis", 10, true);

				// The footer hides after clearing, and the adapter gets the list queried again
				// with the same arguments that onShow uses.
				footerView.setVisibility(View.GONE);
				adapter.setHistoryList(historyList);
				adapter.notifyDataSetChanged();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MainPositionHistoryBean mainHistoryBean = (MainPositionHistoryBean) parent.getAdapter().getItem(
						position);
				// The entry's currentTimeMillis, the field that the history query names, is
				// refreshed before it is saved again.
				mainHistoryBean.currentTimeMillis = System.currentTimeMillis();
				// 保存数据库
				MainPositionDao.getInstance(context).savePosition(mainHistoryBean);
				// 把数据传送到首页
				Intent intent = new Intent();
				// The bean travels under the key "mainPositionHistoryBean", which the receiving
				// activity must read under the same name.
				intent.putExtra("mainPositionHistoryBean", mainHistoryBean);
				// The result is set before finish so that it reaches the calling activity.
				getActivity().setResult(getActivity().RESULT_OK, intent);
				getActivity().finish();
			}
		});

	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void onViewClick(View v) {

	}

	@Override
	protected void onShow() {
		// 查询数据
		historyList = MainPositionDao.getInstance(context).queryPositions("currentTimeMillis", 10, true);
		// A null or empty list hides the footer, and the adapter keeps whatever list it held
		// before.
		if (!StringChecks.isListEmpty(historyList)) {
			footerView.setVisibility(View.VISIBLE);
			adapter.setHistoryList(historyList);
			adapter.notifyDataSetChanged();
		} else {
			footerView.setVisibility(View.GONE);
		}
	}

}
