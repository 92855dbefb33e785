/*
 * Dialog that collects the credential for paying a red packet or transfer: a pay password when
 * payInfo.payType is 0, or an SMS code for card payment when it is 1. newInstance packs the packet
 * info, pay info and origin tag into arguments; onCreate unpacks them and binds the target
 * fragment as PayDialogCallback; onViewCreated builds the views and calls showPayInfo. A finished
 * entry goes to PayVerifyPresenter, and the dialog receives the presenters' results through its
 * own callback methods, showing inline errors or tips dialogs. A shared CaptchaCountDown posted on
 * a Handler drives the resend button and decides whether showing card info again must request a
 * new SMS code.
 */
package com.easemob.redpacketui.ui.change;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import callback.BankInfoCallback;
import callback.BankListCallback;
import callback.EventCallback;
import callback.ValueCallback;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.presenter.impl.BankListPresenter;
import com.easemob.redpacketsdk.presenter.impl.PayVerifyPresenter;
import com.easemob.redpacketsdk.presenter.impl.SmsCodePresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.gridpasswordview.GridPasswordView;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.base.BaseDialogFragment;
import com.easemob.redpacketui.utils.CaptchaCountDown;
import com.easemob.redpacketui.utils.ClickUtils;
import com.easemob.redpacketui.utils.PhoneUtils;
import common.EncryptUtils;
import util.SettingsStore;
import listener.PayDialogCallback;

import java.util.List;

