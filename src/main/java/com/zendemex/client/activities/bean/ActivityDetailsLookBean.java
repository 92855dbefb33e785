/*
 * Serializable record pairing a user id with a photo value.
 */
package com.zendemex.client.activities.bean;

import java.io.Serializable;

public class ActivityDetailsLookBean implements Serializable {
	public String photo;
	public String uId;
}
