/*
 * Binds a list of MyBriberyMoneyBean entries to RecyclerView rows. Each row shows a title, a
 * message, a network icon, and an action chosen by the bean's isUse state. The RecyclerView
 * callbacks delegate to createHolder and bindHolder. A tap on a row's button passes that row's
 * bean to the OnButtonClickListener.
 */
package com.zendemex.client.wallet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.wallet.bean.MyBriberyMoneyBean;
import com.zendemex.client.widget.TextViewShape;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import java.util.List;

public class MyBriberyMoneyAdapter extends RecyclerView.Adapter {

	private Context context;
	private List<MyBriberyMoneyBean> beanList;

	private OnButtonClickListener listener;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((ViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		return createHolder(parent, viewType);
	}

	/**
	 * Only stores the list, so the caller must notify the adapter for the RecyclerView to redraw;
	 * a null list counts as empty in getItemCount.
	 */
	public void setData(List<MyBriberyMoneyBean> beanList) {
		this.beanList = beanList;
	}

	public interface OnButtonClickListener {
		void onButtonClick(MyBriberyMoneyBean bean);
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		this.listener = listener;
	}

	public ViewHolder createHolder(ViewGroup parent, int viewType) {
		context = parent.getContext();
		return new ViewHolder(LayoutInflater.from(context).inflate(
				R.layout.item_my_bribery_money, null));
	}

	public void bindHolder(ViewHolder holder, int position) {
		final MyBriberyMoneyBean bean = beanList.get(position);
		// When the entry is null, nothing is set, and the recycled row keeps what an earlier bean
		// put there.
		if (bean != null) {
			holder.titleText.setText(bean.redPackedTitle);
			holder.msgText.setText(bean.redPackedMsg);
			holder.iconView.setImageUrl(bean.image,
					R.drawable.default_empty);
			// isUse "0" shows the buy-car button, "1" shows the withdraw button, and "2" hides the
			// button in favour of getCarText; any other value leaves both views as the recycled
			// row had them.
			if ("0".equals(bean.isUse)) {
				holder.useButton.setText("去购车");
				holder.useButton.setVisibility(View.VISIBLE);
				holder.getCarText.setVisibility(View.GONE);
			} else if ("1".equals(bean.isUse)) {
				holder.useButton.setText("立即提现");
				holder.useButton.setVisibility(View.VISIBLE);
				holder.getCarText.setVisibility(View.GONE);
			} else if ("2".equals(bean.isUse)) {
				holder.useButton.setVisibility(View.GONE);
				holder.getCarText.setVisibility(View.VISIBLE);
			}
			// A new listener on each bind captures this row's bean, so a recycled holder reports
			// the bean it now shows. The listener field is read at click time, so a listener set
			// after binding is still used.
			holder.useButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onButtonClick(bean);
					}
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return beanList != null ? beanList.size() : 0;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		private TextView titleText;
		private TextView msgText;
		private NetWorkImageView iconView;
		private TextViewShape useButton;
		private TextView getCarText;

		/**
		 * Looks up the row's views once, so bindHolder only sets their contents.
		 */
		public ViewHolder(View view) {
			super(view);

			titleText = (TextView) view.findViewById(R.id.tv_textView01);
			msgText = (TextView) view.findViewById(R.id.tv_textView02);
			iconView = (NetWorkImageView) view.findViewById(R.id.nwiv_car_icon);
			useButton = (TextViewShape) view.findViewById(R.id.text_view_shape);
			getCarText = (TextView) view.findViewById(R.id.tv_get_car);
		}
	}

}
