/*
 * Shows one conversation as a list and sends messages into it through the chat SDK. While resumed,
 * the screen is registered with ChatManager, which silences new-message notifications, and it
 * listens for incoming messages. Each change reloads the whole conversation into messages and
 * redraws. Cards and red packets are chosen in other activities and come back through
 * onActivityResult as messages to send. Tapping a message marked is_money_msg opens a packet
 * dialog built from the attributes copied onto that message when it was sent.
 */
package com.zendemex.client.chat.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import auth.AuthCallback;
import chat.share.UserCardMessageBuilder;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketui.ui.activity.RPRedPacketActivity;
import com.easemob.redpacketui.ui.change.ExclusivePacketDialogFragment;
import com.easemob.redpacketui.ui.change.OpenPacketDialogFragment;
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
import com.zendemex.client.login.bean.UserInfoBean;
import com.zendemex.client.msg.activity.FriendListSelectActivity;
import com.zendemex.client.util.StringChecks;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页:与 userId 的会话消息,发送文字,从好友列表选人发送名片,单聊发红包,点红包消息拆红包
 */
public class ChatActivity extends BaseActivity {

	/** 选择名片好友的请求码 */
	private static final int REQUEST_CARD = 1;
	/** 发红包的请求码 */
	private static final int REQUEST_RED_PACKET = 2;

	private ListView messageList;
	private EditText inputText;
	/**
	 * Shared by the adapter and the click listener. showMessages refills it, so list positions
	 * follow the conversation's order.
	 */
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private BaseAdapter adapter;

	/** 聊天对象(单聊为用户id,群聊为群id) */
	private String toChatUserId;
	/** 1 单聊,2 群聊,3 聊天室 */
	private int chatType;

