/*
 * Shows the server's search results for the keyword held in the host MainHomeSearchActivity's
 * filterCondition. loadData shows the progress view and calls loadSearchModels, which sends that
 * keyword and fills the list from the asynchronous response. Tapping a result saves it as history,
 * writes its id into filterCondition according to the result type, broadcasts "com.search.refresh"
 * and finishes the activity. The fragment shares that filterCondition with the other search
 * fragments, and fields it does not write keep their earlier values.
 */
package com.zendemex.client.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import search.ActivitySearchParser;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.framework.fragment.BaseFragment;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.main.activity.MainHomeSearchActivity;
import com.zendemex.client.main.adapter.HomeSearchAdapter;
import com.zendemex.client.main.bean.MainSearchHistoryBean;
import com.zendemex.client.main.db.MainHomeSearchDao;
import com.zendemex.client.search.bean.SearchActivityBean;
import com.zendemex.client.search.response.ActivitySearchResponse;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;

import java.util.HashMap;
import java.util.List;

/** 
 * 主页搜索结果展示界面
 * ClassName:HomeSearchFragment 
 */
public class HomeSearchFragment extends BaseFragment {

	@ViewInject(R.id.lv_data)
	private ListView resultListView;
	@ViewInject(R.id.loading)
	private LinearLayout loadingLayout;
	@ViewInject(R.id.loading_empty)
	private RelativeLayout emptyLayout;
	@ViewInject(R.id.rl_data)
	private RelativeLayout dataLayout;

	/** 存放搜索结果的集合 */
	private List<SearchActivityBean> searchResults;
	/** 搜索结果的适配器 */
	private HomeSearchAdapter searchAdapter;
	/** 主业面的引用 */
	private MainHomeSearchActivity searchActivity;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_homesearch, null);
	}

	@Override
	protected void initViews() {
		// The cast requires MainHomeSearchActivity as host; both the request keyword and the click
		// handler use its filterCondition.
		searchActivity = (MainHomeSearchActivity)getActivity();
		// 设置搜索结果的适配器
		searchAdapter = new HomeSearchAdapter(searchActivity);
	}

	@Override
	protected void setupViews(View v) {
		// 绑定控件
		ViewUtils.inject(this, v);
		resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SearchActivityBean itemBean = (SearchActivityBean) parent.getAdapter().getItem(position);
				MainSearchHistoryBean hisBean = new MainSearchHistoryBean();
				hisBean.searchHistory = itemBean.searchWord;
				// History is stored without spaces, but carName and searchWord below keep the
				// original text, e.g. "奥迪 A4" is saved as "奥迪A4" yet searched as "奥迪 A4".
				hisBean.searchHistory = hisBean.searchHistory.replace(" ", "");
				hisBean.currentTimeMillis = System.currentTimeMillis();
				MainHomeSearchDao.getInstance(context).saveHistory(hisBean);
				// Type "1" sets a brand id and type "2" a model id, each leaving the other id as
				// it was; any other type clears both. searchType is not changed on any path.
				if("1".equals(itemBean.type)) {
					searchActivity.filterCondition.cartIds = itemBean.resultId;
				} else if ("2".equals(itemBean.type)) {
					searchActivity.filterCondition.cartTypeIds = itemBean.resultId;
				} else {
					searchActivity.filterCondition.cartIds = "";
					searchActivity.filterCondition.cartTypeIds = "";

				}

				searchActivity.filterCondition.carName = itemBean.searchWord;
				searchActivity.filterCondition.searchWord = itemBean.searchWord;
				Intent intent = new Intent();
				intent.setAction("com.search.refresh");
				searchActivity.sendBroadcast(intent);
				searchActivity.finish();
			}

		});
	}

	@Override
	protected void loadData() {
		// 显示进度条
		loadingLayout.setVisibility(View.VISIBLE);
		// 加载搜索结果
		loadSearchModels();
	}

	@Override
	protected void onViewClick(View v) {

	}

	/**
	 * 
	 * @Description:加载搜索结果
	 */
	public void loadSearchModels(){
		// 判断网络是否可用
		if (!NetUtil.isNetworkAvailable(context)) {
			showToastResId(R.string.network_is_not_available);
			loadingLayout.setVisibility(View.GONE);
		} else {
			// 构建请求的参数
			HashMap<String, Object> params = new HashMap<String, Object>();
			// The keyword is read from the activity when the call is made, so it must be set
			// before loadData or a later call.
			params.put("searchWord",searchActivity.filterCondition.searchWord);
			ActivitySearchParser parser = new ActivitySearchParser();
			// 构建请求并发送
			sendRequest(RequestFactory.getInstance().buildRequest(
					params, parser, ServerInterfaceDefinition.OPT_GET_SEARCH_MODELS),
					new RequestTask.ResultCallback<ActivitySearchResponse>() {

				@Override
				public void onResult(ActivitySearchResponse response, String error) {
					// Skips all view work once the fragment is detached, since the callback may
					// arrive late.
					if (!isAdded()) {
						return;
					}

					// 隐藏进度条
					loadingLayout.setVisibility(View.GONE);

					if(response != null){
						if(response.code == 0){
							searchResults = response.searchActivityBeens;
							searchAdapter.setSearchList(searchResults);
							// 设置搜索结果的适配器
							resultListView.setAdapter(searchAdapter);
							searchAdapter.notifyDataSetChanged();
							// On an empty result the list shows emptyLayout and the data area is
							// hidden; otherwise the data area is shown.
							if(StringChecks.isListEmpty(searchResults)) {
								// 显示空视图
								resultListView.setEmptyView(emptyLayout);
								dataLayout.setVisibility(View.GONE);
							}else {
								dataLayout.setVisibility(View.VISIBLE);
							}

						} else {
							// A non-zero code only logs the code and message; the user sees the
							// progress view hidden and no list.
							FileLogger.log("HomeSearchFragment", Log.INFO, getString(R.string.network_request_code) + response.code);
							FileLogger.log("HomeSearchFragment", Log.INFO, getString(R.string.network_request_msg) + response.msg);
						}

					} else {
						// A null response is logged without the error text passed to the callback.
						FileLogger.log("HomeSearchFragment", Log.INFO, getString(R.string.network_request_error));
					}
				}

			});
		}
	}

}
