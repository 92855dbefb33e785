/*
 * Shows a shop's customer evaluations in a paged pull-to-refresh list, with the shop's average
 * score on a read-only seek bar and a text label. The shop id from the launching intent is sent
 * with pageIndex and pageSize on each request. getToShopEvaluate fetches page 1 and replaces the
 * list, while onLoadMore raises pageIndex and getToShopEvaluateMore appends the next page,
 * lowering pageIndex again when that fails. Load-more is switched on only after a full page
 * arrives.
 */
package com.zendemex.client.common.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.adapter.ToShopEvaluateAdapter;
import com.zendemex.client.common.bean.ToShopEvaluateBean;
import com.zendemex.client.common.parser.ToShopEvaluateParser;
import com.zendemex.client.common.response.ToShopEvaluateResponse;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.HttpRequestAsyncTask;
import com.zendemex.client.framework.network.Request;
import com.zendemex.client.framework.network.RequestMaker;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.personinfo.activity.PersonToPersonActivity;
import com.zendemex.client.util.LogUtil;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.widget.xlistview.XListView;

import java.util.HashMap;
import java.util.List;

/**
 * 店铺评价
 * 
 */
public class ToShopEvaluateActivity extends BaseActivity
{
	private static final String		tag	= "ToShopEvaluateActivity";

	@ViewInject(R.id.xlistview)
	private XListView				xlistview;
	@ViewInject(R.id.loading)
	private LinearLayout			loading;
	@ViewInject(R.id.titleview)
	private TitleView				titleview;
	@ViewInject(R.id.seekbar)
	private SeekBar					seekbar;									// 商铺平均星级评价
	@ViewInject(R.id.tv_score)
	private TextView				tv_score;									// 分数

	/**
	 * 1-based number of the last page requested; load-more raises it before sending and failures
	 * lower it again, so a retry asks for the same page.
	 */
	private int						pageIndex = 1;
	/**
	 * The callbacks test page fullness against the literal 10, not this field, so the two must
	 * change together.
	 */
	private int						pageSize = 10; // 一页多少条数据
	private String					sId;										// 商铺id
	/**
	 * Rows on screen: replaced by the first-page reply and appended to by later pages; the adapter
	 * is handed this same list.
	 */
	private List<ToShopEvaluateBean>toShopEvaluateBeans;
	private ToShopEvaluateAdapter	toShopEvaluateAdapter;

	@Override
	public void setContentLayout()
	{
		setContentView(R.layout.activity_to_shop_evaluate);
	}

	@Override
	public void dealLogicBeforeInitView()
	{
		// The caller must pass a Bundle under the key "bundle" holding "shopId"; without the
		// bundle extra this line throws.
		sId = getIntent().getBundleExtra("bundle").getString("shopId");
		toShopEvaluateAdapter = new ToShopEvaluateAdapter(this);
	}

