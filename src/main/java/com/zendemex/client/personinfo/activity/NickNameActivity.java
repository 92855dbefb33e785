/*
 * Edits the nickname in a single input box. It takes the current value from the launching intent's
 * bundle under "content" and returns the trimmed text as "nickname". PersonInfoActivity starts it
 * with request code 1000 and refreshes its nickname row from that extra. Cancelling through the
 * left title button asks first and then closes without a result.
 */
package com.zendemex.client.personinfo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.callback2.DialogButtonListener;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.util.DialogUtil;
import com.zendemex.client.util.bean.CommonDialogBean;

/**
 * 个人昵称 界面
 */
public class NickNameActivity extends BaseActivity
{

	@ViewInject(R.id.titleview)
	private TitleView	 titleView;				// 标题栏
	@ViewInject(R.id.et_edittext)
	private EditText	 contentEdit;			// 个人昵称输入框
	private String		 nickname;				// 昵称内容

	@Override
	public void initLayout()
	{
		setContentView(R.layout.activity_nickname);
	}

	@Override
	public void initData()
	{
		Intent _Intent = getIntent();
		Bundle _Bundle = _Intent.getBundleExtra("bundle");
		// The input key is "content" while the result key is "nickname"; the caller must use both.
		// A missing "bundle" extra makes getString run on null and throw.
		nickname = _Bundle.getString("content");
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void initView()
	{
		// Injection must run before titleView and contentEdit are touched; nickname must already
		// be read by initData, or the box starts empty.
		ViewUtils.inject(this);
		
		titleView.setTitleLeft(true);
		titleView.setBackView(false, R.string.cancel, getResources().getColor(R.color.mm_font_light_gray), getResources().getDimension(R.dimen.font3));
		titleView.setOnTitleLeftListener(new TitleView.TitleLeftListener()
		{

			@Override
			public void onLeftClick()
			{
				// 取消修改个人姓名 提示对话框
				showCancelDialog();
			}
		});
		titleView.setTitle(getResources().getString(R.string.personinfo_name));
		titleView.setRightContent(R.string.save, getResources().getDimension(R.dimen.font3));
		titleView.setRightContentColor(getResources().getColor(R.color.mm_font_light_gray));
		titleView.setOnTitleRightListener(new TitleView.TitleRightListener()
		{

			@Override
			public void onRightClick()
			{
				// 保存昵称
				saveNickname();
			}
		});
		contentEdit.setText(nickname);
	}

	@Override
	public void initListener()
	{

	}

	@Override
	public void onClickEvent(View v)
	{

	}

	/**
	 * 显示取消 对话框
	 */
	private void showCancelDialog()
	{
		CommonDialogBean dialogBean = new CommonDialogBean();
		dialogBean.title = getResources().getString(R.string.reminder);
		dialogBean.content = getResources().getString(R.string.cancel_text_title);
		dialogBean.button01 = getResources().getString(R.string.cancel_edit);
		dialogBean.button02 = getResources().getString(R.string.continue_edit);

		final DialogUtil cancelDialog = new DialogUtil(this);
		cancelDialog.setDialogBean(dialogBean);
		// Button01 (discard) closes the dialog and finishes with no setResult, so the caller sees
		// a canceled result and ignores it. Button02 only dismisses the dialog.
		cancelDialog.showTwoButtonDialog();
		cancelDialog.setButton02Listener(new DialogButtonListener()
		{
			
			@Override
			public void onButton02Click()
			{
				cancelDialog.dismissDialog();
			}
			
			@Override
			public void onButton01Click()
			{
				cancelDialog.dismissDialog();
				finish();
			}
		});
	}

	/**
	 * 保存昵称
	 */
	private void saveNickname()
	{
		Intent _Intent = new Intent();
		// The nickname is trimmed, so a name entered as " Tom " comes back as "Tom", and an entry
		// of only spaces comes back as "". RESULT_OK is what makes PersonInfoActivity apply it.
		_Intent.putExtra("nickname", contentEdit.getText().toString().trim());
		setResult(RESULT_OK, _Intent);
		finish();
	}

}
