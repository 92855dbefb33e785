/*
 * Serializable wrapper holding one activity image value as a String.
 */
package com.zendemex.client.activities.bean;

import java.io.Serializable;

public class ActivityImages implements Serializable {
	public String activityImage;
}
