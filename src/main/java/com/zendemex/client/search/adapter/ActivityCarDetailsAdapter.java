/*
 * List adapter that shows one avatar row per BuyCarUserBean, using HeaderView for the name and
 * photo. setUserList replaces the list, and getCount treats a null list as empty. Recycled rows
 * reuse the holder stored in the view tag instead of looking up their views again.
 */
package com.zendemex.client.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendemex.client.R;
import com.zendemex.client.common.views.HeaderView;
import com.zendemex.client.shop.bean.BuyCarUserBean;

import java.util.List;

/**
 * 活动界面
 *
 */
public class ActivityCarDetailsAdapter extends BaseAdapter {
	private List<BuyCarUserBean> userList;
	private Context context;
	/**
	 * Reassigned on every getView call, so it refers only to the row bound last.
	 */
	private ActivityCarDetailsViewHolder holder;

	public ActivityCarDetailsAdapter(Context context) {
		this.context = context;
	}

	public void setUserList(List<BuyCarUserBean> userList) {
		this.userList = userList;
	}

	@Override
	public int getCount() {
		return userList != null ? userList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return userList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_activity_details_look, null);
			holder = new ActivityCarDetailsViewHolder();
			holder.headerView = (HeaderView) convertView
					.findViewById(R.id.header_view);
			convertView.setTag(holder);
		} else {
			holder = (ActivityCarDetailsViewHolder) convertView.getTag();
		}
		BuyCarUserBean userBean = userList.get(position);
		// A null entry skips binding, leaving whatever a recycled row last displayed.
		if (userBean != null) {
			holder.headerView.setUsername(userBean.uId);
			holder.headerView.loadImage(userBean.photo,
					R.drawable.default_header_icon);
		}
		return convertView;
	}

	class ActivityCarDetailsViewHolder {
		HeaderView headerView;
	}
}
