/*
 * Binds a flat list that mixes year title rows (CarTypeTitleBean) and car type rows
 * (CarTypeContentBean) on a car type page, and reports position 1 as pinned. getView resolves the
 * type, inflates or recycles the layout through its tagged holder, then binds the bean, turning a
 * gearbox code into a text label.
 */
package com.zendemex.client.dalbenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.dalbenor.bean.CarTypeContentBean;
import com.zendemex.client.dalbenor.bean.CarTypeTitleBean;
import com.zendemex.client.widget.pinnedlistview.PinnedSectionListView;

import java.util.List;

/**
 * 车型页适配器
 */
public class CarTypeAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionCallback {

	private Context context;

	private CarTypeTitleHolder titleHolder;// 车型页title

	private CarTypeContentHolder contentHolder;// 车型页内容

	/**
	 * Holds year titles and car type rows mixed; each title precedes the rows of its model year.
	 */
	private List<Object> items;// 车型页集合

	public CarTypeAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 设置集合
	 * 
	 * @param items
	 */
	public void setItems(List<Object> items) {
		this.items = items;
	}

	@Override
	public boolean isItemViewTypePinned(int position) {
		return position == 1;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getViewTypeCount() {
		return 3;
	};

	/**
	 * Type 1 is a year title, type 2 is a car type row, and anything else is 0, which getView
	 * leaves unbound.
	 */
	public int getItemViewType(int position) {
		int value = 0;

		Object item = items.get(position);

		if (item instanceof CarTypeTitleBean) {
			value = 1;
		} else if (item instanceof CarTypeContentBean) {
			value = 2;
		}
		return value;
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);
		// A new view is inflated only when none is recycled; the holder is stored in the tag so
		// later calls skip the findViewById lookups.
		if (convertView == null) {
			switch (type) {
			case 1:
				convertView = View
						.inflate(context, R.layout.item_car_type_title, null);
				titleHolder = new CarTypeTitleHolder();
				titleHolder.yearText = (TextView) convertView
						.findViewById(R.id.tv_title);

				convertView.setTag(titleHolder);
				break;
			case 2:
				convertView = View
						.inflate(context, R.layout.item_car_type_content, null);
				contentHolder = new CarTypeContentHolder();
				contentHolder.typeText = (TextView) convertView
						.findViewById(R.id.tv_car_type);
				contentHolder.gearboxText = (TextView) convertView
						.findViewById(R.id.tv_gearboxType);
				contentHolder.priceText = (TextView) convertView
						.findViewById(R.id.tv_price);
				contentHolder.minPriceText = (TextView) convertView
						.findViewById(R.id.tv_minprice);
				contentHolder.maxPriceText = (TextView) convertView
						.findViewById(R.id.tv_maxprice);

				convertView.setTag(contentHolder);
				break;
			}
		} else {
			switch (type) {
			case 1:
				titleHolder = (CarTypeTitleHolder) convertView.getTag();
				break;
			case 2:
				contentHolder = (CarTypeContentHolder) convertView.getTag();
				break;
			}
		}

		switch (type) {
		case 1:
			CarTypeTitleBean titleBean = (CarTypeTitleBean) items.get(position);
			titleHolder.yearText.setText(titleBean.modelYear);
			break;
		case 2:
			CarTypeContentBean bean = (CarTypeContentBean) items.get(position);
			contentHolder.typeText.setText(bean.content);
			// Gearbox code "0" shows the automatic label and "1" the manual label. Any other value
			// sets no text, so the view keeps whatever text it already holds.
			if ("0".equals(bean.gearboxType)) {
				contentHolder.gearboxText.setText(R.string.automatic_catch);
			} else if ("1".equals(bean.gearboxType)) {
				contentHolder.gearboxText.setText(R.string.manual_gear);
			}

			contentHolder.priceText.setText(bean.price);

			contentHolder.minPriceText.setText(bean.minprice);// 最低优惠价
			contentHolder.maxPriceText.setText(bean.maxprice);// 最高优惠价
			break;
		}
		return convertView;
	}

	/**
	 * 车型页title
	 */
	class CarTypeTitleHolder {
		TextView yearText;// 年款
	}

	/**
	 * 车型页内容
	 */
	class CarTypeContentHolder {
		TextView typeText;// 汽车型式

		TextView gearboxText;// 变速箱种类

		TextView priceText;// 价格

		TextView minPriceText;// 最低优惠价格

		TextView maxPriceText;// 最高优惠价格
	}
}
