package com.zendemex.client.common.utils;

import android.view.animation.LayoutAnimationController;

/**
 * LayoutAnimations under the name one list uses.
 */
public class AnimationUtil extends LayoutAnimations {

	public static LayoutAnimationController getListLayoutAnimation() {
		return createSlideInFromLeft();
	}
}
