package com.zendemex.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar that only shows a value: touches do not move it.
 */
public class NoSlideSeekBar extends SeekBar {

	public NoSlideSeekBar(Context context) {
		super(context);
	}

	public NoSlideSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
