package com.zendemex.client.util;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * 启动器工具类
 */
public class IntentHelper {

	/**
	 * activity
	 * 
	 * 启动一个activity
	 */
	public static void startActivity(FragmentActivity activity,
			Class<?> targetClazz) {
		Intent intent = new Intent(activity, targetClazz);
		activity.startActivity(intent);
	}

	/**
	 * 启动指定的activity，并携带一串数据
	 */
	public static void startActivityWithBundle(FragmentActivity activity,
			Class<?> targetClazz, Bundle bundle) {
		Intent intent = new Intent(activity, targetClazz);
		// The bundle is nested under the key "bundle", so the target must read it with
		// getBundleExtra("bundle").
		intent.putExtra("bundle", bundle);
		activity.startActivity(intent);
	}
	
	public static void startActivityWithExtras(FragmentActivity activity,
			Class<?> targetClazz, Bundle bundle) {
		Intent intent = new Intent(activity, targetClazz);
		// Unlike the "bundle" variants, these keys are merged into the intent's top-level extras.
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * activity
	 * 
	 * 启动一个activity
	 * 
	 * 需要的返回结果,启动一个activity一需要返回结果，就会执行该activity 的
	 * onActivityResult(int requestCode, int resultCode, Intent data)方法
	 * 
	 * @param requestCode
	 *            可以确定返回的结果是来自于哪个Activity
	 */
	public static void startActivityForResult(FragmentActivity activity,
			Class<?> targetClazz, int requestCode) {
		Intent intent = new Intent(activity, targetClazz);
		// A negative requestCode starts the activity without delivering a result.
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * activity
	 * 
	 * 启动一个activity 并传递bundle
	 * 
	 * 需要的返回结果,启动一个activity一需要返回结果，就会执行该activity 的
	 * onActivityResult(int requestCode, int resultCode, Intent data)方法
	 * 
	 * @param bundle 封装的bundle数据
	 * @param requestCode
	 *            可以确定返回的结果是来自于哪个Activity
	 */
	public static void startActivityForResultWithBundle(FragmentActivity activity,
			Class<?> targetClazz, Bundle bundle, int requestCode) {
		Intent intent = new Intent(activity, targetClazz);
		intent.putExtra("bundle", bundle);
		activity.startActivityForResult(intent, requestCode);
	}
	/**
	 * fragment
	 * 
	 * 启动一个activity 并传递bundle
	 * 
	 * 需要的返回结果,启动一个activity一需要返回结果，就会执行该activity 的
	 * onActivityResult(int requestCode, int resultCode, Intent data)方法
	 * 
	 * @param bundle 封装的bundle数据
	 * @param requestCode
	 *            可以确定返回的结果是来自于哪个Activity
	 */
	public static void startActivityForResultFromFragmentWithBundle(
			Fragment fragment, Class<?> targetClazz, Bundle bundle,
			int requestCode) {
		// The fragment must be attached, because getContext() returns null otherwise.
		Intent intent = new Intent(fragment.getContext(), targetClazz);
		intent.putExtra("bundle", bundle);
		// The result is routed to this fragment's onActivityResult. The support library accepts
		// only request codes that fit in the lower 16 bits.
		fragment.startActivityForResult(intent,requestCode);
	}

	/**
	 * fragment
	 * 
	 * 启动一个activity
	 */
	public static void startActivityFromFragment(Fragment fragment,
			Class<?> targetClazz) {
		Intent intent = new Intent(fragment.getContext(), targetClazz);
		fragment.startActivity(intent);
	}
	/**
	 * fragment
	 * 
	 * 启动一个activity
	 * 
	 * @param bundle 封装的bundle数据
	 */
	public static void startActivityFromFragmentWithBundle(Fragment fragment,
			Class<?> targetClazz, Bundle bundle) {
		Intent intent = new Intent(fragment.getContext(), targetClazz);
		intent.putExtra("bundle", bundle);
		fragment.startActivity(intent);
	}

	/**
	 * fragment
	 * 
	 * 启动一个activity
	 * 
	 * 需要的返回结果,启动一个activity一需要返回结果，就会执行该activity 的
	 * onActivityResult(int requestCode, int resultCode, Intent data)方法
	 */
	public static void startActivityForResultFromFragment(Fragment fragment,
			Class<?> targetClazz, int requestCode) {
		Intent intent = new Intent(fragment.getContext(), targetClazz);
		fragment.startActivityForResult(intent, requestCode);
	}
}
