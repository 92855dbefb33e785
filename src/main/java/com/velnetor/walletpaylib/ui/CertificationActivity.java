/*
 * Identity check screen that collects a real name and an ID-card number, validates both locally
 * and submits them with the shared user token through WalletApi.certify, wrapped in a
 * ConnectivityTask with a progress dialog. A successful response opens AddCardActivity with the
 * entered name and closes this screen. A failed response shows the server message. Both the status
 * bar back button and the hardware back key go through a confirmation dialog before leaving.
 */
package com.velnetor.walletpaylib.ui;

import util.KeyboardUtils;
import util.StringUtils;
import util.ToastUtils;

import app.callback.NoOpListener;
import app.config.AppConfig;
import app.task.ConnectivityTask;
import app.wallet.request.WalletApi;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.velnetor.walletpaylib.R;
import com.velnetor.walletpaylib.model.BaseResModel;
import com.velnetor.walletpaylib.utils.AsyncTaskUtil;
import com.velnetor.walletpaylib.widget.CommonProgressDialog;
import com.velnetor.walletpaylib.widget.FloatingLabelTextView;
import com.velnetor.walletpaylib.widget.MessageDialog;
import com.velnetor.walletpaylib.widget.StatusBar;

public class CertificationActivity extends BaseActivity {

    private FloatingLabelTextView realnameView;
    private FloatingLabelTextView identityNoView;
    private Button nextButton;
    private StatusBar statusBar;
    private MessageDialog dialog;

    @Override
    public int getLayoutId() {
        return R.layout.wp_activity_certification;
    }

    @Override
    public void initViews() {
        statusBar = (StatusBar) findViewById(R.id.statusBar);
        statusBar.setBackGround(AppConfig.getThemeColor());
        realnameView = (FloatingLabelTextView) findViewById(R.id.ftv_realname);
        identityNoView = (FloatingLabelTextView) findViewById(R.id.ftv_identityno);
        nextButton = (Button) findViewById(R.id.btn_next);
        statusBar.setTitle("实名认证");

        // Focuses the name field with the keyboard open, so the user can type at once.
        KeyboardUtils.showKeyboard(realnameView.getEditText());
    }

    @Override
    public void initListeners() {
        statusBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAbandonDialog();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden and the request sent only when both fields pass
                // validation.
                if (checkInput()) {
                    KeyboardUtils.hideKeyboard(CertificationActivity.this);
                    submitAuth();
                }
            }
        });
    }

    /**
     * The name is checked first and the ID number only when the name is non-empty, so at most one
     * toast appears per tap, naming the first bad field.
     */
    private boolean checkInput() {
        String realname = realnameView.getText().toString().trim();
        if (StringUtils.isEmpty(realname)) {
            ToastUtils.showToast(this, "请输入正确姓名");
            return false;
        } else {
            String identityNo = identityNoView.getText().toString().trim();
            if (!StringUtils.isIdCard(identityNo)) {
                ToastUtils.showToast(this, "请输入正确身份证号");
                return false;
            }
        }
        return true;
    }

    /**
     * A new dialog is built on every call and replaces the field, so the button callbacks dismiss
     * whichever dialog was created last.
     */
    private void showAbandonDialog() {
        // The cancel label keeps the user on the page, and only the confirm button finishes the
        // activity.
        dialog = new MessageDialog(this, "\n您确定放弃实名认证吗？\n", "不放弃", "放弃");
        dialog.setListener(new MessageDialog.ButtonListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    private void submitAuth() {
        // dispatch builds the certify request from the trimmed field values and the static token,
        // and notifyEventWithData handles the object the task hands back.
        AsyncTaskUtil.executeTask(new ConnectivityTask(this, new NoOpListener() {
            @Override
            public Object dispatch(int paramInt, Object... paramVarArgs) {
                return WalletApi.certify(userToken,
                        realnameView.getText().toString().trim(), identityNoView.getText().toString().trim());
            }

            @Override
            public void notifyEventWithData(int paramInt, Object paramObject) {
                super.notifyEventWithData(paramInt, paramObject);
                // A null result, or one that is not a BaseResModel, is ignored with no message and
                // the screen stays open.
                if (paramObject != null && paramObject instanceof BaseResModel) {
                    BaseResModel res = (BaseResModel) paramObject;
                    if (res.isSuc()) {
                        // The name goes on to the card screen under the "realname" extra, and this
                        // screen finishes so back navigation skips it.
                        startActivity(new Intent(CertificationActivity.this, AddCardActivity.class)
                                .putExtra("realname", realnameView.getText().toString()));
                        finish();
                    } else {
                        ToastUtils.showToast(CertificationActivity.this, res.respmsg);
                    }
                }
            }
        }, new CommonProgressDialog(this)));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on ACTION_DOWN of the back key, and returning true consumes the event so the
        // default back handling never finishes the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showAbandonDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
