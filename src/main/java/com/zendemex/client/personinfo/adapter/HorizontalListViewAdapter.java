/*
 * Binds a list of WantBuyCarBean entries to item views in a horizontal list, showing each car's
 * image and name. getView inflates item_horizontallistview only when no recycled view is offered.
 * It caches the three child views in a HorizontalListViewHolder kept as the view's tag. It then
 * sizes every item to a fifth of the usable screen width, so five items span the screen.
 */
package com.zendemex.client.personinfo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.personinfo.bean.WantBuyCarBean;
import com.zendemex.client.util.ScreenUtil;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import java.util.List;

public class HorizontalListViewAdapter extends BaseAdapter{

	/**
	 * Read by getCount, getItem and getView; while it is null, getCount reports zero items.
	 */
	private Context context;
	private List<WantBuyCarBean> wantBuyCarBeans;
	/**
	 * Holds the holder of the view bound last; getView overwrites it on every call, so it only
	 * means something within a single getView.
	 */
	private HorizontalListViewHolder viewHolder;
	
	public HorizontalListViewAdapter(Context context){
		super();
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return wantBuyCarBeans != null ? wantBuyCarBeans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Reads the list directly, so it needs a non-null list and a position below getCount.
		return wantBuyCarBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Usable width is the screen width less 20 pixels: a 1080 screen gives 1060, so each item
		// is 1060 / 5 = 212 wide.
		int screenWidth = ScreenUtil.getScreenWidth(context) - 20;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_horizontallistview,
					null);
			this.viewHolder = new HorizontalListViewHolder();
			this.viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.rl_relativelayout);
			this.viewHolder.carImage = (NetWorkImageView) convertView.findViewById(R.id.nwiv_car);
			this.viewHolder.carName = (TextView) convertView.findViewById(R.id.tv_car);
			convertView.setTag(this.viewHolder);
		} else {
			this.viewHolder = (HorizontalListViewHolder) convertView.getTag();
		}
		WantBuyCarBean wantBuyCarBean = wantBuyCarBeans.get(position);
		if (wantBuyCarBean != null) {
			this.viewHolder.carImage.setImageUrl(wantBuyCarBean.cartTypeImage, R.drawable.default_empty);
			ViewGroup.LayoutParams params = this.viewHolder.carImage.getLayoutParams();
			// Integer math runs left to right and keeps the image height at 7/16 of the item
			// width: 212 * 7 = 1484, and 1484 / 16 = 92.
			params.height = screenWidth/5 * 7/16;
			this.viewHolder.carImage.setLayoutParams(params);
			this.viewHolder.carName.setText(wantBuyCarBean.cartTypeName);
		}
		// Width is set outside the null check, so a null entry still keeps the fixed item width.
		ViewGroup.LayoutParams layoutParams = viewHolder.layout.getLayoutParams();
		layoutParams.width = screenWidth/5;
		viewHolder.layout.setLayoutParams(layoutParams);
		return convertView;
	}
	
	class HorizontalListViewHolder{
		RelativeLayout layout;
		NetWorkImageView carImage;
		TextView carName;
	}

}
