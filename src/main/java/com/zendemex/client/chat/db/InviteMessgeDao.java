/*
 * Keeps friend-invite messages in a table keyed by the sender and deletes them by that key, using
 * the dbUtils inherited from BaseDao.
 */
package com.zendemex.client.chat.db;

import android.content.Context;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.exception.DbException;
import com.zendemex.client.framework.db.BaseDao;

/**
 * 好友邀请消息表,按发送者保存
 */
public class InviteMessgeDao extends BaseDao {

	/** 一条邀请消息 */
	public static class InviteMessage {
		/**
		 * The sender is the primary key, so each sender has at most one stored invite.
		 */
		@Id
		public String from;
		public String reason;
		public long time;
	}

	public InviteMessgeDao(Context context) {
		super(context);
	}

	/** 删除该用户发来的邀请消息 */
	public void deleteMessage(String from) throws DbException {
		dbUtils.deleteById(InviteMessage.class, from);
	}
}
