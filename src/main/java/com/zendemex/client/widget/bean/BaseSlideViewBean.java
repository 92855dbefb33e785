/*
 * Serializable bean holding one public SlideView reference for callers to set and read.
 */
package com.zendemex.client.widget.bean;

import com.zendemex.client.widget.SlideView;

import java.io.Serializable;

@SuppressWarnings("serial")
public class BaseSlideViewBean implements Serializable{
	public SlideView slideView;
}
