/*
 * Renders system notices as incoming chat-style bubbles: a fixed logo avatar, the notice content
 * inside a bubble, and a timestamp shown only where a new time group starts. getView compares each
 * notice's createTime with the previous notice's createTime through DateUtil, so the order of the
 * list decides where timestamps appear. The notice title is bound to a view that is then hidden.
 */
package com.zendemex.client.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.main.bean.SystemNoticeBean;
import com.zendemex.client.util.DateUtil;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import java.util.Date;
import java.util.List;

/**
 * 系统通知通知列表Adapter
 * 
 */
public class SystemNoticeAdapter extends BaseAdapter {
	private NoticeViewHolder holder;
	private Context context;
	private List<SystemNoticeBean> notices;

	public SystemNoticeAdapter(Context context) {
		this.context = context;
	}

	public void setNotices(List<SystemNoticeBean> notices) {
		this.notices = notices;
	}

	@Override
	public int getCount() {
		return notices != null ? notices.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_system_notice, null);
			holder = new NoticeViewHolder();
			holder.timeView = (TextView) convertView.findViewById(R.id.timestamp);
			holder.avatar = (NetWorkImageView) convertView.findViewById(R.id.iv_userhead);
			holder.bubble = (RelativeLayout) convertView.findViewById(R.id.bubble);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			holder.userIdView = (TextView) convertView.findViewById(R.id.tv_userid);
			convertView.setTag(holder);
		} else {
			holder = (NoticeViewHolder) convertView.getTag();
		}
		SystemNoticeBean notice = notices.get(position);
		if (notice != null) {
			// The first row always shows its time, because there is no earlier notice to compare
			// it with.
			if (position == 0) {
				holder.timeView.setText(DateUtil.formatRelativeTime(new Date(DateUtil.parseToMillis(notice.createTime))));
				holder.timeView.setVisibility(View.VISIBLE);
			} else {
				// For later rows, the timestamp is hidden when DateUtil.isCloseTo judges this
				// createTime close to the one at position - 1. Otherwise it is formatted with
				// DateUtil.formatRelativeTime and shown. Setting visibility in both branches keeps
				// recycled rows correct.
				if (DateUtil.isCloseTo(DateUtil.parseToMillis(notice.createTime),
						DateUtil.parseToMillis(notices.get(position - 1).createTime))) {
					holder.timeView.setVisibility(View.GONE);
				} else {
					holder.timeView.setText(DateUtil.formatRelativeTime(new Date(DateUtil
							.parseToMillis(notice.createTime))));
					holder.timeView.setVisibility(View.VISIBLE);
				}
			}
			// The avatar and bubble background are the same for every notice and are set again on
			// each bind.
			holder.avatar.setImageResource(R.drawable.logo);
			holder.bubble.setBackgroundResource(R.drawable.ease_chatfrom_bg);
			holder.contentView.setText(notice.content);
			holder.userIdView.setText(notice.title);
			holder.userIdView.setVisibility(View.GONE);
		}
		return convertView;
	}

	class NoticeViewHolder {
		private TextView timeView;
		private NetWorkImageView avatar;
		private RelativeLayout bubble;
		private TextView contentView;
		private TextView userIdView;
	}
}
