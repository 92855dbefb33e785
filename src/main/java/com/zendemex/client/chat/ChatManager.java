package com.zendemex.client.chat;

import android.content.Context;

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
}
