/*
 * Orders SystemNoticeBean items by createTime, ascending by its compareTo. It is used raw, so
 * every item must be a SystemNoticeBean with a non-null createTime.
 */
package shop.map;

import com.zendemex.client.main.bean.SystemNoticeBean;

import java.util.Comparator;

/**
 * 时间比较器
 *
 */
public class SystemNoticeComparator implements Comparator {
	@Override
	public int compare(Object arg0, Object arg1) {
		return compareNotices((SystemNoticeBean) arg0, (SystemNoticeBean) arg1);
	}

	public int compareNotices(SystemNoticeBean bean1, SystemNoticeBean bean2) {
		return bean1.createTime.compareTo(bean2.createTime);
	}
}
