/*
 * Reads and writes contact rows as UserBean through dbUtils, converting to and from EaseUser on
 * the way. Database errors are logged and not thrown, so callers get an empty map or a silent
 * no-op.
 */
package com.zendemex.client.chat.db;

import android.content.Context;

import com.hyphenate.easeui.domain.EaseUser;
import com.lidroid.xutils.exception.DbException;
import com.zendemex.client.chat.bean.UserBean;
import com.zendemex.client.framework.db.BaseDao;
import com.zendemex.client.util.FileLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天联系人表:每个聊天对象一行(UserBean)
 */
public class UserDao extends BaseDao {

	public UserDao(Context context) {
		super(context);
	}

	/** 全部联系人,按用户id;读取失败时为空 */
	public Map<String, EaseUser> getContactList() {
		Map<String, EaseUser> contacts = new HashMap<String, EaseUser>();
		try {
			for (UserBean bean : dbUtils.findAll(UserBean.class)) {
				// Rows are keyed by uId in a HashMap, so the map has no set order.
				contacts.put(bean.uId, bean.toEaseUser());
			}
		} catch (DbException e) {
			FileLogger.log("UserDao", 4, "read contacts: " + e.getMessage());
		}
		return contacts;
	}

	public void saveContact(EaseUser user) {
		List<EaseUser> users = new ArrayList<EaseUser>();
		users.add(user);
		// A single contact takes the list path, so both share one conversion and one save step.
		saveContactList(users);
	}

	public void saveContactList(List<EaseUser> users) {
		List<UserBean> beans = new ArrayList<UserBean>();
		for (EaseUser user : users) {
			UserBean bean = new UserBean();
			bean.uId = user.getUsername();
			bean.nickName = user.getNick();
			bean.avatar = user.getAvatar();
			beans.add(bean);
		}
		try {
			// Rows whose uId already exists are updated, so saving a contact twice leaves one row
			// with the newest nick and avatar.
			dbUtils.saveOrUpdateAll(beans);
		} catch (DbException e) {
			FileLogger.log("UserDao", 4, "save contacts: " + e.getMessage());
		}
	}
}