public class PayPasswordDialog extends BaseDialogFragment implements
        View.OnClickListener, SmsCodeDialog.Callback, BankInfoCallback, EventCallback, ValueCallback {

    /**
     * Set in onCreate from the target fragment; it receives the verified packet and requests to
     * switch pay method.
     */
    private PayDialogCallback callback;

    // 红包, 转账信息
    RedPacketInfo redPacketInfo;

    // 支付信息
    PayInfo payInfo;

    GridPasswordView passwordView;

    // 标题的信息
    TextView titleView;

    // 交易发生错误的标记
    boolean hasError = false;

    // 错误码
    String errorCode;

    // 是否第一次显示
    private boolean firstShow = false;

    // 支付的金额
    String amount;

    // 从哪个fragment中点击的   1标示从充值跳转
    private int fromTag = 0;

    private ImageView payIcon;

    // pay type
    private TextView payTypeView;

    private Button forgetPwdButton;

    private Button resendButton;

    com.easemob.redpacketsdk.presenter.impl.PasswordPresenter passwordPresenter;

    /**
     * Sends the packet once the SMS code dialog confirms, through onConfirm.
     */
    com.easemob.redpacketsdk.presenter.impl.SendPacketPresenter payPresenter;

    /**
     * Requests SMS codes for card payment with the current payInfo and amount; results come back
     * to this dialog.
     */
    private SmsCodePresenter bankPresenter;

    /**
     * Set when the last card show got an unmasked phone number; onError(String) then requests the
     * bank list once and clears it.
     */
    private boolean sendingSms = false;

    // 电话
    private String phoneNo;
    /**
     * Shared countdown that writes resendButton's text; it is a Runnable posted on handler, so
     * each restart removes pending posts before posting again.
     */
    private CaptchaCountDown countDown;
    private Handler handler = new Handler();
    /**
     * Card suffix from the previous card show or resend; it starts empty, so a first comparison
     * with a non-empty suffix fails.
     */
    private String lastCardSuffix = "";

    /**
     * These argument keys must match the ones read in onCreate; fromTag 1 marks an opening from
     * change recharge and retitles the dialog.
     */
    public static PayPasswordDialog newInstance(RedPacketInfo redPacketInfo,
                                                PayInfo payInfo, int
                                                        fromTag) {
        PayPasswordDialog dialog = new PayPasswordDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("money_info", redPacketInfo);
        bundle.putParcelable("pay_info", payInfo);
        bundle.putInt("from_tag", fromTag);
        dialog.setArguments(bundle);
        return dialog;
    }

    private void dismissDialog() {
        dismiss();
    }

    /**
     * 初始化界面
     */
    private void initViews(View view) {

        // 支付的金额
        TextView moneyAmountView = (TextView) view.findViewById(R.id.tv_pay_money_amount);

        passwordView = (GridPasswordView) view.findViewById(R.id.et_pay_pwd);

        View payView = view.findViewById(R.id.layout_pay);

        TextView titleTextView = (TextView) view.findViewById(R.id.tv_subtitle);

        // 是从零钱的充值跳转过来的
        if (fromTag == 1) {
            titleTextView.setText(R.string.change_recharge);
        }

        payIcon = (ImageView) view.findViewById(R.id.iv_pay_icon);

        payTypeView = (TextView) view.findViewById(R.id.tv_pay_type_text);

        titleView = (TextView) view.findViewById(R.id.tv_pwd_type_title);

        forgetPwdButton = (Button) view.findViewById(R.id.btn_forget_pwd);

        resendButton = (Button) view.findViewById(R.id.btn_resend_code);

        // 返回
        ImageButton returnView = (ImageButton) view.findViewById(R.id.ib_pay_closed);

        returnView.setOnClickListener(this);

        payView.setOnClickListener(this);

        forgetPwdButton.setOnClickListener(this);

        resendButton.setOnClickListener(this);

        // Focus on the grid together with SOFT_INPUT_STATE_VISIBLE opens the keyboard as soon as
        // the dialog shows.
        passwordView.requestFocus();

        // 弹出键盘
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_VISIBLE);

        // amount comes from the packet info in onCreate; when it is not empty it is parsed as a
        // double, formatted and prefixed with the currency sign.
        if (!TextUtils.isEmpty(amount)) {
            moneyAmountView.setText(String.format("\uffe5%s",
                    formatAmount(Double.valueOf(amount))));
        }

        payPresenter = new com.easemob.redpacketsdk.presenter.impl.SendPacketPresenter(context, this);

        // Typing clears an error title. A full entry shows loading, is encrypted when
        // SettingsStore asks for it, and is verified with this dialog as the callback.
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

            @Override
            public void onTextChanged(String psw) {
                if (hasError) {
                    hasError = false;
                    titleView.setText(getResources().getString(
                            R.string.input_pay_pwd));
                    titleView.setTextColor(context.getResources().getColor(R.color
                            .text_grey));
                }
            }

            @Override
            public void onInputFinish(String password) {
                showLoading();
                String pwd;
                // 加密密码
                if (SettingsStore.getInstance().needEncryptPassword()) {
                    pwd = EncryptUtils.encrypt(password);
                } else {
                    pwd = password;
                }
                new PayVerifyPresenter(context, PayPasswordDialog.this).verify(payInfo, pwd, amount);
            }
        });
        // countDown must exist before showPayInfo below, which reads its remaining time for card
        // payment.
        countDown = new CaptchaCountDown(context, resendButton,
                context.getString(R.string.btn_str_send_sms_code));
        passwordPresenter = new com.easemob.redpacketsdk.presenter.impl.PasswordPresenter(context, this);
        bankPresenter = new SmsCodePresenter(context, this);

        showPayInfo(payInfo);

    }

    /**
     * Reached through SmsCodeDialog.Callback once the SMS code dialog confirms; sends the packet
     * described by redPacketInfo.
     */
    @Override
    public void onConfirm() {
        payPresenter.sendPacket(redPacketInfo);
    }

    @Override
    public void onError(int code, String errorMsg) {
        hideLoading();

        // Code 11 also closes this dialog; the password is cleared and the tips dialog is shown
        // either way whenever the activity exists.
        if (code == 11) {
            dismissDialog();
        }
        passwordView.clearPassword();

        TipsDialog dialogFragment = TipsDialog.newInstance(code, errorMsg);
        dialogFragment.setTargetFragment(this, 0);
        if (getActivity() != null) {
            dialogFragment.show(obtainFragmentManager(getActivity()),
                    "tipsDialog");
        }

    }

    /**
     * Reached when an SMS code has been sent. The countdown is reset to 60000 ms, its text is
     * cleared and its first tick is posted after one second, while the resend button stays
     * disabled.
     */
    @Override
    public void onBankInfo(BankInfo bankInfo) {

        showToast(context.getString(R.string.str_send_sms_code));

        if (countDown != null) {
            countDown.reset();
            handler.removeCallbacks(countDown);
            // 重新设置倒计时
            countDown.setCountDownTime((long) 60000);
            resendButton.setText("");
            // 启动倒数执行
            handler.postDelayed(countDown, 1000);
        }
        resendButton.setClickable(false);
    }

    /**
     * 显示交易信息
     */
    public void showPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
        titleView.setTextColor(context.getResources().getColor(R.color.text_grey));

        // 零钱支付
        if (payInfo.payType == 0) {
            passwordView.setPasswordVisibility(false);
            payIcon.setImageResource(R.drawable.rp_change_icon);
            payTypeView.setText(String.format(getResources().getString(R.string.my_change), payInfo.balance));
            titleView.setText(getResources().getString(R.string.input_pay_pwd));
            forgetPwdButton.setText(getResources().getString(R.string.str_forget_pay_pwd));
            forgetPwdButton.setClickable(true);
            resendButton.setVisibility(View.GONE);
            forgetPwdButton.setVisibility(View.VISIBLE);
        }
        // 京东支付
        else if (payInfo.payType == 1) {
            // Card payment uses plain digits for the SMS code, shows resend instead of forget
            // password, and puts the bank name and card suffix in the pay type text.
            phoneNo = payInfo.phoneNo;
            forgetPwdButton.setVisibility(View.GONE);
            resendButton.setVisibility(View.VISIBLE);
            passwordView.setPasswordVisibility(true);
            payIcon.setImageResource(R.drawable.rp_jd_icon);
            payTypeView.setText(String.format(getResources().getString(R.string.jd_pay)
                    , payInfo.bankName
                    , payInfo.cardSuffix));

            // Whole seconds left on the countdown, so 59500 ms gives 59 and 30000 ms gives 30. The
            // value 60 matches the 60000 ms set after each reset, so it counts as not running
            // below.
            int mSecond = (int) (countDown.getRemainingTime() / 1000);
            // A phone number without '*' has not been masked yet; it is masked for the title and
            // sendingSms is set.
            if (!phoneNo.contains("*")) {
                // 手机号隐藏
                phoneNo = PhoneUtils.maskPhone(phoneNo);
                sendingSms = true;
                // On the first show the countdown starts with no new SMS request, bankCardId is
                // blanked and firstShow is cleared. Later shows with the same suffix and 2 to 59
                // seconds left keep the running countdown, so 30 seconds left sends nothing; 0, 1
                // or 60 seconds, or a different suffix, request a new code.
                if (firstShow) {
                    handler.postDelayed(countDown, 1000);
                    resendButton.setClickable(false);
                    // 设置支付凭证为空
                    this.payInfo.bankCardId = "";
                    firstShow = false;
                } else {
                    // 如果不是第一次，判断与上次的卡号是否一致
                    if (lastCardSuffix.equals(payInfo.cardSuffix)) {
                        // 倒计时未结束，不做任何处理
                        if (mSecond > 1 && mSecond != 60) {
                            // 不做任何处理
                        }
                        // 如果刚好计时结束了，则需要重新请求
                        else {
                            // 发送短信验证码
                            bankPresenter.sendSmsCode(payInfo, amount);
                        }
                    } else {
                        // 发送短信验证码
                        bankPresenter.sendSmsCode(payInfo, amount);
                    }
                    // Whichever branch ran, the button stays disabled, because either the
                    // countdown is still running or a new code was just requested.
                    resendButton.setClickable(false);
                }
            } else {
                // For an already masked number, sendingSms is cleared and the first show requests
                // a code at once.
                sendingSms = false;
                if (firstShow) {
                    // 发送短信验证码
                    bankPresenter.sendSmsCode(payInfo, amount);
                    resendButton.setClickable(false);
                    firstShow = false;
                }
                else {
                    // 与上一次的记录比
                    if (lastCardSuffix.equals(payInfo.cardSuffix)) {
                        // 不需要再次请求短信验证码，除非短信验证码倒计时即将结束
                        // 需要重新获取短信验证码
                        if (mSecond <= 1 || mSecond == 60) {
                            // For the same card, a new code is requested only at 0 or 1 second
                            // left, or at the reset value 60.
                            bankPresenter.sendSmsCode(payInfo, amount);
                        }
                        resendButton.setClickable(false);
                    }
                    // 重新请求验证码
                    else {
                        // 发送短信验证码
                        bankPresenter.sendSmsCode(payInfo, amount);
                        resendButton.setClickable(false);
                    }
                }
            }

            // 更新上一次的卡号
            lastCardSuffix = this.payInfo.cardSuffix;

            // lastCardSuffix was updated just above, so the next show compares against this card;
            // the title names the masked phone number.
            titleView.setText(String.format(getResources().getString(
                    R.string.input_sms_code), phoneNo));
        }
    }

    @Override
    public void onSuccess(String billRef) {
        hideLoading();

        finishWithPacket(getActivity(), redPacketInfo, billRef);
    }

    /** The packet went out: the activity finishes with it as its result. */
    static void finishWithPacket(Activity activity, RedPacketInfo redPacketInfo, String id) {
        // With a null activity the intent is built but nothing is set or finished.
        Intent intent = new Intent();
        intent.putExtra("money_greeting", redPacketInfo.redPacketGreeting);
        intent.putExtra("ID", id);
        intent.putExtra("red_packet_type", redPacketInfo.groupMoneyType);
        intent.putExtra("money_receiver_id", redPacketInfo.toUserId);
        intent.putExtra("from_user_id", redPacketInfo.fromNickName);
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    /**
     * Shows the error inline: the title shows the message in red, and hasError makes the next
     * keystroke restore the prompt.
     */
    @Override
    public void onMessage(String msg, String errorCode) {
        hideLoading();

        passwordView.clearPassword();
        hasError = true;
        this.errorCode = errorCode;
        titleView.setText(msg);
        titleView.setTextColor(context.getResources().getColor(R.color.msg_red));
    }

    @Override
    public void onFailure(String tag, String errorMsg) {
        hideLoading();

        passwordView.clearPassword();

        // Any failure also resets the countdown to 60000 ms and re-enables resend, so the user can
        // ask for a new code by hand.
        if (countDown != null) {
            countDown.reset();
            handler.removeCallbacks(countDown);
            // 重新设置倒计时
            countDown.setCountDownTime((long) 60000);
            resendButton.setText(R.string.btn_str_send_sms_code);
            resendButton.setClickable(true);
        }

        // 判断的交易请求错误码
        if (tag.equals("1005")) {
            // Tag "1005" keeps the error inline in the title; any other tag opens a tips dialog
            // with code 7.
            hasError = true;
            this.errorCode = tag;
            titleView.setText(errorMsg);
            titleView.setTextColor(context.getResources().getColor(R.color.msg_red));
        } else {
            TipsDialog dialogFragment = TipsDialog.newInstance(7, errorMsg);
            if (getActivity() != null) {
                dialogFragment.show(obtainFragmentManager(getActivity()), "tipsDialog");
            }
        }
    }

    /**
     * An SMS send failure shows a toast, re-enables resend and clears the entry.
     */
    @Override
    public void onFailure3(String tag, String errorMsg) {
        showToast(errorMsg);
        resendButton.setText(R.string.resend_sms_code);
        resendButton.setClickable(true);
        passwordView.clearPassword();
    }

    @Override
    public void onError(String ID) {
        hideLoading();

        if (sendingSms) {
            new BankListPresenter(context, new BankListCallback() {
                @Override
                public void onBankListLoaded(List<BankInfo> bankInfoList, List<BankInfo> userBankInfoList) {

                }

                @Override
                public void onFailure(String code, String message) {

                }
            }).requestBankList();

            sendingSms = false;
        }

        SettingsStore.getInstance().setPayState(1);

        // 记录支付token
        redPacketInfo.tradeNo = ID;
        callback.onPayVerified(redPacketInfo);

        dismissDialog();

    }

    /**
     * The dialog is hidden rather than dismissed, so this fragment stays alive as target of the
     * SMS code dialog and can receive onConfirm.
     */
    @Override
    public void onFailure2(String errorCode, String errorMsg) {
        hideLoading();
        getDialog().hide();

        showToast(context.getString(R.string.str_send_sms_code));
        DialogFragment dialogFragment = SmsCodeDialog.newInstance(errorCode, errorMsg);
        dialogFragment.setTargetFragment(this, 0);
        if (getActivity() != null) {
            dialogFragment.show(obtainFragmentManager(getActivity()),
                    "SmsDialog");
        }
    }


    @Override
    protected View getContentView() {
        return getView().findViewById(R.id.target_layout);
    }

    /**
     * Both onAttach overloads store the context, so it is set whichever one the platform calls.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    /**
     * Fast repeated clicks are dropped, and the ids are distinct, so at most one branch below
     * runs.
     */
    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ib_pay_closed) {
            dismissDialog();
        }
        // 切换付款方式
        if (id == R.id.layout_pay) {
            callback.onChangePayWay(redPacketInfo, payInfo);
            // Hiding rather than dismissing keeps this fragment with its countdown and
            // lastCardSuffix.
            getDialog().hide();
        }
        if (id == R.id.btn_forget_pwd) {
            titleView.setText(getResources().getString(R.string.input_pay_pwd));
            titleView.setTextColor(context.getResources().getColor(R.color
                    .text_grey));
            Intent intent = new Intent(getActivity(), RPBankCardActivity.class);
            // Opens the bank card flow with origin tag 4.
            intent.putExtra("bind_from_tag", 4);
            startActivity(intent);
        }
        if (id == R.id.btn_resend_code) {
            // 重新发送验证码
            bankPresenter.sendSmsCode(payInfo, amount);
            // After a resend the title goes back to the grey SMS prompt, and the current suffix is
            // recorded so a later showPayInfo for the same card can keep the countdown.
            titleView.setText(String.format(getResources().getString(
                    R.string.input_sms_code), phoneNo));
            titleView.setTextColor(context.getResources().getColor(R.color
                    .text_grey));
            // 更新上一次的卡号
            lastCardSuffix = this.payInfo.cardSuffix;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A target fragment of another type fails here with a clearer message.
            callback = (PayDialogCallback) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    "Calling Fragment must implement PayDialogCallback");
        }
        // Arguments are read here, before onViewCreated, so initViews sees fromTag, amount and
        // payInfo. firstShow is set for the first showPayInfo.
        if (getArguments() != null) {
            redPacketInfo = getArguments().getParcelable("money_info");
            payInfo = getArguments().getParcelable("pay_info");
            fromTag = getArguments().getInt("from_tag");
            amount = redPacketInfo.redPacketAmount;
        }

        firstShow = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rp_pay_has_pwd_dialog, null, false);
    }


    /**
     * Resets the countdown and removes its pending post, so it does not tick after detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        if (countDown != null) {
            countDown.reset();
            handler.removeCallbacks(countDown);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
}
