/*
 * Shows a centered dialog that cannot be cancelled. It displays a caller-supplied message and
 * cancel and confirm buttons with caller-supplied labels. Clicks are only forwarded to the
 * ButtonListener set through setListener. The dialog never dismisses itself, so the listener must
 * close it.
 */
package com.velnetor.walletpaylib.widget;

import util.ScreenUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velnetor.walletpaylib.R;

public class MessageDialog extends Dialog implements View.OnClickListener {


    private Context context;
    private String message;
    private String cancelText;
    private String confirmText;
    private View contentView;
    private TextView messageView;
    private ButtonListener listener;
    private Button cancelButton;
    private Button confirmButton;

    /**
     * Callback for the two buttons. Implementations decide whether to dismiss, because onClick
     * does not.
     */
    public interface ButtonListener {
        void onCancel();

        void onConfirm();
    }

   /**
    * All three strings are stored, then applied in initViews. The constructor calls initViews
    * after setContentView, so the inflated views already exist.
    */
   public MessageDialog(Context context, String message, String cancelText, String confirmText) {
        super(context, R.style.commondialog);
        this.context = context;
        this.message = message;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        contentView = LayoutInflater.from(context).inflate(R.layout.wp_base_dialog, null);
        setContentView(contentView);
        initViews();
    }

    private void initViews() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtils.dp2px(context, 320.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(params);
        // Back presses and outside touches cannot close this dialog. Without a listener that calls
        // dismiss, it stays open.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        messageView = (TextView) contentView.findViewById(R.id.tv_mess);
        cancelButton = (Button) contentView.findViewById(R.id.cancle);
        confirmButton = (Button) contentView.findViewById(R.id.confirm);

        messageView.setText(message);
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == cancelButton) {
            if (listener != null) {
                listener.onCancel();
            }
        } else if (view == confirmButton) {
            if (listener != null) {
                listener.onConfirm();
            }
        }

    }

    /**
     * Can be called before or after show, because onClick reads the field at click time.
     */
    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }
}
