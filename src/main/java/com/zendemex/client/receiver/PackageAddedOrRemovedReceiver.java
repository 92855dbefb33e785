/*
 * Listens for app package broadcasts and reacts to installs, removals and replacements by printing
 * the intent's data string and showing a short toast. Each action is tested on its own, and any
 * other action does nothing.
 */
package com.zendemex.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * app安装 卸载 更改的监听
 */
public class PackageAddedOrRemovedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {// 安装app
            // For package broadcasts the data is a package URI that names the affected app.
            String data = intent.getDataString();
            System.out.println("============安装了程序" + data);
            Toast.makeText(context, "安装了程序", Toast.LENGTH_SHORT).show();

        }
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {// 卸载app
            String data = intent.getDataString();
            System.out.println("============卸载了程序" + data);
            Toast.makeText(context, "卸载了程序", Toast.LENGTH_SHORT).show();
        }
        // On an app update Android may also send removed and added broadcasts, so one update can
        // show more than one toast.
        if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {// 替换app
            String data = intent.getDataString();
            System.out.println("============替换了程序" + data);
            Toast.makeText(context, "替换了程序", Toast.LENGTH_SHORT).show();
        }
    }
}
