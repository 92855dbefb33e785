/*
 * Shows a short toast saying whether any network is connected or connecting each time this
 * receiver fires.
 */
package com.zendemex.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetWorkReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cwjManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);      
		// 没有可用网络时返回null
		NetworkInfo networkInfo = cwjManager.getActiveNetworkInfo();
		// A network that is still connecting counts as available, so the first toast can appear
		// before the link can carry data.
		if (networkInfo != null && networkInfo.isConnectedOrConnecting())
		{
			Toast.makeText(context, "==========已经连接或者正在连接", Toast.LENGTH_SHORT).show();
		}else
		{
			Toast.makeText(context, "==========没有网络连接", Toast.LENGTH_SHORT).show();
		}
	
	}

}
