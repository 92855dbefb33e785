/*
 * Runs a Listener's work off the UI thread while showing a progress dialog. onPreExecute shows
 * either the caller's dialog or an own CProgressDialog and notifies the listener, doInBackground
 * calls dispatch, progress values go to dispatchAll, and onPostExecute hands the result to
 * notifyEventWithData before hiding the dialog. Cancelling the own dialog clears the listener's
 * event for callbackId. The context must be an Activity, since showing and hiding cast it.
 */
package app.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.callback.Listener;
import com.velnetor.walletpaylib.widget.CProgressDialog;

/**
 * 支持进度弹框的AsynTask
 *
 */
public class DialogAsyncTask extends AsyncTask<Object, Object, Object> implements DialogInterface.OnCancelListener {

	protected Context context = null;
	private CProgressDialog progressDialog = null;
	private Dialog dialog = null;
	private String message = null;
	private int callbackId = 0;
	private Listener callback = null;
	private boolean cancelable = true;
	private boolean showDialog = false;
	private boolean cancelled = false;

	public DialogAsyncTask(Context context, int callbackId, String message, boolean cancelable, Listener network, Dialog dialog) {
		this.context = context;
		this.callbackId = callbackId;
		this.cancelable = cancelable;
		this.message = message;
		this.callback = network;
		this.dialog = dialog;

		// The own dialog is used only without a caller dialog and with a non-empty message: a null
		// dialog with message Loading turns it on, while any caller dialog turns it off.
		showDialog = this.dialog != null ? false : !TextUtils.isEmpty(message);
		createProgressDialog();
	}

	/**
	 * 显示进度条
	 */
	public void showProgress() {

		// A finishing Activity is skipped so no dialog window is attached to it.
		if (context == null || ((Activity) context).isFinishing()) {
			return;
		}
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		} else if (showDialog) {
			// Recreated here because dismissProgress discards it after each hide.
			createProgressDialog();
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
	}

	/**
	 * 隐藏进度条
	 */
	public void dismissProgress() {

		if (context == null || ((Activity) context).isFinishing()) {
			return;
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		} else if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			// Dropped so the next showProgress builds a fresh dialog.
			progressDialog = null;
		}
	}

	private void createProgressDialog() {

		if (progressDialog == null && showDialog) {
			progressDialog = new CProgressDialog(context, cancelable) {
				// 进度框被取消时回调
				@Override
				public void onCancelled() {
					cancelled = true;
					if (callback != null) {
						callback.clearEvent(callbackId);
					}
				}
			};
			progressDialog.setMessage(message);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		Object result = null;
		if (callback != null) {
			// Runs on the background thread; a null callback gives a null result.
			result = callback.dispatch(callbackId, params);
		}

		return result;
	}

	@Override
	protected void onPreExecute() {
		cancelled = false;
		showProgress();

		if (callback != null) {
			callback.notifyEvent(callbackId);
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		if (callback != null) {
			callback.dispatchAll(callbackId, values);
		}
	}

	@Override
	protected void onPostExecute(final Object result) {
		if (callback != null) {
			// The listener gets the result before the dialog is hidden.
			callback.notifyEventWithData(callbackId, result);
		}

		dismissProgress();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		cancelled = true;
		if (callback != null) {
			callback.clearEvent(callbackId);
		}
	}
}
