/*
 * Serializable record for one car type of an activity; ReleaseAdapter shows cartTypeName.
 */
package com.zendemex.client.activities.bean;

import java.io.Serializable;

public class ActivityCars implements Serializable {
	public String cartImage;
	public String cartTypeId;
	public String cartTypeName;
}
