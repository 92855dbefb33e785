/*
 * Shows a centered dialog that cannot be cancelled. It tells the user that no bank card is bound
 * and that the cumulative payment amount has hit its limit. Cancel closes it and, after a short
 * delay, reopens the soft keyboard on the owning activity. Confirm opens CertificationActivity and
 * finishes that activity.
 */
package com.velnetor.walletpaylib.widget;

import util.KeyboardUtils;
import util.ScreenUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velnetor.walletpaylib.R;
import com.velnetor.walletpaylib.ui.CertificationActivity;

public class BindCardDialog extends Dialog implements View.OnClickListener {


    private Activity activity;
    private String limitInfo;
    private View contentView;
    private TextView messageView;
    private Button cancelButton;
    private Button confirmButton;

    /**
     * The activity is kept because both buttons act on it after the dialog closes. The layout is
     * inflated with a null parent, so the window parameters set in initViews decide the dialog's
     * size.
     */
    public BindCardDialog(Activity activity, String limitInfo) {
        super(activity, R.style.commondialog);
        this.activity = activity;
        this.limitInfo = limitInfo;
        contentView = LayoutInflater.from(activity).inflate(R.layout.wp_limit_dialog, null);
        setContentView(contentView);
        initViews();
    }

    private void initViews() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtils.dp2px(activity, 320.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(params);
        // With back-press and outside-touch dismissal both turned off, only the two buttons can
        // close this dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        messageView = (TextView) contentView.findViewById(R.id.tv_text);
        messageView.setText("您尚未绑定银行卡，累计支付金额已达上限，请绑定银行卡后再操作");
        cancelButton = (Button) contentView.findViewById(R.id.cancle);
        confirmButton = (Button) contentView.findViewById(R.id.confirm);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == cancelButton) {
            dismiss();
            // Handler() binds to the looper of the thread handling the click. The keyboard request
            // therefore runs as a later message, 200 ms after dismiss has returned.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    KeyboardUtils.showKeyboard(activity);
                }

            }, 200);
        } else if (view == confirmButton) {
            // The certification screen is started first. The dialog is then dismissed before its
            // activity finishes, so the dialog's window does not outlive the activity it is
            // attached to.
            activity.startActivity(new Intent(activity, CertificationActivity.class));
            dismiss();
            activity.finish();
        }

    }

}
