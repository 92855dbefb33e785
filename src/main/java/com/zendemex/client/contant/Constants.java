package com.zendemex.client.contant;

import app.storage.AppPaths;

/**
 * Paths LogUtil writes to: the app's storage dir and its log file.
 */
public class Constants {

	public static final String FILE_PATH_BASE = AppPaths.appDir;

	public static final String FILE_PATH_LOG = AppPaths.logFile;
}
