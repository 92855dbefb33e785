/*
 * Lazily creates one shared SQLiteOpenHelper for the database file model.db at schema version 1.
 */
package com.zendemex.client.framework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDataBaseHelper extends SQLiteOpenHelper{

	private static final String DB_NAME = "model.db";
	private static final int DB_VERSION = 1;
	private static AppDataBaseHelper dbOpenHelper = null;
	
	/**
	 * Synchronized so that concurrent first calls build only one helper; only the Context from the
	 * first call is kept, and later arguments are ignored.
	 */
	public static synchronized AppDataBaseHelper getInstance(Context context){
		if(dbOpenHelper == null) {
			dbOpenHelper = new AppDataBaseHelper(context);
		}
		return dbOpenHelper;
	}
	
	private AppDataBaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Creates no tables and migrates nothing; raising DB_VERSION makes the platform call
	 * onUpgrade, which leaves the existing schema as it is.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
}
