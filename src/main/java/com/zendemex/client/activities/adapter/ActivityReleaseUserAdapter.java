/*
 * Binds applicants for an activity into rows with an avatar, name, sex icon and apply button, and
 * keeps a list of user ids that count as selected. Tapping a row's button toggles its id in two
 * lists and reports the whole row list, the row position and the selected ids to a listener the
 * caller sets. Rows whose apply state is "1" add their id to the selection when they are bound, so
 * the selected list grows as such rows scroll into view. clearSelection empties both lists, and
 * rows bound after that add their state-"1" ids again.
 */
package com.zendemex.client.activities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.activities.bean.ActivityReleaseUserBean;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import java.util.ArrayList;
import java.util.List;

//活动报名审核页数据适配器
public class ActivityReleaseUserAdapter extends BaseAdapter {

	// 上下文
	private Context context;
	
	// 填充item的模板
	private ViewHolder holder;
	
	/**
	 * Set as-is by setBeans. getCount reports 0 while it is null, and getItem and getView index
	 * into it directly.
	 */
	private List<ActivityReleaseUserBean> beans;
	
	//选中的用户的id集合
	private List<String> selectedUserIds;

	// Ids picked on this screen; only these rows can be unpicked.
	private List<String> pickedIds = new ArrayList<>();
	
	
	public ActivityReleaseUserAdapter(Context context) {
		this.context = context;
		selectedUserIds = new ArrayList<>();
	}

	/**
	 * Empties both id lists without refreshing any rows, so rows already on screen keep their look
	 * until they are bound again.
	 */
	public void clearSelection() {
		selectedUserIds.clear();
		pickedIds.clear();
	}

	public void setBeans(List<ActivityReleaseUserBean> beans) {
		this.beans = beans;
	}

	private OnApplyChangeListener listener;

	public void setListener(OnApplyChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return beans != null?beans.size():0;
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_activity_release_user, null);
			holder = new ViewHolder();
			holder.headerImage = (NetWorkImageView) convertView.findViewById(R.id.nwiv_header);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_look_name);
			holder.sexImage = (ImageView) convertView.findViewById(R.id.iv_sex);
			holder.lookSummaryText = (TextView) convertView.findViewById(R.id.tv_look_s);
			holder.lookText = (TextView) convertView.findViewById(R.id.tv_look);
			
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();		
		}
		
		final ActivityReleaseUserBean bean  = beans.get(position);
		if(bean != null) {
			holder.headerImage.setImageUrl(bean.photo, R.drawable.default_header_icon);
			holder.nameText.setText(bean.name);
			
			if("0".equals(bean.sex)) {
				holder.sexImage.setImageResource(R.drawable.man);
			} else if("1".equals(bean.sex)) {
				holder.sexImage.setImageResource(R.drawable.female);
			} else {
				holder.sexImage.setImageDrawable(null);
			}
			
			View.OnClickListener toggle = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Taps do nothing while no listener is set, so neither list changes.
					if(listener != null) {
						// The contains check picks the direction: an id already present is removed
						// from both lists, and any other id is appended to both, so each list
						// holds at most one copy of an id.
						if(selectedUserIds.contains(bean.uId)) {
							selectedUserIds.remove(bean.uId);
							pickedIds.remove(bean.uId);
						} else {
							selectedUserIds.add(bean.uId);
							pickedIds.add(bean.uId);
						}
						// The listener receives the adapter's own list objects rather than copies,
						// so any change it makes shows up in later binds and taps.
						listener.onApplyChanged(beans,position,selectedUserIds);
					}
				}
			};
			if("0".equals(bean.applyState)) {
				holder.lookText.setBackgroundResource(R.drawable.selector);
				holder.lookText.setOnClickListener(toggle);
			} else if("1".equals(bean.applyState)) {
				holder.lookText.setBackgroundResource(R.drawable.selector_her);
				// A row that has already applied can be tapped only if its id was picked on this
				// screen. Otherwise the click listener is cleared, so a recycled view does not
				// keep an earlier row's toggle.
				holder.lookText.setOnClickListener(pickedIds.contains(bean.uId) ? toggle : null);
				// Already-applied rows count as selected as soon as they are bound. For example,
				// binding A (state "1") and then B (state "0") leaves the list as [A] before any
				// tap.
				if(!selectedUserIds.contains(bean.uId)) {
					selectedUserIds.add(bean.uId);
				}
			}
		}

		return convertView;
	}
	
	
	/**
	 * 
	 * 条目保存视图控件对象
	 *
	 */
	class ViewHolder {
		NetWorkImageView headerImage;// 用户头像
		TextView nameText;// 用户名字
		ImageView sexImage;// 用户性别图标
		TextView lookSummaryText;// 七分钟前
		TextView lookText;// 报名图标
	}
	
	public interface OnApplyChangeListener {
		public void onApplyChanged(List<ActivityReleaseUserBean> beans,int position,List<String> uIds);
	}

}
