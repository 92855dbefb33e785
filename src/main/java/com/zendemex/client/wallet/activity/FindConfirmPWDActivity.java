/*
 * Second step of setting a six-digit payment password. The password typed on FindNewPWDActivtiy
 * arrives under "newpwd", and as soon as the field holds six characters they are compared with it.
 * A match sends the new password through ResetPWDConfirmActivity.requestResetPassword with the
 * success text 修改成功. A mismatch shows a toast and leaves the typed input in place.
 */
package com.zendemex.client.wallet.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;

public class FindConfirmPWDActivity extends BaseActivity {

    @ViewInject(R.id.titleview)
    private TitleView titleView;
    @ViewInject(R.id.password_text)
    private TextView passwordText; // 输入文本框

    // 前一页输入的新密码，验证两次输入是否一致
    private String newPassword;

    @Override
    public void initLayout() {
        setContentView(R.layout.activtiy_reset_newpwd);
    }

    @Override
    public void initData() {
        // The "bundle" extra and its "newpwd" value must both be present, because afterTextChanged
        // calls equals on this value.
        newPassword = getIntent().getBundleExtra("bundle").getString("newpwd");
    }

    @Override
    public void initViews() {
        ViewUtils.inject(this);
        // titleview
        titleView.setTitleLeft(true);
        titleView.setTitle("设置支付密码");

        // 监听密码框输入内容
        passwordText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 判断输入长度是否是六位
                if (s.toString().length() == 6) {
                    // 一致就上传
                    if (newPassword.equals(s.toString())) {
                        ResetPWDConfirmActivity.requestResetPassword(FindConfirmPWDActivity.this, newPassword, "修改成功");
                    } else {
                        showToast("密码不一致");
                    }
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

}
