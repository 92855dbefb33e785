/*
 * A single CrashHandler that init installs as the default uncaught-exception handler. Each crash
 * is written through FileLogger with its thread's name and then passed to the handler that was the
 * default before init. init must run before crashes can be logged.
 */
package com.zendemex.client.util;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常处理:把崩溃写入日志文件,再交给系统默认的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final CrashHandler INSTANCE = new CrashHandler();

	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		this.context = context;
		// The previous default is saved before it is replaced, so crashes still reach it
		// afterwards.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		FileLogger.writeLog("CrashHandler", Log.ERROR, "crash in " + thread.getName(), ex);
		// If there was no previous default, the crash is only logged and the thread then ends.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
