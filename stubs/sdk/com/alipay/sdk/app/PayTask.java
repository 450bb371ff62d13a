// Stand-in for Alipay's PayTask (needs the Alipay app or service): pay answers unpaid (user cancel, 6001) unless a test calls setPaid(true).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static boolean paid;

    public static void setPaid(boolean paid) {
        PayTask.paid = paid;
    }

    /**
     * The activity is ignored here; the real PayTask runs its payment screens through it.
     */
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }

    public String getVersion() {
        return "15.8.40";
    }
}
