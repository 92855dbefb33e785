package callback;

/**
 * 投诉/确认按钮的回调: called when the second row of the share popup is tapped.
 */
public interface ComplainCallback {
	void onComplain();
}
