/*
 * Free-text entry for extra price-request conditions, with a live count of the characters left out
 * of 200. The watcher updates the counter and turns it red near the limit. Confirm returns the
 * trimmed text under "other" in a "bundle" extra with RESULT_OK. Back finishes without setting a
 * result.
 */
package com.zendemex.client.zenteren.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.framework.activity.BaseActivity;

/**
 * 我要比价求购条件
 * 
 * 填写比价补充条件
 * 
 */
public class ZenteRenOtherConditionActivity extends BaseActivity{
	@ViewInject(R.id.title_left)
	private RelativeLayout backLayout; // 后退
	
	@ViewInject(R.id.tv_title)
	private TextView titleText; // 头部标题view
	
	@ViewInject(R.id.title_right)
	private RelativeLayout rightLayout; // 右侧布局
	
	@ViewInject(R.id.tv_right_content)
	private TextView rightText; // 右侧确认text
	
	@ViewInject(R.id.et_other)
	private TextView editText; // 填写比价补充条件
	
	@ViewInject(R.id.tv_num)
	private TextView countText; // 剩余字数
	
	@Override
	public void setContentLayout(){
		setContentView(R.layout.activity_price_parity_condition_other);
	}
	
	@Override
	public void initData() {
		
	}

	@Override
	public void initView() {
		ViewUtils.inject(this);
		
		backLayout.setVisibility(View.VISIBLE); // 显示返回按钮
		backLayout.setOnClickListener(this);
		titleText.setText(R.string.price_parity_other);
		rightLayout.setVisibility(View.VISIBLE); // 显示右侧布局
		rightLayout.setOnClickListener(this);
		rightText.setVisibility(View.VISIBLE); // 右侧确认text
		rightText.setText(R.string.confirm);
		// Captured before any edits so the counter can return to its layout colors after being
		// turned red.
		final ColorStateList normalCountColors = countText.getTextColors();
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				// Runs before a change, so the toast shows when the text is already at 200 and is
				// edited again.
				if(s.length() == 200) { // 当达到最大输入字数
					showToast(getString(R.string.max_num));
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Example: 185 characters shows 15 left; at 190 it shows 10 and turns red, and
				// dropping back to 189 restores the normal color.
				countText.setText(String.valueOf(200-s.length()));
				
				if(s.length() >= 190) {
					countText.setTextColor(getResources().getColor(R.color.mm_font_red));
				} else {
					countText.setTextColor(normalCountColors);
				}
				
				// Reaching exactly 200 also toasts here, so a change to or from 200 can show the
				// toast twice.
				if(s.length() == 200) {
					showToast(getString(R.string.max_num));
				}
			}
		});
	}
	
	@Override
	public void startLoading() {
		
	}
	
	@Override
	public void onClickEvent(View v){
		switch(v.getId()){
		case R.id.title_left: //返回
			this.finish();
			break;
			
		case R.id.title_right: //右侧确认按钮
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Leading and trailing spaces are trimmed, so text of only spaces comes back as an
			// empty string.
			bundle.putString("other", editText.getText().toString().trim()); //比价的补充条件
			intent.putExtra("bundle", bundle);
			
			setResult(RESULT_OK, intent);
			this.finish();
			break;
		}
	}
}
