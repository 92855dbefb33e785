/*
 * Binds a list of selectable candidates, each row showing a photo, name, price, age, height,
 * weight, driving years, hobbies and a short bio next to a radio button. Checked state is held
 * only in checkedPosition, and every bind sets each radio from it. A radio click just reports its
 * position and bean to OnBeautyCheckedListener, and the checked mark moves only when
 * setCheckedPosition is called.
 */
package com.zendemex.client.testdrive.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.testdrive.bean.ChooseBeautyBean;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import java.util.List;

/**
 * app-选择美女适配器 
 *
 */
public class ChooseBeautyAdapter extends BaseAdapter {
	
	private List<ChooseBeautyBean> beauties;
	
	/**
	 * Holds whichever row was bound last; getView reloads it from the row's tag before use.
	 */
	private ChooseBeautyHolder holder;
	
	private OnBeautyCheckedListener listener;
	
	/**
	 * -1 means no row is checked, since list positions start at 0.
	 */
	private int checkedPosition = -1;
	
	private Context context;
	
	public ChooseBeautyAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * The list is kept by reference. Callers notify the adapter themselves after changing it.
	 */
	public void setBeauties(List<ChooseBeautyBean> beauties) {
		this.beauties = beauties;
	}
	
	public void setOnBeautyCheckedListener(OnBeautyCheckedListener listener) {
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		return beauties == null ? 0 : beauties.size();
	}
	
	@Override
	public Object getItem(int position) {
		return beauties.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setCheckedPosition(int position) {
		this.checkedPosition = position;
		// Re-binds every row, so the previously checked radio is cleared and the new one set.
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if(convertView == null) {
			
			convertView = View.inflate(context, R.layout.item_choose_beauty, null);
			holder = new ChooseBeautyHolder();
			
			holder.photoView = (NetWorkImageView)convertView.findViewById(R.id.nwiv_imageview);
			holder.containerLayout = (LinearLayout)convertView.findViewById(R.id.ll_container);
			holder.nameText = (TextView)convertView.findViewById(R.id.tv_name);
			holder.priceText = (TextView)convertView.findViewById(R.id.tv_cost);
			// The layout's original price colors are saved at inflate time so a recycled row can
			// get them back after showing the gray "unknown" price.
			holder.priceColors = holder.priceText.getTextColors();
			holder.ageText = (TextView)convertView.findViewById(R.id.tv_age);
			holder.heightText = (TextView)convertView.findViewById(R.id.tv_height);
			holder.weightText = (TextView)convertView.findViewById(R.id.tv_weight);
			holder.drivingText = (TextView)convertView.findViewById(R.id.tv_driving);
			holder.hobbyText = (TextView)convertView.findViewById(R.id.tv_hobbies);
			holder.briefText = (TextView)convertView.findViewById(R.id.tv_brief);
			holder.checkBox = (RadioButton)convertView.findViewById(R.id.radiobutton);
			
			convertView.setTag(holder);
		}
		else {
			holder = (ChooseBeautyHolder)convertView.getTag();
		}
		// 图片宽高比5:7
		ViewGroup.LayoutParams lp = holder.photoView.getLayoutParams();
		// Width is derived from the laid-out height at a 5:7 ratio. For a height of 140 px,
		// (140*5)/7 gives 100.
		lp.width = (lp.height * 5) / 7;
		
		final ChooseBeautyBean bean = beauties.get(position);
		if(bean != null) {
			
			holder.photoView.setImageUrl(bean.photo, R.drawable.default_empty);
			
			holder.nameText.setText(bean.name);
			// Each field sets both branches because recycled rows still carry the previous item's
			// text and color.
			if(StringChecks.isEmpty(bean.serviceMoney)) {
				holder.priceText.setText("未知");
				holder.priceText.setTextColor(context.getResources().getColor(R.color.mm_font_gray));
			} else {
				holder.priceText.setText(bean.serviceMoney+"元");
				holder.priceText.setTextColor(holder.priceColors);
			}
			
			if(StringChecks.isEmpty(bean.age)) {
				holder.ageText.setText("未知");
			}
			else {
				holder.ageText.setText(bean.age+"岁");
			}
			
			if(StringChecks.isEmpty(bean.height)) {	
				holder.heightText.setText("未知");
			}
			else {
				holder.heightText.setText(bean.height+"cm");
			}
			
			if(StringChecks.isEmpty(bean.weight)) {
				holder.weightText.setText("未知");
			}
			else {
				holder.weightText.setText(bean.weight+"kg");
			}
			
			if(StringChecks.isEmpty(bean.driveAge)) {
				holder.drivingText.setText("未知");
			}
			else {
				holder.drivingText.setText(bean.driveAge+"年");
			}
			holder.hobbyText.setText(bean.hobby);
			holder.briefText.setText("简介:"+bean.brief);
			
		}
		
		// Setting the radio on both branches clears a checked state left on a recycled row.
		if(checkedPosition == position) {
			holder.checkBox.setChecked(true);
		}
		else {
			holder.checkBox.setChecked(false);
		}
		
		// A new listener is attached on every bind so a recycled radio reports this row's position
		// and bean rather than an older one.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null) {
					listener.onBeautyChecked(position, bean);
				}
			}
		});
		
		return convertView;
	}

	public interface OnBeautyCheckedListener {
		public void onBeautyChecked(int position, ChooseBeautyBean bean);
	}
	
	class ChooseBeautyHolder {
		
		NetWorkImageView photoView;
		
		LinearLayout containerLayout;
		
		TextView nameText;
		
		TextView priceText;
		
		ColorStateList priceColors;
		
		TextView ageText;
		
		TextView heightText;
		
		TextView weightText;
		
		TextView drivingText;
		
		TextView hobbyText;
		
		TextView briefText;
		
		RadioButton checkBox;
	}
}
