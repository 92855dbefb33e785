/*
 * Adapter for a row of user photos. Each photo is loaded from the bean's photo URL, with the
 * default header icon as the placeholder, and tapping a photo hands that user's bean to the
 * registered UserClickListener.
 */
package com.zendemex.client.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendemex.client.R;
import com.zendemex.client.shop.bean.BuyCarUserBean;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import java.util.List;

public class BuyCarUserAdapter extends BaseAdapter {

	private Context context;
	private List<BuyCarUserBean> users;
	private UserViewHolder holder;
	private UserClickListener listener;
	
    public BuyCarUserAdapter(Context context){
    	this.context = context;
    }
    
    
    // 设置用户点击监听
  	public void setOnUserClickListener(UserClickListener listener) {
  		this.listener = listener;
  	}
  		
  	// 用户点击监听接口
  	public interface UserClickListener {
  		public void onUserClick(BuyCarUserBean user);
  	}
    
	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return null != users ? users.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows reuse the holder stored in the view's tag, which avoids repeating
		// findViewById.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_buycar_user, null);
			holder = new UserViewHolder();
			holder.photoView = (NetWorkImageView) convertView
					.findViewById(R.id.nwiv_imageview);
			convertView.setTag(holder);
		} else {
			holder = (UserViewHolder) convertView.getTag();
		}
				
		final BuyCarUserBean user = users.get(position);
		if (null != user) {
			holder.photoView.setImageUrl(user.photo, R.drawable.default_header_icon);
			// A new listener is attached on each bind, so the captured user always matches a
			// recycled view's current position. The listener is checked at click time, so it may
			// be registered after rows are shown.
			holder.photoView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener != null) {
						listener.onUserClick(user);
					}
				}
			});
		}
		return convertView;
	}
	
	class UserViewHolder {
		NetWorkImageView photoView;
	}

}
