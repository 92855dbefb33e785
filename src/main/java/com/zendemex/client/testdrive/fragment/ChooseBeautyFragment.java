/*
 * Shows a paged, pull-to-refresh list of selectable entries for the current city and passes the
 * checked one to the next step. On first load it shows a fee prompt and requests page 1. Refresh
 * resets to page 1 and replaces the list. Load-more bumps pageIndex and appends, and undoes the
 * bump if the request fails. Confirm stores selectedBeauty in ChooseBeautyManager and, by
 * enterCode, opens the car brand screen or closes the activity. Tapping a row opens the details
 * screen, and an OK result from it closes this activity too.
 */
package com.zendemex.client.testdrive.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import app.callback2.DialogButtonListener;
import app.testdrive.ChooseBeautyResponseParser;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.dalbenor.activity.CarBrandActivity;
import com.zendemex.client.dalbenor.enums.CarBrandEnum;
import com.zendemex.client.common.utils.ChooseBeautyManager;
import com.zendemex.client.framework.fragment.BaseFragment;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.testdrive.activity.ChooseBeautyDetailsActivity;
import com.zendemex.client.testdrive.adapter.ChooseBeautyAdapter;
import com.zendemex.client.testdrive.bean.ChooseBeautyBean;
import com.zendemex.client.testdrive.response.ChooseBeautyResponse;
import com.zendemex.client.util.DialogUtil;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.bean.CommonDialogBean;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *	选择美女页面
 *
 */
public class ChooseBeautyFragment extends BaseFragment {
	
	/**
	 * Filled by ViewUtils.inject in setupViews, so the three injected views are null before that
	 * call.
	 */
	@ViewInject(R.id.xlistview)
	private XListView listView;

	@ViewInject(R.id.loading)
	private LinearLayout loadingLayout;

	@ViewInject(R.id.btn_confirm)
	private Button confirmButton;

	/**
	 * After the first page this is the response's own list, and later pages are appended to that
	 * same list before it is handed to the adapter again.
	 */
	private List<ChooseBeautyBean> beauties;
	private ChooseBeautyAdapter adapter;

	/**
	 * Latest row checked in the adapter. It stays null until a check, which is what the confirm
	 * button tests.
	 */
	private ChooseBeautyBean selectedBeauty;
	/**
	 * Read from the launching intent. With 1, confirm goes on to the car brand screen and with 2
	 * it closes the activity; any other value makes confirm do nothing.
	 */
	private int enterCode; //进入页面的标识

	/**
	 * One-based page number sent to the server. onLoadMore raises it before the request, and a
	 * failed next-page request lowers it back.
	 */
	private int pageIndex = 1;
	/**
	 * Sent to the server as the page size. The callbacks compare result sizes against a literal
	 * 10, which equals this default.
	 */
	private int pageSize = 10; //默认每次加载10条
	private boolean firstLoad = true; //下拉刷新后置为false

