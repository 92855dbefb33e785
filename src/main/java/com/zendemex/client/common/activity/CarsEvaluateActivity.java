/*
 * Shows the ratings of one car type. The id taken from the bundle is sent with pageIndex and
 * PAGE_SIZE to the evaluate endpoint. Each good reply sets the average-score bar and either
 * replaces or extends the list. Pull-to-refresh resets pageIndex to 1 and load-more raises it
 * before the request, so every failed or skipped load lowers it again and the next try asks for
 * the same page. Load-more stays on only while the last page came back full.
 */
package com.zendemex.client.common.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.adapter.CarsEvaluateAdapter;
import com.zendemex.client.common.bean.CarsEvaluateBean;
import com.zendemex.client.common.response.CarsEvaluateResponse;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.widget.xlistview.XListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.parser.CarsEvaluateResponseParser;

/**
 * 车辆评价:bundle 中 "key" 的车型的评价列表与平均分,分页加载
 */
public class CarsEvaluateActivity extends BaseActivity {

	@ViewInject(R.id.titleview)
	private TitleView titleView;
	@ViewInject(R.id.xlistview)
	private XListView listView;
	@ViewInject(R.id.loading)
	private LinearLayout loading;
	@ViewInject(R.id.seekbar)
	private SeekBar seekBar; // 平均分
	@ViewInject(R.id.tv_score)
	private TextView scoreText;

	private static final int PAGE_SIZE = 10;
	/**
	 * 1-based number of the page most recently asked for.
	 */
	private int pageIndex = 1;
	private String cartTypeId;
	/**
	 * Rows shown so far: replaced by page 1 and appended to by later pages.
	 */
	private List<CarsEvaluateBean> evaluates;
	private CarsEvaluateAdapter adapter;

	@Override
	public void initLayout() {
		// 与店铺评价同一布局:标题、平均分、评价列表
		setContentView(R.layout.activity_to_shop_evaluate);
	}

	@Override
	public void initData() {
		cartTypeId = getIntent().getBundleExtra("bundle").getString("key");
		adapter = new CarsEvaluateAdapter(this);
	}

	@Override
	public void initView() {
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle(R.string.client_evaluate);
		// The bar only displays the average, so touches are turned off.
		seekBar.setEnabled(false);
		// Load-more stays off until a full first page arrives.
		listView.setPullLoadEnable(false);
		listView.setAdapter(adapter);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				pageIndex = 1;
				loadEvaluates();
			}

			@Override
			public void onLoadMore() {
				pageIndex++;
				loadEvaluates();
			}
		});
	}

	@Override
	public void loadData() {
		loading.setVisibility(View.VISIBLE);
		loadEvaluates();
	}

	@Override
	public void onClickEvent(View v) {
	}

	private void loadEvaluates() {
		if (!NetUtil.isNetworkAvailable(this)) {
			showToast(R.string.network_is_not_available);
			// Undoes the increment from onLoadMore so the next pull asks for the same page again;
			// page 1 is never lowered below 1.
			if (pageIndex > 1) pageIndex--;
			loading.setVisibility(View.GONE);
			// Both indicators are stopped because either kind of pull may be running.
			listView.stopRefresh();
			listView.stopLoadMore();
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cartTypeId", cartTypeId);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(PAGE_SIZE));
		sendRequest(RequestFactory.getInstance().buildRequest(params, new CarsEvaluateResponseParser(),
				ServerInterfaceDefinition.OPT_GET_EVALUATE), new RequestTask.ResultCallback<CarsEvaluateResponse>() {
			@Override
			public void onResult(CarsEvaluateResponse result, String msg) {
				loading.setVisibility(View.GONE);
				listView.stopRefresh();
				listView.stopLoadMore();
				if (result == null) {
					FileLogger.log("CarsEvaluateActivity", 4, getString(R.string.network_request_error));
					if (pageIndex > 1) pageIndex--;
					return;
				}
				// A nonzero code or a missing list counts as a failure, and the shown rows stay as
				// they were.
				if (result.code != 0 || result.evaluateBeans == null) {
					FileLogger.log("CarsEvaluateActivity", 4, getString(R.string.network_request_code) + result.code);
					FileLogger.log("CarsEvaluateActivity", 4, getString(R.string.network_request_msg) + result.msg);
					if (pageIndex > 1) pageIndex--;
					return;
				}
				try {
					// avgScore "4" sets progress 4; a value such as "4.5" or null throws
					// NumberFormatException and falls back to 0.
					seekBar.setProgress(Integer.valueOf(result.avgScore));
				} catch (NumberFormatException e) {
					seekBar.setProgress(0);
				}
				// The label reads the bar's progress, so it matches the bar even after the
				// fallback to 0 or after the bar clamps the value to its max.
				scoreText.setText(String.valueOf(seekBar.getProgress()));
				// A later page is appended only when a list already exists; otherwise the reply's
				// list becomes the shown list.
				if (pageIndex > 1 && evaluates != null) {
					evaluates.addAll(result.evaluateBeans);
				} else {
					evaluates = result.evaluateBeans;
				}
				adapter.setBeans(evaluates);
				adapter.notifyDataSetChanged();
				// 一页不满即为最后一页
				listView.setPullLoadEnable(result.evaluateBeans.size() >= PAGE_SIZE);
			}
		});
	}
}
