/*
 * Shows the recent search history under the search box and opens results for a tapped entry.
 * initViews reads the type argument and loads up to ten history rows, newest first; setupViews
 * then uses that list to show or hide the history views. Tapping an entry refreshes its timestamp,
 * copies it into the host activity's search box, and stacks a ResultFragment with the word and
 * type. The clear button deletes the rows that were loaded.
 */
package com.zendemex.client.search.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.framework.fragment.BaseFragment;
import com.zendemex.client.search.adapter.HomeAdapter;
import com.zendemex.client.search.bean.SearchHistoryBean;
import com.zendemex.client.search.db.SearchHistoryDao;
import com.zendemex.client.util.StringChecks;

import java.util.List;

public class HomePageFragment extends BaseFragment {

	@ViewInject(R.id.list_hop)
	private ListView hopListView;
	@ViewInject(R.id.tv_homepage_empty)
	private TextView emptyText;
	@ViewInject(R.id.ly_history)
	private LinearLayout historyLayout;
	@ViewInject(R.id.rl_list_hop)
	private RelativeLayout listHopLayout;

	private HomeAdapter historyAdapter;
	private List<SearchHistoryBean> historyList;
	
	/**
	 * Passed through unchanged to ResultFragment as its type argument.
	 */
	private String searchType;// 界面分类的类型判断

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_homepage, null);
	}

	@Override
	protected void initViews() {

		// 点击位置判断
		Bundle bundle = getArguments();
		searchType = bundle.getString("type");

		// 获取历史记录
		historyAdapter = new HomeAdapter(getActivity());
		// Passing true sorts descending on currentTimeMillis, so the most recent searches come
		// first.
		historyList = SearchHistoryDao.getInstance(context).queryHistory("currentTimeMillis", 10, true);
	}

	@Override
	protected void setupViews(View view) {
		ViewUtils.inject(this,view);

		emptyText.setOnClickListener(this);

		// 界面显示判断
		if (StringChecks.isListEmpty(historyList)) {
			historyLayout.setVisibility(View.GONE);
			listHopLayout.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
		} else {
			historyLayout.setVisibility(View.VISIBLE);
			listHopLayout.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.VISIBLE);

			hopListView.setAdapter(historyAdapter);
			historyAdapter.setHistoryList(historyList);
			historyAdapter.notifyDataSetChanged();
		}

		// 列表点击监听
		hopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				
				SearchHistoryBean historyBean = (SearchHistoryBean) arg0.getAdapter()
						.getItem(arg2);
				// Removes every space, not just the outer ones, so "a b" is saved and searched as
				// "ab".
				historyBean.searchHistory = historyBean.searchHistory.replace(" ", "");
				historyBean.currentTimeMillis = System.currentTimeMillis();
				// Saving with a new timestamp moves this entry to the top of the next newest-first
				// query.
				SearchHistoryDao.getInstance(getActivity()).saveHistory(historyBean);
				((EditText) getActivity().findViewById(R.id.et_search)).setText(historyBean.searchHistory);
				((EditText) getActivity().findViewById(R.id.et_search)).setSelection(historyBean.searchHistory.length());

				// The result screen opens only after the history views are hidden.
				if (null != historyBean) {
					historyLayout.setVisibility(View.GONE);
					listHopLayout.setVisibility(View.GONE);
					// 跳转
					ResultFragment fragment = new ResultFragment();

					Bundle bundle = new Bundle();
					bundle.putString("str",historyBean.searchHistory);
					bundle.putString("type", searchType);
					fragment.setArguments(bundle);

					FragmentTransaction fragmentTransaction = getActivity()
							.getSupportFragmentManager().beginTransaction();
					// add rather than replace keeps this fragment underneath the results in
					// framelayout_s.
					fragmentTransaction.add(
							R.id.framelayout_s,
							fragment);
					// Commits even if the activity's state is already saved; the change can then
					// be lost if that state is restored.
					fragmentTransaction.commitAllowingStateLoss();
				}
			}
		});
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.tv_homepage_empty:
			// 清除历史记录
			SearchHistoryDao.getInstance(context).removeHistories(historyList);
			historyLayout.setVisibility(View.GONE);
			listHopLayout.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
			
			break;
		}
	}
}
