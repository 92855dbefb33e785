/*
 * Shows a list of user headers, binding each ActivityDetailsLookBean's user id and photo to a
 * HeaderView. A null list counts as empty, and recycled rows reuse the holder stored in their tag.
 */
package com.zendemex.client.activities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendemex.client.R;
import com.zendemex.client.activities.bean.ActivityDetailsLookBean;
import com.zendemex.client.common.views.HeaderView;

import java.util.List;

public class ActivityDetailsLookAdapter extends BaseAdapter {

	private Context context;
	private List<ActivityDetailsLookBean> looks;
	private LookViewHolder holder;

	public ActivityDetailsLookAdapter(Context context) {
		this.context = context;
	}

	public void setLooks(List<ActivityDetailsLookBean> looks) {
		this.looks = looks;
	}

	@Override
	public int getCount() {
		// A list that was never set yields no rows.
		return null != looks ? looks.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return looks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.item_activity_details_look, null);
			holder = new LookViewHolder();
			holder.headerView = (HeaderView) convertView.findViewById(R.id.header_view);
			convertView.setTag(holder);
		} else {
			holder = (LookViewHolder) convertView.getTag();
		}
		// 给控件赋值
		ActivityDetailsLookBean bean = looks.get(position);
		if (null != bean) {
			holder.headerView.setUsername(bean.uId);
			holder.headerView.loadImage(bean.photo, R.drawable.default_header_icon);
		}
		return convertView;
	}

	class LookViewHolder {
		HeaderView headerView;

	}
}
