/*
 * Holds a mutable static selection cap, which is nine unless reassigned.
 */
package com.zendemex.client.widget.albumSelection.util;

public class SelectionLimit {
	public static int maxSelection = 9;
}
