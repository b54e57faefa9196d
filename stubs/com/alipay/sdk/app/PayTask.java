// Stand-in for the Alipay SDK's PayTask: no Alipay client here, so a payment answers
// resultStatus 6001 (user cancelled); only a test's call to setPaidForTest(true) makes it answer 9000.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /** 只给测试用：true 时 payV2 答"已支付"(9000)。 */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paidForTest ? "9000" : "6001");
        return result;
    }
}
