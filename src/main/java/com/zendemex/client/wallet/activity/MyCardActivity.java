/*
 * Lists the user's bank cards. When opened with "from" set to "CashActivity", it acts as a picker
 * that returns the tapped card. loadCards runs on every onResume, so the list refreshes after
 * coming back from AddCardFirstActivity. initListener shows the loading layout, and loadCards
 * hides it when the request finishes or the network check fails. A successful response with cards
 * sets them on the adapter; an empty result removes the adapter from the ListView.
 */
package com.zendemex.client.wallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.wallet.CardResponseParser;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.wallet.adapter.CardAdapter;
import com.zendemex.client.wallet.bean.CardBean;
import com.zendemex.client.wallet.response.CardResponse;

import java.util.HashMap;

/**
 * 我的银行卡页
 * 
 */
public class MyCardActivity extends BaseActivity {
	@ViewInject(R.id.titleview)
	private TitleView titleView;
	@ViewInject(R.id.loading)
	private LinearLayout loadingLayout;
	@ViewInject(R.id.listview)
	private ListView listView;
	@ViewInject(R.id.tv_add_card)
	private TextView addCardText;
	private CardAdapter adapter;
	/**
	 * Empty by default, so without a bundle, taps on cards do nothing.
	 */
	private String fromPage = "";

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_my_card);
	}

	@Override
	public void initData() {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			fromPage = bundle.getString("from");
		}

		adapter = new CardAdapter(this);
	}

	@Override
	public void initView() {
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle("我的银行卡");
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only a "CashActivity" caller gets a result. The tapped card goes into the result
				// intent under "cardBean", and the screen closes with RESULT_OK.
				if (StringChecks.isNotEmpty(fromPage)
						&& fromPage.equals("CashActivity")) {
					// The item comes from whichever adapter loadCards last attached to the list.
					CardBean cardBean = (CardBean) parent.getAdapter().getItem(
							position);
					Intent intent = new Intent();
					intent.putExtra("cardBean", cardBean);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});
		addCardText.setOnClickListener(this);
	}

	@Override
	public void initListener() {
		// Shown before the first onResume load. loadCards hides it on both the offline path and
		// the response path but never shows it again, so later reloads run without the indicator.
		loadingLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen comes back to the front, for example after a card has been
		// added.
		loadCards();
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.tv_add_card:
			IntentHelper.startActivity(MyCardActivity.this,
					AddCardFirstActivity.class);
			break;
		}
	}

	/**
	 * 加载我的银行卡
	 */
	private void loadCards() {
		if (!NetUtil.isNetworkAvailable(app)) {
			loadingLayout.setVisibility(View.GONE);
			showToast(R.string.network_is_not_available);
		} else {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("id", app.getUserInfo().uId);
			params.put("type", "0");

			RequestData requestData = RequestFactory.getInstance()
					.buildRequest(params, new CardResponseParser(),
							ServerInterfaceDefinition.OPT_GET_CARD);

			executeRequest(requestData, new RequestTask.ResultCallback<CardResponse>() {

				@Override
				public void onResult(CardResponse response, String error) {
					// Hidden on every result, including a null response.
					loadingLayout.setVisibility(View.GONE);
					if (response != null) {
						if (response.code == 0) {
							if (!StringChecks.isListEmpty(response.cardBeans)) {
								adapter.setCards(response.cardBeans);
								// The adapter is attached only once cards exist, so the ListView
								// stays blank until then.
								listView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							} else {
								// Detaching the adapter clears rows left from an earlier load when
								// the server now returns no cards.
								listView.setAdapter(null);
							}
						} else {
							showToast(response.msg);
						}
					}
				}
			});
		}
	}
}
