/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): a billing service, not rebuilt. No WeChat app is
 * installed here: isWXAppInstalled answers false and sendReq sends nothing and answers false, so nothing
 * is paid. Only a test's own call may set other answers.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    private static volatile boolean testInstalled;
    private static volatile boolean testSent;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            private String registeredAppId = appId;

            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return testInstalled;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return testSent;
            }
        };
    }

    /** For tests only: whether the WeChat app counts as installed, and whether sendReq answers sent. */
    public static void setAnswersForTests(boolean installed, boolean sent) {
        testInstalled = installed;
        testSent = sent;
    }
}
