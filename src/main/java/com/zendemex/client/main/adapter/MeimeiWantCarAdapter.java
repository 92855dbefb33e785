/*
 * Builds the rows of the want-to-buy-car screen. Each car model shows its icon and name above a
 * nested horizontal list of at most three shops, plus a "more" area. Taps on the model area and
 * the more area are passed, with the row's WantCarBean, to the listeners set through the two
 * setters. A tap on a shop saves it as a UserBean, calls ChatManager.prepareChat and opens
 * ChatActivity for that shop's sId. After each nested adapter is attached, fitHorizontalListHeight
 * measures its items and sizes the horizontal list to the tallest one.
 */
package com.zendemex.client.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.chat.ChatManager;
import com.zendemex.client.chat.activity.ChatActivity;
import com.zendemex.client.chat.bean.UserBean;
import com.zendemex.client.main.bean.WantCarBean;
import com.zendemex.client.main.bean.WantCarShopBean;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.HorizontalListView;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import java.util.List;

/**
 * "我要购车"主界面的适配器
 */
public class MeimeiWantCarAdapter extends BaseAdapter {
	private Context context;
	private List<WantCarBean> wantCars;
	private WantCarHolder holder;

	public MeimeiWantCarAdapter(Context context) {
		this.context = context;
	}

	public void setWantCars(List<WantCarBean> wantCars) {
		this.wantCars = wantCars;
	}

	@Override
	public int getCount() {
		return wantCars != null ? wantCars.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return wantCars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_want_car, null);
			holder = new WantCarHolder();
			holder.modelsLayout = (LinearLayout)convertView.findViewById(R.id.ll_car_models);
			holder.icon = (NetWorkImageView)convertView.findViewById(R.id.nwiv_car_icon);
			holder.modelsText = (TextView)convertView.findViewById(R.id.tv_car_models);
			holder.listView = (HorizontalListView)convertView.findViewById(R.id.hlv_listview);
			holder.listLayout = (LinearLayout)convertView.findViewById(R.id.ll_linearlayout);
			holder.moreLayout = (LinearLayout)convertView.findViewById(R.id.ll_more);
			convertView.setTag(holder);
		}else{
			holder = (WantCarHolder)convertView.getTag();
		}
		
		final WantCarBean wantCar = wantCars.get(position);
		if(wantCar!=null){
			holder.icon.loadImage(wantCar.image, R.drawable.default_empty);
			holder.modelsText.setText(wantCar.name);
			
			// With no shops the whole shop strip is hidden, which also hides a nested list sized
			// to zero height.
			if(StringChecks.isListEmpty(wantCar.wantcar)){
				holder.listLayout.setVisibility(View.GONE);
			}else{				
				holder.listLayout.setVisibility(View.VISIBLE);
			}
			
			// A new shop adapter is built on every bind, so a recycled row never shows the
			// previous row's shops.
			MeimeiWantCarShopAdapter adapter = new MeimeiWantCarShopAdapter(context);
			// Five shops show indices 0, 1 and 2. subList is a view backed by the bean's own list,
			// not a copy.
			if(!StringChecks.isListEmpty(wantCar.wantcar)&&wantCar.wantcar.size()>3){
				adapter.setShops(wantCar.wantcar.subList(0, 3));
			}else{
				adapter.setShops(wantCar.wantcar);
			}
			
			holder.listView.setAdapter(adapter);
			// This must run after setAdapter, because it measures whatever adapter the list
			// currently holds.
			fitHorizontalListHeight(holder.listView);
			adapter.notifyDataSetChanged();
			
			// Listeners are replaced on each bind so that they capture this row's wantCar.
			holder.moreLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(moreListener!=null){
						moreListener.onMoreClick(wantCar);
					}
				}
			});
			
			holder.modelsLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(carModelsListener!=null){
						carModelsListener.onCarModelsClick(wantCar);
					}
				}
			});
			
			// 商家微聊
			holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The item comes from the nested list's own adapter, so position indexes the
					// shops, not the outer rows.
					WantCarShopBean shop = (WantCarShopBean) parent.getAdapter().getItem(position);
					if(shop!=null){
						Intent intent = new Intent(context, ChatActivity.class);
						intent.putExtra("userId", shop.sId);
						
						UserBean userBean = new UserBean();
						userBean.uId = shop.sId;
						userBean.nickName = shop.sName;
						userBean.avatar = shop.photo;
						// The shop is saved as a user before the chat is prepared and before the
						// activity is started with its sId.
						userBean.saveUser(userBean);
						
						ChatManager.getInstance().prepareChat();
						context.startActivity(intent);
					}
				}
			});
			
		}
		return convertView;
	}
	
	/**
	 * 动态算出listview的高度
	 */
	private void fitHorizontalListHeight(HorizontalListView listview){
		ListAdapter la = listview.getAdapter();
		if(la != null){
			int maxHeight = 0;
			for (int i = 0; i < la.getCount(); i++) {
				// Each item gets a freshly inflated view. A measure spec of 0 is UNSPECIFIED, so
				// the view reports its natural height; heights of 120, 140 and 130 px give a
				// maxHeight of 140.
				View view = la.getView(i, null, listview);
				view.measure(0, 0);
				if(maxHeight<view.getMeasuredHeight()){
					maxHeight = view.getMeasuredHeight();
				}
			}
			
			ViewGroup.LayoutParams params = listview.getLayoutParams();
			params.height = maxHeight ;
			// The cast needs the list's parent to supply MarginLayoutParams. The 10 is raw pixels
			// on every side, not dp.
			ViewGroup.MarginLayoutParams mmp = (ViewGroup.MarginLayoutParams) params;
			int distance = 10;
			mmp.setMargins(distance, distance, distance , distance );
			listview.setLayoutParams(params);
			// Keeps the nested list from taking focus, which inside an adapter-view row can stop
			// the outer row from receiving item clicks.
			listview.setFocusable(false);
			listview.setFocusableInTouchMode(false);
		}
	}
	
	/**
	 * 更多方法
	 */
	public interface OnMoreClickListener{
		void onMoreClick(WantCarBean wantCar);
	}
	/**
	 * 车型方法
	 */
	public interface OnCarModelsClickListener{
		void onCarModelsClick(WantCarBean wantCar);
	}
	
	/**
	 * Either listener may stay null; its taps are then ignored.
	 */
	private OnMoreClickListener moreListener;
	private OnCarModelsClickListener carModelsListener;
	
	public void setOnMoreClickListener(OnMoreClickListener moreListener) {
		this.moreListener = moreListener;
	}
	
	public void setOnCarModelsClickListener(OnCarModelsClickListener carModelsListener) {
		this.carModelsListener = carModelsListener;
	}
	
	class WantCarHolder{
		LinearLayout modelsLayout;
		NetWorkImageView icon;
		TextView modelsText;
		LinearLayout listLayout;
		LinearLayout moreLayout;
		HorizontalListView listView;
	}
	
}
