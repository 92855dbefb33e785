/*
 * Binds the test-drive list, putting each row inside a SlideView that can be slid open to show a
 * delete action. Each row's status text comes from the numeric ustate. For the two states that
 * have a countdown, the time left is computed from the row's createTime and the adapter's
 * currentTime. The activity updates currentTime every second through setCurrentTime, and each
 * update redraws the countdowns. Slide events and delete clicks go to the listeners the activity
 * sets.
 */
package com.zendemex.client.testdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.testdrive.bean.TestDriveBean;
import com.zendemex.client.util.DateUtil;
import com.zendemex.client.util.ScreenUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.SlideView;

import java.util.Date;
import java.util.List;

/**
 * app-预约试驾适配器
 *
 */
public class TestDriveAdapter extends BaseAdapter {

	private Context context;
	
	private List<TestDriveBean> testDrives;
	
	/**
	 * Holds whichever row was bound last; getView reloads it from the SlideView's tag before use.
	 */
	private TestDriveHolder holder;
	
	private OnOrderClickListener orderListener;
	
	private SlideView.OnSlideListener slideListener;
	
	/**
	 * The server-based clock pushed in by the activity. It is compared with createTime to get each
	 * countdown.
	 */
	private Date currentTime;
	
	public TestDriveAdapter(Context context) {	
		this.context = context;
	}
	
	public void setCurrentTime(Date currentTime) {
		this.currentTime = currentTime;
	}
	
	public void setTestDrives(List<TestDriveBean> testDrives) {
		this.testDrives = testDrives;
	}
	
	public void setOnOrderClickListener(OnOrderClickListener listener) {
		this.orderListener = listener;
	}
	
	public void setOnSlideListener(SlideView.OnSlideListener slideListener) {
		this.slideListener = slideListener;
	}
	
	@Override
	public int getCount() {
		return testDrives != null ? testDrives.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return testDrives.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Recycled rows are always SlideViews, since this method only ever returns SlideViews.
		SlideView slideView = (SlideView) convertView;
		final TestDriveBean bean = testDrives.get(position);
		
		if(slideView == null) {
			View view = View.inflate(context, R.layout.item_test_drive, null);
			slideView = new SlideView(context);
			slideView.setContentView(view);
			slideView.setFlag(true);
			// The holder looks up its views through the SlideView, which contains the inflated row
			// layout set just above.
			holder = new TestDriveHolder(slideView, position);
			slideView.setOnSlideListener(slideListener);
			slideView.setTag(holder);
		} else {
			holder = (TestDriveHolder) slideView.getTag();
		}
		if(bean != null) {
			// Each bean points at the SlideView it is drawn in. Closing it here means recycled
			// rows never appear already slid open.
			bean.slideView = slideView;
			bean.slideView.close();
			
			holder.carTypeText.setText(bean.cartTypeName);
			// "0" shows the automatic icon and "1" the manual one. Other values clear the icon.
			if("0".equals(bean.AT_MT)) { // 自动档
				holder.transmissionIcon.setImageResource(R.drawable.at_icon);
			}
			else if("1".equals(bean.AT_MT)) { // 手动档
				holder.transmissionIcon.setImageResource(R.drawable.mt_icon);
			}
			else {
				holder.transmissionIcon.setImageDrawable(null);
			}
			holder.timeText.setText(bean.driveTime);
			// Hidden by default and shown only in states -1 and 0, so recycled rows from other
			// states don't keep a countdown.
			holder.countdownText.setVisibility(View.GONE);
			switch (Integer.valueOf(bean.ustate)) {
				case -2: // 订单无效
					holder.statusText.setText("订单过期");
					break;
				case -1: // 未抢单
					holder.statusText.setText("未抢单");
					// "00:00" means no time is left, so the countdown is hidden. Any other value,
					// such as "04:12", is shown and is recomputed on every tick.
					if("00:00".equals(DateUtil.remainingTime(bean.createTime, currentTime))) {
						holder.countdownText.setVisibility(View.GONE);
					}
					else {
						holder.countdownText.setVisibility(View.VISIBLE);
						holder.countdownText.setText(DateUtil.remainingTime(bean.createTime, currentTime));
					}
					break;
				case 0: // 有人抢单
					holder.statusText.setText("有人抢单");
					if("00:00".equals(DateUtil.remainingTime(bean.createTime, currentTime))) {
						holder.countdownText.setVisibility(View.GONE);
					}
					else {
						holder.countdownText.setVisibility(View.VISIBLE);
						holder.countdownText.setText(DateUtil.remainingTime(bean.createTime, currentTime));
					}
					break;
				case 1: // 商家待发车
					holder.statusText.setText("商家待发车");
					break;
				case 2: // 送车中
					holder.statusText.setText("送车中");
					break;
				case 3: // 确认试驾完成
					holder.statusText.setText("确认试驾完成");
					break;
				case 4: // 待评价
					holder.statusText.setText("待评价");
					break;
				case 5: // 已评价
					holder.statusText.setText("已评价");
					break;
				case 8: // 预约取消
					holder.statusText.setText("已取消");
					break;
				case 9: // 预约取消
					holder.statusText.setText("已取消");
					break;
			}
			holder.addressText.setText(bean.address);
			// An empty order number hides the whole order-number row rather than showing a blank
			// value.
			if(StringChecks.isEmpty(bean.orderNum)) {
				holder.orderNumLayout.setVisibility(View.GONE);
			}
			else {
				holder.orderNumLayout.setVisibility(View.VISIBLE);
				holder.orderNumText.setText(bean.orderNum);
			}
			holder.releaseText.setText(bean.createTime);
			// A new listener is attached on every bind so the delete action reports this row's
			// current bean and position.
			holder.deleteText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(orderListener != null) {
						orderListener.onOrderClick(bean, position);
					}
				}
			});
		}
		return slideView;
	}
	
	class TestDriveHolder{
        TextView carTypeText;
        ImageView transmissionIcon;
        TextView timeText;
        TextView statusText;
        TextView countdownText;
        TextView addressText;
        LinearLayout orderNumLayout;
        TextView orderNumText;
        TextView releaseText;
        ViewGroup holderLayout;
        TextView deleteText;

        TestDriveHolder(View view, int position) {
        	
        	carTypeText = (TextView) view.findViewById(R.id.tv_name);
        	transmissionIcon = (ImageView) view.findViewById(R.id.iv_at_mt);
        	timeText = (TextView) view.findViewById(R.id.tv_time);
        	statusText = (TextView) view.findViewById(R.id.tv_textview);
        	countdownText = (TextView) view.findViewById(R.id.tv_count_down_time);
        	addressText = (TextView) view.findViewById(R.id.tv_address);
        	orderNumLayout = (LinearLayout) view.findViewById(R.id.ll_order_num);
        	orderNumText = (TextView) view.findViewById(R.id.tv_order_num);
        	releaseText = (TextView) view.findViewById(R.id.tv_release);
        	holderLayout = (ViewGroup) view.findViewById(R.id.holder);
            // The slide-out action area is one third of the screen width, for example 360 px on a
            // 1080 px screen.
            holderLayout.getLayoutParams().width = ScreenUtil.getScreenWidth(context)/3;
            deleteText = (TextView) view.findViewById(R.id.delete);

        }
	}

	public interface OnOrderClickListener {
		public void onOrderClick(TestDriveBean bean, int position);
	}
}
