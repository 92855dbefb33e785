/*
 * Reads the two fields only when the next button is tapped; an empty field shows a toast and keeps
 * the user on this screen, otherwise both values go forward in a fresh bundle.
 */
package com.zendemex.client.wallet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.StringChecks;

/**
 * First step of adding a card (from MyCardActivity): takes the card holder's name and the card
 * number and hands them to AddCardSecondActivity as "name" and "number".
 */
public class AddCardFirstActivity extends BaseActivity {
	@ViewInject(R.id.titleview)
	private TitleView titleView;
	@ViewInject(R.id.et_name)
	private EditText nameEdit;
	@ViewInject(R.id.et_number)
	private EditText numberEdit;
	@ViewInject(R.id.bt_next)
	private Button nextButton;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_addcard_first);
	}

	@Override
	public void initViews() {
		// Injection fills the @ViewInject fields from the content view, so it needs the layout set
		// first and must run before any of those fields is used.
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle("添加银行卡");
		nextButton.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		if (v.getId() == R.id.bt_next) {
			// The name loses only leading and trailing blanks, while the number loses every space,
			// so "6222 0000 1111" goes on as "622200001111".
			String name = nameEdit.getText().toString().trim();
			String number = numberEdit.getText().toString().replace(" ", "");
			// The name is checked first, so with both fields empty only the name prompt shows.
			if (StringChecks.isEmpty(name)) {
				showToast("请填写持卡人姓名");
			} else if (StringChecks.isEmpty(number)) {
				showToast("请填写银行卡号");
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("name", name);
				bundle.putString("number", number);
				IntentHelper.startActivityWithBundle(this, AddCardSecondActivity.class, bundle);
			}
		}
	}
}
