/*
 * Collects a bank card number, checks it locally, and sends it with userToken to
 * WalletApi.validateBankInfo. A successful reply goes as the "resultObj" extra to one of two
 * binding screens, picked by the reply's isAuthentication field and started for a result under its
 * own request code. When either screen comes back with RESULT_OK, onActivityResult closes this
 * screen as well, so a finished binding does not return to card entry. A link opens the list of
 * supported banks.
 */
package com.velnetor.walletpaylib.ui;

import util.KeyboardUtils;
import util.StringUtils;
import util.ToastUtils;

import app.config.AppConfig;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.task.ConnectivityTask;
import app.callback.NoOpListener;
import app.wallet.request.WalletApi;

import com.velnetor.walletpaylib.R;
import com.velnetor.walletpaylib.model.SubmitCardResModel;
import com.velnetor.walletpaylib.utils.AsyncTaskUtil;
import com.velnetor.walletpaylib.widget.CommonProgressDialog;
import com.velnetor.walletpaylib.widget.FloatingLabelTextView;
import com.velnetor.walletpaylib.widget.StatusBar;

/**
 * 绑定银行卡
 */

public class AddCardActivity extends BaseActivity {

    private LinearLayout stepLayout;
    private TextView tipsView;
    private FloatingLabelTextView cardNoView;
    private TextView supportBanksView;
    private Button nextButton;
    private StatusBar statusBar;

    @Override
    public int getLayoutId() {
        return R.layout.wp_activity_add_card;
    }

    @Override
    public void initViews() {
        // 标题栏
        statusBar = (StatusBar) findViewById(R.id.statusBar);
        statusBar.setBackGround(AppConfig.getThemeColor());

        // 视图
        stepLayout = (LinearLayout) findViewById(R.id.layout_step1);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        cardNoView = (FloatingLabelTextView) findViewById(R.id.ftv_cardno);
        supportBanksView = (TextView) findViewById(R.id.tv_support_banks);
        nextButton = (Button) findViewById(R.id.btn_next_step1);

        //设置提示信息
        String userName = getIntent().getStringExtra("realname");
        if (userName != null && userName.length() > 0) {
            tipsView.setText("请用XXX名下银行储蓄卡".replace("XXX", userName));
        } else {
            tipsView.setText("请用XXX名下银行储蓄卡");
        }

        cardNoView.setInputType(InputType.TYPE_CLASS_NUMBER);
        statusBar.setTitle("添加银行卡");

        KeyboardUtils.showKeyboard(cardNoView.getEditText());
    }

    @Override
    public void initListeners() {
        supportBanksView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_support_banks) {//开卡行
            startActivity(new Intent(AddCardActivity.this, BankCardListActivity.class));
        } else if (id == R.id.btn_next_step1) {//下一步
            String cardNo = cardNoView.getText().toString();
            // Empty and malformed numbers get separate messages, and only a number that passes
            // StringUtils.isValidCardNo reaches requestAddCard.
            if (StringUtils.isEmpty(cardNo)) {
                ToastUtils.showToast(this, getString(R.string.card_num_empty));
            } else if (!StringUtils.isValidCardNo(cardNo)) {
                ToastUtils.showToast(this, getString(R.string.card_num_error));
            } else {
                requestAddCard();
            }
        }
    }

    /**
     * 提交验证银行卡请求
     */
    private void requestAddCard() {
        // The field is read again here rather than passed in from onClick, so the text is
        // rechecked before it is sent.
        final String cardNo = cardNoView.getText().toString();
        if (cardNo == null || cardNo.isEmpty() || cardNo.length() == 0) {
            ToastUtils.showToast(AddCardActivity.this, "请输入正确银行卡号");
            return;
        }

        AsyncTaskUtil.executeTask(new ConnectivityTask(this, new NoOpListener() {
            @Override
            public Object dispatch(int eventId, Object... args) {
                // cardNo is final so the anonymous listener can send it along with userToken.
                return WalletApi.validateBankInfo(userToken, cardNo);
            }

            @Override
            public void notifyEventWithData(int eventId, Object data) {
                super.notifyEventWithData(eventId, data);
                // A null result or anything other than a SubmitCardResModel is ignored, with no
                // message.
                if (data != null && data instanceof SubmitCardResModel) {
                    final SubmitCardResModel result = (SubmitCardResModel) data;

                    if (result.isSuc()) {
                        // An isAuthentication of "0" opens the screen where name and ID number are
                        // typed, under request code 0x105. Any other value, null included, opens
                        // the screen that shows them from the reply, under 0x104.
                        if (result.isAuthentication != null && result.isAuthentication.equals("0")) {
                            Intent intent = new Intent(AddCardActivity.this, AddCardFirsstActivity.class);
                            intent.putExtra("resultObj", result);
                            startActivityForResult(intent, 0x105);
                        } else {
                            Intent intent = new Intent(AddCardActivity.this, AddCardSecondActivity.class);
                            startActivityForResult(intent.putExtra("resultObj", result), 0x104);
                        }
                    } else {
                        // A failed reply shows the server's respmsg and keeps the entered number,
                        // so the user can retry.
                        ToastUtils.showToast(AddCardActivity.this, result.respmsg);
                    }
                }
            }
        }, new CommonProgressDialog(this)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the two codes above with RESULT_OK close this screen. A follow-up left with back
        // returns RESULT_CANCELED, and the user lands here again with the card number still
        // entered.
        if ((requestCode == 0x104 || requestCode == 0x105) && resultCode == RESULT_OK) {
            finish();
        }
    }
}
