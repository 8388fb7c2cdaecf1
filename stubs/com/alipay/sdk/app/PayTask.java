/* Stand-in for the Alipay SDK's pay call, a billing service that can't be had here: no Alipay app
 * or account is on the device, so every payment ends unpaid (result status 6001, cancelled). */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={};result={}";
    }
}
