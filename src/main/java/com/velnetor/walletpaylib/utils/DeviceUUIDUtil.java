/*
 * Holds a Context and two preference key strings for device identifiers; the constructor only
 * stores the context.
 */
package com.velnetor.walletpaylib.utils;

import android.content.Context;

/**
 * @说明：uuid生成工具类
 */
public class DeviceUUIDUtil {

    private Context context;

    private final String uuidKey = "device_uuid";
    private final String idKey = "device_id";

    public DeviceUUIDUtil(Context context) {
        this.context = context;
    }
}
