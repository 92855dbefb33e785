/*
 * Binds special-offer car beans to cards sized from the screen width: each card is two fifths of
 * the screen wide, and its image has a 16:9 height. A bean's type toggles a recommend badge. The
 * card footer's background is faded to an alpha read from an integer resource. setCars stores the
 * list without notifying, and rows are recycled through a PriviTroHolder in the view tag.
 */
package com.zendemex.client.main.adapter;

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

/**
 * 首页特价车型适配器
 */
public class MainPriviTroAdapter extends BaseAdapter{
	private Context context;

	private PriviTroHolder holder;

	private List<PriviTroListBean> cars;

	public MainPriviTroAdapter(Context context) {
		this.context = context;
	}
	
	public void setCars(List<PriviTroListBean> cars) {
		this.cars = cars;
	}

	@Override
	public int getCount() {
		return cars!=null?cars.size():0;
	}

	@Override
	public Object getItem(int position) {
		return cars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView==null){
			convertView = View.inflate(context, R.layout.item_main_home_special_car, null);
			holder = new PriviTroHolder();
			holder.recommendIcon = (ImageView)convertView.findViewById(R.id.iv_recommend);
			holder.image = (NetWorkImageView)convertView.findViewById(R.id.nwiv_image);
			holder.nameText = (TextView)convertView.findViewById(R.id.car_name);
			holder.numText = (TextView)convertView.findViewById(R.id.tv_num);
			holder.bareCarText = (TextView)convertView.findViewById(R.id.tv_bareCar);
			holder.layout = (RelativeLayout)convertView.findViewById(R.id.rl_special_car);
			holder.footLayout = (RelativeLayout)convertView.findViewById(R.id.rl_special_car_foot);
			convertView.setTag(holder);
		}else{
			holder = (PriviTroHolder)convertView.getTag();
		}
		
		PriviTroListBean car = cars.get(position);
		// Only types "0" and "1" change the badge. Any other value leaves whatever visibility the
		// recycled card had before.
		if(car!=null){
			// 推荐图标
			if("0".equals(car.type))
				holder.recommendIcon.setVisibility(View.GONE);
			else if("1".equals(car.type))
				holder.recommendIcon.setVisibility(View.VISIBLE);
			// 设置item的透明度
			int alpha = context.getResources().getInteger(R.integer.alpha);
			// The footer layout needs a background drawable. Drawable alpha runs from 0
			// (transparent) to 255 (opaque).
			holder.footLayout.getBackground().setAlpha(alpha);
			holder.image.loadImage(car.image, R.color.gray);
			// Dividing before multiplying truncates: a 1080 px screen gives 1080 / 16 = 67, then
			// 67 * 9 = 603 px rather than 607.
			holder.image.getLayoutParams().height = (ScreenUtil.getScreenWidth(context) / 16) * 9;
			holder.nameText.setText(car.name);
			holder.numText.setText(car.num);
			holder.bareCarText.setText(car.bareCar);
		}
		
		// This runs even when the bean is null, so every card gets the same width; a 1080 px
		// screen gives 1080 / 5 * 2 = 432 px.
		ViewGroup.LayoutParams layoutParams = holder.layout.getLayoutParams();
		// 宽度为屏幕的2/5
		layoutParams.width = ScreenUtil.getScreenWidth(context) / 5 * 2;
		holder.layout.setLayoutParams(layoutParams);
		
		return convertView;
	}
	
	class PriviTroHolder{
		ImageView recommendIcon;
		NetWorkImageView image;
		TextView nameText;
		TextView numText;
		TextView bareCarText;
		RelativeLayout layout;
		RelativeLayout footLayout;
	}
}
