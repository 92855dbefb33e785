/*
 * Binds shop beans to map-detail rows that show an avatar, a name, a distance, a visit count, an
 * optional mark badge and a call icon. setShops stores the list without notifying, and rows are
 * recycled through a ShopDetailsHolder kept in the view tag. Each bind with a non-null shop
 * installs a fresh click listener on the call icon. That listener builds a CallPhone from the
 * adapter's context and hands it the shop's telephone, once alone and once together with the shop
 * id.
 */
package com.zendemex.client.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.common.utils.CallPhone;
import com.zendemex.client.common.views.HeaderView;
import com.zendemex.client.main.bean.MainHomeSearchDescribeBean;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import java.util.List;

/**
 * 首页地图详情适配器
 */
public class MapListDetailsAdapter extends BaseAdapter{
	private Context context;
	private List<MainHomeSearchDescribeBean> shops;
	
	public MapListDetailsAdapter(Context context) {
		this.context = context;
	}
	
	public void setShops(List<MainHomeSearchDescribeBean> shops) {
		this.shops = shops;
	}
	
	@Override
	public int getCount() {
		return shops!=null?shops.size():0;
	}

	@Override
	public Object getItem(int position) {
		return shops.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopDetailsHolder holder = null;
		if(convertView==null){
			holder = new ShopDetailsHolder();
			convertView = View.inflate(context, R.layout.item_popup_shop_new, null);
			holder.header = (HeaderView)convertView.findViewById(R.id.header_view);
			holder.nameText = (TextView)convertView.findViewById(R.id.tv_name);
			holder.buttonLayout = (LinearLayout)convertView.findViewById(R.id.ly_home_shop_btn);
			holder.distanceText = (TextView)convertView.findViewById(R.id.tv_distance);
			holder.numberText = (TextView)convertView.findViewById(R.id.tv_number);
			holder.markImage = (NetWorkImageView)convertView.findViewById(R.id.img_mark);
			holder.callIcon = (ImageView)convertView.findViewById(R.id.iv_call);
			convertView.setTag(holder);
		}else{
			holder = (ShopDetailsHolder)convertView.getTag();
		}
		
		// Declared final so the call-icon listener can capture this row's shop.
		final MainHomeSearchDescribeBean shop = shops.get(position);
		// A null shop leaves every field, and the call listener, from the position the recycled
		// row last showed.
		if(shop!=null){
			// Empty distance and empty visit count both fall back to "0"; other values are shown
			// exactly as received.
			if(StringChecks.isEmpty(shop.jl)){
				holder.distanceText.setText("0");
			}else{				
				holder.distanceText.setText(shop.jl);
			}
			
			if(StringChecks.isEmpty(shop.visitNum)){
				holder.numberText.setText("0");
			}else{				
				holder.numberText.setText(shop.visitNum);
			}
			
			// Marks "0" to "4" are handled; any other value hides the mark, like "0".
			if("0".equals(shop.mark))
				holder.markImage.setVisibility(View.GONE);
			else if("1".equals(shop.mark)){
				// Marks "1" to "4" each make the badge visible and show a different fixed drawable
				// through loadImage.
				holder.markImage.setVisibility(View.VISIBLE);
				holder.markImage.loadImage("", R.drawable.my_advisor);
			}else if("2".equals(shop.mark)){
				holder.markImage.setVisibility(View.VISIBLE);
				holder.markImage.loadImage("", R.drawable.img_home_pin);
			}else if("3".equals(shop.mark)){
				holder.markImage.setVisibility(View.VISIBLE);
				holder.markImage.loadImage("", R.drawable.img_home_praise);
			}else if("4".equals(shop.mark)){
				holder.markImage.setVisibility(View.VISIBLE);
				holder.markImage.loadImage("", R.drawable.img_home_recommend);
			}else{
				holder.markImage.setVisibility(View.GONE);
			}
			
			// Both header calls run on every bind, since the HeaderView may be reused from another
			// row.
			holder.header.setIsClick(false);
			holder.header.loadImage(shop.image, R.drawable.default_header_icon);
			holder.nameText.setText(shop.name);
			
			// Replacing the listener on each bind keeps a recycled row from dialing the shop it
			// showed before.
			holder.callIcon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CallPhone callPhone = new CallPhone(context);
					callPhone.call(shop.telephone);
					callPhone.call(shop.telephone, shop.id);
				}
			});
			
		}
		return convertView;
	}
	
	class ShopDetailsHolder{
		private HeaderView header;
		private TextView nameText;
		private LinearLayout buttonLayout;
		private TextView distanceText;
		private TextView numberText;
		private NetWorkImageView markImage;
		private ImageView callIcon;
	}
	
}
