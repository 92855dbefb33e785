/*
 * Lists the districts of a city from the same bundled SQLite city database, copying it out of a
 * raw resource on first use. Each getDistricts call opens the database, looks up the city,
 * collects the names of the rows under it, and closes everything.
 */
package com.zendemex.client.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zendemex.client.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.storage.AppPaths;

public class ObtainCityInformation {

	private static final String cityDbPath = AppPaths.cityDbFile;// 城市sqlite

	private final int bufferSize = 400000;

	private List<String> provinces = new ArrayList<String>();
	private List<String> cities = new ArrayList<String>();
	/**
	 * Returned by getDistricts itself and cleared on every call, so a caller keeping an earlier
	 * result sees it replaced.
	 */
	private List<String> districts = new ArrayList<String>();

	private Context context;

	public ObtainCityInformation(Context context) {
		this.context=context;
	}

	/**
	 * 某城市下的区县名:城市库中 level 2 的该城市的 level 3 子项;库不可读时为空
	 */
	public List<String> getDistricts(String city) {
		districts.clear();
		SQLiteDatabase database = null;
		Cursor cursor = null;
		try {
			database = openCityDatabase();
			cursor = database.query("city", new String[] { "id" }, "name=? and level=?",
					new String[] { city, "2" }, null, null, null);
			// Only the first level 2 row with that name is used; with no match the list stays
			// empty.
			String cityId = cursor.moveToFirst() ? cursor.getString(0) : null;
			cursor.close();
			cursor = null;
			if (cityId != null) {
				cursor = database.query("city", new String[] { "name" }, "parentId=? and level=?",
						new String[] { cityId, "3" }, null, null, null);
				while (cursor.moveToNext()) {
					districts.add(cursor.getString(0));
				}
			}
		} catch (Exception e) {
			// Any failure, including a copy error, is logged, and the method returns whatever
			// districts were added before it.
			FileLogger.log("ObtainCityInformation", 4, "city database: " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return districts;
	}

	/** 从raw资源复制城市数据库(首次)并打开 */
	private SQLiteDatabase openCityDatabase() throws IOException {
		File f = new File(cityDbPath);
		if (!f.exists()) {
			f.getParentFile().mkdirs();
			File tmp = new File(cityDbPath + ".tmp");
			InputStream is = context.getResources().openRawResource(R.raw.city);
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(tmp);
				byte[] buffer = new byte[bufferSize];
				int count;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				fos = null;
				if (!tmp.renameTo(f)) {
					throw new IOException("cannot move city database into place");
				}
			} finally {
				if (fos != null) {
					fos.close();
				}
				is.close();
				// Runs after a successful rename too, when the temp file is already gone; on
				// failure it removes the partial copy.
				tmp.delete();
			}
		}
		return SQLiteDatabase.openOrCreateDatabase(f, null);
	}
}