	@Override
	protected View createView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_choose_beauty, null);
	}

	@Override
	protected void initViews() {
		// Needs a Bundle under the "bundle" extra. If the code key is missing, getInt gives 0,
		// which matches neither confirm case.
		Bundle bundle = getActivity().getIntent().getBundleExtra("bundle");
		enterCode = bundle.getInt("enter_activity_code");
		
		adapter = new ChooseBeautyAdapter(context);
		beauties = new ArrayList<ChooseBeautyBean>();
	}

	@Override
	protected void setupViews(View rootView) {
		ViewUtils.inject(this, rootView);
		confirmButton.setOnClickListener(this);

		// Load-more stays off until a loaded page holds at least 10 items.
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taken from the parent's adapter. A null item is ignored and nothing opens.
				ChooseBeautyBean bean = (ChooseBeautyBean) parent.getAdapter().getItem(position);
				if(bean != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("chooseBeautyBean", bean);
					bundle.putInt("key", enterCode);
					// Request code 1000 pairs with onActivityResult, which finishes this screen
					// when the details screen returns RESULT_OK.
					IntentHelper.startActivityForResultFromFragmentWithBundle(ChooseBeautyFragment.this, ChooseBeautyDetailsActivity.class,
							bundle, 1000);
				}
			}
		});

		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Offline, the pull is cancelled and pageIndex is left unchanged.
				if (!NetUtil.isNetworkAvailable(context)) {
					listView.cancelRefresh();
				} else {
					firstLoad = false;
					pageIndex = 1;

					loadFirstPage();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetworkAvailable(context)) {
					listView.stopLoadMore();
				} else {
					// Raised before the request so loadNextPage asks for the next page, for
					// example 1 becomes 2.
					pageIndex++;

					loadNextPage();
				}
			}
		});

		adapter.setOnBeautyCheckedListener(new ChooseBeautyAdapter.OnBeautyCheckedListener() {
			@Override
			public void onBeautyChecked(int position, ChooseBeautyBean bean) {
				// Single selection: the adapter marks only this position, and the field keeps the
				// latest bean.
				adapter.setCheckedPosition(position);
				selectedBeauty = bean;
			}
		});
	}

	@Override
	protected void loadData() {
		// 加载第一页数据
		loadingLayout.setVisibility(View.VISIBLE);
		// The dialog and the first request start together, so the request does not wait for the
		// user's answer.
		showFeeDialog();
		loadFirstPage();
	}

	@Override
	protected void onViewClick(View view) {
		Bundle bundle = new Bundle();

		switch (view.getId()) {
		case R.id.btn_confirm:
			// Both branches store the choice in the ChooseBeautyManager singleton before leaving
			// this screen.
			if(selectedBeauty != null){
				switch (enterCode) {
					case 1: //选择后进入车型品牌页面
						ChooseBeautyManager.getInstance().setChooseBeauty(selectedBeauty);
						bundle.clear();
						// The car brand screen gets its mode as the enum ordinal under "enumkey".
						bundle.putInt("enumkey", CarBrandEnum.NORMAL_CITY.ordinal());
						IntentHelper.startActivityWithBundle(getActivity(), CarBrandActivity.class,bundle);
						break;
					case 2: //选择后关闭页面
						ChooseBeautyManager.getInstance().setChooseBeauty(selectedBeauty);
						getActivity().finish();
						break;
				}
			} else {
				showToast("请选择一个美女");
			}
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK for request 1000 closes this screen; any other result leaves the list
		// open.
		if(resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1000:
					getActivity().finish();
					break;
			}
		}
	}

	/**
	 * 加载第一页数据
	 */
	private void loadFirstPage() {
		// Offline, the spinner is hidden and a toast is shown, with no request sent.
		if (!NetUtil.isNetworkAvailable(context)) {
			loadingLayout.setVisibility(View.GONE);
			showToastResId(R.string.network_is_not_available);
		} else {
			HashMap<String,Object> params = new HashMap<String,Object>();
			// All values go as strings. State "0" and the current city's number are sent with
			// every page request.
			params.put("pageIndex", String.valueOf(pageIndex));
			params.put("pageSize", String.valueOf(pageSize));
			params.put("state", "0");
			params.put("cityNo", SoftApplication.city.cityNo);
			sendRequest(RequestFactory.getInstance().buildRequest(params, new ChooseBeautyResponseParser(), ServerInterfaceDefinition.OPT_GET_CHOOSE_BEAUTY), new RequestTask.ResultCallback<ChooseBeautyResponse>() {
				@Override
				public void onResult(ChooseBeautyResponse response, String error) {
					// Spinner and refresh header are stopped on every result, whether it succeeded
					// or failed.
					loadingLayout.setVisibility(View.GONE);
					listView.stopRefresh();

					if (response != null) {
						if (response.code == 0) {
							// The old list is replaced outright. The adapter is set on the list
							// view again each time a first page arrives.
							beauties = response.chooseBeautyBeans;
							adapter.setBeauties(beauties);

							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							
							// A page shorter than 10 counts as the last one, so 7 items turns
							// load-more off while exactly 10 leaves it on.
							if (response.chooseBeautyBeans.size() < 10) {
								listView.setPullLoadEnable(false);
							} else {
								listView.setPullLoadEnable(true);
							}
						} else {
							// On a non-zero code the shown list stays as it was, and the code and
							// message are logged.
							FileLogger.log("ChooseBeautyFragment", 4, getString(R.string.network_request_code) + response.code);
							FileLogger.log("ChooseBeautyFragment", 4, getString(R.string.network_request_msg) + response.msg);
						}
					} else {
						FileLogger.log("ChooseBeautyFragment", 4, getString(R.string.network_request_error));
					}
				}
			});
		}
	}

	/**
	 * 加载后一页数据
	 */
	private void loadNextPage() {
		if (!NetUtil.isNetworkAvailable(context)) {
			showToastResId(R.string.network_is_not_available);
		} else {
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("pageIndex", String.valueOf(pageIndex));
			params.put("pageSize", String.valueOf(pageSize));
			params.put("state", "0");
			params.put("cityNo", SoftApplication.city.cityNo);
			sendRequest(RequestFactory.getInstance().buildRequest(params, new ChooseBeautyResponseParser(), ServerInterfaceDefinition.OPT_GET_CHOOSE_BEAUTY), new RequestTask.ResultCallback<ChooseBeautyResponse>() {
				@Override
				public void onResult(ChooseBeautyResponse response, String error) {
					listView.stopLoadMore();
					// Rolls back the onLoadMore increment on any failure. For example, if page 3
					// fails, pageIndex returns to 2 and the next pull asks for 3 again.
					if (response == null || response.code != 0) {
						pageIndex--;
					}

					if (response != null) {
						if (response.code == 0) {
							// Items are appended exactly as returned, with no de-duplication.
							beauties.addAll(response.chooseBeautyBeans);
							adapter.setBeauties(beauties);
							adapter.notifyDataSetChanged();

							if (response.chooseBeautyBeans.size() < 10) {
								listView.setPullLoadEnable(false);
							} else {
								listView.setPullLoadEnable(true);
							}
						} else {
							FileLogger.log("ChooseBeautyFragment", 4, getString(R.string.network_request_code) + response.code);
							FileLogger.log("ChooseBeautyFragment", 4, getString(R.string.network_request_msg) + response.msg);
						}
					} else {
						FileLogger.log("ChooseBeautyFragment", 4, getString(R.string.network_request_error));
					}
				}
			});
		}
	}

	/**
	 * 显示提示框
	 */
	private void showFeeDialog() {
		CommonDialogBean dialogBean = new CommonDialogBean();
		dialogBean.title = "提示";
		// A two-button prompt: button01 "否" and button02 "是".
		dialogBean.content = "该服务是收费服务，是否需要美女陪驾服务";
		dialogBean.button01 = "否";
		dialogBean.button02 = "是";

		final DialogUtil dialogUtil = new DialogUtil(getActivity());
		dialogUtil.setDialogBean(dialogBean);
		dialogUtil.showTwoButtonDialog();

		// Both callbacks dismiss the dialog. button01 also finishes the activity, while button02
		// leaves the list open for choosing.
		dialogUtil.setButton02Listener(new DialogButtonListener() {
			@Override
			public void onButton01Click() {
				dialogUtil.dismissDialog();
				getActivity().finish();
			}
			
			@Override
			public void onButton02Click() {
				dialogUtil.dismissDialog();
			}
		});
	}

}
