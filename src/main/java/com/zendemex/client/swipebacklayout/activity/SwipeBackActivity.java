/*
 * Base FragmentActivity that sets window features and passes lifecycle calls and view lookups to a
 * VolleyErrorParser helper. onCreate sets the window features first, then creates the helper and
 * calls its onActivityCreate. onPostCreate calls the helper's onPostCreate, so subclasses that
 * override either method must call super.
 */
package com.zendemex.client.swipebacklayout.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import bt.VolleyErrorParser;

import com.zendemex.client.swipebacklayout.views.SwipeBackLayout;

public class SwipeBackActivity extends FragmentActivity {
	private VolleyErrorParser swipeBackHelper;
	
	/**
	 * Read only once, in onCreate, so a subclass must set it in a field initializer or constructor
	 * for it to take effect.
	 */
	public boolean fullScreen = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(fullScreen){
			setFullScreen(true);
		}else{
			setFullScreen(false);
		}
		swipeBackHelper = new VolleyErrorParser(this);
		swipeBackHelper.onActivityCreate();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		swipeBackHelper.onPostCreate();
	}

	// Falls back to the views held by the swipe-back helper
	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		if (v == null && swipeBackHelper != null)
			return swipeBackHelper.findViewById(id);
		return v;
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackHelper.getSwipeBackLayout();
	}

	public void setSwipeGestureEnabled(boolean enabled) {
		getSwipeBackLayout().setEnableGesture(enabled);
	}

	/**
	 * Both branches request FEATURE_NO_TITLE, which Android accepts only before content is added,
	 * so calling this after setContentView throws.
	 */
	public void setFullScreen(boolean isFullScreen){
		if(isFullScreen){
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}else{
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
	}

}
