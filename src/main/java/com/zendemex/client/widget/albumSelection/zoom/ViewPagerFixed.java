/*
 * ViewPager whose touch handling and intercept logic catch IllegalArgumentException from the base
 * class. They log it and report the event as not handled or not intercepted, so the exception
 * never leaves the view.
 */
package com.zendemex.client.widget.albumSelection.zoom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Hack to fix a error in multi-touch
 * 
 */
public class ViewPagerFixed extends ViewPager {

	public ViewPagerFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewPagerFixed(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		// Reached only after the exception; false tells the parent the event was not consumed.
		return false;
	}
	//onInterceptTouchEvent()方法是用于判断是否截获这个事件
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return false;
	}
}
