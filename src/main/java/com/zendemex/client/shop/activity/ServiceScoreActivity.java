/*
 * Shows a shop's overall service score and a paged list of purchase reviews fetched from the
 * server. initData reads the shop id and builds the adapter, initView wires the list's refresh and
 * load-more callbacks, and loadData shows the loading view before the first request. Every fetch
 * goes through requestScores. Its callback replaces the list on page 1, appends to it on later
 * pages, and keeps pageIndex in step with the last page actually loaded.
 */
package com.zendemex.client.shop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import shop.ScoreBuyCarParser;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.shop.adapter.ScoreBuyCarAdapter;
import com.zendemex.client.shop.bean.ScoreBuyCarBean;
import com.zendemex.client.shop.response.ScoreBuyCarResponse;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.NoSlideSeekBar;
import com.zendemex.client.widget.xlistview.XListView;

import java.util.HashMap;
import java.util.List;

public class ServiceScoreActivity extends BaseActivity {

	@ViewInject(R.id.loading)
	private LinearLayout loadingView;
	@ViewInject(R.id.title_view)
	private TitleView titleView;	
	@ViewInject(R.id.seekBar)
	private NoSlideSeekBar seekBar;	
	@ViewInject(R.id.tv_num)
	private TextView numText;
	@ViewInject(R.id.tv_evaluate_score)
	private TextView evaluateScoreText;
	@ViewInject(R.id.xlistview)
	private XListView xListView;
	/**
	 * Shop id read from the launching intent's "bundle" extra under key "sId" and sent with every
	 * request.
	 */
	private String shopId;	
	private ScoreBuyCarAdapter adapter;
	/**
	 * 1-based page number that requestScores sends and its callback reads to choose between
	 * replacing and appending; refresh resets it to 1, load-more advances it, and a failed
	 * load-more undoes the advance.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * Rows shown so far: on page 1 this becomes the response's own list, and later pages are
	 * appended to it.
	 */
	private List<ScoreBuyCarBean> scoreBuyCars;
	
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_service_score);
	}

	@Override
	public void initData() {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		shopId = bundle.getString("sId");		
		adapter = new ScoreBuyCarAdapter(this);
	}
	
	@Override
	public void initView() {
		ViewUtils.inject(this);

		titleView.setTitleLeft(true);
		titleView.setTitle(R.string.service_score_title);		
		xListView.setAdapter(adapter);
		// Load-more stays off until a response returns a full page, so the first screen cannot ask
		// for page 2 before page 1 arrives.
		xListView.setPullLoadEnable(false);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {								
				
			}
		});
		xListView.setXListViewListener(new XListView.XListViewListener() {

			@Override
			public void onRefresh() {
				// 刷新
				if (!NetUtil.isNetworkAvailable(context)) {// 检测网络
					showMessage(R.string.network_is_not_available);
					return;
				}
				pageIndex = 1;
				requestScores();				
			}

			@Override
			public void onLoadMore() {
				// 加载更多
				if (!NetUtil.isNetworkAvailable(context)) {// 检测网络
					showMessage(R.string.network_is_not_available);
					return;
				}
				// The network check above runs first, so an offline attempt leaves pageIndex
				// unchanged.
				pageIndex++;
				requestScores();
			}
		});
	}

	@Override
	public void loadData() {
		loadingView.setVisibility(View.VISIBLE);
		requestScores();
	}
	
	@Override
	public void onClickEvent(View view) {

	}
	
	// 查询4s店评分
	private void requestScores() {
		// Offline requests also hide the loading view, otherwise the spinner shown by loadData
		// would stay visible.
		if (!NetUtil.isNetworkAvailable(context)) {// 检测网络
			showMessage(R.string.network_is_not_available);
			loadingView.setVisibility(View.GONE);
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("sId", shopId);
		params.put("pageIndex", String.valueOf(pageIndex));// 页码，从 1 开始
		params.put("pageSize", String.valueOf(pageSize));// 分页例数，如：10 
		sendRequest(RequestFactory.getInstance().buildRequest(params,
				new ScoreBuyCarParser(), ServerInterfaceDefinition.OPT_GET_SCORE_BUYCAR),
				new RequestTask.ResultCallback<ScoreBuyCarResponse>() {
					@Override
					public void onResult(ScoreBuyCarResponse response, String responseString) {
						// 请求返回
						loadingView.setVisibility(View.GONE);
						// Both indicators are stopped on every result, success or not, so neither
						// the header nor the footer keeps spinning.
						xListView.stopRefresh();
						xListView.stopLoadMore();
						if (response != null) {	
							if (response.code == 0) {
								if(StringChecks.isEmpty(response.sum)){
									numText.setText("0");
								}
								else{
									numText.setText(response.sum);
								}								
								evaluateScoreText.setText(response.avgScore);
								// The seek bar needs avgScore to be a whole number. A value such
								// as "4.5", or null, makes Integer.valueOf throw, and the bar
								// keeps its previous progress while the text still shows the raw
								// value.
								try{
									seekBar.setProgress(Integer.valueOf(response.avgScore));
								}catch(NumberFormatException e){
								}
								if(pageIndex>1){
									scoreBuyCars.addAll(response.scoreBuyCarBeans);
								}
								else{
									scoreBuyCars = response.scoreBuyCarBeans;
						        }
								adapter.setBeans(scoreBuyCars);
								adapter.notifyDataSetChanged();	
								// A page shorter than 10 rows is taken as the last one: with
								// pageSize 10, 7 rows disable load-more and 10 rows enable it.
								if (response.scoreBuyCarBeans.size() < 10) {
									xListView.setPullLoadEnable(false);
								} else {
									xListView.setPullLoadEnable(true);
								}
							} else {
								showToast(response.msg);
								FileLogger.log("ServiceScoreActivity", 4,
										getString(R.string.network_request_code)
										+ response.code);
								FileLogger.log("ServiceScoreActivity", 4,
										getString(R.string.network_request_msg)
										+ response.msg);
								// Undo the advance made by onLoadMore so the next pull asks for
								// the same page again; the check keeps pageIndex from dropping
								// below 1.
								if (pageIndex > 1) {
									pageIndex--;
								}
							}
						} else {							
							FileLogger.log("ServiceScoreActivity", 4,
									getString(R.string.network_request_error));
							if (pageIndex > 1) {
								pageIndex--;
							}
						}
					}
				});
	}	
}
