/*
 * Process-wide singleton holding the chat state that the app's screens share: a lazily loaded
 * contact map backed by UserDao, a profile manager, the chat screens in the foreground, and a
 * new-message notifier. init must run first, because contacts, profile and notifications all use
 * appContext. connect logs into the chat SDK with the stored user id and password when the app is
 * logged in and the SDK is not. A successful login reloads contacts, resets the profile and loads
 * conversations, and logout clears contacts, profile and notifications again.
 */
package com.zendemex.client.chat;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import app.chat.CurrentUserManager;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;
import com.zendemex.client.R;
import com.zendemex.client.chat.db.UserDao;
import com.zendemex.client.framework.spfs.SharedPrefHelper;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.StringChecks;

import location.AppPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 聊天管理:聊天sdk的初始化与应用内的聊天状态
 */
public class ChatManager {

	private static ChatManager instance;

	private Context appContext;

	/** 本地联系人(聊天对象的昵称、头像),首次使用时从数据库读入 */
	private Map<String, EaseUser> contacts;

	/** 前台的聊天相关页面,有页面在前台时新消息不发通知 */
	private final List<Activity> activityList = new ArrayList<Activity>();

	private Notifier notifier;

	private CurrentUserManager profileManager;

	/** 聊天连接状态的监听 */
	public interface ChatListener {
		void onConnectionChanged(boolean connected);
	}

	/**
	 * Created on first call; synchronized so two threads cannot build two instances.
	 */
	public static synchronized ChatManager getInstance() {
		if (instance == null) {
			instance = new ChatManager();
		}
		return instance;
	}

	/**
	 * Only the first context is kept, as its application context; later calls change nothing.
	 */
	public synchronized void init(Context context) {
		if (appContext == null) {
			appContext = context.getApplicationContext();
		}
	}

	/** init 之后才可用 */
	public boolean isReady() {
		return appContext != null;
	}

	// ---- 联系人

	public synchronized Map<String, EaseUser> getContacts() {
		// Loaded from the database on first use and after clear. Until then the same map object is
		// returned, so callers see later puts.
		if (contacts == null) {
			contacts = new UserDao(appContext).getContactList();
		}
		return contacts;
	}

	/**
	 * Updates the cached map first, then writes to the database; a user with the same username
	 * replaces the earlier entry.
	 */
	public void saveContact(EaseUser user) {
		getContacts().put(user.getUsername(), user);
		new UserDao(appContext).saveContact(user);
	}

	/**
	 * Users are put by username, so of duplicates in the list the last one stays in the map; the
	 * whole list is then saved in one call.
	 */
	public void saveContacts(List<EaseUser> users) {
		Map<String, EaseUser> map = getContacts();
		for (EaseUser user : users) {
			map.put(user.getUsername(), user);
		}
		new UserDao(appContext).saveContactList(users);
	}

	/** 丢弃内存中的联系人,下次使用时重新从数据库读 */
	public synchronized void clear() {
		contacts = null;
	}

	/** 从数据库重新读入联系人 */
	public void refresh() {
		// After clear the next read comes from the database, dropping entries that were only in
		// memory.
		clear();
		getContacts();
	}

	/** 打开联系人数据库并读入联系人 */
	public void initUserDatabase() {
		getContacts();
	}

	// ---- 连接与登录

	/** 应用已登录而聊天未登录时,以应用用户登录聊天 */
	public void connect() {
		// Returns when the SDK already has a current user or the app is not logged in, so an
		// existing chat session is left alone.
		if (EMClient.getInstance().getCurrentUser() != null
				|| !AppPreferences.getInstance(appContext).isLogin()) {
			return;
		}
		String uId = AppPreferences.getInstance(appContext).getUId();
		if (StringChecks.isEmpty(uId)) {
			return;
		}
		// The login is asynchronous. A failure is only logged and changes no state, so a later
		// connect tries again.
		EMClient.getInstance().login(uId, SharedPrefHelper.getInstance(appContext).getPassword(),
				new EMCallBack() {
					@Override
					public void onSuccess() {
						setupAfterLogin();
					}

					@Override
					public void onError(int code, String error) {
						FileLogger.log("ChatManager", 4, "chat login failed: " + code + " " + error);
					}

					@Override
					public void onProgress(int progress, String status) {
					}
				});
	}

