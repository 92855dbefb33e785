/*
 * A ProgressDialog that replaces the default look with a custom layout in a 150 dp wide, centred
 * window, over a transparent background with light dimming. onCreate adjusts the window and then
 * calls initView, which inflates the layout and sets the size.
 */
package com.velnetor.walletpaylib.widget;

import util.ScreenUtils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.velnetor.walletpaylib.R;

/**
 *  通用的进度对话框
 */

public class CommonProgressDialog extends ProgressDialog{
    private Context context;
    private View contentView;
    private TextView tipView;


    public CommonProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A dim amount of 0.1 leaves the content behind mostly visible.
        lp.dimAmount = 0.1f;
        getWindow().setAttributes(lp);
        // initView runs afterwards and sets this back to false, so touches outside never dismiss
        // the dialog.
        this.setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.wp_dialog_common_progress, null);
        tipView = (TextView) contentView.findViewById(R.id.progress_dialog_tip);
        setContentView(contentView);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is converted from dp, so the dialog keeps the same physical width across
        // densities; height wraps the layout.
        lp.width = ScreenUtils.dp2px(context, 150);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
    }
}
