/*
 * Header block for an order details screen. It inflates its own layout into itself, binds the
 * child views through xUtils annotation injection, and exposes setters that each write to one
 * child view. Callers build it with an Activity context, from code or from XML, and call only the
 * setters that apply. Because no setter touches another setter's view, the setters can be called
 * in any order. The order number row and the extra icon-plus-text row are the two parts whose
 * visibility the class switches.
 */
package com.zendemex.client.order.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;

/**
 * @ClassName: OrderDetailsHeaderView
 */
public class OrderDetailsHeaderView extends FrameLayout {

	@ViewInject(R.id.tv_car_name)
	private TextView carNameView;
	
	@ViewInject(R.id.tv_at_mt)
	private TextView atMtView;
	
	@ViewInject(R.id.tv_car_time)
	private TextView carTimeView;
	
	@ViewInject(R.id.tv_car_address)
	private TextView carAddressView;
	
	@ViewInject(R.id.ll_other)
	private LinearLayout otherLayout;
	
	@ViewInject(R.id.iv_other)
	private ImageView otherIconView;
	
	@ViewInject(R.id.tv_other)
	private TextView otherTextView;
	
	@ViewInject(R.id.tv_time)
	private TextView timeView;
	
	@ViewInject(R.id.ll_order_num)
	private LinearLayout orderNumLayout;
	
	@ViewInject(R.id.tv_order_num)
	private TextView orderNumView;
	
	public OrderDetailsHeaderView(Context context) {
		super(context);
		init(context);
	}

	public OrderDetailsHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Both constructors route here. The cast to Activity means that a non-Activity Context throws
	 * ClassCastException during construction. Inflating with attachToRoot true adds the layout as
	 * a child and returns this view, so inject scans this view's own subtree.
	 */
	private void init(Context context) {
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View view = inflater.inflate(R.layout.activity_order_detail_header, this, true);
		ViewUtils.inject(view);
	}
	
	/**
	 * 设置车名称
	 * @param @param carName    
	 * @return void
	 */
	public void setCarName(String carName) {
		carNameView.setText(carName);
	}

	/**
	 * 设置AT MT
	 * @param @param atMt    
	 * @return void
	 */
	public void setAtMt(int atMt) {
		// Only 0 and 1 are handled: 0 sets the AT badge and 1 the MT badge as the background. Any
		// other value leaves the previous background in place.
		switch (atMt) {
		case 0:
			atMtView.setBackgroundResource(R.drawable.at_icon);
			break;
			
		case 1:
			atMtView.setBackgroundResource(R.drawable.mt_icon);
			break;
		}
	}
	
	/**
	 * 设置近期可提车
	 * @param @param carTime    
	 * @return void
	 */
	public void setCarTime(String carTime) {
		carTimeView.setText(carTime);
	}
	
	/**
	 * 设置车地址
	 * @param @param address    
	 * @return void
	 */
	public void setCarAddress(String address) {
		carAddressView.setText(address);
	}
	
	/**
	 * 设置其它信息
	 * @param @param idRes
	 * @param @param content    
	 * @return void
	 */
	public void setOtherInfo(int idRes, String content) {
		// idRes is used as a drawable resource id for the icon, shown next to the content text.
		otherIconView.setImageResource(idRes);
		otherTextView.setText(content);
	}
	
	/**
	 * 设置时间
	 * @param @param time    
	 * @return void
	 */
	public void setTime(String time) {
		timeView.setText(time);
	}
	
	/**
	 * 设置订单号
	 * @param @param orderNum    
	 * @return void
	 */
	public void setOrderNum(String orderNum) {
		// Only this call makes the order number row visible, and nothing in this class hides it
		// again.
		orderNumLayout.setVisibility(View.VISIBLE);
		orderNumView.setText(orderNum);
	}
	
	/**
	 * 设置其它布局显示隐藏
	 * @param @param isShow    
	 * @return void
	 */
	public void setOtherLayout(boolean isShow) {
		// GONE rather than INVISIBLE, so the hidden row takes up no space in the layout.
		if (isShow) {
			otherLayout.setVisibility(View.VISIBLE);
		} else {
			otherLayout.setVisibility(View.GONE);
		}
	}
}
