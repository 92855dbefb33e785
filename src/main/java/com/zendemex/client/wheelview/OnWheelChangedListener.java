/*
 * Notified with a wheel and its old and new values.
 */
package com.zendemex.client.wheelview;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);

}
