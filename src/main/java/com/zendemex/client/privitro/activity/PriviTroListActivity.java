/*
 * Shows a paged, searchable list of entries that the server returns for the current city, and
 * opens a details screen for the tapped entry. The first page comes from loadData, and the search
 * key and pull-to-refresh also ask for the first page. Each of these resets pageIndex to 1 and
 * calls loadPriviTroList, which replaces carList. Pull-up calls onLoadMore, which advances
 * pageIndex, and loadMorePriviTroList appends the new rows to carList, stepping pageIndex back if
 * the page fails. Both loaders read the search box at request time and share carList, pageIndex
 * and the one adapter.
 */
package com.zendemex.client.privitro.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import privitro.PriviTroListParser;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.common.utils.LayoutAnimations;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.privitro.adapter.PriviTroListAdapter;
import com.zendemex.client.privitro.bean.PriviTroListBean;
import com.zendemex.client.privitro.response.PriviTroListResponse;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.KeyboardUtil;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.xlistview.XListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PriviTroListActivity extends BaseActivity {
	@ViewInject(R.id.titleview)
	private TitleView titleView;
	@ViewInject(R.id.loading)
	private LinearLayout loadingView;
	@ViewInject(R.id.ll_search)
	private LinearLayout searchLayout;
	@ViewInject(R.id.edittext)
	private EditText searchEdit;
	@ViewInject(R.id.tv_search)
	private TextView searchText;

	@ViewInject(R.id.xlistview)
	private XListView listView;

	@ViewInject(R.id.loading_empty)
	private RelativeLayout emptyView;
	
	/**
	 * Holds every row fetched so far: the first-page response sets it, and later pages are
	 * appended to it; the adapter is handed this same list.
	 */
	private List<PriviTroListBean> carList;

	// 当前分页
	private int pageIndex = 1;

	// 每页显示个数
	private int pageSize = 10;

	/**
	 * The adapter is created in initVariables but attached to the list only after a first page
	 * loads.
	 */
	private PriviTroListAdapter adapter;

	// 搜索关键字
	private String searchName = "";

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_special_car_list);
	}

	@Override
	public void initVariables() {
		adapter = new PriviTroListAdapter(this);
	}

	@Override
	public void initViews() {
		// Injection must run before any @ViewInject field is touched, since those fields stay null
		// until then.
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle(R.string.special_car_title);
		
		// Load-more stays off until a first page comes back with a full pageSize of rows.
		listView.setPullLoadEnable(false);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Going through parent.getAdapter() keeps position aligned with any rows the list
				// adds around the adapter; a null item is skipped.
				PriviTroListBean bean = (PriviTroListBean) parent.getAdapter().getItem(position);
				if (bean != null) {
					Bundle bundle = new Bundle();
					Map<String, String> map = new HashMap<String, String>();
					map.put("carspecialId", bean.carspecialId);
					// The details screen gets the id as a JSON string under "extras", for example
					// {"carspecialId":"12"}.
					bundle.putString("extras", JSONObject.toJSONString(map));
					IntentHelper.startActivityWithBundle(PriviTroListActivity.this, PriviTroDetailsActivity.class, bundle);
				}
			}
		});
		
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// When offline, the refresh indicator still has to be stopped, because no request
				// callback will stop it.
				if (!NetUtil.isNetworkAvailable(context)) {
					showToast(R.string.network_is_not_available);
					listView.stopRefresh();
					return;
				}
				// Restarting at page 1 makes the response replace carList instead of adding to it.
				pageIndex = 1;
				loadPriviTroList();
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetworkAvailable(context)) {
					showToast(R.string.network_is_not_available);
					listView.stopLoadMore();
					return;
				}
				// The page is advanced before the request, and loadMorePriviTroList steps it back
				// on any failure, so a retry asks for the same page: after page 2 it becomes 3,
				// and a failed request returns it to 2.
				pageIndex++;
				loadMorePriviTroList();
			}
		});
		listView.setLayoutAnimation(LayoutAnimations.createFadeIn());

		// onClickEvent handles this click by matching R.id.ll_search.
		searchLayout.setOnClickListener(this);

		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the search action reloads; other actions return false, so their default
				// handling goes on.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					KeyboardUtil.hideSoftInput(PriviTroListActivity.this);
					// A new search starts again from page 1; loadPriviTroList reads and trims the
					// box text itself.
					pageIndex = 1;
					loadPriviTroList();
					handled = true;
				}
				return handled;
			}
		});
	}

	@Override
	public void loadData() {
		// Only the first load shows this view; the request callback hides it, or
		// loadPriviTroList at once when there is no network.
		loadingView.setVisibility(LinearLayout.VISIBLE);
		loadPriviTroList();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.ll_search:
			// Swaps the static label for the editable box and moves focus into it.
			searchText.setVisibility(View.GONE);
			searchEdit.setVisibility(View.VISIBLE);
			searchEdit.requestFocus();
			searchEdit.setFocusable(true);

			final InputMethodManager inputManager = (InputMethodManager) searchLayout.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			// Toggles the keyboard 500 ms later on the Timer's own thread, once the box has
			// appeared.
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}, 500);

			// This hide runs at once, before the delayed toggle fires.
			if (inputManager.isActive()) {
				inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 加载车型列表
	 */
	private void loadPriviTroList() {
		// With no network there will be no callback, so the loading view is hidden here.
		if (!NetUtil.isNetworkAvailable(this)) {
			showToast(R.string.network_is_not_available);
			loadingView.setVisibility(View.GONE);
			return;
		}

		// The box is read on every request, so an empty box sends "" as name.
		searchName = searchEdit.getText().toString().trim();

		HashMap<String, Object> kv = new HashMap<String, Object>();
		// All values are sent as strings; cityNo comes from the application's current city and
		// type is fixed at "0".
		kv.put("cityNo", SoftApplication.city.cityNo);
		kv.put("pageIndex", String.valueOf(pageIndex));
		kv.put("pageSize", String.valueOf(pageSize));
		kv.put("name", searchName);
		kv.put("type", "0");

		sendRequest(RequestFactory.getInstance().buildRequest(kv, new PriviTroListParser(),
				ServerInterfaceDefinition.OPT_GET_SPECIAL_CAR_LIST),
				new RequestTask.ResultCallback<PriviTroListResponse>() {
			@Override
			public void onResult(PriviTroListResponse result, String error) {
				// Both indicators are cleared on every outcome, failures included.
				listView.stopRefresh();
				loadingView.setVisibility(View.GONE);
				if (result != null) {
					switch (result.code) {
					case 0:
						// Replaces the earlier list, so rows from later pages are dropped.
						carList = result.priviTroListBeans;
						
						// An empty result hides the list and makes emptyView its empty view.
						if (StringChecks.isListEmpty(carList)) {
							listView.setVisibility(View.GONE);
							listView.setEmptyView(emptyView);
						} else {
							listView.setVisibility(View.VISIBLE);
						}

						adapter.setBeans(carList);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						
						// A short page means the last page: 7 rows with pageSize 10 turns
						// load-more off, while exactly 10 leaves it on even if nothing follows.
						if (result.priviTroListBeans.size() < pageSize) {
							listView.setPullLoadEnable(false);
						} else {
							listView.setPullLoadEnable(true);
						}

						break;
					// A non-zero code leaves the shown list unchanged and is only logged.
					default:
						FileLogger.log("PriviTroListActivity", 4, getString(R.string.network_request_code) + result.code);
						FileLogger.log("PriviTroListActivity", 4, getString(R.string.network_request_msg) + result.msg);
						break;
					}
				} else {
					FileLogger.log("PriviTroListActivity", 4, getString(R.string.network_request_error));
				}
			}
		});
	}

	/**
	 * 加载更多车型
	 */
	private void loadMorePriviTroList() {
		if (!NetUtil.isNetworkAvailable(this)) {
			showToast(R.string.network_is_not_available);
			// Undoes the increment made in onLoadMore.
			pageIndex--;
			return;
		}

		searchName = searchEdit.getText().toString().trim();

		HashMap<String, Object> kv = new HashMap<String, Object>();
		kv.put("cityNo", SoftApplication.city.cityNo);
		kv.put("pageIndex", String.valueOf(pageIndex));
		kv.put("pageSize", String.valueOf(pageSize));
		kv.put("name", searchName);
		kv.put("type", "0");

		sendRequest(RequestFactory.getInstance().buildRequest(kv, new PriviTroListParser(),
				ServerInterfaceDefinition.OPT_GET_SPECIAL_CAR_LIST),
				new RequestTask.ResultCallback<PriviTroListResponse>() {
			@Override
			public void onResult(PriviTroListResponse result, String error) {
				// 加载完毕
				listView.stopLoadMore();
				if (result != null) {
					switch (result.code) {
					case 0:
						// Relies on carList set by an earlier first-page load, since load-more is
						// only enabled after one. It is also the list the adapter holds, so the
						// set call below passes the same reference back.
						carList.addAll(result.priviTroListBeans);

						adapter.setBeans(carList);
						adapter.notifyDataSetChanged();
						
						if (StringChecks.isListEmpty(carList)) {
							listView.setVisibility(View.GONE);
							listView.setEmptyView(emptyView);
						} else {
							listView.setVisibility(View.VISIBLE);
						}

						// Same last-page rule as the first page, applied to this page's row count.
						if (result.priviTroListBeans.size() < pageSize) {
							listView.setPullLoadEnable(false);
						} else {
							listView.setPullLoadEnable(true);
						}

						break;
					default:
						// A failed page steps pageIndex back so the next pull asks for it again.
						pageIndex--;
						FileLogger.log("PriviTroListActivity", 4, getString(R.string.network_request_code) + result.code);
						FileLogger.log("PriviTroListActivity", 4, getString(R.string.network_request_msg) + result.msg);
						break;
					}
				} else {
					// A null result also steps pageIndex back.
					pageIndex--;
					FileLogger.log("PriviTroListActivity", 4, getString(R.string.network_request_error));
				}
			}
		});
	}
}
