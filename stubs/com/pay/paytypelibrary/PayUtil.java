package com.pay.paytypelibrary;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;

/**
 * Stand-in for the Sand cashier SDK: reads the order JSON (bad JSON throws) and starts the cashier
 * screen for request code 100.
 */
public class PayUtil {
    public static final int REQUEST_CODE = 100;

    public static void CashierPay(Activity activity, String orderJson) {
        Intent intent = new Intent(activity, PayTypeActivity.class);
        intent.putExtra("order", JSON.parseObject(orderJson).toJSONString());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
