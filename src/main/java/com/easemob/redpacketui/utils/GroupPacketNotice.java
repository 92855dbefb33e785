package com.easemob.redpacketui.utils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.Collections;

/**
 * The group-money command ("refresh_group_money_action"): a member took a packet of a group. When
 * the current user sent that packet, a notice goes into the group's chat as an incoming message.
 * The command carries money_sender_id, money_receiver (the taker's name) and money_from_group_id.
 */
public class GroupPacketNotice {

    public static void deliver(EMMessage message) {
        String senderId = message.getStringAttribute("money_sender_id", "");
        if (!senderId.equals(EMClient.getInstance().getCurrentUser())) {
            return;
        }
        String receiver = message.getStringAttribute("money_receiver", message.getFrom());
        EMMessage notice = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        notice.setChatType(EMMessage.ChatType.GroupChat);
        notice.setFrom(message.getFrom());
        notice.setReceipt(message.getStringAttribute("money_from_group_id", message.getTo()));
        notice.addBody(new EMTextMessageBody(receiver + "领取了你的红包"));
        notice.setAttribute("is_open_money_msg", "true");
        EMClient.getInstance().chatManager().deliverMessages(Collections.singletonList(notice));
    }
}
