/*
 * Drives a six-digit payment password entry. The digits are typed into one hidden number field,
 * and six boxes taken in order from the password layout mirror how many have been entered by
 * showing a dot background. Once exactly six digits are present the next button is enabled.
 * Pressing it sends the digits with the inherited userToken through WalletApi.setTranPwd on a
 * ConnectivityTask that is given a progress dialog. A successful reply closes the page; otherwise
 * the server message or a network error is shown as a toast.
 */
package com.velnetor.walletpaylib.ui;

import util.KeyboardUtils;
import util.ToastUtils;

import app.callback.NoOpListener;
import app.config.AppConfig;
import app.task.ConnectivityTask;
import app.wallet.request.WalletApi;

import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import watcher.SimpleTextWatcher;

import com.velnetor.walletpaylib.R;
import com.velnetor.walletpaylib.model.BaseResModel;
import com.velnetor.walletpaylib.utils.AsyncTaskUtil;
import com.velnetor.walletpaylib.widget.CommonProgressDialog;
import com.velnetor.walletpaylib.widget.StatusBar;

/**
 * 设置钱包支付密码页面
 */

public class SettingPswdActivity extends BaseActivity {

    private LinearLayout pswdLayout;
    private Button nextButton;
    private EditText inputEditText;
    /**
     * Filled in initViews from the first six children of the password layout, so that layout must
     * hold at least six EditText children in display order.
     */
    private EditText[] pswdBoxes = new EditText[6];
    private StatusBar statusBar;


    @Override
    public int getLayoutId() {
        return R.layout.wp_activity_setting_pswd;
    }

    @Override
    public void initViews() {
        pswdLayout = (LinearLayout) findViewById(R.id.layout_pswd);
        nextButton = (Button) findViewById(R.id.btn_next);
        inputEditText = (EditText) findViewById(R.id.et_default);
        statusBar = (StatusBar) findViewById(R.id.statusBar);
        statusBar.setBackGround(AppConfig.getThemeColor());
        // The button starts disabled and is enabled only by the text watcher, once six digits are
        // present.
        setViewEnabled(nextButton, false);
        for (int i = 0; i < pswdBoxes.length; i++) {
            pswdBoxes[i] = (EditText) pswdLayout.getChildAt(i);
            // Tapping a box only hides the keyboard; the boxes never receive the digits, which go
            // into inputEditText.
            pswdBoxes[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardUtils.hideKeyboard(SettingPswdActivity.this);
                }
            });
            pswdBoxes[i].setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // Runs 300 ms after setup on the main thread. It hides the keyboard a second time, after
        // the immediate call at the end of this method, and only then switches the hidden field to
        // numeric input.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                KeyboardUtils.hideKeyboard(SettingPswdActivity.this);
                inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }, 300);

        statusBar.setTitle("设置支付密码");
        KeyboardUtils.hideKeyboard(this);

    }

    @Override
    public void initListeners() {
        inputEditText.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // Every box is cleared first, so deleting a digit also removes its dot; for
                // example, going from "1234" to "123" leaves boxes 0 to 2 dotted and 3 to 5 blank.
                for (int j = 0; j < 6; j++) {
                    pswdBoxes[j].setBackgroundResource(0);
                }

                if (editable != null && editable.length() > 0) {

                    for (int j = 0; j < editable.length(); j++) {
                        pswdBoxes[j].setBackgroundResource(R.drawable._point);
                    }

                    // Any length other than six, such as three digits, keeps the button disabled.
                    if (editable.length() == 6) {
                        setViewEnabled(nextButton, true);
                    } else {
                        setViewEnabled(nextButton, false);
                    }
                } else {
                    setViewEnabled(nextButton, false);
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ConnectivityTask is started through AsyncTaskUtil, so it is an AsyncTask run on
                // the thread pool. This listener supplies the request in dispatch and handles the
                // reply in notifyEventWithData.
                AsyncTaskUtil.executeTask(new ConnectivityTask(SettingPswdActivity.this, new NoOpListener() {

                    // The password is read from the hidden field when the request runs, so it is
                    // whatever six digits the field holds at that moment.
                    @Override
                    public Object dispatch(int taskCode, Object... params) {
                        // 设置钱包支付密码
                        return WalletApi.setTranPwd(inputEditText.getText()
                                .toString(), userToken);
                    }

                    @Override
                    public void notifyEventWithData(int taskCode, Object result) {
                        // A result that is null or not a BaseResModel is reported as a network
                        // error; success closes this page.
                        if (null != result && result instanceof BaseResModel) {
                            BaseResModel temp = (BaseResModel) result;
                            // On success a toast confirms the new password and finish closes this
                            // page; on failure the page stays open and the server's respmsg is
                            // shown.
                            if (temp.isSuc()) {
                                ToastUtils.showToast(SettingPswdActivity.this, "支付密码设置成功");
                                finish();
                            } else {
                                ToastUtils.showToast(SettingPswdActivity.this, temp.respmsg);
                            }
                        } else {
                            ToastUtils.showToast(SettingPswdActivity.this, getString(R.string.network_error));
                        }
                    }
                }, new CommonProgressDialog(SettingPswdActivity.this)));
            }
        });

    }

}
