/*
 * Binds search-request beans to swipeable rows. Each row's item layout is wrapped in a SlideView,
 * and the SlideView's tag holds a ViewHolder that is reused when the list recycles the row.
 * getView resets the slide state and fills the names and time. It switches between the no-quote
 * and price layouts by isResponse and toggles the new-price icon by state. Delete taps go to
 * OnDeleteListener with the bean and its position.
 */
package com.zendemex.client.zenteren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.zenteren.bean.ZenteRenBean;
import com.zendemex.client.util.ScreenUtil;
import com.zendemex.client.widget.SlideView;

import java.util.List;

/**
 * 找车报价适配器
 */
public class ZenteRenAdapter extends BaseAdapter {

	private Context context;
	private List<ZenteRenBean> data;
	/**
	 * Points to the holder of the row being bound; it is only meaningful during one getView call.
	 */
	private ZenteRenAdapter.ViewHolder holder;
	/**
	 * This listener is attached only when a new SlideView is created, so it has to be set before
	 * the first rows are built to reach every row.
	 */
	private SlideView.OnSlideListener slideListener;
	private ZenteRenAdapter.OnDeleteListener deleteListener;

	public ZenteRenAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<ZenteRenBean> data) {
		this.data = data;
	}

	/**
	 * 设置点击删除接口的监听方法
	 */
	public void setOnDeleteListener(OnDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	/**
	 * 设置滑动接口的监听方法
	 */
	public void setOnSlideListener(SlideView.OnSlideListener slideListener) {
		this.slideListener = slideListener;
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Recycled views here are SlideViews this adapter created, so the cast holds for them.
		SlideView slideView = (SlideView) convertView;
		if (slideView == null) {
			View itemView = View.inflate(context, R.layout.item_price_parity, null);

			slideView = new SlideView(context);
			slideView.setFlag(true);
			slideView.setContentView(itemView);

			holder = new ViewHolder(slideView);
			slideView.setOnSlideListener(slideListener);
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ZenteRenBean bean = data.get(position);
		if (bean != null) {
			// The bean keeps a reference to the SlideView now showing it. reset() returns a
			// recycled row to its unslid state so it doesn't appear already opened.
			bean.slideView = slideView;
			bean.slideView.reset();

			// 汽车名称
			holder.cartNameText.setText(bean.cartTypeName);
			// 汽车型号
			holder.carNameText.setText(bean.carName);
			// 时间
			holder.createTimeText.setText(bean.createTime);
			// Only "0" and "1" change the layouts; any other value leaves whatever visibility the
			// recycled row had.
			if ("0".equals(bean.isResponse)) {
				// 报价数量
				holder.priceNumLayout.setVisibility(View.GONE);
				holder.noQuoteHint.setVisibility(View.GONE);
				// 暂无报价
				holder.noQuoteLayout.setVisibility(View.VISIBLE);
				holder.priceLayout.setVisibility(View.GONE);
			} else if ("1".equals(bean.isResponse)) {
				// 报价数量
				holder.priceNumLayout.setVisibility(View.VISIBLE);
				holder.noQuoteHint.setVisibility(View.VISIBLE);
				// 暂无报价
				holder.noQuoteLayout.setVisibility(View.GONE);
				holder.priceLayout.setVisibility(View.VISIBLE);
				// 最低价格
				holder.priceText.setText(bean.lowprice+"万");
				// 报价数量
				holder.priceNumText.setText(bean.offerNum);
			}
			
			if ("0".equals(bean.state)) {
				// INVISIBLE still keeps the icon's space, so the row layout doesn't shift.
				holder.newPriceIcon.setVisibility(View.INVISIBLE);
			} else if ("1".equals(bean.state)) {
				holder.newPriceIcon.setVisibility(View.VISIBLE);
			}
			// The listener is bound again on every bind, so a tap reports this row's bean and
			// position and not those of an earlier use of the recycled view.
			holder.deleteText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(deleteListener != null){
						deleteListener.onDelete(bean, position);
					}
				}
			});

		}
		return slideView;
	}

	class ViewHolder {

		TextView cartNameText;
		TextView carNameText;
		TextView createTimeText;
		ImageView newPriceIcon;
		TextView priceText;
		TextView noQuoteHint;
		LinearLayout noQuoteLayout;
		LinearLayout priceLayout;
		LinearLayout priceNumLayout;
		TextView priceNumText;
		ViewGroup holderLayout;
		TextView deleteText;

		ViewHolder(View itemView) {
			cartNameText = (TextView) itemView.findViewById(R.id.tv_car_name);
			carNameText = (TextView) itemView.findViewById(R.id.tv_car_type);
			createTimeText = (TextView) itemView.findViewById(R.id.tv_update_time);
			newPriceIcon = (ImageView) itemView.findViewById(R.id.iv_new_price);
			priceText = (TextView) itemView.findViewById(R.id.tv_price);
			noQuoteHint = (TextView) itemView.findViewById(R.id.tv_textview);
			noQuoteLayout = (LinearLayout) itemView.findViewById(R.id.ll_no_quote);
			priceLayout = (LinearLayout) itemView.findViewById(R.id.ll_price);
			priceNumLayout = (LinearLayout) itemView.findViewById(R.id.ll_price_num);
			priceNumText = (TextView) itemView.findViewById(R.id.tv_price_num);
			holderLayout = (ViewGroup) itemView.findViewById(R.id.holder);
			// The holder view is set to a third of the screen width, e.g. 360 px on a 1080 px wide
			// screen.
			holderLayout.getLayoutParams().width = ScreenUtil.getScreenWidth(context) / 3;
			deleteText = (TextView) itemView.findViewById(R.id.delete);
		}
	}
	
	/**
	 * 创建删除接口
	 */
	public interface OnDeleteListener {

		void onDelete(ZenteRenBean bean, int position);
	}
}