	/** 检查聊天状态:未连接则连接 */
	public void checkChatState() {
		connect();
	}

	/** 打开聊天前:连接并读入最新联系人 */
	public void prepareChat() {
		// connect returns before login finishes, so this refresh reads the database as it is now;
		// setupAfterLogin refreshes again once login succeeds.
		connect();
		refresh();
	}

	/** 加载最近的会话 */
	public void loadRecentChats() {
		EMClient.getInstance().chatManager().loadAllConversations();
	}

	/** 聊天登录成功后:换成新用户的联系人、资料与会话 */
	public void setupAfterLogin() {
		refresh();
		getProfileManager().reset();
		loadRecentChats();
	}

	/** 同 setupAfterLogin,完善资料后的登录调用 */
	public void onLogin() {
		setupAfterLogin();
	}

	/** 退出聊天,并清掉本地的聊天状态 */
	public void logout(boolean unbindToken, final EMCallBack callback) {
		// Local state is cleared only after the SDK confirms the logout. On error nothing is
		// cleared, and the caller's callback, if given, gets the error.
		EMClient.getInstance().logout(unbindToken, new EMCallBack() {
			@Override
			public void onSuccess() {
				clear();
				getProfileManager().reset();
				clearUnread();
				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onError(int code, String error) {
				if (callback != null) {
					callback.onError(code, error);
				}
			}

			@Override
			public void onProgress(int progress, String status) {
				if (callback != null) {
					callback.onProgress(progress, status);
				}
			}
		});
	}

	/**
	 * Created and initialised on first use with appContext, which is null before init.
	 */
	public synchronized CurrentUserManager getProfileManager() {
		if (profileManager == null) {
			profileManager = new CurrentUserManager();
			profileManager.init(appContext);
		}
		return profileManager;
	}

	// ---- 前台页面与新消息通知

	public void pushActivity(Activity activity) {
		// New screens go to the front; a screen already in the list is not added twice.
		synchronized (activityList) {
			if (!activityList.contains(activity)) {
				activityList.add(0, activity);
			}
		}
	}

	public void popActivity(Activity activity) {
		synchronized (activityList) {
			activityList.remove(activity);
		}
	}

	public synchronized Notifier getNotifier() {
		if (notifier == null) {
			notifier = new Notifier();
		}
		return notifier;
	}

	/** 清掉新消息通知及其计数 */
	public void clearUnread() {
		getNotifier().reset();
	}

	/**
	 * 新消息通知:应用不在前台时,在通知栏提示新消息条数和最后一条
	 */
	public class Notifier {

		/**
		 * One fixed id, so each new message replaces the same notification instead of adding
		 * another; reset cancels it by this id.
		 */
		private static final int NOTIFY_ID = 341;
		private static final String CHANNEL = "chat";

		/**
		 * Messages notified since the last reset. Example: three messages give the title "app name
		 * (3)".
		 */
		private int count;

		public void onNewMsg(EMMessage message) {
			// Any chat screen in the foreground suppresses both the notification and the count.
			synchronized (activityList) {
				if (!activityList.isEmpty()) {
					return;
				}
			}
			count++;
			EaseUser from = getContacts().get(message.getFrom());
			String name = from != null ? from.getNickname() : message.getFrom();
			String text = message.getBody() instanceof EMTextMessageBody
					? ((EMTextMessageBody) message.getBody()).getMessage() : "";
			NotificationManager manager = (NotificationManager) appContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Notification channels exist from API 26. Creating a channel that already exists
			// again does no harm, so this runs on every message.
			if (Build.VERSION.SDK_INT >= 26) {
				manager.createNotificationChannel(new NotificationChannel(CHANNEL,
						appContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			}
			NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL)
					.setSmallIcon(R.drawable.logo)
					.setContentTitle(appContext.getString(R.string.app_name) + " (" + count + ")")
					.setContentText(name + ": " + text)
					.setAutoCancel(true);
			manager.notify(NOTIFY_ID, builder.build());
		}

		void reset() {
			count = 0;
			// Guards against a reset before init, since clearUnread is also reached from logout.
			if (appContext != null) {
				((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE))
						.cancel(NOTIFY_ID);
			}
		}
	}
}
