package com.zendemex.client.chat;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

/**
 * 聊天管理:聊天sdk的初始化与应用内的聊天状态
 */
public class ChatManager {

	private static ChatManager instance;

	private Context appContext;

	/** 聊天连接状态的监听 */
	public interface ChatListener {
		void onConnectionChanged(boolean connected);
	}

	public static synchronized ChatManager getInstance() {
		if (instance == null) {
			instance = new ChatManager();
		}
		return instance;
	}

	public synchronized void init(Context context) {
		if (appContext == null) {
			appContext = context.getApplicationContext();
		}
	}

	/** init 之后才可用 */
	public boolean isReady() {
		return appContext != null;
	}

	/** 加载最近的会话, before a chat screen opens */
	public void loadRecentChats() {
		EMClient.getInstance().chatManager().loadAllConversations();
	}

	/** 准备聊天: the conversations are loaded before a chat screen opens */
	public void prepareChat() {
		loadRecentChats();
	}

	/** 检测聊天的状态: the conversations are loaded before a chat screen opens */
	public void checkChatState() {
		loadRecentChats();
	}

	/** 清除未读: marks every conversation read */
	public void clearUnread() {
		java.util.Map<String, EMConversation> all = EMClient.getInstance().chatManager().getAllConversations();
		synchronized (all) {
			for (EMConversation conversation : all.values()) {
				conversation.markAllMessagesAsRead();
			}
		}
	}
}
