/*
 * Shows purchase-condition beans as single-line text rows, reusing a ViewHolder kept in each row's
 * tag.
 */
package com.zendemex.client.zenteren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.zenteren.bean.ZenteRenConditionBean;

import java.util.List;

/**
 * 找车报价添加购车条件适配器
 */
public class ZenteRenConditionAdapter extends BaseAdapter{

	private List<ZenteRenConditionBean> data;
	private Context context;
	private ViewHolder holder;
	
	public ZenteRenConditionAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<ZenteRenConditionBean> data){
		this.data = data;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows appear before setData.
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(context, R.layout.item_price_parity_condition, null);
			holder = new ViewHolder();
			holder.conditionText = (TextView) convertView.findViewById(R.id.tv_condition);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		ZenteRenConditionBean conditionBean = data.get(position);
		if(conditionBean != null){
			// condition must contain a comma, and the second comma-separated field is shown, e.g.
			// "2,abc" shows "abc". With no comma, index 1 is out of bounds and the call throws.
			holder.conditionText.setText(conditionBean.condition.split(",")[1]);
			
		}
		return convertView;
	}
	
	class ViewHolder{
		TextView conditionText;
	}
}
