/*
 * Stand-in for EaseUI's chat row base (com.hyphenate.easeui.widget.chatrow.EaseChatRow): a
 * LinearLayout for one message. The constructor runs the subclass's hooks (inflate, find views,
 * set up), a click on the row is a bubble click, and a sent message's status change updates it.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;

public abstract class EaseChatRow extends LinearLayout {

    protected Context context;
    protected LayoutInflater inflater;
    protected EMMessage message;
    protected BaseAdapter adapter;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.message = message;
        this.adapter = adapter;
        onInflateView();
        onFindViewById();
        onSetUpView();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBubbleClick();
            }
        });
        if (message.direct() == EMMessage.Direct.SEND) {
            message.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    onUpdateView();
                }

                @Override
                public void onError(int code, String error) {
                    onUpdateView();
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
        }
    }

    /** Inflates the row's layout into this view. */
    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    /** Shows the message in the views. */
    protected abstract void onSetUpView();

    /** Called when the message's send status changes. */
    protected abstract void onUpdateView();

    protected abstract void onBubbleClick();
}
