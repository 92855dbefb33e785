/*
 * Notified with a wheel and the index of the clicked item.
 */
package com.zendemex.client.wheelview;

public interface OnWheelClickedListener {
	
	void onItemClicked(WheelView wheel, int itemIndex);

}
