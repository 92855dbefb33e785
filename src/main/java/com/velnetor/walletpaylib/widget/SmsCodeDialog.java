/*
 * Shows a dialog that cannot be cancelled, for entering an SMS verification code sent to the given
 * phone, with exit, resend and next controls. Resend and next clicks go to the SmsCodeListener.
 * Nothing inside the dialog starts the 90-second resend countdown; it runs only when
 * startCountDown is called. While the countdown is active, the resend label shows the seconds left
 * and cannot be clicked. Finishing the countdown, or exiting, restores it.
 */
package com.velnetor.walletpaylib.widget;

import util.ScreenUtils;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnetor.walletpaylib.R;

public class SmsCodeDialog extends Dialog implements View.OnClickListener {
    private ImageView exitIcon;
    private TextView titleView;
    private TextView messageView;
    private LinearLayout contentLayout;
    private ClearEditText codeInput;
    private TextView sendCodeView;
    private Button nextButton;

    private View contentView;

    private Context context;
    private String phone;

    /**
     * phone must be non-null and at least four characters long, because initViews takes its last
     * four. A shorter value throws StringIndexOutOfBoundsException.
     */
    public SmsCodeDialog(Context context, String phone) {
        super(context, R.style.commondialog);
        this.context = context;
        this.phone = phone;
        contentView = LayoutInflater.from(context).inflate(R.layout.wp_verification_code_dialog, null);
        setContentView(contentView);
        initWindow();
    }

    /**
     * initViews runs after setContentView, because Dialog.findViewById searches the content that
     * was just set.
     */
    private void initWindow() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtils.dp2px(context, 320.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(params);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        exitIcon = (ImageView) findViewById(R.id.iv_exit);
        titleView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_messamge);
        // Shows only the trailing four characters, so "12345678" gives "5678".
        messageView.setText("请输入手机尾号" + phone.substring(phone.length() - 4, phone.length()) + "接受的短信验证码");
        contentLayout = (LinearLayout) findViewById(R.id.layout);
        codeInput = (ClearEditText) findViewById(R.id.cet_code);
        sendCodeView = (TextView) findViewById(R.id.tv_send_code);
        nextButton = (Button) findViewById(R.id.btn_next);

        exitIcon.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Exit dismisses first. Then, if a countdown exists, it returns the resend label to its
        // idle text and clickable state and drops the timer, so a later tick cannot overwrite the
        // label.
        if (exitIcon == view) {
            dismiss();
            if (countDownTimer != null) {
                sendCodeView.setText("重新发送");
                sendCodeView.setClickable(true);
                cancelTimer();
            }
        } else if (sendCodeView == view) {
            // The resend label itself is passed so the listener can change it. This click does not
            // start the countdown.
            if (listener != null) {
                listener.onResend(sendCodeView);
            }
        } else if (nextButton == view) {
            if (listener != null) {
                // Passes the entered text as-is, which may be empty. No trimming or checks happen
                // here.
                listener.onSubmit(codeInput.getText().toString());
            }
        }
    }

    /**
     * Null until a countdown is started, and null again after cancelTimer. The exit branch and
     * startCountDown both test it before cancelling.
     */
    private ResendCountDown countDownTimer;

    /**
     * The timer must be non-null here. Both callers check this first.
     */
    private void cancelTimer() {
        countDownTimer.cancel();
        countDownTimer = null;
    }

    /**
     * Cancels any running countdown before creating a new one, so repeated calls never leave two
     * timers updating the label. Each countdown lasts 90000 ms and ticks every 1000 ms.
     */
    public void startCountDown() {
        if (countDownTimer != null) {
            cancelTimer();
        }
        countDownTimer = new ResendCountDown(90000, 1000);
        countDownTimer.start();
    }

    public class ResendCountDown extends CountDownTimer {

        public ResendCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * 计时过程显示
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // The text after the number is always four characters, so the color split falls just
            // after the seconds. With 45200 ms left the text is "45秒后重发", red for indices 0–2 and
            // black for 2–6. Integer division truncates, so 45999 ms also shows 45.
            String buttonText = (millisUntilFinished / 1000) + "秒后重发";
            SpannableString spanStr = new SpannableString(buttonText);
            spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), 0, buttonText.length() - 4,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), buttonText.length() - 4, buttonText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sendCodeView.setText(spanStr);
            // Clickable is set false again on every tick, which keeps resend taps off while the
            // countdown runs.
            sendCodeView.setClickable(false);
        }

        /**
         * 计时完毕时触发
         */
        @Override
        public void onFinish() {
            sendCodeView.setText("重新发送");
            sendCodeView.setClickable(true);
        }
    }

    /**
     * Replaces the prompt for a new number. The same four-character minimum applies.
     */
    public void setPhoneHint(String phone) {
        messageView.setText("请输入手机尾号" + phone.substring(phone.length() - 4, phone.length()) + "接受的短信验证码");
    }

    public interface SmsCodeListener {
        void onResend(TextView verification_code);

        void onSubmit(String smascode);
    }

    private SmsCodeListener listener;

    public void setListener(SmsCodeListener listener) {
        this.listener = listener;
    }
}
