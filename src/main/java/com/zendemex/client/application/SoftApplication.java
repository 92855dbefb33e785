/*
 * Application subclass that starts the app's SDKs once per process and holds app-wide static
 * state. That state includes the tracked activities, the in-memory city, the cached user, and
 * device info built from the loaded config. Other code reaches it through getInstance() or the
 * static context. getUserInfo returns the cached user or reads it from UserInfoDao, and
 * saveUserInfo writes a user to that DAO. City name and number are persisted through
 * AppPreferences, while logout finishes the tracked activities and blanks the in-memory city.
 * executeRequest runs each RequestData on its own new RequestTask.
 */
package com.zendemex.client.application;

import request.RequestManager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import app.config2.AppConfigLoader;
import app.config2.AppInfo;
import app.storage.AppPaths;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.SDKInitializer;
import com.lidroid.xutils.exception.DbException;
import com.zendemex.client.chat.ChatManager;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.login.bean.UserInfoBean;
import com.zendemex.client.login.db.UserInfoDao;
import com.zendemex.client.main.bean.CityBean;
import com.zendemex.client.receiver.JPushPreferences;
import com.zendemex.client.util.CrashHandler;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.widget.albumSelection.util.ImageFolder;

import location.AppPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SoftApplication extends MultiDexApplication {

	/**
	 * logout finishes every activity in this list, skipping null entries, then empties it.
	 */
	public static List<Activity> activities = new ArrayList<Activity>();
	public static boolean initialized = false;
	/**
	 * Created empty in onCreate, blanked by logout and serialized by getSelectedCityJson.
	 */
	public static CityBean city;
	public static Context context;
	
	public static SoftApplication instance;
	
	private static AppInfo deviceInfo;
	
	/**
	 * Substituted when NetUtil returns a null IMSI.
	 */
	private static String emptyText = ""; // used for preventing NPE
	
	/**
	 * Cache read first by getUserInfo. saveUserInfo writes only the database and does not assign
	 * this field.
	 */
	public static UserInfoBean userInfo;

	public JPushPreferences receiver;
	private List<ImageFolder> selectedPhotos;
	/** 用户信息是否过期，true表示过期 */
	public boolean loginRequired = false;

	@Override
	public void onCreate() {
		// Both statics are set before super.onCreate and every SDK init, so code those calls reach
		// can already use getInstance() or context.
		instance = this;
		context = this;
		super.onCreate();

		// initDeviceInfo passes instance to AppConfigLoader, so it must follow the assignment
		// above.
		deviceInfo = initDeviceInfo();
		// In a fresh process userInfo is still null here, so getUserInfo reads the user from
		// UserInfoDao.
		userInfo = getUserInfo();
		city = new CityBean();
		
		ShareSDK.initSDK(this);
		
		JPushInterface.setDebugMode(true); 	// 设置开启日志
        JPushInterface.init(this);     		// 初始化 JPush
		SDKInitializer.initialize(context);
		/** 聊天sdk */
		ChatManager.getInstance().init(this);
		//初始化网络模块
		RequestManager.getInstance().init(this);
		//检测网络状态
		RequestManager.getInstance().setCheckNetwork(true);
		
		 //注册crashHandler
		CrashHandler.getInstance().init(this);
		
		receiver = JPushPreferences.getInstance(context);
		// 清除数据库文件
		if (getVersionCode() > 22) {
			File file = new File(AppPaths.cityDbFile);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installs the secondary dex files before onCreate runs, so classes stored in them can
		// load.
		MultiDex.install(this);
	}
	
	public static SoftApplication getInstance() {
		return instance;
	}
	
	private AppInfo initDeviceInfo() {
		// Starts from the loaded config, then overwrites the device fields. NetUtil.getImsi is
		// called twice: once for the null test and once for the value.
		AppInfo deviceInfo = AppConfigLoader.loadAppConfig(instance);
		deviceInfo.imei = NetUtil.getImei(getApplicationContext());
		deviceInfo.imsi = NetUtil.getImsi(getApplicationContext()) == null ? emptyText : NetUtil.getImsi(getApplicationContext());
		deviceInfo.osVersion = getSystemVersion();
		deviceInfo.os = getPhoneModel();
		deviceInfo.appVersionCode = getVersionCode();
		return deviceInfo;
	}
	
	/**
	 * 获取当前系统的版本号
	 * 
	 * @return The current system version.
	 */
	public String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getPhoneModel() {
		return Build.MODEL;
	}

	public int getVersionCode() {
		// Stays 0 if the package lookup throws; onCreate's version test is then false and no file
		// is deleted.
		int versionCode = 0;
		PackageManager pm = getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	public String getVersionName() {
		String versionName = "";
		PackageManager pm = getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}
	
	public AppInfo getDeviceInfo() {
		return deviceInfo;
	}
	
	public String getDeviceToken() {
		// Returns the serverAddress field of deviceInfo, or "" when deviceInfo is null.
		return deviceInfo == null ? "" : deviceInfo.serverAddress;
	}

	public void executeRequest(RequestData requestData, RequestTask.ResultCallback<?> callback) {
		// A new RequestTask is made for each call, and the callback is attached before execute.
		RequestTask task = new RequestTask();
		task.setCallback(callback);
		task.execute(requestData);
	}

	/**
	 * 退出应用
	 */
	public void logout() {
		for (Activity activity : activities) {
			if(activity != null){
				activity.finish();
			}
		}
		activities.clear();
		// The city fields become empty strings rather than null. Values saved in AppPreferences
		// and the stored user are left unchanged.
		city.city = "";
		city.cityNo = "";
		city.sortLetters = "";
	}
	
	/**
	 * 保存用户信息
	 * 
	 * @param user
	 */
	public void saveUserInfo(UserInfoBean user) {
		// A null user is ignored. Old rows are cleared before the new ones are written; an
		// exception at any step is printed, and the steps after it are skipped.
		if (user != null) {
			UserInfoDao userDao = UserInfoDao.getInstance(getApplicationContext());
			try {
				userDao.clearUserInfo();
				userDao.clearWantBuyCarList();
				userDao.saveUserInfo(user);
				userDao.saveWantBuyCarList(user.wantcar);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public boolean isLoggedIn() {
		return AppPreferences.getInstance(getApplicationContext()).isLogin();
	}

	/**
	 * 获取保存的用户信息
	 * 
	 * @return 用户信息
	 */
	public UserInfoBean getUserInfo() {
		UserInfoBean user = userInfo;
		// When no user is cached, it loads from the DAO and attaches the want-car list. A null
		// result from the DAO is returned as null, while a DbException yields an empty
		// UserInfoBean. The result is not stored in userInfo here.
		if (userInfo == null) {
			UserInfoDao userDao = UserInfoDao.getInstance(getApplicationContext());
			try {
				user = userDao.getUserInfo();
				if (user != null) {
					user.wantcar = userDao.getWantBuyCarList();
				}
			} catch (DbException e) {
				e.printStackTrace();
				user = new UserInfoBean();
			}
		}
		return user;
	}

	public String getSavedCity() {
		return AppPreferences.getInstance(getApplicationContext()).getCity();
	}

	public void saveCity(String city) {
		AppPreferences.getInstance(getApplicationContext()).saveCity(city);
	}
	
	public String getSavedCityNo() {
		// The city number is stored through the open-cities preference accessors.
		return AppPreferences.getInstance(getApplicationContext()).getOpenCitys();
	}
	
	public void saveCityNo(String cityNo) {
		AppPreferences.getInstance(getApplicationContext()).saveOpenCitys(cityNo);
	}

	public List<ImageFolder> getSelectedPhotos() {
		// Returns null until setSelectedPhotos is called.
		return selectedPhotos;
	}

	public void setSelectedPhotos(List<ImageFolder> selectedPhotos) {
		this.selectedPhotos = selectedPhotos;
	}

	/** The current city as JSON. */
	public String getSelectedCityJson() {
		// After logout the JSON holds empty strings for city, cityNo and sortLetters.
		return JSONObject.toJSONString(city);
	}
}
