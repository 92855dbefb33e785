/*
 * Edits the hobby text in a single input box. It reads the current value from the launching intent
 * and shows it, then ends either with a trimmed result or with no result at all.
 * PersonInfoActivity starts it with request code 1001 and reads the returned "hobby" extra. The
 * left title button asks before discarding the edit, and the right one saves it.
 */
package com.zendemex.client.personinfo.activity;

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
 * 个人爱好 界面
 */
public class HobbyActivity extends BaseActivity
{

	@ViewInject(R.id.titleview)
	private TitleView	 titleView;				// 标题栏
	@ViewInject(R.id.et_edittext)
	private EditText	 contentEdit;			// 个人爱好输入框
	private String		 hobby;					// 个人爱好内容

	@Override
	public void initLayout()
	{
		setContentView(R.layout.activity_hobby);
	}

	@Override
	public void initData()
	{

		Intent _Intent = getIntent();
		// The caller must supply a Bundle extra named "bundle" that holds a "hobby" string;
		// without that bundle, getString is called on null and throws.
		Bundle _Bundle = _Intent.getBundleExtra("bundle");
		hobby = _Bundle.getString("hobby");
	}

	@Override
	public void initView()
	{
		// Injection fills titleView and contentEdit from their @ViewInject ids, so it must run
		// before they are used below; hobby must already be set by initData for the box to show
		// it.
		ViewUtils.inject(this);
		
		titleView.setTitleLeft(true);
		titleView.setBackView(false, R.string.cancel, getResources().getColor(R.color.mm_font_light_gray), getResources().getDimension(R.dimen.font3));
		titleView.setOnTitleLeftListener(new TitleView.TitleLeftListener()
		{

			@Override
			public void onLeftClick()
			{
				// 取消修改个人爱好 提示对话框
				showCancelDialog();
			}
		});
		titleView.setTitle(getResources().getString(R.string.personinfo_hobby));
		titleView.setRightContent(R.string.save, getResources().getDimension(R.dimen.font3));
		titleView.setRightContentColor(getResources().getColor(R.color.mm_font_light_gray));
		titleView.setOnTitleRightListener(new TitleView.TitleRightListener()
		{

			@Override
			public void onRightClick()
			{
				// 保存个人爱好
				saveHobby();
			}
		});
		// 设置个人爱好
		contentEdit.setText(hobby);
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
	private void showCancelDialog() {
		CommonDialogBean dialogBean = new CommonDialogBean();
		dialogBean.title = getResources().getString(R.string.reminder);
		dialogBean.content = getResources().getString(R.string.cancel_text_title);
		dialogBean.button01 = getResources().getString(R.string.cancel_edit);
		dialogBean.button02 = getResources().getString(R.string.continue_edit);
		
		final DialogUtil cancelDialog = new DialogUtil(this);
		cancelDialog.setDialogBean(dialogBean);
		// Button01 finishes without calling setResult, so the caller gets the default canceled
		// result and keeps its old text. Button02 only closes the dialog so editing can go on.
		cancelDialog.showTwoButtonDialog();
		cancelDialog.setButton02Listener(new DialogButtonListener() {
			
			@Override
			public void onButton02Click() {
				cancelDialog.dismissDialog();
			}
			
			@Override
			public void onButton01Click() {
				cancelDialog.dismissDialog();
				finish();
			}
		});
	}

	/**
	 * 保存个人爱好
	 */
	private void saveHobby() {
		Intent _Intent = new Intent();
		// PersonInfoActivity checks for RESULT_OK and the key "hobby" under request 1001.
		// Surrounding spaces are trimmed, so an entry of only spaces returns an empty string.
		_Intent.putExtra("hobby", contentEdit.getText().toString().trim());
		setResult(RESULT_OK, _Intent);
		finish();
	}

}
