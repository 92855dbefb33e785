/*
 * Binds a list of WantBuyCarBean to rows showing a network image, the name and a delete icon.
 * setWantBuyCars keeps the caller's list by reference, so the adapter shows whatever it holds at
 * the next refresh, and getCount reports zero until it is set. getView reuses rows through a
 * ViewHolder stored in the view's tag and gives each delete icon a new DeleteClickListener tied to
 * that row's bean.
 */
package com.zendemex.client.personinfo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.personinfo.bean.WantBuyCarBean;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import java.util.List;

public class WantBuyCarAdapter extends BaseAdapter{

	private List<WantBuyCarBean> wantBuyCars;
	private Context context;
	OnItemDeleteListener deleteListener;
	/**
	 * Overwritten on every getView call, so it refers only to the row bound most recently.
	 */
	private ViewHolder holder;

	public WantBuyCarAdapter(Context context) {
		this.context = context;
	}

	public void setWantBuyCars(List<WantBuyCarBean> wantBuyCars) {
		this.wantBuyCars = wantBuyCars;
	}
	/**
	 * 外部设置监听事件
	 * @param deleteListener
	 */
	public void setDeleteListener(OnItemDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}
	
	@Override
	public int getCount() {
		int size = wantBuyCars != null ? wantBuyCars.size() : 0;
		return size;
	}

	@Override
	public Object getItem(int position) {
		return wantBuyCars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A new row is inflated and its child views looked up once; recycled rows bring their
		// holder back from the tag.
		if (view == null) {
			view = View.inflate(context, R.layout.item_want_buy_car, null);
			holder = new ViewHolder(this);
			holder.imageView = (NetWorkImageView)view.findViewById(R.id.welf_iv);
			holder.nameView = (TextView) view.findViewById(R.id.cartypename_tv);
			holder.deleteView = (ImageView) view.findViewById(R.id.frag_want_buycar_delete_iv);
			view.setTag(holder);
		} else{
			holder = (ViewHolder) view.getTag();
		}
		
		WantBuyCarBean bean = wantBuyCars.get(position);
		if(bean!=null){
			holder.imageView.setImageUrl(bean.cartTypeImage, R.drawable.icon_cartypeimage);
			holder.nameView.setText(bean.cartTypeName);
			
			holder.deleteView.setOnClickListener(new DeleteClickListener(this, bean));
		}
		return view;
	}
}
