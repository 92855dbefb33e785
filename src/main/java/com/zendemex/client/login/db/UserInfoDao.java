/*
 * Stores the logged-in user's profile and the user's wanted-car list in a local database through
 * the inherited dbUtils handle, and reads or deletes them. Each save drops the bean's whole table
 * before writing, so only the newest data remains and getUserInfo reads back the first stored row.
 * Callers share one instance through getInstance, though the constructor is also public.
 */
package com.zendemex.client.login.db;

import android.content.Context;

import com.lidroid.xutils.exception.DbException;
import com.zendemex.client.framework.db.BaseDao;
import com.zendemex.client.login.bean.UserInfoBean;
import com.zendemex.client.personinfo.bean.WantBuyCarBean;
import com.zendemex.client.util.StringChecks;

import java.util.List;

public class UserInfoDao extends BaseDao {

	private static UserInfoDao instance = null;   
    
    /**
     * The method is synchronized on the class, so the inner checks run under that lock. The first
     * caller's Context builds the instance, and the Context passed in later calls is ignored.
     */
    public synchronized static UserInfoDao getInstance(Context context){   
        if (instance == null) {   
            synchronized (UserInfoDao.class) {   
                if (instance == null) {   
                	instance= new UserInfoDao(context);   
                }   
            }   
        }   
        return instance;   
    }

	public UserInfoDao(Context context) {
		super(context);
	}
	
	/**
	 * 存储用户信息（先删除旧表）
	 */
	public void saveUserInfo(UserInfoBean bean) throws DbException {
		// Dropping the table removes every earlier row, so after a save the stored profile is this
		// bean alone.
		if (dbUtils.tableIsExist(bean.getClass())) {
			dbUtils.dropTable(bean.getClass());
		}

		dbUtils.saveOrUpdate(bean);
	}

	/**
	 * 获取用户信息
	 */
	public UserInfoBean getUserInfo() throws DbException {
		UserInfoBean bean = null;

		// A stored profile is at most one row, because saving drops the table first; this returns
		// that row.
		bean = dbUtils.findFirst(UserInfoBean.class);

		return bean;
	}

	/**
	 * 清除用户信息
	 */
	public boolean clearUserInfo() throws DbException {
		dbUtils.deleteAll(UserInfoBean.class);
		// Always returns true; a failure shows up as a DbException instead.
		return true;
	}

	/**
	 * 删除用户信息
	 */
	public boolean deleteUserInfo(String userId) throws DbException {
		// The row is looked up by the bean's id column, using the given userId.
		dbUtils.deleteById(UserInfoBean.class, userId);
		return true;
	}
	
	// **************************用户想买车**********************************
	
	public void saveWantBuyCarList(List<WantBuyCarBean> list) throws DbException {
		
		// The table is dropped for a non-empty list. An empty list clears the previously
		// saved rows.
		if (!StringChecks.isListEmpty(list)) {
			if (dbUtils.tableIsExist(list.get(0).getClass())) {
				dbUtils.dropTable(list.get(0).getClass());
			}
		} else {
			dbUtils.deleteAll(WantBuyCarBean.class);
		}

		dbUtils.saveOrUpdateAll(list);
	}

	/**
	 * 获取用户想买车列表
	 */
	public List<WantBuyCarBean> getWantBuyCarList() throws DbException {
		List<WantBuyCarBean> list = null;

		list = dbUtils.findAll(WantBuyCarBean.class);
		
		return list;
	}

	/**
	 * 清除用户想买车列表
	 */
	public boolean clearWantBuyCarList() throws DbException {
		dbUtils.deleteAll(WantBuyCarBean.class);
		return true;
	}

}
