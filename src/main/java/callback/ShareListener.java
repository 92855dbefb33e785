/*
 * Has a single callback; there is no failure or cancel counterpart.
 */
package callback;

/**
 * 分享结果的回调:只有分享成功时被调用
 */
public interface ShareListener {
	void onShareSuccess();
}
