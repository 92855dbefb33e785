/*
 * Base fragment that fixes a setup order for subclasses. onCreateView builds the root with
 * createView, calls initViews only when that root is non-null, then calls setupViews and loadData.
 * onResume and onHiddenChanged both use the stored hidden flag to pick onShow or onHide. Every
 * click passes through onClick, which hides the keyboard and runs the click recorder before
 * onViewClick. Helpers cover network-checked requests, toasts, opening activities, passing
 * activity results to child fragments, and sizing a ListView to its full content height.
 */
package com.zendemex.client.framework.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import click.ClickFilter;

import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.framework.network.RequestTask.ResultCallback;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.KeyboardUtil;

import java.util.List;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	protected Context context;
	/**
	 * Set in onHiddenChanged and read in onResume. It starts false, so a fresh fragment gets
	 * onShow when it resumes.
	 */
	protected boolean hidden = false;

	protected SoftApplication app;
	/** The activity the fragment is attached to. */
	protected Activity activity;

	protected ClickFilter clickRecorder;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
		// The application object must be a SoftApplication, or this cast throws.
		this.app = (SoftApplication) activity.getApplicationContext();
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A new recorder is made on each view creation, so click state does not outlive a
		// recreated view.
		clickRecorder = new ClickFilter();
		rootView = createView(inflater, container, savedInstanceState);
		if (rootView != null) {
			initViews();
		}
		setupViews(rootView);
		loadData();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (hidden) {
			onHide();
		} else {
			onShow();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		if (hidden) {
			onHide();
		} else {
			onShow();
		}
	}

	protected  void onShow() {
	}

	protected void onHide() {
	}

	protected abstract View createView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	protected abstract void initViews();

	protected abstract void setupViews(View rootView);

	protected abstract void loadData();

	protected abstract void onViewClick(View v);

	public void sendRequest(RequestData data, ResultCallback<?> callback) {
		// Without a network the request is never handed to executeRequest, so the callback is not
		// run and only a toast appears.
		if (NetUtil.isNetworkAvailable(SoftApplication.instance)) {
			SoftApplication.instance.executeRequest(data, callback);

		} else {
			showToastResId(R.string.network_is_not_available);
		}
	}

	public void openActivity(Class<?> target, Bundle bundle) {
		IntentHelper.startActivityFromFragmentWithBundle(this, target, bundle);
	}

	public void showToast(String text) {
		Toast.makeText(SoftApplication.instance, text, Toast.LENGTH_SHORT)
				.show();
	}

	public void showToastResId(int id) {
		Toast.makeText(SoftApplication.instance, id, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		// Hides the soft keyboard and filters a double tap before the subclass handles the click.
		KeyboardUtil.hideSoftInput(getActivity());
		clickRecorder.filter(v);
		onViewClick(v);
	}

	private View rootView;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every child fragment gets the same request code, result code and data, so each child
		// must check the request code itself.
		List<Fragment> frags = getChildFragmentManager().getFragments();
		if (frags != null) {
			for (Fragment f : frags) {
				f.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * 重新计算ListView的高度，解决ScrollView和ListView两个View都有滚动的效果，在嵌套使用时起冲突的问题
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter there are no rows to measure, so the layout is left unchanged.
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes unspecified specs, so each row reports its natural height
			// whatever the list's width.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// For example, 3 rows of 40 px with a 2 px divider give 120 + 2 * 2 = 124 px, because only
		// the gaps between rows get a divider.
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
		listView.setFocusable(false);
		listView.setFocusableInTouchMode(false);
	}
}
