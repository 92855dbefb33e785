/*
 * Binds PriviTroListBean rows to the item_special_car_list layout for the list screen. The caller
 * sets the list through setBeans and then calls notifyDataSetChanged; the adapter keeps that
 * reference, so rows later added to the same list appear after the next notify. getView reuses
 * recycled rows through a ViewHolder kept in the row's tag, fills in the image and texts, shows
 * the badge by type, and sizes the image and one block from the screen width.
 */
package com.zendemex.client.privitro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.privitro.bean.PriviTroListBean;
import com.zendemex.client.util.ScreenUtil;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import java.util.List;

public class PriviTroListAdapter extends BaseAdapter {

      /**
       * Caches a row's child views so findViewById runs only when the row is first inflated.
       */
      class ViewHolder {
         ImageView recommendIcon;
         NetWorkImageView image;
         TextView name;
         TextView num;
         TextView bareCar;
         RelativeLayout carLayout;
         RelativeLayout footLayout;
	}
	/**
	 * Shared across calls, so it only points at the row being bound during the current getView.
	 */
	private ViewHolder holder;

	private Context context;
	
	private List<PriviTroListBean> beans;
	
	public PriviTroListAdapter(Context context) {
		this.context = context;
	}

	public void setBeans(List<PriviTroListBean> beans){
		this.beans = beans;
	}
	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return beans != null ? beans.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_special_car_list, null);
			holder = new ViewHolder();
			holder.recommendIcon = (ImageView) convertView.findViewById(R.id.iv_recommend);
			holder.image = (NetWorkImageView) convertView.findViewById(R.id.nwiv_image);
			holder.name = (TextView) convertView.findViewById(R.id.car_name);
			holder.num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.bareCar = (TextView) convertView.findViewById(R.id.tv_bareCar);
			holder.carLayout = (RelativeLayout) convertView.findViewById(R.id.rl_special_car);
			holder.footLayout = (RelativeLayout) convertView.findViewById(R.id.rl_special_car_foot);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		PriviTroListBean s = beans.get(position);
		
		if(s  != null){
			
			// Only "0" and "1" set the badge; any other type keeps whatever visibility the
			// recycled row had.
			if ("0".equals(s.type)) {
				holder.recommendIcon.setVisibility(View.GONE);
			}else if("1".equals(s.type)) {
				holder.recommendIcon.setVisibility(View.VISIBLE);
			}
			
			// The alpha comes from an integer resource and is applied to the footer background on
			// each bind.
			int alpha = context.getResources().getInteger(R.integer.alpha);
			holder.footLayout.getBackground().setAlpha(alpha);
			
			holder.image.setImageUrl(s.image, R.color.gray);
			// 16:9 height with integer division first: a 1080 px screen gives 1080/16 = 67, then
			// 67*9 = 603.
			holder.image.getLayoutParams().height = ScreenUtil.getScreenWidth(context) / 16 * 9;
			holder.name.setText(s.name);
			holder.num.setText(s.num);
			holder.bareCar.setText(s.bareCar);
		}
		
		// Applied even when the bean is null.
		ViewGroup.LayoutParams lp = holder.carLayout.getLayoutParams();
		// Two fifths of the screen width, dividing first: 1080/5*2 = 432, and 1082 also gives 432.
		lp.width = ScreenUtil.getScreenWidth(context) / 5 * 2;
		holder.carLayout.setLayoutParams(lp);
		
		return convertView;
	}

}
