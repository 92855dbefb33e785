/*
 * Checks the server for a newer build, asks the user whether to update, downloads the APK on a
 * background thread and opens the system installer. checkUpdate compares the server version with
 * the app's version code. A newer server version leads through handleUpdateResponse to the dialog.
 * Otherwise old APKs are deleted and the listener is told the check finished. downloadApk reports
 * to updateHandler with message codes 1 to 4, and the handler updates or cancels notification 0.
 * SoftApplication.initialized marks a running download so a second confirm does not start another.
 */
package com.zendemex.client.common.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.RemoteViews;
import android.widget.Toast;

import app.callback2.DialogButtonListener;
import app.callback2.SelectionCallback;

import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.common.response.UpdateVersionResponse;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.main.activity.MainActivity;
import com.zendemex.client.util.DialogUtil;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.bean.CommonDialogBean;
import com.zendemex.client.widget.ScaledDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import common.parser.UpdateVersionResponseParser;

public class UpdateVersion {
	
	
	private Context context;
	/**
	 * 升级监听
	 */
	public interface OnUpdateCheckListener {
		public void onCheckFinished();
	}
	
	/**
	 * Called only when no newer version exists; not called when the dialog is shown or the request
	 * fails.
	 */
	private OnUpdateCheckListener updateListener;

	public void setOnUpdateCheckListener(OnUpdateCheckListener listener) {
		this.updateListener = listener;
	}

	/**
	 * 通知栏
	 */
	private NotificationManager notificationManager;
	
	/**
	 * One Notification reused for the whole download: showUpdateNotification sets its content view
	 * and updateHandler redraws its progress bar in place.
	 */
	private Notification notification;
	
	/**
	 * apk文件
	 */
	private File apkFile;
	/** 下载完成 */
	private boolean downloadFinished;
	
	/**
	 * A percentage written by the download thread and read by updateHandler on message 2.
	 */
	private int downloadProgress;
	
	/**
	 * Kept from handleUpdateResponse so showUpdateDialog can use it as the dialog text.
	 */
	private String updateContent;
	
	public UpdateVersion(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
	}
	
	/**
	 * 检查版本更新
	 */
	public void checkUpdate() {
		// 检查网络状态
		if (!NetUtil.isNetworkAvailable(context)) {
			showToast(R.string.network_is_not_available);
		} else {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// 用户类型
			map.put("type", "0");
			RequestData requestData = RequestFactory.getInstance().buildRequest(
					map, new UpdateVersionResponseParser(),
					ServerInterfaceDefinition.OPT_GET_MAX_VERSION);
			executeRequest(requestData,
					new RequestTask.ResultCallback<UpdateVersionResponse>() {								
						@Override
						public void onResult(UpdateVersionResponse result,
								String message) {							
							// A failed request or missing bean leads to nothing at all, not even
							// the finished callback.
							if (result != null && result.code == 0 && result.updateVersionBean != null) {
								// Example: server version "12" against version code 11 shows the
								// dialog; non-numeric text parses as 0 and so is not treated as
								// newer.
								if (parseVersion(result.updateVersionBean.version) > 
								SoftApplication.instance.getVersionCode()) {
									handleUpdateResponse(result);
								} else {
									// 已是最新版本，删除目录下所有文件
									deleteOldApks();
									if(updateListener != null) {
										updateListener.onCheckFinished();
									}
								}
							}
						}
					});
		}
	}
	
