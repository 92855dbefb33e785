/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.zendemex.client;

public final class Manifest
{
	public static final class permission
	{
		public static final String JPUSH_MESSAGE = "com.zendemex.client.permission.JPUSH_MESSAGE";
	}
}
