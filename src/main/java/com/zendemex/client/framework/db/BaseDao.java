/*
 * Each constructor call reassigns the shared static DbUtils to mm_user.db under AppPaths.appDir.
 */
package com.zendemex.client.framework.db;

import android.content.Context;

import app.storage.AppPaths;

import com.lidroid.xutils.DbUtils;

public class BaseDao {

  public static DbUtils dbUtils;

  public BaseDao(Context context) {
    dbUtils = DbUtils.create(context, AppPaths.appDir, "mm_user.db");
  }

}
