package com.zendemex.client.chat.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;
import com.zendemex.client.R;
import com.zendemex.client.chat.ChatManager;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.util.StringChecks;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页:与 userId 的会话消息,以及发送文字的输入框
 */
public class ChatActivity extends BaseActivity {

	private ListView messageList;
	private EditText inputText;
	private ArrayAdapter<String> adapter;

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
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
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
		List<String> rows = new ArrayList<String>();
		if (conversation != null) {
			conversation.markAllMessagesAsRead();
			for (EMMessage message : conversation.getAllMessages()) {
				rows.add(senderName(message) + ": " + textOf(message));
			}
		}
		adapter.clear();
		adapter.addAll(rows);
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
