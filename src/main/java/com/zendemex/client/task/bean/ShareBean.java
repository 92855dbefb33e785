/*
 * Serializable holder for one share entry, carrying only its id.
 */
package com.zendemex.client.task.bean;

import java.io.Serializable;

/**
 * 分享
 */
public class ShareBean implements Serializable {
	public String shareId;
}
