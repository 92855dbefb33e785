/*
 * Binds a list of ActivityBean items to rows of item_fragment_release. The list is handed in
 * through setActivities rather than the constructor, so getCount reports zero until a list is set,
 * and the caller must notify the adapter to redraw. getView reuses inflated rows through a
 * ViewHolder kept as the row's tag. On each bind it maps state and costState codes to fixed label
 * texts, shows "0" for empty counts, and rebuilds the car-type rows from scratch.
 */
package com.zendemex.client.activities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.activities.bean.ActivityBean;
import com.zendemex.client.util.ScreenUtil;
import com.zendemex.client.util.StringChecks;

import java.util.List;

public class ReleaseAdapter extends BaseAdapter {
	private Context context;
	private List<ActivityBean> activities;
	/**
	 * Holds the holder of the row bound most recently; getView reassigns it on every call before
	 * using it, so its value means nothing between calls.
	 */
	private ViewHolder holder;
	
	public ReleaseAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Replaces the list reference without notifying observers, so notifyDataSetChanged must follow
	 * for the list to redraw.
	 */
	public void setActivities(List<ActivityBean> activities) {
		this.activities = activities;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, which lets the adapter be attached before any data arrives.
		return activities == null ? 0 : activities.size();
	}

	@Override
	public Object getItem(int position) {
		return activities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an id changes whenever items are inserted or
		// removed ahead of it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Child views are looked up only when a row is first inflated; a recycled convertView
		// already carries its ViewHolder in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_release, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_active_title);
			holder.whoPay = (TextView) convertView.findViewById(R.id.tv_whopay);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.place = (TextView) convertView.findViewById(R.id.tv_place);
			holder.registrationNum = (TextView) convertView.findViewById(R.id.tv_num_registration);
			holder.seeNum = (TextView) convertView.findViewById(R.id.tv_num_see);
			holder.carsLayout = (LinearLayout) convertView.findViewById(R.id.ll_tigongche);
			holder.typeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_type);
			holder.type = (TextView) convertView.findViewById(R.id.tv_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every view below is written on each bind, including the hidden and empty branches,
		// because a recycled row would otherwise keep the previous item's values.
		ActivityBean bean = activities.get(position);
		if (bean != null) {
			// Only state "1" and "2" show the overlay label, as 已结束 and 已取消; any other value, null
			// included, hides it. The literal-first equals keeps a null state from throwing.
			if ("1".equals(bean.state)) {
				holder.typeLayout.setVisibility(View.VISIBLE);
				holder.type.setText("已结束");
			} else if ("2".equals(bean.state)) {
				holder.typeLayout.setVisibility(View.VISIBLE);
				holder.type.setText("已取消");
			} else {
				holder.typeLayout.setVisibility(View.GONE);
			}
			
			holder.title.setText(bean.title);
			// costState "0", "1" and "2" map to three payment labels; any other value clears the
			// text so a recycled row does not keep an old label.
			if ("0".equals(bean.costState)) {
				holder.whoPay.setText("我买单");
			} else if ("1".equals(bean.costState)) {
				holder.whoPay.setText("你请客");
			} else if ("2".equals(bean.costState)) {
				holder.whoPay.setText("AA");
			} else {
				holder.whoPay.setText("");
			}
			
			holder.time.setText(bean.activityTime);
			holder.place.setText(bean.venue);
			// When StringChecks.isEmpty reports the count as empty, "0" is shown; otherwise the
			// string is shown as received, e.g. "7" stays "7".
			if (StringChecks.isEmpty(bean.applyNum)) {
				holder.registrationNum.setText("0");
			} else {
				holder.registrationNum.setText(bean.applyNum);
			}
			if (StringChecks.isEmpty(bean.lookNum)) {
				holder.seeNum.setText("0");
			} else {
				holder.seeNum.setText(bean.lookNum);
			}
			
			// Clears the car views added by the previous bind of this recycled row; without it
			// each rebind would stack more car labels.
			holder.carsLayout.removeAllViews();
			// Each car gets its own horizontal LinearLayout wrapping one TextView, so two cars add
			// two wrappers. With no cars, a single fallback TextView is added directly, with no
			// wrapper.
			if (bean.activityCars.size() > 0) {
				for (int i = 0; i < bean.activityCars.size(); i++) {
					LinearLayout linearLayout = new LinearLayout(context);
					linearLayout.setOrientation(LinearLayout.HORIZONTAL);
					TextView textView = new TextView(context);
					textView.setText(bean.activityCars.get(i).cartTypeName);
					textView.setTextColor(this.context.getResources().getColor(R.color.mm_font_light_gray));
					// getDimension yields a pixel value while setTextSize(float) reads its
					// argument as sp, so the dimension goes through ScreenUtil.px2sp first.
					textView.setTextSize(ScreenUtil.px2sp(context, context.getResources().getDimension(R.dimen.font3)));
					linearLayout.addView(textView);
					holder.carsLayout.addView(linearLayout);
				}
			} else {
				TextView textView = new TextView(context);
				textView.setText("无所谓    有车就行");
				textView.setTextColor(this.context.getResources().getColor(R.color.mm_font_light_gray));
				textView.setTextSize(ScreenUtil.px2sp(context, context.getResources().getDimension(R.dimen.font3)));
				holder.carsLayout.addView(textView);
			}
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only once per inflated row.
	 */
	class ViewHolder {
		TextView title;
		TextView time;
		TextView whoPay;
		TextView place;
		TextView registrationNum;
		TextView seeNum;
		LinearLayout carsLayout;
		RelativeLayout typeLayout;
		TextView type;
	}
}
