/*
 * List view of the home buy-car screen. It shows the merchants found under the current filter and
 * opens a merchant's store list on tap. Data arrives from the parent MainHomeBuyCarFragment:
 * loadData asks the parent to load, and the parent's result comes back through showShopList.
 */
package com.zendemex.client.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendemex.client.R;
import com.zendemex.client.framework.fragment.BaseFragment;
import com.zendemex.client.main.activity.MapListDetailsActivity;
import com.zendemex.client.main.adapter.HomeExpFragmentAdapter;
import com.zendemex.client.main.bean.MapListBean;
import com.zendemex.client.main.bean.MapShopListBean;

/**
 * 首页买车的列表模式:按当前筛选条件得到的商家列表,点商家进入其门店列表
 */
public class MainHomeResultFragment extends BaseFragment {

	private ListView listView;
	private HomeExpFragmentAdapter adapter;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout params are not resolved against the
		// container.
		return inflater.inflate(R.layout.fragment_main_home_result, null);
	}

	@Override
	protected void initViews() {
		// setupViews sets this adapter on the list, so it must exist by then.
		adapter = new HomeExpFragmentAdapter(getActivity());
	}

	@Override
	protected void setupViews(View rootView) {
		listView = (ListView) rootView.findViewById(R.id.lv_home_result);
		// The empty view shows whenever the adapter has no items, including before the first load
		// returns.
		listView.setEmptyView(rootView.findViewById(R.id.tv_home_result_empty));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is read through the list's own adapter. The cast expects that adapter
				// to yield MapListBean.
				MapListBean item = (MapListBean) parent.getAdapter().getItem(position);
				if (item != null) {
					Bundle bundle = new Bundle();
					// The details screen receives merchantId and cartId under these keys. Either
					// value may be null.
					bundle.putString("merchantId", item.merchantId);
					bundle.putString("cartId", item.cartId);
					openActivity(MapListDetailsActivity.class, bundle);
				}
			}
		});
	}

	@Override
	protected void loadData() {
		// 首次显示时请宿主按当前筛选条件加载商家列表,结果经 showShopList 显示
		MainHomeBuyCarFragment parent = (MainHomeBuyCarFragment) getParentFragment();
		// getParentFragment is null when this fragment is not nested, and then no load is asked
		// for. The cast expects the parent to be a MainHomeBuyCarFragment.
		if (parent != null) {
			parent.loadMapShops();
		}
	}

	@Override
	protected void onViewClick(View v) {
	}

	/** 显示商家列表 */
	public void showShopList(MapShopListBean shopListBean) {
		// A null bean passes null to setShopList rather than keeping the previous list.
		adapter.setShopList(shopListBean != null ? shopListBean.list : null);
		adapter.notifyDataSetChanged();
	}
}
