/*
 * Shows a list of car evaluation records in rows inflated from item_evaluate, filling each row's
 * avatar, name, score, sex icon, text and time from one CarsEvaluateBean. Rows are reused through
 * a holder stored as the view's tag. setBeans only stores the list and does not call
 * notifyDataSetChanged. getCount reports zero until a list is set.
 */
package com.zendemex.client.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.common.bean.CarsEvaluateBean;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import java.util.List;

public class CarsEvaluateAdapter extends BaseAdapter {
	private Context context;
	
	private List<CarsEvaluateBean> beans;
	
	/**
	 * Reassigned on every getView call, so it only refers to the row being bound during that call.
	 */
	private CarsEvaluateViewHolder viewHolder;

	public CarsEvaluateAdapter(Context context) {
		this.context = context;
	}	
	
	public void setBeans(List<CarsEvaluateBean> beans) {
		this.beans = beans;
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
		// The position serves as the id, so an id follows the slot, not the bean, if the list is
		// replaced or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No recycled row means inflating one and caching its child views in a holder; a recycled
		// row gets its holder back from the tag instead.
		if(convertView == null) {
			convertView = View.inflate(context, R.layout.item_evaluate, null);
			viewHolder = new CarsEvaluateViewHolder();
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
			viewHolder = (CarsEvaluateViewHolder) convertView.getTag();
		}
		CarsEvaluateBean bean = beans.get(position);
		// Null entries are skipped, so the row keeps whatever its views already show.
		if(bean != null) {
            viewHolder.headerImage.setImageUrl(bean.photo, R.drawable.default_header_icon);
			viewHolder.nameText.setText(bean.name);
			viewHolder.scoreText.setText(bean.score);
			// "0" shows the man icon and "1" the female icon; any other value, including null,
			// clears the icon so a recycled row drops the previous one.
			if("0".equals(bean.sex)) {
				viewHolder.sexIcon.setImageResource(R.drawable.man);
			} else if("1".equals(bean.sex)){
				viewHolder.sexIcon.setImageResource(R.drawable.female);				
			} else {
				viewHolder.sexIcon.setImageDrawable(null);
			}
			viewHolder.contentText.setText(bean.content);
			viewHolder.timeText.setText(bean.createTime);
		}
		return convertView;
	}
	
	class CarsEvaluateViewHolder {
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
