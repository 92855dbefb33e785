/*
 * Serializable bean holding a shared dialog's title, message text and two button labels, so one
 * object can carry the whole dialog setup.
 */
package com.zendemex.client.util.bean;

import java.io.Serializable;

/**
 * 公用的dialog
 */
public class CommonDialogBean implements Serializable{
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 提示内容
	 */
	public String content;
	/**
	 * 提示按钮字样，or确定按钮字样，or跟着提示按钮
	 */
	public String button01;
	/**
	 * 提示按钮，or取消按钮字样
	 */
	public String button02;
	
	/**
	 * Prints all four fields in one line, showing null for any unset one.
	 */
	@Override
	public String toString() {
		return "CommonDialogBean [title=" + title + ", content=" + content
				+ ", button01=" + button01 + ", button02=" + button02 + "]";
	}
	
}
