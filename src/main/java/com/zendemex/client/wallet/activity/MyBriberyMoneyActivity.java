/*
 * Lists the user's red packets in a vertical XRecyclerView with pull-to-refresh and load-more
 * turned off. The list is filled when initListener calls loadBriberyMoney, which sends the user's
 * telephone and gives the returned list to the adapter. The empty layout is shown when that list
 * is empty. The title's right icon opens a rules page in AgreementActivity. The adapter's button
 * callback either goes back or broadcasts an action and unwinds stacked activities, depending on
 * the item's isUse value.
 */
package com.zendemex.client.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import app.wallet.BriberyMoneyResponseParser;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.agreement.AgreementActivity;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.wallet.adapter.MyBriberyMoneyAdapter;
import com.zendemex.client.wallet.bean.MyBriberyMoneyBean;
import com.zendemex.client.wallet.response.MyBriberyMoneyResponse;
import com.zendemex.client.widget.xrecyclerview.XRecyclerView;

import java.util.HashMap;

/**
 * 我的红包页
 * 
 */
public class MyBriberyMoneyActivity extends BaseActivity {
	@ViewInject(R.id.titleView)
	private TitleView titleView;
	@ViewInject(R.id.xRecyclerView)
	private XRecyclerView recyclerView;
	@ViewInject(R.id.empty_layout)
	private View emptyLayout;
	/**
	 * Created in initData; initView attaches it to the list and sets its button listener, so
	 * initData must have run first.
	 */
	private MyBriberyMoneyAdapter adapter;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_my_bribery_money);
	}

	@Override
	public void initData() {
		adapter = new MyBriberyMoneyAdapter();
	}

	@Override
	public void initView() {
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle("我的红包");
		titleView.setTitleRight(true);
		titleView.setRightIcon(R.drawable.icon_question_mark);

		titleView.setOnTitleRightListener(new TitleView.TitleRightListener() {

			@Override
			public void onRightClick() {
				Bundle bundle = new Bundle();
				bundle.putString("title", "");
				bundle.putString("url", "http://carapp.example/mmh5/html/redPacked/redpacketrules.do");
				IntentHelper.startActivityWithBundle(MyBriberyMoneyActivity.this, AgreementActivity.class, bundle);
			}
		});

		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(manager);
		recyclerView.setRefreshProgressStyle(22);
		recyclerView.setLoadingMoreProgressStyle(7);
		// Both gestures are off, so scrolling never triggers a reload; new data arrives only
		// through loadBriberyMoney.
		recyclerView.setLoadingMoreEnabled(false);
		recyclerView.setPullRefreshEnabled(false);
		recyclerView.setAdapter(adapter);

		adapter.setOnButtonClickListener(new MyBriberyMoneyAdapter.OnButtonClickListener() {

			@Override
			public void onButtonClick(MyBriberyMoneyBean bean) {
				// isUse is compared as text: "1" just leaves this screen, "0" broadcasts and
				// closes stacked activities, and any other value, null included, does nothing.
				if ("1".equals(bean.isUse)) {
					MyBriberyMoneyActivity.this.onBackPressed();
				} else if ("0".equals(bean.isUse)) {
					Intent intent = new Intent();
					// The action is this class's full name; a receiver must register for exactly
					// this string to hear it.
					intent.setAction("com.zendemex.client.wallet.activity.MyBriberyMoneyActivity");
					sendBroadcast(intent);
					// Walks the shared activity list from the top down to index 1, finishing and
					// removing each entry, so the activity at index 0 survives. With four entries,
					// indices 3, 2 and 1 are closed. Going backwards means remove(i) never shifts
					// an entry that has not been visited yet.
					for (int i = SoftApplication.activities.size() - 1; i > 0; i--) {
						SoftApplication.activities.get(i).finish();
						// Applies the right_in/right_out transition to each activity as it
						// finishes.
						SoftApplication.activities.get(i).overridePendingTransition(R.anim.right_in, R.anim.right_out);
						SoftApplication.activities.remove(i);
					}
				}

			}
		});
	}

	@Override
	public void initListener() {
		// Unlike the card and wallet screens, which reload in onResume, this list is requested
		// from initListener.
		loadBriberyMoney();
	}

	@Override
	public void onClickEvent(View view) {

	}

	/**
	 * 加载红包列表
	 */
	private void loadBriberyMoney() {
		if (!NetUtil.isNetworkAvailable(this)) {
			showToast(R.string.network_is_not_available);
		} else {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("telephone", SoftApplication.instance.getUserInfo().telephone);

			RequestData requestData = RequestFactory.getInstance().buildRequest(params,
					new BriberyMoneyResponseParser(), ServerInterfaceDefinition.OPT_GET_MY_BRIBERY_MONEY);

			showLoading();
			executeRequest(requestData, new RequestTask.ResultCallback<MyBriberyMoneyResponse>() {

				@Override
				public void onResult(MyBriberyMoneyResponse response, String error) {
					// The loading indicator is hidden before the response is checked, so it also
					// disappears on a null response or a server error.
					hideLoading();
					if (response != null) {
						if (response.code == 0) {
							// 刷新红包列表
							if (StringChecks.isListEmpty(response.list)) {
								emptyLayout.setVisibility(View.VISIBLE);
							} else {
								emptyLayout.setVisibility(View.GONE);
							}
							adapter.setData(response.list);
							adapter.notifyDataSetChanged();
						} else {
							showToast(response.msg);
						}
					}
				}
			});
		}
	}
}
