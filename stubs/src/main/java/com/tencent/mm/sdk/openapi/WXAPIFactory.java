/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): a billing service, not rebuilt. No WeChat app is
 * installed here: isWXAppInstalled answers false and sendReq sends nothing and answers false, so nothing
 * is paid.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }
        };
    }
}
