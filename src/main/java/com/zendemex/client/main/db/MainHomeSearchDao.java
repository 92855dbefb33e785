/*
 * Persists the home search box history through the xUtils dbUtils inherited from BaseDao, shared
 * as one instance. Saving upserts the term, then deletes one row whenever the count passes ten,
 * and queries return a sorted, size-limited page. Every method catches DbException and prints it,
 * so a failure shows up as a false or null result rather than an exception.
 */
package com.zendemex.client.main.db;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zendemex.client.framework.db.BaseDao;
import com.zendemex.client.main.bean.MainSearchHistoryBean;

import java.util.List;

/**
 * 主页搜索框DAO
 */
public class MainHomeSearchDao extends BaseDao {

	private static MainHomeSearchDao instance = null;
	
	/**
	 * Only the Context passed on the first call builds the instance; later calls return that
	 * instance and ignore their argument.
	 */
	public static synchronized MainHomeSearchDao getInstance(Context mContext) {
		if (instance == null) {
			synchronized (MainHomeSearchDao.class) {
				if (instance == null) {
					instance = new MainHomeSearchDao(mContext);
				}
			}
		}
		
		return instance;
	} 
	
	
	public MainHomeSearchDao(Context mContext) {
		super(mContext);
	}

	/** 保存主页搜索历史记录, 超过10条时删除第一条 */
	public void saveHistory(MainSearchHistoryBean history) {
		try {
			dbUtils.saveOrUpdate(history);
			
			// Because searchHistory is the @Id, saving a term that is already stored updates its
			// row, so the count grows only for new terms. When it passes ten, the one row
			// findFirst returns is removed. For example, an eleventh distinct term brings the
			// count back to 10.
			long count = dbUtils.count(MainSearchHistoryBean.class);
			
			if(count > 10L){
				MainSearchHistoryBean deleteBean = dbUtils.findFirst(MainSearchHistoryBean.class);
				dbUtils.delete(deleteBean);
			}
			
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/** 删除主页搜索历史记录 */
	public boolean deleteHistory(List<MainSearchHistoryBean> historys) {
		// Stays false if deleteAll throws, so a true return means the delete call completed.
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
	public List<MainSearchHistoryBean> queryHistory(String columnName, int size, boolean descending) {
		// Stays null if the query fails. columnName goes straight to orderBy: currentTimeMillis
		// with descending true and size 10 gives the ten highest timestamps first.
		List<MainSearchHistoryBean> historys = null;
		try {
			historys = dbUtils.findAll(
					Selector.from(MainSearchHistoryBean.class).orderBy(columnName, descending).limit(size));
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		return historys;
	}
	
}
