/*
 * Gives a PreferenceActivity the same helper wiring as SwipeBackActivity, without the fullscreen
 * option: created in onCreate, notified in onPostCreate and consulted for views.
 */
package com.zendemex.client.swipebacklayout.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

import bt.VolleyErrorParser;

public class SwipeBackPreferenceActivity extends PreferenceActivity {
	private VolleyErrorParser swipeBackHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
		// The null check covers lookups made before onCreate assigns the helper; after that, views
		// the activity cannot find are looked up in the helper.
		if (v == null && swipeBackHelper != null)
			return swipeBackHelper.findViewById(id);
		return v;
	}

}
