/*
 * Shows a nickname entry screen whose title bar save action hands the trimmed text back to the
 * caller as the "name" extra with RESULT_OK, then closes.
 */
package com.zendemex.client.login.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;

public class LoginNameActivity extends BaseActivity {
	@ViewInject(R.id.titleview)
	private TitleView titleView;
	@ViewInject(R.id.et_home_search)
	private EditText nameInput;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_add_name);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initViews() {
		// Injection has to run before the title view is touched, because the annotated fields stay
		// null until this call fills them.
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle("修改昵称");
		titleView.setTitleRight(true);
		titleView.setRightContent("保存", 40.0F);
		titleView.setOnTitleRightListener(new TitleView.TitleRightListener() {
			@Override
			public void onRightClick() {
				Intent intent = new Intent();
				// Trimming turns input made only of spaces into an empty string.
				// PerfectInfoActivity reads this extra for request code 200 and later checks it
				// with StringChecks.isEmpty.
				intent.putExtra("name", nameInput.getText().toString().trim());
				setResult(RESULT_OK, intent);
				LoginNameActivity.this.finish();
			}
		});
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onClickEvent(View v) {
	}

}
