/*
 * Starts an AsyncTask so that it runs alongside other tasks wherever the platform allows.
 */
package com.velnetor.walletpaylib.utils;

import android.os.AsyncTask;
import android.os.Build;

/**
 *  Task工具类
 */
public class AsyncTaskUtil {

    /**
     * 如果你的Android版本不低于3.0，将使用线程池进行多线程并发， 如果你的手机版本低于3.0，将顺序执行;
     */
    public static <Params, Progress, Result> void executeTask(AsyncTask<Params, Progress, Result> task,
                                                              Params... params) {
        // From API 11 on, plain execute() queues tasks on one serial executor, so the thread pool
        // is passed explicitly; executeOnExecutor does not exist below API 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            task.execute(params);
        }

    }
}
