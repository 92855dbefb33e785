package com.zendemex.client.drarevio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.drarevio.bean.PurchaseBean;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import java.util.List;

/**
 * 我的商品明细适配器: one row per purchase with its picture, name, points and time.
 */
public class PurchaseAdapter extends BaseAdapter {

	private Context context;

	private List<PurchaseBean> purchases;

	public PurchaseAdapter(Context context) {
		this.context = context;
	}

	public void setPurchases(List<PurchaseBean> purchases) {
		this.purchases = purchases;
	}

	@Override
	public int getCount() {
		return purchases != null ? purchases.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return purchases.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_purchase, null);
			holder = new ViewHolder();
			holder.image = (NetWorkImageView) convertView.findViewById(R.id.nwiv_image);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.scoreText = (TextView) convertView.findViewById(R.id.tv_score);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PurchaseBean bean = purchases.get(position);
		holder.image.setImageUrl(bean.image, R.drawable.default_empty);
		holder.nameText.setText(bean.name);
		holder.scoreText.setText(bean.integral);
		holder.timeText.setText(bean.createTime);
		return convertView;
	}

	class ViewHolder {
		NetWorkImageView image;
		TextView nameText;
		TextView scoreText;
		TextView timeText;
	}
}
