/*
 * Shows a chat message that carries a shared person or shop card, built from the message's string
 * attributes. EaseChatRow drives the hooks. onInflateView picks the received or sent card layout,
 * but only when "namecard" is non-empty, and onFindViewById looks up the avatar, name and label
 * views. onSetUpView fills those views, and onBubbleClick opens a profile page. Both choose person
 * or shop by whether the lowercased userId contains "u" or "s".
 */
package com.zendemex.client.chat.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.CircleTransform;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.exceptions.HyphenateException;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.personinfo.activity.PersonInfoActivity;
import com.zendemex.client.personinfo.activity.PersonToPersonActivity;
import com.zendemex.client.personinfo.activity.PersonToShopActivity;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.StringChecks;
import com.squareup.picasso.Picasso;

/**
 * namecard
 *
 */
public class UserCardChatRow extends EaseChatRow{
    private ImageView avatarView;
    private TextView nameView;
    private TextView contentView;

    public UserCardChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        try {
            // Without a default, a missing attribute throws HyphenateException; it is printed and
            // no card layout is inflated.
            String namecard = message.getStringAttribute("namecard");
            if (!StringChecks.isEmpty(namecard)) {
                //发送的信息和接受的信息样式是不一样的.
                inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.em_chat_row_received_user_card
                        : R.layout.em_chat_row_sent_user_card, this);
            }
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onFindViewById() {
        avatarView = (ImageView) findViewById(R.id.iv_shop);
        nameView = (TextView) findViewById(R.id.tv_name);
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void onSetUpView() {

        try {
            //赋值.
            String userId = message.getStringAttribute("userId");
            // A card without a photo has no headerImageURL and gets the default icon; a missing
            // name attribute throws and skips the rest of this method, leaving name and label unset.
            if (!StringChecks.isEmpty(message.getStringAttribute("headerImageURL", ""))) {
                // "u" is tested before "s", so an id containing both, such as "us1", is treated as
                // a person.
                if (userId != null && userId.toLowerCase().contains("u")) {
                    // The image is cropped to a circle, and the default icon shows while loading
                    // and on error.
                    Picasso.with(context).load(message.getStringAttribute("headerImageURL"))
                            .transform(new CircleTransform())
                            .placeholder(R.drawable.default_header_icon)
                            .error(R.drawable.default_header_icon)
                            .into(avatarView);
                } else if (userId != null && userId.toLowerCase().contains("s")) {
                    Picasso.with(context).load(message.getStringAttribute("headerImageURL"))
                            .transform(new CircleTransform())
                            .placeholder(R.drawable.default_header_icon)
                            .error(R.drawable.default_header_icon)
                            .into(avatarView);
                }
            } else {
                // Every branch here sets the same default icon.
                if (userId != null && userId.toLowerCase().contains("u")) {
                    avatarView.setImageResource(R.drawable.default_header_icon);
                } else if (userId != null && userId.toLowerCase().contains("s")) {
                    avatarView.setImageResource(R.drawable.default_header_icon);
                } else {
                    avatarView.setImageResource(R.drawable.default_header_icon);
                }
            }
            nameView.setText(message.getStringAttribute("name"));
            // The label is card_shop only for ids that contain "s" but not "u"; all others,
            // including a null id, get card.
            if (userId != null && userId.toLowerCase().contains("u")) {
                contentView.setText(R.string.card);
            } else if (userId != null && userId.toLowerCase().contains("s")) {
                contentView.setText(R.string.card_shop);
            } else {
                contentView.setText(R.string.card);
            }

        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onUpdateView() {
        // Redraws the whole list rather than just this row.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onBubbleClick() {

        // The empty default avoids an exception, and an empty id matches neither branch, so the
        // click does nothing.
        String userId = message.getStringAttribute("userId", "");
        if (userId.toLowerCase().contains("u")) {
            // A card for the logged-in user opens their own profile instead of the
            // person-to-person page.
            if (SoftApplication.instance.getUserInfo().uId.equals(userId)) {
                IntentHelper.startActivity((FragmentActivity) context, PersonInfoActivity.class);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("uId", userId);
                // needAgree is false in both the person and the shop bundles.
                bundle.putBoolean("needAgree", false);
                IntentHelper.startActivityWithBundle((FragmentActivity) context, PersonToPersonActivity.class, bundle);
            }
        } else if (userId.toLowerCase().contains("s")) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("needAgree", false);
            bundle.putString("sId", userId);
            // The cast requires the row to be built with a FragmentActivity context.
            IntentHelper.startActivityWithBundle((FragmentActivity) context, PersonToShopActivity.class, bundle);
        }
    }
}
