/*
 * Builds a Hyphenate text message that shares a contact card. The card's photo, name, id, phone
 * and sex come from a NewFriend object stored in the intent's extras under "newFriend". A type of
 * 2 marks the message as a group chat, and any other value keeps the default chat type. Both the
 * body and the "namecard" attribute carry the same localized card label.
 */
package chat.share;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.zendemex.client.R;
import com.zendemex.client.msg.bean.NewFriend;

/**
 * 名片消息构造
 * 
 */
public class UserCardMessageBuilder {
	
	/**
	 * 分享名片
	 * @param context
	 * @return
	 */
	public static EMMessage createUserCardMessage(Context context, int type, Intent intent, String to){
		// create a chat message
		EMMessage userCardMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
		// set message extended Attribute
		if(type == 2){
			userCardMessage.setChatType(EMMessage.ChatType.GroupChat);
		}
		// getExtras() must not be null. Without a "newFriend" extra, the message carries only the
		// label and no card attributes.
		if(intent.getExtras().getSerializable("newFriend") != null){
			NewFriend newFriend = (NewFriend)intent.getExtras().getSerializable("newFriend");
			userCardMessage.setAttribute("headerImageURL", newFriend.photo);
			userCardMessage.setAttribute("name", newFriend.name);
			userCardMessage.setAttribute("userId", newFriend.uId);
			userCardMessage.setAttribute("telephone", newFriend.telephone);
			userCardMessage.setAttribute("sex", newFriend.sex);
		}

		userCardMessage.setAttribute("namecard", context.getResources().getString(R.string.mm_user_card));
		userCardMessage.addBody(new EMTextMessageBody(context.getResources().getString(R.string.mm_user_card)));
		// Sets the message's target id to `to`, which is a group id when type is 2.
		userCardMessage.setReceipt(to);

       return userCardMessage;
	}
}
