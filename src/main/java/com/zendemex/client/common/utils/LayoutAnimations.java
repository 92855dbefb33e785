/*
 * Builds layout animation controllers that animate each child of a ViewGroup as it is laid out,
 * each animation lasting 300 ms. Every factory wraps one animation in an AnimationSet that shares
 * its interpolator. Each also passes a delay of 1.0, so every child starts one full duration (300
 * ms) after the previous one.
 */
package com.zendemex.client.common.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

public class LayoutAnimations {

	// 从左侧进入
	public static LayoutAnimationController createSlideInFromLeft() {
		AnimationSet set = new AnimationSet(true);
		// X moves from one parent width to the left (-1.0) to the laid-out position while Y stays
		// fixed.
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		animation.setDuration(300);
		set.addAnimation(animation);
		return new LayoutAnimationController(set, 1.0f);
	}

	// 从底部进入
	public static LayoutAnimationController createSlideInFromBottom() {
		AnimationSet set = new AnimationSet(true);
		// Y moves from one parent height below (1.0) up to the laid-out position while X stays
		// fixed.
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		animation.setDuration(300);
		set.addAnimation(animation);
		return new LayoutAnimationController(set, 1.0f);
	}

	// 渐现
	public static LayoutAnimationController createFadeIn() {
		AnimationSet set = new AnimationSet(true);
		Animation animation;
		animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(300);
		set.addAnimation(animation);
		return new LayoutAnimationController(set, 1.0f);
	}
}
