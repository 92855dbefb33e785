/*
 * Stand-in for the Alipay payment SDK (com.alipay.sdk.app): a billing service, not rebuilt. Every payment
 * answers unpaid, resultStatus 6001 (cancelled), in the SDK's result string form
 * "resultStatus={...};memo={...};result={...}". Only a test's own call may set another answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String UNPAID = "6001";

    private static volatile String testResultStatus;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Called off the main thread by the app; answers at once. */
    public String pay(String orderInfo, boolean showPayLoading) {
        String status = testResultStatus != null ? testResultStatus : UNPAID;
        String memo = UNPAID.equals(status) ? "no payment service here" : "";
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }

    /** For tests only: the resultStatus that pay answers from now on; null makes it answer unpaid again. */
    public static void setResultStatusForTests(String resultStatus) {
        testResultStatus = resultStatus;
    }
}
