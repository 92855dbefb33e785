/*
 * A fixed-size modal dialog with two choices after a wrong password. Cancel closes it and then
 * hides the keyboard; confirm opens RestPswdActivity and closes it. The constructor inflates the
 * layout, sizes the window and wires both buttons to onClick, which tells them apart by reference.
 */
package com.velnetor.walletpaylib.widget;

import util.KeyboardUtils;
import util.ScreenUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.velnetor.walletpaylib.R;
import com.velnetor.walletpaylib.ui.RestPswdActivity;

/**
 *  输入密码错误是的提示框
 */
public class PswdErrorDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private Button confirmButton;
    private Button cancelButton;
    private View contentView;

    public PswdErrorDialog(Context context) {
        super(context, R.style.commondialog);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(
                R.layout.wp_pswd_error_dialog, null);
        setContentView(contentView);
        initView();
    }

    private void initView() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 320 dp wide, centred, with height wrapping the layout. Neither the back key nor outside
        // touches close it, so one of the buttons must be used.
        lp.width = ScreenUtils.dp2px(context, 320);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(lp);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        cancelButton = (Button) contentView.findViewById(R.id.cancle);
        confirmButton = (Button) contentView.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v == cancelButton) {
            dismiss();
            // The keyboard is hidden 200 ms after dismissal, and the cast requires the dialog's
            // context to be an Activity.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.hideKeyboard((Activity) context);
                }
            }, 200);
        } else if (v == confirmButton) {
            // The activity is started from the dialog's own context before the dialog is
            // dismissed.
            context.startActivity(new Intent(context, RestPswdActivity.class));
            dismiss();
        }
    }
}
