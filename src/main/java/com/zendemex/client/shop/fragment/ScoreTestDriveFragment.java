/*
 * Shows a shop's test-drive score entries as a paged list, with a total count, an average score
 * and a bar set to that average. The shop id is read from the "sId" argument in initViews, which
 * also builds the adapter that setupViews later puts on the injected list. Pulling to refresh or
 * to load more adjusts pageIndex and calls loadScoreTestDrives. Its callback replaces the rows for
 * page 1, appends them for later pages, and lowers pageIndex again when a later page fails.
 */
package com.zendemex.client.shop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import shop.ScoreTestDriveParser;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.framework.fragment.BaseFragment;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.shop.adapter.ScoreTestDriveAdapter;
import com.zendemex.client.shop.bean.ScoreTestDriveBean;
import com.zendemex.client.shop.response.ScoreTestDriveResponse;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.widget.NoSlideSeekBar;
import com.zendemex.client.widget.xlistview.XListView;

import java.util.HashMap;
import java.util.List;

public class ScoreTestDriveFragment extends BaseFragment {
	
	@ViewInject(R.id.loading)
	private LinearLayout loadingLayout;
	@ViewInject(R.id.xlistview)
	private XListView listView;
	@ViewInject(R.id.tv_evaluate_score)
	private TextView evaluateText;
	@ViewInject(R.id.tv_num)
	private TextView numText;
	@ViewInject(R.id.seekBar)
	private NoSlideSeekBar seekBar;
	
	private ScoreTestDriveAdapter adapter;
	private String shopId;
	
	/**
	 * One-based page number sent with each request; refresh sets it back to 1 so the callback
	 * replaces the rows rather than appending them.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	
	/**
	 * Stays null until a page succeeds; later pages add to this same list, which the adapter also
	 * holds.
	 */
	private List<ScoreTestDriveBean> scoreBeans;
	
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_score_testdrive, null);
		return root;
	}

	@Override
	protected void initViews() {
		// Needs arguments to be present; without the "sId" key shopId stays null.
		shopId = getArguments().getString("sId");
		
		adapter = new ScoreTestDriveAdapter(context);
	}

	@Override
	protected void setupViews(View contentView) {
		// Injection fills the annotated view fields, which are null before this call.
		ViewUtils.inject(this, contentView);
		// Disabled until a response brings at least 10 rows.
		listView.setPullLoadEnable(false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if(NetUtil.isNetworkAvailable(context)){
					pageIndex = 1;
					loadScoreTestDrives();
				}else{
					showToastResId(R.string.network_is_not_available);
				}
			}
			@Override
			public void onLoadMore() {
				if(NetUtil.isNetworkAvailable(context)){
					// Raised before the request; the callback lowers it if this page fails.
					pageIndex++;
					loadScoreTestDrives();
				}else{
					showToastResId(R.string.network_is_not_available);
				}
			}
		});
	}

	@Override
	protected void loadData() {
		// Every path of loadScoreTestDrives hides this again, including the offline one.
		loadingLayout.setVisibility(View.VISIBLE);
		loadScoreTestDrives();
	}

	@Override
	protected void onViewClick(View v) {
		
	}
	
	private void loadScoreTestDrives(){
		if(NetUtil.isNetworkAvailable(context)){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("sId", shopId);
			params.put("pageIndex", String.valueOf(pageIndex));
			params.put("pageSize", String.valueOf(pageSize));
			RequestData jsonParams = RequestFactory.getInstance().buildRequest(
					params, new ScoreTestDriveParser(), ServerInterfaceDefinition.OPT_GET_SCORE_TESTDRIVE);
			
			sendRequest(jsonParams, new RequestTask.ResultCallback<ScoreTestDriveResponse>() {
				@Override
				public void onResult(ScoreTestDriveResponse result, String msg) {
					// Done before looking at the result, so the indicators stop on failures as
					// well.
					loadingLayout.setVisibility(View.GONE);
					listView.stopRefresh();
					listView.stopLoadMore();
					// Page 1 is never rolled back below 1.
					if((result == null || result.code != 0) && pageIndex > 1){
						pageIndex--;
					}
					if(result != null){
						if(result.code == 0){
							// The sum is shown as received, with no fallback for an empty value.
							numText.setText(result.sum);
							evaluateText.setText(result.avgScore);
							// Integer.valueOf accepts only a whole-number string such as "4"; for
							// "4.5" or null the progress is left as it was.
							try{
								seekBar.setProgress(Integer.valueOf(result.avgScore));
							}catch(NumberFormatException e){
							}
							// On page 1 the response list becomes the data; for page 3, say, its
							// rows follow the 20 already shown.
							if(pageIndex > 1){
								scoreBeans.addAll(result.scoreTestDriveBeans);
							}else{
								scoreBeans = result.scoreTestDriveBeans;
							}
							adapter.setBeans(scoreBeans);
							adapter.notifyDataSetChanged();
							// a page shorter than 10 items means there is nothing more to load
							if(result.scoreTestDriveBeans.size() < 10){
								listView.setPullLoadEnable(false);
							}else{
								listView.setPullLoadEnable(true);
							}
						}else{
							// A nonzero code is only logged, and the user sees no message.
							FileLogger.log("ScoreTestDriveFragment", 4, getString(R.string.network_request_code)+result.code);
							FileLogger.log("ScoreTestDriveFragment", 4, getString(R.string.network_request_msg)+result.msg);
						}
					}else{
						FileLogger.log("ScoreTestDriveFragment", 4, getString(R.string.network_request_error));
					}
				}
			});
		}else{
			// No request goes out when offline, so the spinner is hidden here instead of in the
			// callback.
			showToastResId(R.string.network_is_not_available);
			loadingLayout.setVisibility(View.GONE);
		}
	}
}
