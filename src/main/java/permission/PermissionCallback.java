/*
 * Tracks the permission names one request still awaits, and turns each result into a callback
 * posted on a looper. The manager first adds names through addPendingPermissions, then feeds
 * results through onPermissionResult or handlePermissionStatus, and each result removes its name
 * from the pending set. A denial posts onPermissionDenied at once, while onAllPermissionsGranted
 * is posted only when the last pending name is granted or treated as satisfied after not being
 * found. The methods that touch the set are synchronized on the callback.
 */
package permission;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class PermissionCallback
{
	private static final String TAG = PermissionCallback.class.getSimpleName();

	/**
	 * Names still awaiting a result. Duplicates collapse, so a name asked for twice needs just one
	 * result to clear it.
	 */
	private final Set<String> pendingPermissions = new HashSet<>(1);

	/**
	 * Every callback is posted to this looper, so the abstract callbacks run on the main thread
	 * whichever thread delivered the result.
	 */
	private Looper looper = Looper.getMainLooper();

	@CallSuper
	protected final synchronized void addPendingPermissions(@NonNull String[] permissions)
	{
		Collections.addAll(pendingPermissions, permissions);
	}

	@CallSuper
	protected final synchronized boolean onPermissionResult(@NonNull String permission, int result)
	{
		// A result for a name this callback did not ask for, or has had answered, is not its own.
		if (!pendingPermissions.contains(permission))
		{
			return false;
		}
		// Any result other than PERMISSION_GRANTED counts as a denial. The returned value tells
		// the manager whether this callback is finished.
		return result == PackageManager.PERMISSION_GRANTED ? handlePermissionStatus(permission, PermissionStatus.GRANTED) : handlePermissionStatus(permission, PermissionStatus.DENIED);
	}

	public abstract void onPermissionDenied(String permission);

	public abstract void onAllPermissionsGranted();

	/**
	 * By default an unknown name counts as satisfied and moves toward onAllPermissionsGranted.
	 * Returning false reports it through onPermissionDenied instead.
	 */
	public synchronized boolean onPermissionNotFound(String permission)
	{
		Log.d(TAG, "Permission not found: " + permission);

		return true;
	}

	@CallSuper
	protected final synchronized boolean handlePermissionStatus(@NonNull final String permission, PermissionStatus status)
	{
		// The name is removed before any check, so a later duplicate result for it is ignored by
		// onPermissionResult.
		pendingPermissions.remove(permission);
		//如果请求权限成功并且没有等待权限了
		if (status == PermissionStatus.GRANTED)
		{
			// Example: with pending {A, B}, granting A leaves {B} and returns false, and granting
			// B empties the set and posts onAllPermissionsGranted.
			if (pendingPermissions.isEmpty())
			{
				//通过主线程的Looper回调
				new Handler(looper).post(new Runnable()
				{
					@Override
					public void run()
					{
						onAllPermissionsGranted();
					}
				});

				return true;
			}
		}
		else if (status == PermissionStatus.DENIED)
		{
			new Handler(looper).post(new Runnable()
			{
				@Override
				public void run()
				{
					onPermissionDenied(permission);
				}
			});

			// True tells the caller this callback is done, even while other names are still
			// pending.
			return true;
		}
		else if (status == PermissionStatus.NOT_FOUND)
		{
			if (!onPermissionNotFound(permission))
			{
				new Handler(looper).post(new Runnable()
				{
					@Override
					public void run()
					{
						onPermissionDenied(permission);
					}
				});

				return true;
			}
			else if (pendingPermissions.isEmpty())
			{
				new Handler(looper).post(new Runnable()
				{
					@Override
					public void run()
					{
						onAllPermissionsGranted();
					}
				});

				return true;
			}
		}

		return false;
	}
}
