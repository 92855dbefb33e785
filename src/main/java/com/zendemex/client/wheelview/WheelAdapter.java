/*
 * Gives wheel items as strings by index, with their count and maximum length.
 */
package com.zendemex.client.wheelview;

public interface WheelAdapter {

    String getItem(int index);

    int getItemsCount();

    int getMaximumLength();

}
