/*
 * Shows shop evaluation records in rows from item_to_shop_evaluate, reusing rows through a holder
 * kept in the view tag, and reports taps on a row's avatar to an optional OnEvaluateClickListener.
 * setToShopEvaluateBeans and setListener only store their arguments. getView reads the list while
 * binding, but the listener field is read only when a tap happens. A listener set after rows are
 * bound therefore still receives their clicks.
 */
package com.zendemex.client.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.common.bean.ToShopEvaluateBean;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import java.util.List;

public class ToShopEvaluateAdapter extends BaseAdapter {
	private Context context;
	
	private List<ToShopEvaluateBean> beans;
	
	private ToShopEvaluateViewHolder viewHolder;
	
	/**
	 * May stay null; taps on an avatar then do nothing.
	 */
	private OnEvaluateClickListener listener;
	
	public ToShopEvaluateAdapter(Context context) {
		this.context = context;
	}

	public void setToShopEvaluateBeans(List<ToShopEvaluateBean> beans) {
		this.beans = beans;
	}

	public void setListener(OnEvaluateClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return beans != null ? beans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not tied to beans when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflate and cache child views only when no recycled row is given; otherwise reuse the
		// holder from the tag.
		if(convertView == null) {
			convertView = View.inflate(context, R.layout.item_to_shop_evaluate, null);
			viewHolder = new ToShopEvaluateViewHolder();
			viewHolder.headerImage = (NetWorkImageView)convertView.findViewById(R.id.nwiv_header);
			viewHolder.nameText = (TextView)convertView.findViewById(R.id.tv_name);
			viewHolder.realNameIcon = (ImageView)convertView.findViewById(R.id.iv_real_name);
			viewHolder.licenseIcon = (ImageView)convertView.findViewById(R.id.iv_driving_license);
			viewHolder.scoreText = (TextView)convertView.findViewById(R.id.tv_score);
			viewHolder.sexIcon = (ImageView)convertView.findViewById(R.id.iv_sex);
			viewHolder.contentText = (TextView)convertView.findViewById(R.id.tv_evaluate);
			viewHolder.timeText = (TextView)convertView.findViewById(R.id.tv_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ToShopEvaluateViewHolder) convertView.getTag();
		}
		// Declared final so the click listener created below can capture the bean of this
		// position.
		final ToShopEvaluateBean bean = beans.get(position);
		if(bean != null) {
            viewHolder.headerImage.setImageUrl(bean.photo, R.drawable.default_header_icon);
			viewHolder.nameText.setText(bean.name);
			viewHolder.scoreText.setText(bean.score);
			// Clearing first means any sex value other than "0" or "1" leaves no icon behind from
			// a recycled row.
			viewHolder.sexIcon.setImageDrawable(null);
			if("0".equals(bean.sex)) {
				viewHolder.sexIcon.setImageResource(R.drawable.man);
			} else if("1".equals(bean.sex)){
				viewHolder.sexIcon.setImageResource(R.drawable.female);				
			}
			// A flag of "1" shows the real-name badge; any other value, including null, hides it
			// with GONE so it takes no space.
			if("1".equals(bean.moveValidate)){
				viewHolder.realNameIcon.setVisibility(View.VISIBLE);
			}else{
				viewHolder.realNameIcon.setVisibility(View.GONE);
			}
			// The same rule applies to the driving-license badge.
			if("1".equals(bean.driveValidate)){
				viewHolder.licenseIcon.setVisibility(View.VISIBLE);
			}else{
				viewHolder.licenseIcon.setVisibility(View.GONE);
			}
			viewHolder.contentText.setText(bean.content);
			viewHolder.timeText.setText(bean.createTime);
			
			// A new listener is set on every bind so a recycled row reports its current bean, not
			// the one it showed before.
			viewHolder.headerImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onEvaluateClick(bean);
					}
				}
			});
		}
		return convertView;

	}

	/**
	 * Receives the bean of the row whose avatar was tapped.
	 */
	public interface OnEvaluateClickListener {
		public void onEvaluateClick(ToShopEvaluateBean bean);
	}

	class ToShopEvaluateViewHolder {
		// 头像
		NetWorkImageView headerImage;
		// 昵称
		TextView nameText;
		// 验证真实姓名
		ImageView realNameIcon;
		// 验证驾驶证
		ImageView licenseIcon;
		// 评分
		TextView scoreText;
		// 性别
		ImageView sexIcon;
		// 评价
		TextView contentText;
		// 创建时间
		TextView timeText;
	}
}
