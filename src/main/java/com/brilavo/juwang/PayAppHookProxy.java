/*
 * Registers the payment module with the Weex engine under the module name "Weiqiao-Pay" when the
 * application is created, so page scripts can call its methods by that name.
 */
package com.brilavo.juwang;

import android.app.Application;

import com.taobao.weex.WXSDKEngine;
import com.brilavo.juwang.module.PayModule;
import com.brilavo.juwang.util.LogImpl;

import io.dcloud.weex.AppHookProxy;

/**
 * 支付做生命周期回调/代理，主要初始化支付模块（统一接口）
 */
public class PayAppHookProxy implements AppHookProxy {

    private static final String TAG = "PayAppHookProxy";

    /**
     * 支付做生命周期回调/代理，主要初始化支付模块（统一接口）
     */
    @Override
    public void onCreate(Application application) {
        LogImpl.logi(TAG, "onCreate application=" + application);
        // Stays false if registration throws, so the log in the finally block still reports the
        // failed registration.
        boolean result = false;
        try {
            result = WXSDKEngine.registerModule("Weiqiao-Pay", PayModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogImpl.logi(TAG, "onCreate result=" + result);
        }
    }
}
