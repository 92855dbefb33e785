/*
 * Binds the car model list shown in a side drawer, using the same title and model beans and the
 * same two item layouts as the model detail page. Each getView call classifies the item by class
 * as 1 (CarModelsTitleBean) or 2 (CarModelsContentBean). It then reuses the tagged holder of a
 * recycled view or inflates a new one, and fills in the bean's values. The holder fields only
 * carry the current holder through that call, and position 1 is reported as pinned to
 * PinnedSectionListView.
 */
package com.zendemex.client.dalbenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.dalbenor.bean.CarModelsContentBean;
import com.zendemex.client.dalbenor.bean.CarModelsTitleBean;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;
import com.zendemex.client.widget.pinnedlistview.PinnedSectionListView;

import java.util.List;

/**
 * 侧滑车型页适配器
 */
public class DrawerLayoutAdapter extends BaseAdapter implements
		PinnedSectionListView.PinnedSectionCallback {

	private Context context;

	private DrawerLayoutTitleHolder titleHolder;// 侧滑车型页title

	private DrawerLayoutContentHolder contentHolder;// 侧滑车型页内容

	/**
	 * Title and model beans are mixed here; an object of any other class gets type 0 and is not
	 * bound.
	 */
	private List<Object> items;// 车型详情本页列表

	public DrawerLayoutAdapter(Context context) {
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
		// Only index 1 is pinned, whatever item sits there.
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
		// Type values 0, 1 and 2 must all stay below this count.
		return 3;
	};

	public int getItemViewType(int position) {
		int value = 0;

		Object item = items.get(position);

		if (item instanceof CarModelsTitleBean) {
			value = 1;
		} else if (item instanceof CarModelsContentBean) {
			value = 2;
		}
		return value;
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);
		// Without a recycled view, the layout for the type is inflated and its holder is tagged on
		// it; type 0 inflates nothing.
		if (convertView == null) {
			switch (type) {
			case 1:
				convertView = View.inflate(context,
						R.layout.item_car_models_title, null);
				titleHolder = new DrawerLayoutTitleHolder();
				titleHolder.titleText = (TextView) convertView
						.findViewById(R.id.tv_title);

				convertView.setTag(titleHolder);
				break;
			case 2:
				convertView = View.inflate(context,
						R.layout.item_car_models_content, null);
				contentHolder = new DrawerLayoutContentHolder();
				contentHolder.image = (NetWorkImageView) convertView
						.findViewById(R.id.nwiv_image);
				contentHolder.modelText = (TextView) convertView
						.findViewById(R.id.tv_name);
				contentHolder.guideLowPriceText = (TextView) convertView
						.findViewById(R.id.tv_guide_low_price);
				contentHolder.guideHighPriceText = (TextView) convertView
						.findViewById(R.id.tv_guide_high_price);
				contentHolder.favorableLowPriceText = (TextView) convertView
						.findViewById(R.id.tv_favorable_low_price);
				contentHolder.favorableHighPriceText = (TextView) convertView
						.findViewById(R.id.tv_favorable_high_price);
				contentHolder.favorablePriceLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_favorable_price);
				contentHolder.emptyPriceLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_favorable_price_empty);

				convertView.setTag(contentHolder);
				break;
			}
		} else {
			// Recycled views come back only for the same type, so the tag holds a holder of the
			// matching class.
			switch (type) {
			case 1:
				titleHolder = (DrawerLayoutTitleHolder) convertView.getTag();
				break;
			case 2:
				contentHolder = (DrawerLayoutContentHolder) convertView.getTag();
				break;
			}
		}

		switch (type) {
		case 1:
			CarModelsTitleBean titleBean = (CarModelsTitleBean) items.get(position);
			titleHolder.titleText.setText(titleBean.name);
			break;
		case 2:
			CarModelsContentBean bean = (CarModelsContentBean) items.get(position);
			contentHolder.image.setImageUrl(bean.image,
					R.drawable.default_empty);
			contentHolder.modelText.setText(bean.carModel);
			contentHolder.guideLowPriceText.setText(bean.lowprice);
			contentHolder.guideHighPriceText.setText(bean.highprice);
			contentHolder.favorableLowPriceText.setText(bean.minprice);
			contentHolder.favorableHighPriceText.setText(bean.maxprice);
			// An empty minprice swaps the favorable price block for the "no favorable price"
			// block. Both are set on every bind so a recycled row never keeps the previous item's
			// state.
			if (StringChecks.isEmpty(bean.minprice)) {
				contentHolder.favorablePriceLayout.setVisibility(View.GONE);
				contentHolder.emptyPriceLayout.setVisibility(View.VISIBLE);
			} else {
				contentHolder.favorablePriceLayout.setVisibility(View.VISIBLE);
				contentHolder.emptyPriceLayout.setVisibility(View.GONE);
			}
			break;
		}
		return convertView;
	}

	/**
	 * 侧滑车型页title
	 */
	class DrawerLayoutTitleHolder {
		TextView titleText;// title
	}

	/**
	 * 侧滑车型页内容
	 */
	class DrawerLayoutContentHolder {
		NetWorkImageView image;// 图片

		TextView modelText;// 汽车型号名称

		TextView guideLowPriceText;// 指导低价

		TextView guideHighPriceText;// 指导高价

		TextView favorableLowPriceText;// 优惠低价

		TextView favorableHighPriceText;// 优惠高价

		LinearLayout favorablePriceLayout;// 优惠价

		LinearLayout emptyPriceLayout;// 暂无优惠价格
	}
}
