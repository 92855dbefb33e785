package com.zendemex.client.chat.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;
import com.zendemex.client.R;
import com.zendemex.client.chat.ChatManager;
import com.zendemex.client.chat.widget.UserCardChatRow;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.util.StringChecks;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页:与 userId 的会话消息,发送文字,以及从好友列表选人发送名片
 */
public class ChatActivity extends BaseActivity {

	/** 选择名片好友的请求码 */

	private ListView messageList;
	private EditText inputText;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private BaseAdapter adapter;

	/** 聊天对象(单聊为用户id,群聊为群id) */
	private String toChatUserId;
	/** 1 单聊,2 群聊,3 聊天室 */
	private int chatType;

	@Override
	public void readArguments() {
		toChatUserId = getIntent().getStringExtra("userId");
		chatType = getIntent().getIntExtra("chatType", 1);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_chat);
	}

	@Override
	public void initView() {
		messageList = (ListView) findViewById(R.id.lv_chat_messages);
		inputText = (EditText) findViewById(R.id.et_chat_input);
		Button sendButton = (Button) findViewById(R.id.btn_chat_send);
		sendButton.setOnClickListener(this);
		adapter = new MessageAdapter();
		messageList.setAdapter(adapter);

		EaseUser user = ChatManager.getInstance().getContacts().get(toChatUserId);
		setTitle(user != null ? user.getNickname() : toChatUserId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ChatManager.getInstance().pushActivity(this);
		EMClient.getInstance().chatManager().addMessageListener(messageListener);
		showMessages();
	}

	@Override
	protected void onPause() {
		EMClient.getInstance().chatManager().removeMessageListener(messageListener);
		ChatManager.getInstance().popActivity(this);
		super.onPause();
	}

	@Override
	public void onClickEvent(View v) {
		if (v.getId() == R.id.btn_chat_send) {
			String text = inputText.getText().toString().trim();
			if (!StringChecks.isEmpty(text)) {
				sendText(text);
				inputText.setText("");
			}
		}
	}


	private void sendText(String text) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new EMTextMessageBody(text));
		message.setReceipt(toChatUserId);
		if (chatType == 2) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		} else if (chatType == 3) {
			message.setChatType(EMMessage.ChatType.ChatRoom);
		}
		send(message);
	}

	private void send(EMMessage message) {
		message.setMessageStatusCallback(new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, String error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showToast(R.string.chat_send_failed);
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		EMClient.getInstance().chatManager().sendMessage(message);
		showMessages();
	}

	/** 显示该会话的全部消息,并标为已读 */
	private void showMessages() {
		EMConversation conversation;
		synchronized (EMClient.getInstance().chatManager().getAllConversations()) {
			conversation = EMClient.getInstance().chatManager().getAllConversations().get(toChatUserId);
		}
		messages.clear();
		if (conversation != null) {
			conversation.markAllMessagesAsRead();
			messages.addAll(conversation.getAllMessages());
		}
		adapter.notifyDataSetChanged();
	}

	/** 名片消息用名片行,其余显示 发送者: 文字 */
	private class MessageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return StringChecks.isEmpty(getItem(position).getStringAttribute("namecard", null)) ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EMMessage message = getItem(position);
			if (getItemViewType(position) == 1) {
				return new UserCardChatRow(ChatActivity.this, message, position, this);
			}
			TextView row = convertView != null ? (TextView) convertView : (TextView) getLayoutInflater()
					.inflate(android.R.layout.simple_list_item_1, parent, false);
			row.setText(senderName(message) + ": " + textOf(message));
			return row;
		}
	}

	private String senderName(EMMessage message) {
		if (message.direct() == EMMessage.Direct.SEND) {
			return getString(R.string.chat_me);
		}
		EaseUser user = ChatManager.getInstance().getContacts().get(message.getFrom());
		return user != null ? user.getNickname() : message.getFrom();
	}

	private static String textOf(EMMessage message) {
		return message.getBody() instanceof EMTextMessageBody
				? ((EMTextMessageBody) message.getBody()).getMessage() : "";
	}

	private EMMessageListener messageListener = new EMMessageListener() {
		@Override
		public void onMessageReceived(List<EMMessage> list) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showMessages();
				}
			});
		}

		@Override
		public void onCmdMessageReceived(List<EMMessage> list) {
		}

		@Override
		public void onMessageReadAckReceived(List<EMMessage> list) {
		}

		@Override
		public void onMessageDeliveryAckReceived(List<EMMessage> list) {
		}

		@Override
		public void onMessageChanged(EMMessage emMessage, Object o) {
		}
	};
}
