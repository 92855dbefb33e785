/*
 * Notified when scrolling of a wheel starts and when it finishes.
 */
package com.zendemex.client.wheelview;

public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);
	
	void onScrollingFinished(WheelView wheel);

}