	/**
	 * Returns 0 for null or non-numeric text, since parseInt throws NumberFormatException for
	 * both.
	 */
	private static int parseVersion(String version) {
		try {
			return Integer.parseInt(version);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 升级应答处理
	 * 
	 * @param response
	 */
	private void handleUpdateResponse(UpdateVersionResponse response) {
		if(response.updateVersionBean != null) {
			updateContent = response.updateVersionBean.content;
			// "0" means forced (no dismissing by touch; Back or Cancel logs out) and "1" means
			// optional; any other value shows no dialog.
			if("0".equals(response.updateVersionBean.isMust)) {
				showUpdateDialog(true, response.updateVersionBean.download);
			} else if("1".equals(response.updateVersionBean.isMust)) {
				showUpdateDialog(false, response.updateVersionBean.download);
			}
		}
	}
	
	/**
	 * 删除旧版本的APK文件
	 */
	private void deleteOldApks() {
		// A plain file at this path is deleted; for a directory only its direct entries are
		// deleted, and delete results are ignored.
		File file = new File(getApkDirectory());
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					files[i].delete();
				}
			}
		}
	}
	
	/**
	 * 显示升级通知
	 */
	private void showUpdateNotification() {
		// Tapping the notification opens MainActivity through a launcher-style intent.
		Intent intent = new Intent(context, MainActivity.class);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
		notification.icon = R.drawable.logo;
		notification.tickerText = "ExampleApp";
		notification.contentView = new RemoteViews(SoftApplication.instance.getPackageName(), R.layout.notice_app_upgrade);
		notification.contentIntent = contentIntent;
		// Uses id 0, the same id updateHandler later updates and cancels.
		notificationManager.notify(0, notification);
	}
	
	/**
	 * 下载新APK
	 * 
	 * @param apkName APK名称
	 * @param apkUrl APK下载地址
	 */
	private void downloadApk(String apkName, String apkUrl) {
		InputStream in = null;
		FileOutputStream out = null;
		// Without mounted external storage nothing is downloaded. initialized is cleared so a
		// later attempt can start, and message 1 asks for an SD card.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			SoftApplication.initialized = false;
			updateHandler.sendEmptyMessage(1);
		} else {
			try {
				// 创建文件夹
				File file = new File(getApkDirectory());
				if (!file.exists()) {
					file.mkdirs();
				}
				URL url = new URL(apkUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				in = conn.getInputStream();
				// Kept as a double so the progress division below is not integer division.
				double total = conn.getContentLength();
				// 创建APK文件
				apkFile = new File(getApkDirectory() + "/" + apkName);
				out = new FileOutputStream(apkFile);
				long currentTime = System.currentTimeMillis();
				byte[] buf = new byte[1024];
				double curSize = 0;
				do {
					int byteCount = in.read(buf);
					if (byteCount != -1) {
						out.write(buf, 0, byteCount);
						curSize += byteCount;
						// Example: 512000 of 1024000 bytes gives 50.
						downloadProgress = (int) (curSize / total * 100);
						// Progress is posted at most about every 500 ms, so the notification is
						// not redrawn for every 1 KB read.
						if(System.currentTimeMillis() - currentTime > 500) {
							updateHandler.sendEmptyMessage(2);
							currentTime = System.currentTimeMillis();
						}
					} else {
						// End of stream: message 3 cancels the notification and starts
						// installation, and downloadFinished ends the loop.
						updateHandler.sendEmptyMessage(3);
						downloadFinished = true;
						out.flush();
					}
				} while (!downloadFinished);
			} catch (Exception e) {
				e.printStackTrace();
				SoftApplication.initialized = false;
				// A partial file is removed only if the download had not finished; message 4 then
				// reports the failure.
				if (apkFile != null && !downloadFinished) {
					apkFile.delete();
				}
				updateHandler.sendEmptyMessage(4);
			} finally {
				// Cleared on every path so a later confirm can start a new download.
				SoftApplication.initialized = false;
				try {
					if (in != null)
						in.close();
					if (out != null)
						out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 升级对话框
	 */
	private void showUpdateDialog(final boolean isMust, final String download) {
		CommonDialogBean bean = new CommonDialogBean();
		bean.title = context.getResources().getString(R.string.update_version);
		bean.content = updateContent;
		bean.button01 = context.getResources().getString(R.string.cancel);
		bean.button02 = context.getResources().getString(R.string.confirm);
		final DialogUtil util = new DialogUtil(context);
		util.setDialogBean(bean);
		util.showTwoButtonDialog();
		// A forced update cannot be dismissed by touching outside the dialog.
		util.setCanceledOnTouch(!isMust);	
		util.callDialogCreated(new SelectionCallback() {			
			@Override
			public void onSelected(ScaledDialog dialog) {
				dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {					
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// For a forced update Back is consumed on both press and release so the
						// dialog stays; logout happens once, on release.
						if(isMust && keyCode == KeyEvent.KEYCODE_BACK) {
							if (event.getAction() == KeyEvent.ACTION_UP) {
								SoftApplication.instance.logout();
							}
							return true;
						}
						return false;
					}
				});
			}
		});
		util.setButton02Listener(new DialogButtonListener() {			
			@Override
			public void onConfirmClick() {
				// Set while a download thread is running; the user gets a toast and no second
				// download starts.
				if (SoftApplication.initialized) {
					showToast("当前正在升级！");
				} else {
					showUpdateNotification();
					new Thread() {
						public void run() {
							// Marks the download as running for the check above; downloadApk
							// clears it when it ends.
							SoftApplication.initialized = true;
							downloadFinished = false;
							if (download != null) {
								// The saved name keeps everything from the last dot: a download
								// ending "/app-v2.apk" is saved as ExampleApp.apk.
								String apkName = download.substring(
										download.lastIndexOf("."),
										download.length());
								downloadApk("ExampleApp" + apkName, download);
							}
						};
					}.start();
				}
				util.dismissDialog();
			}
			
			@Override
			public void onCancelClick() {
				util.dismissDialog();
				// Declining a forced update logs the user out.
				if(isMust) {
					SoftApplication.instance.logout();
				} 
			}
		});
	}

	/** APK安装目录 */
	public static String getApkDirectory() {
		// Falls back to /mnt/sdcard when no external storage directory is returned.
		File dir = Environment.getExternalStorageDirectory();
		return dir != null ? dir.getAbsolutePath() + "/ExampleApp/apk"
				: "/mnt/sdcard";
	}

	/**
	 * 安装APK
	 * 
	 * @param apkFile
	 */
	private void installApk(File apkFile) {
		Intent intent = new Intent();
		// NEW_TASK lets the installer start from a Context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		// A file URI with the package-archive MIME type makes the system open its package
		// installer.
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
	
	

	/**
	 * A Handler built without a Looper binds to the creating thread, so these cases run there.
	 * downloadApk posts 1 for no storage, 2 for progress, 3 when done and 4 on failure.
	 */
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				notificationManager.cancel(0);
				showToast("升级失败，请插入SD卡");
				break;
			case 2:
				// The maximum is 100 to match the percentage computed in downloadApk.
				notification.contentView.setProgressBar(R.id.pg_upgrade, 100,
						downloadProgress, false);
				notificationManager.notify(0, notification);
				break;
			case 3:
				notificationManager.cancel(0);
				installApk(apkFile);
				break;
			case 4:
				notificationManager.cancel(0);
				showToast("升级失败");
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 显示消息
	 * 
	 * @param msg
	 */
	public void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 显示消息
	 * 
	 * @param resId
	 */
	public void showToast(int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 请求接口
	 * 
	 * @param requestData
	 * @param callback
	 */
	public void executeRequest(RequestData requestData, RequestTask.ResultCallback callback) {
		// Checks the network again; without it a toast is shown and the callback is never invoked.
		if (NetUtil.isNetworkAvailable(context)) {
			SoftApplication.instance.executeRequest(requestData, callback);
		} else {
			showToast(R.string.network_is_not_available);
		}
	}
}
