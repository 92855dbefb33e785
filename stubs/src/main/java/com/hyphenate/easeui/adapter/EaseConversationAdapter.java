/*
 * Stand-in for EaseUI's conversation adapter (com.hyphenate.easeui.adapter.EaseConversationAdapter):
 * one row per conversation, made in code, with the peer (and unread count), the last message's
 * text and its time, in the colours and sizes that the list gives.
 */
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.hyphenate.util.DateUtils;

import java.util.Date;
import java.util.List;

public class EaseConversationAdapter extends ArrayAdapter<EMConversation> {

    /**
     * The helper is only stored here; EaseUI's adapter asks it for a row's message text, but this
     * adapter never reads it.
     */
    private EaseConversationList.EaseConversationListHelper cvsListHelper;
    private int primaryColor;
    private int secondaryColor;
    private int timeColor;
    private int primarySize;
    private int secondarySize;
    private float timeSize;

    public EaseConversationAdapter(Context context, int resource, List<EMConversation> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (8 * getContext().getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            for (int i = 0; i < 3; i++) {
                row.addView(new TextView(getContext()));
            }
        }
        TextView name = (TextView) row.getChildAt(0);
        TextView message = (TextView) row.getChildAt(1);
        TextView time = (TextView) row.getChildAt(2);

        EMConversation conversation = getItem(position);
        int unread = conversation.getUnreadMsgCount();
        // The unread count goes into the name text here, where EaseUI's row shows it in a badge
        // view of its own beside an avatar.
        name.setText(unread > 0 ? conversation.getUserName() + " (" + unread + ")" : conversation.getUserName());
        EMMessage last = conversation.getLastMessage();
        if (last != null) {
            message.setText(EaseSmileUtils.getSmiledText(getContext(), EaseCommonUtils.getMessageDigest(last, getContext())),
                    TextView.BufferType.SPANNABLE);
            time.setText(DateUtils.getTimestampString(new Date(last.getMsgTime())));
        } else {
            message.setText("");
            time.setText("");
        }
        style(name, primaryColor, primarySize);
        style(message, secondaryColor, secondarySize);
        style(time, timeColor, timeSize);
        return row;
    }

    /** A size of 0 keeps the default text size. */
    private static void style(TextView view, int color, float sizePx) {
        view.setTextColor(color);
        if (sizePx > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        }
    }

    public void setCvsListHelper(EaseConversationList.EaseConversationListHelper cvsListHelper) {
        this.cvsListHelper = cvsListHelper;
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public void setSecondaryColor(int secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public void setTimeColor(int timeColor) {
        this.timeColor = timeColor;
    }

    public void setPrimarySize(int primarySize) {
        this.primarySize = primarySize;
    }

    public void setSecondarySize(int secondarySize) {
        this.secondarySize = secondarySize;
    }

    public void setTimeSize(float timeSize) {
        this.timeSize = timeSize;
    }
}
