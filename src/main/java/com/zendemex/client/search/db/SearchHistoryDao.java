/*
 * Keeps the search history in the local database through the xUtils DbUtils inherited from
 * BaseDao. Saving works as insert-or-update on the search text, and the table is trimmed after
 * each save. Reads return a sorted, limited slice.
 */
package com.zendemex.client.search.db;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zendemex.client.framework.db.BaseDao;
import com.zendemex.client.search.bean.SearchHistoryBean;

import java.util.List;

public class SearchHistoryDao extends BaseDao {

	private static SearchHistoryDao instance = null;

	/**
	 * Returns one shared instance, created from the first Context passed in; later Context
	 * arguments are ignored.
	 */
	public static synchronized SearchHistoryDao getInstance(Context paramContext) {
		if (instance == null) {
			synchronized (SearchHistoryDao.class) {
				if (instance == null) {
					instance = new SearchHistoryDao(paramContext);
				}
			}
		}
		return instance;
	}
	
	// 本地数据库
	public SearchHistoryDao(Context context) {
		super(context);
	}
	
	public void saveHistory(SearchHistoryBean bean){
		try {
			// searchHistory is the @Id, so saving a word that is already stored updates that row's
			// timestamp instead of adding a duplicate.
			dbUtils.saveOrUpdate(bean);
			if(dbUtils.count(SearchHistoryBean.class) > 10){
				// Once the table passes ten rows, one row is removed: the first that an unordered
				// findFirst returns. A table that held ten rows therefore goes back to ten after
				// each new save.
				dbUtils.delete(dbUtils.findFirst(SearchHistoryBean.class));
			}
			
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true only when deleteAll completes without a DbException.
	 */
	public boolean removeHistories(List<SearchHistoryBean> list){
		boolean flag = false;
		try {
			dbUtils.deleteAll(list);
			flag = true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * Sorts by the named column, with the flag as xUtils' descending switch, and caps the result
	 * at number rows. It returns null if the query throws.
	 */
	public List<SearchHistoryBean> queryHistory(String which,int number,boolean bol){
		List<SearchHistoryBean> list = null;
		try {
			list  = dbUtils.findAll(Selector.from(SearchHistoryBean.class).orderBy(which, bol).limit(number));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}
}
