/*
 * Runs a Listener's background work only when the host Activity is alive and a network is
 * connected, reporting a missing network through a toast and a ResultCode. doInBackground checks
 * the context and network, publishProgress carries a status code to onProgressUpdate on the UI
 * thread, and onPostExecute swaps the result for a ResultCode when that status was recorded.
 */
package app.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import app.callback.Listener;

public class ConnectivityTask extends DialogAsyncTask {

	private final int noNetworkCode = 100;
	private final int exceptionCode = 101;
	private int statusCode = -1;
	private boolean active = true;

	/**
	 * Uses callback id 0, no message and no cancel, so no own progress dialog is built and only
	 * the given dialog, if any, is shown.
	 */
	public ConnectivityTask(Context context, Listener network, Dialog dialog) {
		super(context, 0, null, false, network, dialog);
	}

	@Override
	protected void onPreExecute() {
		// Cleared before the parent shows progress, so a code from an earlier run does not leak
		// into this run's result.
		statusCode = -1;
		super.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object... params) {
		if (context == null || !(context instanceof Activity)) {
			return null;
		}
		Activity activity = (Activity) context;
		if (activity.isFinishing()) {
			return null;
		}

		if (!isNetworkAvailable(context)) {
			publishProgress(noNetworkCode);
			return null;
		}

		try {
			// An error from the listener is reported as exceptionCode progress, which the parent's
			// onProgressUpdate forwards; the result is then null.
			return super.doInBackground(params);
		} catch (Throwable e) {
			String err = e.getMessage();
			publishProgress(exceptionCode);
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		if (values != null && values.length == 1 && values[0] instanceof Integer) {
			int code = Integer.parseInt(values[0].toString());
			if (code == noNetworkCode) {
				statusCode = code;
				Toast.makeText(context, "网络未连接", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Object result) {
		// Only noNetworkCode sets statusCode, so a missing network yields ResultCode(100) while an
		// exception yields null.
		Object data = statusCode > 0 ? new ResultCode(statusCode) : result;
		super.onPostExecute(data);
	}

	/**
	 * True as soon as any reported network is CONNECTED; no service or no entries gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		} else {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;

					}
				}
			}
		}
		return false;
	}

	public static class ResultCode {

		private int code = -1;

		public ResultCode(int code) {
			this.code = code;
		}
	}
}
