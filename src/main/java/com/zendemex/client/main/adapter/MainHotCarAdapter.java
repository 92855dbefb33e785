/*
 * Binds hot-selling car beans to rows that show an image, a combined name and model, a brief and a
 * count. setCars stores the list without notifying. getView recycles rows through a HotCarHolder
 * kept in the view tag, and the shared holder field points at the current row's holder only during
 * that call.
 */
package com.zendemex.client.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.main.bean.MainHotCarBean;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import java.util.List;

/**
 * 首页热销车型适配器
 */
public class MainHotCarAdapter extends BaseAdapter {

	private Context context;
	private HotCarHolder holder;
	private List<MainHotCarBean> cars;

	public MainHotCarAdapter(Context context) {
		this.context = context;
	}

	public void setCars(List<MainHotCarBean> cars) {
		this.cars = cars;
	}

	@Override
	public int getCount() {
		return cars != null ? cars.size() : 0;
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
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_hot_car, null);
			holder = new HotCarHolder();
			holder.image = (NetWorkImageView) convertView.findViewById(R.id.nwiv_car);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_car_name);
			holder.typeText = (TextView) convertView.findViewById(R.id.tv_car_type);
			holder.testText = (TextView) convertView.findViewById(R.id.tv_test_car);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.rl_car);
			holder.numText = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(holder);
		}else{
			holder = (HotCarHolder)convertView.getTag();
		}
		
		MainHotCarBean car = cars.get(position);
		if(car!=null){
			holder.image.loadImage(car.image, R.drawable.default_empty);
			// Name and model are joined with no separator, so "X" and "5" give "X5". By Java
			// string concatenation, a null part appears as the text "null".
			holder.nameText.setText(car.name + car.carModel);
			holder.typeText.setText(car.brief);
			// The container's height is copied from the image's layout height, so a fixed 200 px
			// image makes a 200 px container. A MATCH_PARENT or WRAP_CONTENT value is copied as
			// that constant.
			ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
			ViewGroup.LayoutParams rlp = holder.layout.getLayoutParams();
			rlp.height = lp.height;
			holder.layout.setLayoutParams(rlp);
			// An empty count shows "0" rather than blank text.
			if(StringChecks.isEmpty(car.num)){
				holder.numText.setText("0");
			}else{				
				holder.numText.setText(car.num);
			}
		}

		return convertView;
	}

	class HotCarHolder {
		NetWorkImageView image;
		TextView nameText;
		TextView typeText;
		TextView testText;
		RelativeLayout layout;
		TextView numText;
	}
}
