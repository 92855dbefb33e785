/*
 * Shows why an order was cancelled, in two text lines. The first line comes from a fixed set of
 * string resources picked by a reason code, and the second is free text from the caller.
 */
package com.zendemex.client.order.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendemex.client.R;

/**
 * @ClassName: PayOrderCancelView
 */
public class PayOrderCancelView extends RelativeLayout {

	private TextView result1View;
	private TextView result2View;
	
	public PayOrderCancelView(Context context) {
		super(context, null);
		init(context);
	}
	
	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.user_order_cancel, this);
		result1View = (TextView) view.findViewById(R.id.tv_cancel_result1);
		result2View = (TextView) view.findViewById(R.id.tv_cancel_result2);
	}
	
	/**
	 * 设置取消结果标志
	 * @param @param reason
	 * @return void
	 */
	public void setResult1(int reason) {
		// Codes 1 to 5 map in order to cancel_order_result1 to cancel_order_result5, e.g. 3 shows
		// cancel_order_result3. Zero, negative numbers and values above 5 leave the text
		// unchanged.
		switch (reason) {
		case 1:
			result1View.setText(R.string.cancel_order_result1);
			break;
		case 2:
			result1View.setText(R.string.cancel_order_result2);
			break;
		case 3:
			result1View.setText(R.string.cancel_order_result3);
			break;
		case 4:
			result1View.setText(R.string.cancel_order_result4);
			break;
		case 5:
			result1View.setText(R.string.cancel_order_result5);
			break;
		}
	}

	/**
	 * 设置取消结果
	 * @param @param reason    
	 * @return void
	 */
	public void setResult2(String reason) {
		// Unlike setResult1, this shows the given text as it is, with no mapping.
		result2View.setText(reason);
	}
}
