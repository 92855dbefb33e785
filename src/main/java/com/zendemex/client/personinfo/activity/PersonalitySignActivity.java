/*
 * Edits a personality signature passed in the launching bundle's "sign" extra and returns it to
 * the caller as the "personalitySign" result extra. initView fills the editor with the original
 * text and updates a counter of remaining characters out of 100 on each edit, turning it red at 90
 * or more characters. The title's right button saves the trimmed text with RESULT_OK and finishes.
 * The left button asks for confirmation, then finishes without setting a result.
 */
package com.zendemex.client.personinfo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.callback2.DialogButtonListener;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.util.DialogUtil;
import com.zendemex.client.util.bean.CommonDialogBean;

/**
 * 【个性签名编辑】
 */

public class PersonalitySignActivity extends BaseActivity {
	
	@ViewInject(R.id.titleview)
	private TitleView titleView;

	@ViewInject(R.id.tv_num)
	private TextView numText; // 剩余字符个数

	@ViewInject(R.id.et_edittext)
	private EditText editText; // 个性签名

	/**
	 * The signature at launch; it is shown in the editor and used for the initial counter, so it
	 * must be non-null.
	 */
	private String originalSign;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_personality_sign);
	}

	@Override
	public void initData() {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		originalSign = bundle.getString("sign");
	}

	@Override
	public void initView() {
		ViewUtils.inject(this);
		
		titleView.setTitleLeft(true);
		// Replaces the back arrow with a gray cancel label; its click goes to confirmCancelEdit
		// instead of finishing directly.
		titleView.setBackView(false, R.string.cancel, getResources().getColor(R.color.mm_font_light_gray), getResources().getDimension(R.dimen.font3));
		titleView.setOnTitleLeftListener(new TitleView.TitleLeftListener() {
			
			@Override
			public void onLeftClick() {
				confirmCancelEdit();
			}
		});
		
		titleView.setTitle(R.string.personinfo_sign);
		
		titleView.setTitleRight(true);
		titleView.setRightContent(R.string.save, getResources().getDimension(R.dimen.font3));
		titleView.setOnTitleRightListener(new TitleView.TitleRightListener() {
			
			@Override
			public void onRightClick() {
				saveSign();
			}
		});

		editText.setText(originalSign);
		
		// Keeps the counter's original colors so the watcher can restore them after the red
		// warning.
		final ColorStateList normalNumColors = numText.getTextColors();
		// The counter shows remaining characters, e.g. a 95-character signature shows 5 and is red
		// from the start.
		numText.setText((100 - originalSign.length()) + "");
		if (originalSign.length() >= 90) {
			numText.setTextColor(ContextCompat.getColor(this, R.color.mm_font_red));
		}

		// 设置监听事件
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Runs before every change, deletions included, whenever the text is exactly 100
				// characters long.
				if (s.length() == 100) {
					showToast(getString(R.string.max_num));
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Recomputed after every change, e.g. 89 characters shows 11 in the normal color
				// and 90 shows 10 in red.
				numText.setText((100 - s.length()) + "");
				if (s.length() >= 90) {
					numText.setTextColor(ContextCompat.getColor(PersonalitySignActivity.this, R.color.mm_font_red));
				} else {
					numText.setTextColor(normalNumColors);
				}
			}
		});
	}

	@Override
	public void loadData() {
	}

	@Override
	public void onClickEvent(View v) {
	}

	/**
	 * 保存签名信息
	 */
	private void saveSign() {
		Intent intent = new Intent();
		// The text is trimmed, so a signature made only of spaces comes back empty.
		intent.putExtra("personalitySign", editText.getText().toString().trim());
		setResult(Activity.RESULT_OK, intent);
		
		finish();
	}
	
	/**
	 * 确定不保存退出
	 */
	private void confirmCancelEdit() {
		CommonDialogBean dialogBean = new CommonDialogBean();
		dialogBean.title = getResources().getString(R.string.reminder);
		dialogBean.content = getResources().getString(R.string.cancel_text_title);
		// button01 is the discard choice and finishes the activity; button02 only closes the
		// dialog so editing continues.
		dialogBean.button01 = getResources().getString(R.string.cancel_edit);
		dialogBean.button02 = getResources().getString(R.string.continue_edit);
		
		final DialogUtil dialogUtil = new DialogUtil(this);
		dialogUtil.setDialogBean(dialogBean);
		dialogUtil.showTwoButtonDialog();
		dialogUtil.setButton02Listener(new DialogButtonListener() {
			
			@Override
			public void onButton02Click() {
				dialogUtil.dismissDialog();
			}
			
			@Override
			public void onButton01Click() {
				dialogUtil.dismissDialog();
				finish();
			}
		});
	}

}
