/*
 * Keeps chat data in one private SharedPreferences file: the current user's nickname and avatar
 * under fixed keys, and per-user strings under the cache prefix followed by the user id. The
 * single instance is created on the first getInstance call from SoftApplication.instance, so that
 * field must already be set. Every write uses apply, which updates the in-memory values at once
 * and saves to disk in the background.
 */
package chat.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendemex.client.application.SoftApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天本地存储:当前用户的昵称、头像,以及按用户id缓存的信息
 */
public class ChatShareManager {

	private static final String PREFS = "chat_share";
	private static final String KEY_NICK = "current_nick";
	private static final String KEY_AVATAR = "current_avatar";
	/** 缓存项的键前缀,后接用户id */
	private static final String CACHE = "cache_";

	private static ChatShareManager instance;

	private final SharedPreferences prefs;

	private ChatShareManager(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static synchronized ChatShareManager getInstance() {
		if (instance == null) {
			instance = new ChatShareManager(SoftApplication.instance);
		}
		return instance;
	}

	public void saveCache(String userId, String value) {
		prefs.edit().putString(CACHE + userId, value).apply();
	}

	public String getCache(String userId) {
		return prefs.getString(CACHE + userId, null);
	}

	/** 只清除按用户缓存的信息,当前用户的昵称、头像保留 */
	public void clearCache() {
		// Matching keys are collected first and then removed through one editor and one apply, so
		// the map from getAll is only read. E.g. cache_a and cache_b are removed while
		// current_nick stays.
		List<String> keys = new ArrayList<String>();
		for (String key : prefs.getAll().keySet()) {
			if (key.startsWith(CACHE)) {
				keys.add(key);
			}
		}
		SharedPreferences.Editor editor = prefs.edit();
		for (String key : keys) {
			editor.remove(key);
		}
		editor.apply();
	}

	public void saveNick(String nick) {
		prefs.edit().putString(KEY_NICK, nick).apply();
	}

	public void saveAvatar(String avatar) {
		prefs.edit().putString(KEY_AVATAR, avatar).apply();
	}

	public String getStoredNick() {
		return prefs.getString(KEY_NICK, null);
	}

	public String getStoredAvatar() {
		return prefs.getString(KEY_AVATAR, null);
	}
}
