/*
 * Turns map-list shop beans into a strip of avatar cells. A bean without a shopId is drawn as the
 * local spot marker with square corners. A bean with a shopId loads its shopPhoto with rounded
 * corners. setShops stores the list without notifying, and the shared holder field points at the
 * current row's holder only during getView.
 */
package com.zendemex.client.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendemex.client.R;
import com.zendemex.client.common.views.HeaderView;
import com.zendemex.client.main.bean.MapListShopsBean;
import com.zendemex.client.util.StringChecks;

import java.util.List;

/**
 * 地图list列表头像适配器
 */
public class MapListHeadAdapter extends BaseAdapter{
	
	private List<MapListShopsBean> shops;
	private Context context;
	private ShopHeadHolder holder;
	
	public MapListHeadAdapter(Context context) {
		this.context = context;
	}
	
	public void setShops(List<MapListShopsBean> shops) {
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
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_map_list, null);
			holder = new ShopHeadHolder();
			holder.header = (HeaderView)convertView.findViewById(R.id.header_view);
			convertView.setTag(holder);
		}else{
			holder = (ShopHeadHolder)convertView.getTag();
		}
		
		MapListShopsBean bean = shops.get(position);
		// A null bean leaves the recycled cell's previous avatar in place.
		if(bean!=null){
			holder.header.setIsClick(false);
			// 没有shopId时显示标记点图标
			if(StringChecks.isEmpty(bean.shopId)){
				// Corner rounding is set in both branches, because a recycled HeaderView keeps
				// whatever the previous row set.
				holder.header.setShowRoundCorner(false);
				holder.header.setResImage(R.drawable.spot);
			}else{				
				holder.header.setShowRoundCorner(true);
				holder.header.loadImage(bean.shopPhoto, R.drawable.default_header_icon);
			}
		}
		return convertView;
	}
	
	class ShopHeadHolder{
		private HeaderView header;
	}
}
