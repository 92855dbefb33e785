/*
 * Wraps a platform ProgressDialog with an indeterminate spinner, an optional title and message,
 * and a cancel hook that subclasses must implement. The constructors chain down to the
 * four-argument one, which stores the values and calls initDialog to build the dialog and a
 * Handler. setMessage stores the new text and posts a message to that Handler, so the dialog text
 * is updated on the thread that created this object. show, isShowing and dismiss pass through to
 * the dialog.
 */
package com.velnetor.walletpaylib.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

public abstract class CProgressDialog {
    /**
     * Message codes handled in the Handler; setMessage sends only messageMsgWhat.
     */
    private final int titleMsgWhat = 1;
    private final int messageMsgWhat = 2;

    private ProgressDialog dialog = null;
    private Context context = null;
    private String title = null;
    private String message = null;
    private boolean cancelable = true;
    private Handler handler = null;

    /**
     * 构造函数
     */
    public CProgressDialog(Context _context) {
        // Passes "" as the message, which the two-string constructor turns into a null title and
        // an empty message, so neither is set on the dialog.
        this(_context, "");
    }

    /**
     * 展示对话框
     *
     * @param _cancelable ： 是否可以取消按钮取消对话框 【true 可以】 【false 不可以】
     */
    public CProgressDialog(Context _context, boolean _cancelable) {
        // Here the title is "" and the message null; both count as empty and are skipped in
        // initDialog.
        this(_context, "", null, _cancelable);
    }

    /**
     * 自定义提示信息
     *
     * @param _message   提示信息
     */
    public CProgressDialog(Context _context, String _message) {
        this(_context, null, _message);
    }

    /**
     * 构造函数(可以取消)
     */
    public CProgressDialog(Context _context, String _title, String _message) {
        this(_context, _title, _message, true);
    }

    /**
     * 自定义构造函数
     */
    public CProgressDialog(Context _context, String _title, String _message,
                           boolean _cancelable) {
        context = _context;
        title = _title;
        message = _message;
        cancelable = _cancelable;
        initDialog();
    }

    /**
     * 初始化
     */
    private void initDialog() {
        // Built with the no-argument constructor, so the Handler is bound to the Looper of the
        // thread creating this object, and its messages are dispatched there.
        handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                switch (msg.what) {
                    case titleMsgWhat:
                        if (null != dialog)
                            dialog.setTitle(title);
                        break;
                    case messageMsgWhat:
                        if (null != dialog)
                            dialog.setMessage(message);
                        break;

                    default:
                        break;
                }
            }
        };
        dialog = new ProgressDialog(context);
        // A null or empty title or message is left unset, so with neither the dialog shows only
        // the spinner.
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }

        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }

        dialog.setIndeterminate(true);
        dialog.setCancelable(cancelable);
        // Touches outside never cancel. The back key cancels only when cancelable is true, and
        // that cancel calls onCancelled.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onCancelled();
            }
        });
    }

    /**
     * 设置信息
     */
    public void setMessage(String newMsg) {
        // A null or empty newMsg is ignored, keeping the previous message.
        if (!TextUtils.isEmpty(newMsg)) {
            message = newMsg;
            handler.sendEmptyMessage(messageMsgWhat);
        }
    }

    /**
     * 对话框取消时的回调方法
     */
    public abstract void onCancelled();

    /**
     * 显示
     */
    public void show() {
        dialog.show();
    }

    /**
     * 是否正在显示
     */
    public boolean isShowing() {
        boolean flag = false;
        // Returns false when the dialog does not exist or is hidden.
        if (null != dialog && dialog.isShowing()) {
            flag = dialog.isShowing();
        }
        return flag;
    }

    /**
     * 关闭对话框
     */
    public void dismiss() {
        // Dismissing a hidden dialog does nothing.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
