/*
 * Remembers whether the latest page came back short; e.g. 7 items of 10 marks the last page.
 */
package helpers;

/**
 * 分页状态:一页不满时即为最后一页
 */
public class PageHelper {

	private boolean lastPage;

	/** 记录一页加载的条数;返回是否还可能有下一页 */
	public boolean onPageLoaded(int count, int pageSize) {
		lastPage = count < pageSize;
		return !lastPage;
	}

	public boolean isLastPage() {
		return lastPage;
	}
}
