/*
 * Keeps small app state in the private SharedPreferences file APPLICATION_SP: login flag, phone
 * number, password, last coordinates and several city strings. One instance is created lazily, and
 * the preferences handle lives in a static field, so every getter and setter reads and writes the
 * same file. Each setter writes one key with commit, which blocks until the value is saved.
 */
package com.zendemex.client.framework.spfs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefHelper {
	private static final String LONGITUDE = "LONGITUDE";
	private static final String LATITUDE = "LATITUDE";
	private static final String ISLOGIN = "ISLOGIN";
	/**
	 * Assigned only in the constructor, so getInstance must run once before any getter or setter
	 * is used.
	 */
	private static SharedPreferences sharedPreferences;
	// 文件名称
	private static final String SP_FILE_NAME = "APPLICATION_SP";
	private static SharedPrefHelper sharedPrefHelper = null;

	/**
	 * Only the Context from the first call opens the file; later calls return the same instance
	 * whatever Context they pass.
	 */
	public static synchronized SharedPrefHelper getInstance(Context ctx) {
		if(sharedPrefHelper == null) {
			synchronized (SharedPrefHelper.class) {
				if(sharedPrefHelper == null) {
					sharedPrefHelper = new SharedPrefHelper(ctx);
				}
			}
		}
		return sharedPrefHelper;
	}

	private SharedPrefHelper(Context context) {
		SharedPrefHelper.sharedPreferences = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * phoneNumber and password use literal keys rather than constants; renaming either string
	 * leaves values already saved under the old key unread.
	 */
	public void setPhoneNumber(String phoneNumber) {
		sharedPreferences.edit().putString("phoneNumber", phoneNumber).commit();
	}

	public String getPhoneNumber() {
		return sharedPreferences.getString("phoneNumber", "");
	}

	public void setPassword(String password) {
		sharedPreferences.edit().putString("password", password).commit();
	}

	public String getPassword() {
		return sharedPreferences.getString("password", "");
	}

	public void setLongitude(String longitude) {
		sharedPreferences.edit().putString(LONGITUDE,longitude).commit();
	}

	/**
	 * Returns a fixed default coordinate string until setLongitude has stored a value; getLatitude
	 * works the same way with its own default.
	 */
	public String getLongitude() {
		return sharedPreferences.getString(LONGITUDE, "116.397228");
	}

	public void setLatitude(String latitude) {
		sharedPreferences.edit().putString(LATITUDE,latitude).commit();
	}

	public String getLatitude() {
		return sharedPreferences.getString(LATITUDE, "39.909604");
	}

	public void setIsLogin(boolean isLogin){
		sharedPreferences.edit().putBoolean(ISLOGIN,isLogin).commit();
	}

	/**
	 * Reads false when no login state has ever been saved.
	 */
	public boolean IsLogin(){
		return sharedPreferences.getBoolean(ISLOGIN,false);
	}

	public void setCity(String city) {
		sharedPreferences.edit().putString("city", city).commit();
	}

	/**
	 * City getters return an empty string, not null, when nothing is stored.
	 */
	public String getCity() {
		return sharedPreferences.getString("city", "");
	}

	/**
	 * Stored as one string; any list format inside it is decided by the caller.
	 */
	public void setOpenCitys(String openCitys) {
		sharedPreferences.edit().putString("openCitys", openCitys).commit();
	}

	public String getOpenCitys() {
		return sharedPreferences.getString("openCitys", "");
	}

	public void setHomeCity(String homeCity) {
		sharedPreferences.edit().putString("homeCity", homeCity).commit();
	}

	public String getHomeCity() {
		return sharedPreferences.getString("homeCity", "");
	}
}
