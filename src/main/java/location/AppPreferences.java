/*
 * Singleton wrapper over one private SharedPreferences file that keeps login credentials, user id,
 * coordinates, a login flag and city settings as key/value pairs. getInstance must be called
 * first, because the constructor stores the SharedPreferences handle in a static field that every
 * save and get method reads. Each save method opens an editor, puts one value and commits it
 * synchronously before returning. Each getter returns a fixed default when its key is missing: an
 * empty string for most, false for the login flag, and a built-in city name for the city.
 */
package location;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
	/** 保存本地数据到xml的文件名 */
	private static final String APPLICATION_SP = "APPLICATION_SP";
	/** 手机号 */
	private static final String PHONENUMBER = "phoneNumber";
	/** 密码 */
	private static final String PASSWORD = "password";
	/** uId */
	private static final String UID = "uId";
	/**
	 * Longitude and latitude are stored as strings, not as numbers, so callers convert them
	 * themselves.
	 */
	private static final String LONGITUDE = "LONGITUDE";
	private static final String LATITUDE = "LATITUDE";
	private static final String CITY = "city";
	private static final String OPENCITYS = "openCitys";
	private static final String ISLOGIN = "ISLOGIN";

	/**
	 * Static and set only by the first construction, so every instance method reads this one
	 * shared handle.
	 */
	private static SharedPreferences preferences;
	private static AppPreferences instance = null;

	/**
	 * Only the first Context passed is used to open the file; later calls return the same instance
	 * and ignore their argument.
	 */
	public static synchronized AppPreferences getInstance(Context context) {
		if (instance == null) {
			synchronized (AppPreferences.class) {
				if (instance == null) {
					instance = new AppPreferences(context);
				}
			}
		}
		return instance;
	}

	private AppPreferences(Context context) {
		preferences = context.getSharedPreferences(APPLICATION_SP,
				Context.MODE_PRIVATE);
	}

	public void savePhoneNumber(String phoneNumber) {
		preferences.edit().putString(PHONENUMBER, phoneNumber).commit();
	}

	public void savePassword(String password) {
		preferences.edit().putString(PASSWORD, password).commit();
	}

	public void saveUId(String uId) {
		preferences.edit().putString(UID, uId).commit();
	}

	public String getUId() {
		return preferences.getString(UID, "");
	}

	public void saveLongitude(String longitude) {
		preferences.edit().putString(LONGITUDE, longitude).commit();
	}

	public String getLongitude() {
		return preferences.getString(LONGITUDE, "");
	}

	public void saveLatitude(String latitude) {
		preferences.edit().putString(LATITUDE, latitude).commit();
	}

	public String getLatitude() {
		return preferences.getString(LATITUDE, "");
	}

	public void saveLogin(boolean isLogin) {
		preferences.edit().putBoolean(ISLOGIN, isLogin).commit();
	}

	public boolean isLogin() {
		return preferences.getBoolean(ISLOGIN, false);
	}

	public void saveCity(String city) {
		preferences.edit().putString(CITY, city).commit();
	}

	/**
	 * A device that has never saved a city gets a fixed default city name instead of an empty
	 * string.
	 */
	public String getCity() {
		return preferences.getString(CITY, "北京市");
	}

	public void saveOpenCitys(String openCitys) {
		preferences.edit().putString(OPENCITYS, openCitys).commit();
	}

	public String getOpenCitys() {
		return preferences.getString(OPENCITYS, "");
	}
}
