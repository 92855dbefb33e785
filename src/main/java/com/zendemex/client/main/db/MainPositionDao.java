/*
 * Keeps a short history of chosen locations in the xUtils database inherited from BaseDao, shared
 * through one lazily built instance. savePosition upserts a location keyed by its text and, once
 * the table holds more than ten rows, deletes the row findFirst returns. deletePositions removes a
 * given list, and queryPositions reads a sorted, limited page. Database errors are caught and
 * printed, leaving false or null as the result.
 */
package com.zendemex.client.main.db;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zendemex.client.framework.db.BaseDao;
import com.zendemex.client.main.bean.MainPositionHistoryBean;

import java.util.List;

/**
 * 位置信息数据库
 */
public class MainPositionDao extends BaseDao{

	private static MainPositionDao instance = null;
	
	public MainPositionDao(Context mContext) {
		super(mContext);
	}
	
	/**
	 * 单例模式
	 */
	public static synchronized MainPositionDao getInstance(Context mContext) {
		if (instance == null) {
			synchronized (MainPositionDao.class) {
				if (instance == null) {
					instance = new MainPositionDao(mContext);
				}
			}
		}
		
		return instance;
	} 
	
	/**
	 *  保存位置信息, 超过10条时删除第一条
	 */
	public void savePosition(MainPositionHistoryBean position){
		
		try {
			dbUtils.saveOrUpdate(position);
			
			// A repeated place name replaces its old row, since searchHistory is the @Id, which
			// refreshes its coordinates and time without raising the count. Only a new distinct
			// place that takes the count to eleven triggers the single delete.
			long count = dbUtils.count(MainPositionHistoryBean.class);
			
			if(count > 10L){
				MainPositionHistoryBean deleteBean = dbUtils.findFirst(MainPositionHistoryBean.class);
				dbUtils.delete(deleteBean);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/** 删除位置历史记录 */
	public boolean deletePositions(List<MainPositionHistoryBean> historys) {
		// Remains false when deleteAll throws, so callers can tell a failed delete from a
		// completed one.
		boolean flag = false;
		try {
			dbUtils.deleteAll(historys);
			flag = true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		return flag;
	}

	/** 查询 */	
	public List<MainPositionHistoryBean> queryPositions(String columnName, int size, boolean descending) {
		// Null is returned if the query throws. The size argument caps the rows, and columnName
		// sets the sort key, e.g. currentTimeMillis descending lists the newest saves first.
		List<MainPositionHistoryBean> historys = null;
		try {
			historys = dbUtils.findAll(
					Selector.from(MainPositionHistoryBean.class).orderBy(columnName, descending).limit(size));
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		return historys;
	}
	
}