	@Override
	public void readArguments() {
		// chatType falls back to 1 (single chat) when the intent does not set it.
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
		findViewById(R.id.btn_chat_card).setOnClickListener(this);
		// 只有单聊的红包表单
		View redPacketButton = findViewById(R.id.btn_chat_red_packet);
		redPacketButton.setOnClickListener(this);
		redPacketButton.setVisibility(chatType == 1 ? View.VISIBLE : View.GONE);
		adapter = new MessageAdapter();
		messageList.setAdapter(adapter);
		messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only messages with an is_money_msg attribute react to taps; its value is not
				// checked.
				EMMessage message = messages.get(position);
				if (message.getStringAttribute("is_money_msg", null) != null) {
					openPacket(message);
				}
			}
		});

		// The title falls back to the raw id when the contact is not in the local map.
		EaseUser user = ChatManager.getInstance().getContacts().get(toChatUserId);
		setTitle(user != null ? user.getNickname() : toChatUserId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and removed in onPause, so notifications stay off and the listener runs
		// only while the screen is visible. showMessages then catches up on anything received in
		// between.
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
			// Trimmed first: whitespace-only input sends nothing and leaves the field as it is.
			String text = inputText.getText().toString().trim();
			if (!StringChecks.isEmpty(text)) {
				sendText(text);
				inputText.setText("");
			}
		} else if (v.getId() == R.id.btn_chat_card) {
			startActivityForResult(new Intent(this, FriendListSelectActivity.class), REQUEST_CARD);
		} else if (v.getId() == R.id.btn_chat_red_packet) {
			// The packet form gets the sender's name and photo from the logged-in user.
			UserInfoBean me = app.getUserInfo();
			RedPacketInfo info = new RedPacketInfo();
			info.chatType = chatType;
			info.toUserId = toChatUserId;
			info.fromNickName = me.name;
			info.fromAvatarUrl = me.photo;
			startActivityForResult(new Intent(this, RPRedPacketActivity.class).putExtra("money_info", info),
					REQUEST_RED_PACKET);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results, or results without data, from either request are ignored.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_CARD) {
			// 选中的好友作为名片发给聊天对象
			send(UserCardMessageBuilder.createUserCardMessage(this, chatType, data, toChatUserId));
		} else if (requestCode == REQUEST_RED_PACKET) {
			// 发出的红包作为红包消息发给聊天对象
			EMMessage message = createTextMessage(getString(R.string._bribery_message)
					+ data.getStringExtra("money_greeting"));
			message.setAttribute("is_money_msg", "true");
			// These five extras are stored as attributes under the same keys, which openPacket
			// reads back; getStringExtra gives null for a missing one.
			for (String key : new String[] { "ID", "money_greeting", "red_packet_type", "money_receiver_id",
					"from_user_id" }) {
				message.setAttribute(key, data.getStringExtra(key));
			}
			send(message);
		}
	}

	/** 拆红包:专属红包(member)用专属红包框,其余用拆红包框;拆开后两者都去红包详情 */
	private void openPacket(EMMessage message) {
		UserInfoBean me = app.getUserInfo();
		RedPacketInfo info = new RedPacketInfo();
		// Reads back the attributes set in onActivityResult, with null for any that is absent;
		// from_user_id goes into fromNickName.
		info.redPacketId = message.getStringAttribute("ID", null);
		info.redPacketGreeting = message.getStringAttribute("money_greeting", null);
		info.groupMoneyType = message.getStringAttribute("red_packet_type", null);
		info.toUserId = message.getStringAttribute("money_receiver_id", null);
		info.fromNickName = message.getStringAttribute("from_user_id", null);
		// The name of the Direct enum constant, such as SEND or RECEIVE.
		info.moneyMsgDirect = message.direct().name();
		info.chatType = chatType;
		info.toNickName = me.name;
		info.toAvatarUrl = me.photo;
		AuthCallback opened = new AuthCallback() {
			@Override
			public void onPacketOpened() {
				// 红包框随后打开红包详情,聊天页无事可做
			}
		};
		// For a "member" packet, the receiver's nickname is looked up in contacts, falling back to
		// the id, and the current chat user is passed to the dialog.
		if ("member".equals(info.groupMoneyType)) {
			EaseUser receiver = ChatManager.getInstance().getContacts().get(info.toUserId);
			info.specialNickname = receiver != null ? receiver.getNickname() : info.toUserId;
			ExclusivePacketDialogFragment.newInstance(info, EMClient.getInstance().getCurrentUser(), opened)
					.show(getSupportFragmentManager(), "exclusive");
		} else {
			OpenPacketDialogFragment.newInstance(info, opened).show(getSupportFragmentManager(), "open");
		}
	}


	private void sendText(String text) {
		send(createTextMessage(text));
	}

	/**
	 * The receipt is the chat id. chatType 2 and 3 set group and room; any other value keeps the
	 * SDK's default chat type.
	 */
	private EMMessage createTextMessage(String text) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new EMTextMessageBody(text));
		message.setReceipt(toChatUserId);
		if (chatType == 2) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		} else if (chatType == 3) {
			message.setChatType(EMMessage.ChatType.ChatRoom);
		}
		return message;
	}

	private void send(EMMessage message) {
		// Only failure is reported. The toast is posted to the UI thread because the callback may
		// arrive on another thread.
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
		// Reloads the list so the conversation is shown again after the send.
		showMessages();
	}

	/** 显示该会话的全部消息,并标为已读 */
	private void showMessages() {
		EMConversation conversation;
		// Looks up the conversation by chat id while holding the map's lock. When there is none,
		// the list stays empty.
		synchronized (EMClient.getInstance().chatManager().getAllConversations()) {
			conversation = EMClient.getInstance().chatManager().getAllConversations().get(toChatUserId);
		}
		messages.clear();
		if (conversation != null) {
			// Every display marks all messages read, including each reload caused by an incoming
			// message while the screen is shown.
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
			// Must match the values of getItemViewType, so that ListView hands convertView back
			// only to rows of the same kind.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Example: a message with a non-empty namecard attribute is kind 1; one without it, or
			// with it empty, is kind 0.
			return StringChecks.isEmpty(getItem(position).getStringAttribute("namecard", null)) ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EMMessage message = getItem(position);
			if (getItemViewType(position) == 1) {
				// Card rows are built new each time and ignore convertView.
				return new UserCardChatRow(ChatActivity.this, message, position, this);
			}
			// Only kind-0 rows reach this line, so a recycled view is always a TextView inflated
			// here.
			TextView row = convertView != null ? (TextView) convertView : (TextView) getLayoutInflater()
					.inflate(android.R.layout.simple_list_item_1, parent, false);
			row.setText(senderName(message) + ": " + textOf(message));
			return row;
		}
	}

	private String senderName(EMMessage message) {
		// Own messages show the chat_me string; other messages use the contact's nickname or the
		// raw sender id.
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
