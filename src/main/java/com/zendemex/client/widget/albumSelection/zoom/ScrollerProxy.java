/*
 * Abstract holder with two private subclasses that each build one platform scroller from a Context
 * and keep it in a private field. PreGingerScroller wraps a Scroller, and GingerScroller, marked
 * for API 9, wraps an OverScroller.
 */
package com.zendemex.client.widget.albumSelection.zoom;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;
import android.widget.Scroller;

/**
 * scroller包装类
 */
public abstract class ScrollerProxy {
	
	// 2.3以前使用 scroller
	private static class PreGingerScroller extends ScrollerProxy {

		private Scroller scroller;

		public PreGingerScroller(Context context) {
			scroller = new Scroller(context);
		}
	}
	
	@TargetApi(9)
	private static class GingerScroller extends ScrollerProxy {

		private OverScroller scroller;

		public GingerScroller(Context context) {
			scroller = new OverScroller(context);
		}
		
	}
}
