/*
 * Shows search suggestions for a keyword and then hands a chosen one on to a result screen. The
 * keyword and search type arrive as fragment arguments. loadData picks the models request or the
 * shops request by type, and both request callbacks fill the same adapter and switch between the
 * loading, list and empty layouts. Tapping a row saves the word to search history, writes it into
 * the hosting activity's search box, and adds a ResultFragment over this one with the word and the
 * same type.
 */
package com.zendemex.client.search.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import search.ActivitySearchParser;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.framework.fragment.BaseFragment;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.search.adapter.SearchAdapter;
import com.zendemex.client.search.bean.SearchActivityBean;
import com.zendemex.client.search.bean.SearchHistoryBean;
import com.zendemex.client.search.db.SearchHistoryDao;
import com.zendemex.client.search.response.ActivitySearchResponse;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;

import java.util.HashMap;
import java.util.List;

public class SearchFragment extends BaseFragment {

	@ViewInject(R.id.rl_data)
	private RelativeLayout dataLayout;
	@ViewInject(R.id.lv_data)
	private ListView dataListView;
	@ViewInject(R.id.loading)
	private LinearLayout loadingLayout;
	@ViewInject(R.id.loading_empty)
	private RelativeLayout emptyLayout;

	private SearchAdapter adapter;
	/**
	 * Holds the list from the latest successful response of either search; each response replaces
	 * it.
	 */
	private List<SearchActivityBean> searchResults;
	/**
	 * Both values are read from the arguments under the keys "type" and "str"; searchType decides
	 * which request loadData sends.
	 */
	private String keyword, searchType;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_search, null);
	}

	@Override
	protected void initViews() {

		// The creator must have set arguments; a null bundle would throw here.
		Bundle bundle = getArguments();
		// A missing "type" leaves searchType null, and the switch in loadData then throws a
		// NullPointerException, because switching on a null String does that.
		searchType = bundle.getString("type");
		keyword = bundle.getString("str");

		// The adapter is created here so that setupViews can attach it; the list view itself only
		// exists after injection there.
		adapter = new SearchAdapter(getActivity());

	}

	@Override
	protected void setupViews(View parent) {

		// Injection must come before any use of the @ViewInject fields, which stay null until
		// then.
		ViewUtils.inject(this, parent);

		dataListView.setAdapter(adapter);
		dataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				SearchActivityBean bean = (SearchActivityBean) parent.getAdapter().getItem(position);

				SearchHistoryBean searchHistoryBean = new SearchHistoryBean();
				// History keeps the word with every space removed, e.g. "red shoes" becomes
				// "redshoes". The search box and the result screen get the word unchanged.
				searchHistoryBean.searchHistory = bean.searchWord.replace(" ", "");
				searchHistoryBean.currentTimeMillis = System.currentTimeMillis();

				SearchHistoryDao dao = SearchHistoryDao.getInstance(getActivity());
				// After saving, the hosting activity's search box is set to the word with the
				// cursor at its end, so that activity's layout must provide et_search as an
				// EditText.
				dao.saveHistory(searchHistoryBean);
				// 修改搜索框里的内容
				((EditText) getActivity().findViewById(R.id.et_search)).setText(bean.searchWord);
				((EditText) getActivity().findViewById(R.id.et_search)).setSelection(bean.searchWord
						.length());
				// 显示出结果
				ResultFragment fragment = new ResultFragment();
				Bundle bundle = new Bundle();
				// The result screen gets the unmodified word and the current searchType, so it
				// searches with the same type.
				bundle.putString("str", bean.searchWord);
				bundle.putString("type", searchType);
				fragment.setArguments(bundle);

				FragmentTransaction fragmentTransaction = getActivity()
						.getSupportFragmentManager().beginTransaction();
				// The call is add rather than replace, so this fragment stays in framelayout_s
				// beneath the result fragment.
				fragmentTransaction.add(R.id.framelayout_s, fragment);
				// commitAllowingStateLoss lets the commit go through even after the activity has
				// saved its state, but the transaction is lost if that state is later restored.
				fragmentTransaction.commitAllowingStateLoss();
			}
		});
	}

	@Override
	protected void loadData() {

		// The loading view is shown first and hidden by the chosen search, either at once when
		// offline or in its callback.
		loadingLayout.setVisibility(View.VISIBLE);
		// Only "0" and "1" send a request. Any other type sends nothing, and the loading view
		// stays visible because nothing hides it.
		switch (searchType) {
		case "0":
			searchModels(keyword);
			break;
		case "1":
			searchShops(keyword);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onViewClick(View v) {

	}

	private void searchModels(String searchWord) {

		// When offline, no request is sent: the loading view is hidden, a toast is shown, and the
		// list keeps whatever it showed before.
		if (!NetUtil.isNetworkAvailable(context)) {
			loadingLayout.setVisibility(View.GONE);
			showToastResId(R.string.network_is_not_available);
		} else {

			HashMap<String, Object> parameterMap = new HashMap<String, Object>();
			// The models search sends only the keyword; the shops search also sends the city
			// number.
			parameterMap.put("searchWord", searchWord);
			ActivitySearchParser parser = new ActivitySearchParser();
			RequestData requestData = RequestFactory.getInstance().buildRequest(parameterMap, parser,
					ServerInterfaceDefinition.OPT_GET_SEARCH_MODELS);
			sendRequest(requestData, new RequestTask.ResultCallback<ActivitySearchResponse>() {

				@Override
				public void onResult(ActivitySearchResponse result, String errorMsg) {

					// The loading view is hidden before any branch, so it goes away on success, on
					// a server error and on a null result alike.
					loadingLayout.setVisibility(View.GONE);
					if (result != null) {
						// Code 0 is success; any other code shows the server's msg and logs both
						// code and msg.
						if (result.code == 0) {
							searchResults = result.searchActivityBeens;
							adapter.setSearchList(searchResults);
							adapter.notifyDataSetChanged();

							// With no results, the list gets emptyLayout as its empty view and the
							// data container is hidden; with results, the container is shown.
							if (StringChecks.isListEmpty(searchResults)) {
								dataListView.setEmptyView(emptyLayout);
								dataLayout.setVisibility(View.GONE);
							} else {
								dataLayout.setVisibility(View.VISIBLE);
							}

						} else {
							showToast(result.msg);
							FileLogger.log("SearchFragment", Log.INFO, getString(R.string.network_request_code)
									+ result.code);
							FileLogger.log("SearchFragment", Log.INFO, getString(R.string.network_request_msg)
									+ result.msg);
						}
					} else {
						// A null result is only logged; the user sees no message and errorMsg is
						// not displayed.
						FileLogger.log("SearchFragment", Log.INFO, getString(R.string.network_request_error));
					}
				}
			});
		}

	}

	private void searchShops(String searchWord) {

		if (!NetUtil.isNetworkAvailable(context)) {
			loadingLayout.setVisibility(View.GONE);
			showToastResId(R.string.network_is_not_available);
		} else {

			HashMap<String, Object> parameterMap = new HashMap<String, Object>();
			parameterMap.put("searchWord", searchWord);
			// cityNo is read from the static SoftApplication.city, which must be set before a shop
			// search or this line throws.
			parameterMap.put("cityNo", SoftApplication.city.cityNo);
			ActivitySearchParser parser = new ActivitySearchParser();
			// Uses the same parser and response handling as searchModels; only the endpoint and
			// the extra cityNo differ.
			RequestData requestData = RequestFactory.getInstance().buildRequest(parameterMap, parser,
					ServerInterfaceDefinition.OPT_GET_SEARCH_SHOP);
			sendRequest(requestData, new RequestTask.ResultCallback<ActivitySearchResponse>() {

				@Override
				public void onResult(ActivitySearchResponse result, String errorMsg) {

					loadingLayout.setVisibility(View.GONE);
					if (result != null) {
						if (result.code == 0) {
							searchResults = result.searchActivityBeens;
							adapter.setSearchList(searchResults);
							adapter.notifyDataSetChanged();

							if (StringChecks.isListEmpty(searchResults)) {
								dataListView.setEmptyView(emptyLayout);
								dataLayout.setVisibility(View.GONE);
							} else {
								dataLayout.setVisibility(View.VISIBLE);
							}

						} else {
							showToast(result.msg);
							FileLogger.log("SearchFragment", Log.INFO, getString(R.string.network_request_code)
									+ result.code);
							FileLogger.log("SearchFragment", Log.INFO, getString(R.string.network_request_msg)
									+ result.msg);
						}
					} else {
						FileLogger.log("SearchFragment", Log.INFO, getString(R.string.network_request_error));
					}
				}
			});
		}

	}
}
