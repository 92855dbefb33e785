/*
 * Requests runtime permissions for an Activity through one shared instance and routes the results
 * to registered callbacks. requestPermissions registers the callback, then reports current status
 * directly on older API levels, or otherwise asks the system only for names that are known, not
 * granted and not already requested. Results reach callbacks only when the Activity's result data
 * is passed to onRequestPermissionsResult here. That method offers each result to every live
 * callback and drops the ones that finish. Known names are read once from the public constants of
 * Manifest.permission.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PermissionManager
{
	private static final String TAG = PermissionManager.class.getSimpleName();

	private static PermissionManager instance = null;

	/**
	 * Names sent to the system and not yet answered. A name in here is not asked for again, so
	 * overlapping requests share one answer.
	 */
	private final Set<String> requestedPermissions = new HashSet<>(1);
	/**
	 * Used to tell platform-defined permission names from unknown ones, which are reported as
	 * NOT_FOUND.
	 */
	private final Set<String> systemPermissions = new HashSet<>(1);
	/**
	 * Callbacks are held weakly, so an unreachable callback can be collected. Cleared references
	 * are dropped during removal and during result dispatch.
	 */
	private final List<WeakReference<PermissionCallback>> callbacks = new ArrayList<>(1);

	private PermissionManager()
	{
		loadSystemPermissions();
	}

	public static PermissionManager getInstance()
	{
		if (instance == null)
		{
			instance = new PermissionManager();
		}

		return instance;
	}

	private synchronized void loadSystemPermissions()
	{
		//查找所有权限
		Field[] fields = Manifest.permission.class.getFields();

		for (Field field : fields)
		{
			String permission = null;

			try
			{
				//获得权限
				permission = (String) field.get("");
			}
			catch (IllegalAccessException e)
			{
				Log.e(TAG, "Could not access field", e);
			}

			//将权限加入列表
			systemPermissions.add(permission);
		}
	}
	//注册权限请求
	private synchronized void registerCallback(@NonNull String[] permissions, @Nullable PermissionCallback callback)
	{
		if (callback != null)
		{
			// Pending names are added before any status is reported, so handlePermissionStatus can
			// count them down.
			callback.addPendingPermissions(permissions);
			callbacks.add(new WeakReference<>(callback));
		}
	}
	//移除权限回调
	private synchronized void removeCallback(@Nullable PermissionCallback callback)
	{
		Iterator<WeakReference<PermissionCallback>> iterator = callbacks.iterator();

		while (iterator.hasNext())
		{
			WeakReference<PermissionCallback> reference = iterator.next();
			//移除本回调及已被回收的回调
			if (reference.get() == callback || reference.get() == null)
			{
				iterator.remove();
			}
		}
	}

	public synchronized void requestPermissions(@Nullable Activity activity, @NonNull String[] permissions, @Nullable PermissionCallback callback)
	{
		if (activity != null)
		{
			registerCallback(permissions, callback);//注册请求权限回调

			// Before API 23 permissions are fixed at install, so the current state is final and is
			// reported without asking.
			if (Build.VERSION.SDK_INT < 23)//23之前直接检查权限状态
			{
				grantOrDenyPermissions(activity, permissions, callback);
			}
			else//23及之后的API
			{
				List<String> ungrantedPermissions = findUngrantedPermissions(activity, permissions, callback);

				// Nothing needs asking. Granted and unknown names were already reported during the
				// scan, so the callback is dropped unless some of its names still await a result.
				if (ungrantedPermissions.isEmpty())
				{
					if (!isAnyRequested(permissions))
					{
						removeCallback(callback);
					}
				}
				else
				{
					String[] ungrantedPermissionArray = ungrantedPermissions.toArray(new String[ungrantedPermissions.size()]);

					// Marked before asking, so a second request for these names made before the
					// answer arrives does not ask again and waits for this result.
					requestedPermissions.addAll(ungrantedPermissions);

					// Request code 1 is fixed, because results are matched to callbacks by
					// permission name, not by code.
					ActivityCompat.requestPermissions(activity, ungrantedPermissionArray, 1);
				}
			}
		}
	}

	public synchronized void onRequestPermissionsResult(@NonNull String[] permissions, @NonNull int[] grantResults)
	{
		// Only as many pairs as both arrays hold are read. For example, 3 names with 2 results
		// reads only the first 2.
		int numResults = permissions.length;
		if (grantResults.length < numResults)
		{
			numResults = grantResults.length;
		}

		Iterator<WeakReference<PermissionCallback>> callbackIterator = callbacks.iterator();
		//没有callback时循环不进行
		while (callbackIterator.hasNext())
		{
			PermissionCallback callback = callbackIterator.next().get();

			for (int i = 0; i < numResults; i++)
			{
				// A cleared reference, or a callback reporting that it is done, is removed. The
				// break stops further results going to it. Example: a callback pending {A, B} gets
				// false for A granted, then true for B granted, and is removed.
				if (callback == null || callback.onPermissionResult(permissions[i], grantResults[i]))
				{
					callbackIterator.remove();
					break;
				}
			}
		}
		//从已请求列表中移除已返回结果的权限
		for (int i = 0; i < numResults; i++)
		{
			// Done after dispatch, so later requests may ask for these names again.
			requestedPermissions.remove(permissions[i]);
		}
	}
	/**
	 * Called only from the synchronized requestPermissions. True means an earlier request has
	 * already asked for one of these names, and its callback must stay registered to receive that
	 * answer.
	 */
	private boolean isAnyRequested(@NonNull String[] permissions)
	{
		for (String permission : permissions)
		{
			if (requestedPermissions.contains(permission))
			{
				return true;
			}
		}
		return false;
	}
	//根据当前权限状态直接回调结果
	private void grantOrDenyPermissions(@NonNull Activity activity, @NonNull String[] permissions, @Nullable PermissionCallback callback)
	{
		// Stops at the first name that finishes the callback. For example, denying the first of
		// three names ends the loop, so the other two are never reported. A null callback reports
		// nothing.
		for (String permission : permissions)
		{
			if (callback != null)
			{
				if (systemPermissions.contains(permission))
				{
					if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
					{
						if (callback.handlePermissionStatus(permission, PermissionStatus.DENIED))
						{
							break;
						}
					}
					else
					{
						if (callback.handlePermissionStatus(permission, PermissionStatus.GRANTED))
						{
							break;
						}
					}
				}
				else
				{
					if (callback.handlePermissionStatus(permission, PermissionStatus.NOT_FOUND))
					{
						break;
					}
				}
			}
		}
	}
	//找到未获得的权限权限
	@NonNull
	private List<String> findUngrantedPermissions(@NonNull Activity activity, @NonNull String[] permissions, @Nullable PermissionCallback callback)
	{
		// Granted and unknown names are reported to the callback during this scan, and their
		// return values are ignored. Only names that still need asking are returned.
		List<String> ungrantedPermissions = new ArrayList<>(permissions.length);

		for (String permission : permissions)
		{
			if (systemPermissions.contains(permission))
			{
				//如果未获得权限并且requestedPermissions中还不存在
				if ((ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED))
				{
					// A name that an earlier request already asked for is left out, and its answer
					// arrives through onRequestPermissionsResult.
					if (!requestedPermissions.contains(permission))
					{
						ungrantedPermissions.add(permission);
					}
				}
				//如果已得到权限,handlePermissionStatus
				else if (callback != null)
				{
					callback.handlePermissionStatus(permission, PermissionStatus.GRANTED);
				}
			}
			//如果是未知权限,handlePermissionStatus
			else if (callback != null)
			{
				callback.handlePermissionStatus(permission, PermissionStatus.NOT_FOUND);
			}
		}

		return ungrantedPermissions;
	}

}