	@Override
	public void initView()
	{
		ViewUtils.inject(this);

		titleview.setTitleLeft(true);
		titleview.setTitle(R.string.client_evaluate);

		// Disabled so the bar only displays the average score and cannot be dragged.
		seekbar.setEnabled(false);
		
		// Load-more stays off until a reply with at least 10 rows shows there may be another page.
		xlistview.setPullLoadEnable(false);
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
			}
		});
		xlistview.setXListViewListener(new XListView.IXListViewListener()
		{
			@Override
			public void onRefresh()
			{
				if (!NetUtil.isNetDeviceAvailable(app))
				{
					showToast(R.string.network_is_not_available);
					xlistview.stopRefresh();
				} 
				else
				{
					// Refresh always restarts from page 1 so the reply replaces, rather than
					// extends, the list.
					pageIndex = 1;
					getToShopEvaluate();
				}
			}

			@Override
			public void onLoadMore()
			{
				if (!NetUtil.isNetDeviceAvailable(app))
				{
					showToast(R.string.network_is_not_available);
					xlistview.stopLoadMore();
				} 
				else
				{
					// Raised before the request; getToShopEvaluateMore lowers it again if the page
					// cannot be fetched.
					pageIndex++;
					getToShopEvaluateMore();
				}
			}
		});
		
		toShopEvaluateAdapter.setListener(new ToShopEvaluateAdapter.OnEvaluateClickListener()
		{
			
			@Override
			public void onEvaluateClick(ToShopEvaluateBean toShopEvaluateBean)
			{
				// Tapping your own evaluation does nothing; any other opens that user's page,
				// passed under "uId".
				if (!TextUtils.equals(toShopEvaluateBean.uId, app.getUserInfo().uId))
				{
					Bundle bundle=new Bundle();
					bundle.putString("uId", toShopEvaluateBean.uId);
					startNextActivity(PersonToPersonActivity.class, bundle);
				}
			}
		});
	}

	@Override
	public void dealLogicAfterInitView()
	{
		// The first-page callback, or its no-network branch, hides this indicator.
		loading.setVisibility(View.VISIBLE);
		getToShopEvaluate();
	}

	@Override
	public void onClickEvent(View v)
	{
	}

	/**
	 * 获取商铺评价信息
	 */
	private void getToShopEvaluate()
	{
		if (!NetUtil.isNetDeviceAvailable(this))
		{
			showToast(R.string.network_is_not_available);
			// Hides the initial indicator here because no callback will arrive; pageIndex is left
			// untouched.
			loading.setVisibility(View.GONE);
		} 
		else
		{
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("sId", sId);
			params.put("pageIndex", String.valueOf(pageIndex));
			params.put("pageSize", String.valueOf(pageSize));
			Request request = RequestMaker.getInstance().getRequest(params, new ToShopEvaluateParser(), ServerInterfaceDefinition.OPT_GET_SCORE_TESTDRIVE);

			getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<ToShopEvaluateResponse>()
			{
				@Override
				public void onComplete(ToShopEvaluateResponse result, String resultString)
				{
					// Both indicators are stopped on every outcome, including the first load where
					// no refresh was pulled.
					loading.setVisibility(View.GONE);
					xlistview.stopRefresh();
					if (result != null)
					{
						if (result.code == 0)
						{
							// Integer.valueOf accepts only a whole-number string such as "4"; for
							// "4.5" or null the progress is left as it was.
							try
							{
								seekbar.setProgress(Integer.valueOf(result.avgScore));
							}
							catch (NumberFormatException e)
							{
							}
							// The label copies the bar's progress rather than avgScore, so it
							// shows the last score that parsed; SeekBar clamps progress to its
							// maximum, so "4" shows 4 only if the max is at least 4.
							tv_score.setText(String.valueOf(seekbar.getProgress()));
							
							toShopEvaluateBeans = result.toShopEvaluateBeans;
							toShopEvaluateAdapter.setToShopEvaluateBeans(toShopEvaluateBeans);
							xlistview.setAdapter(toShopEvaluateAdapter);
							toShopEvaluateAdapter.notifyDataSetChanged();

							// Fewer than 10 rows marks the last page: 7 rows turns load-more off,
							// 10 turns it on, and if nothing follows the next pull returns 0 rows
							// and turns it off.
							if (result.toShopEvaluateBeans.size() < 10)
							{
								xlistview.setPullLoadEnable(false);
							}else{
								xlistview.setPullLoadEnable(true);
							}
						} 
						else
						{
							// A non-zero code leaves the list and score as they were and is only
							// logged.
							LogUtil.log(tag, Log.INFO, getResources().getString(R.string.network_request_code) + result.code);
							LogUtil.log(tag, Log.INFO, getResources().getString(R.string.network_request_msg) + result.msg);
						}
					} 
					else
					{
						LogUtil.log(tag, Log.INFO, getResources().getString(R.string.network_request_error));
					}
				}
			});
		}
	}

	/**
	 * 加载更多商铺评价
	 */
	private void getToShopEvaluateMore()
	{
		if (!NetUtil.isNetDeviceAvailable(this))
		{
			showToast(R.string.network_is_not_available);
			// Undoes the increment made in onLoadMore so the next pull asks for the same page
			// again.
			pageIndex--;
		} 
		else
		{
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("sId", sId);
			params.put("pageIndex", String.valueOf(pageIndex));
			params.put("pageSize", String.valueOf(pageSize));
			Request request = RequestMaker.getInstance().getRequest(params, new ToShopEvaluateParser(), ServerInterfaceDefinition.OPT_GET_SCORE_TESTDRIVE);

			getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<ToShopEvaluateResponse>()
			{
				@Override
				public void onComplete(ToShopEvaluateResponse result, String resultString)
				{
					xlistview.stopLoadMore();
					if (result != null)
					{
						if (result.code == 0)
						{
							try
							{
								seekbar.setProgress(Integer.valueOf(result.avgScore));
							}
							catch (NumberFormatException e)
							{
							}
							tv_score.setText(String.valueOf(seekbar.getProgress()));
							
							// Appends to the first page's list; load-more is enabled only after a
							// first-page reply, so this list is set by then.
							toShopEvaluateBeans.addAll(result.toShopEvaluateBeans);
							toShopEvaluateAdapter.setToShopEvaluateBeans(toShopEvaluateBeans);
							toShopEvaluateAdapter.notifyDataSetChanged();

							if (result.toShopEvaluateBeans.size() < 10)
							{
								xlistview.setPullLoadEnable(false);
							}else{
								xlistview.setPullLoadEnable(true);
							}
						} 
						else
						{
							// Failure rolls the page back: page 2 failing returns pageIndex to 1,
							// so the next pull raises it to 2 again.
							pageIndex--;
							LogUtil.log(tag, Log.INFO, getResources().getString(R.string.network_request_code) + result.code);
							LogUtil.log(tag, Log.INFO, getResources().getString(R.string.network_request_msg) + result.msg);
						}
					} 
					else
					{
						pageIndex--;
						LogUtil.log(tag, Log.INFO, getResources().getString(R.string.network_request_error));
					}
				}
			});
		}
	}
}
