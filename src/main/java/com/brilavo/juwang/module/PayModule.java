/*
 * Exposes two script-callable methods that pass a payment string to the UnifyPay plugin, one per
 * channel, and relay the plugin's result back to the page. Each call first checks payData and that
 * the Weex instance's context is an Activity. If either check fails, it answers at once with code
 * "1001" and the plugin's message for that code. Otherwise it makes this module the plugin's
 * listener and keeps the callback in a field, so onResult can answer later, and destroy clears the
 * listener again. Only one pending callback is held, so a second call before a result arrives
 * replaces the first.
 */
package com.brilavo.juwang.module;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.brilavo.juwang.util.LogImpl;

/**
 * 支付模块(统一接口)
 */
public class PayModule extends WXSDKEngine.DestroyableModule implements UnifyPayListener {

    private static final String TAG = "PayModule";

    /**
     * jsCallback
     */
    private JSCallback jsCallback;

    /**
     * 支付宝支付
     *
     * @param options    支付数据
     * @param jsCallback 回调
     */
    @JSMethod
    public void aliPay(JSONObject options, JSCallback jsCallback) {
        LogImpl.logd(TAG, "aliPay options: " + options.toJSONString() + " jsCallback: " + jsCallback);
        // fastjson's getString returns null for a missing key, so the check below treats an absent
        // payData the same as an empty one.
        String payData = options.getString(PAY_DATA);
        if (null == payData || payData.isEmpty()) {
            JSONObject result = new JSONObject();
            result.put(METHOD_CALLBACK_RESULT, RESULT_CODE_ERROR);
            result.put(METHOD_CALLBACK_MSG, UnifyPayPlugin.getUnifyErrMessage(RESULT_CODE_ERROR));
            // The early return sets no listener and leaves the stored callback untouched, so only
            // this call's callback is answered.
            jsCallback.invoke(result);
            return;
        }
        LogImpl.logd(TAG, "aliPay payData: " + payData);
        Context context = mWXSDKInstance.getContext();
        // 只支持在Activity中使用支付功能
        if (context instanceof Activity) {
            UnifyPayPlugin unifyPayPlugin = UnifyPayPlugin.getInstance(mWXSDKInstance.getContext());
            // The listener and the callback field must both be set before sendPayRequest, because
            // the plugin's later onResult call reads jsCallback to reply to the page.
            unifyPayPlugin.setListener(this);
            this.jsCallback = jsCallback;
            UnifyPayRequest request = new UnifyPayRequest();
            /**
             * 01 -  微信渠道
             * 02 -  支付宝渠道
             */
            request.payChannel = "02";
            request.payData = payData;
            // The result is not returned here; it arrives asynchronously through onResult on this
            // listener.
            unifyPayPlugin.sendPayRequest(request);
        } else {
            JSONObject result = new JSONObject();
            result.put(METHOD_CALLBACK_RESULT, RESULT_CODE_ERROR);
            result.put(METHOD_CALLBACK_MSG, UnifyPayPlugin.getUnifyErrMessage(RESULT_CODE_ERROR));
            jsCallback.invoke(result);
        }
    }

    /**
     * 微信支付
     *
     * @param options    支付数据
     * @param jsCallback 回调
     */
    @JSMethod
    public void wxPay(JSONObject options, JSCallback jsCallback) {
        LogImpl.logd(TAG, "wxPay options: " + options.toJSONString() + " jsCallback: " + jsCallback);
        String payData = options.getString(PAY_DATA);
        if (null == payData || payData.isEmpty()) {
            JSONObject result = new JSONObject();
            result.put(METHOD_CALLBACK_RESULT, RESULT_CODE_ERROR);
            result.put(METHOD_CALLBACK_MSG, UnifyPayPlugin.getUnifyErrMessage(RESULT_CODE_ERROR));
            jsCallback.invoke(result);
            return;
        }
        LogImpl.logd(TAG, "wxPay payData: " + payData);
        Context context = mWXSDKInstance.getContext();
        // 只支持在Activity中使用支付功能
        if (context instanceof Activity) {
            UnifyPayPlugin unifyPayPlugin = UnifyPayPlugin.getInstance(mWXSDKInstance.getContext());
            unifyPayPlugin.setListener(this);
            // Same order as in aliPay: store the callback before sending so that onResult has a
            // target when the result comes back.
            this.jsCallback = jsCallback;
            UnifyPayRequest upRequest = new UnifyPayRequest();
            /**
             * 01 -  微信渠道
             * 02 -  支付宝渠道
             */
            upRequest.payChannel = "01";
            upRequest.payData = payData;
            unifyPayPlugin.sendPayRequest(upRequest);
        } else {
            JSONObject result = new JSONObject();
            result.put(METHOD_CALLBACK_RESULT, RESULT_CODE_ERROR);
            result.put(METHOD_CALLBACK_MSG, UnifyPayPlugin.getUnifyErrMessage(RESULT_CODE_ERROR));
            jsCallback.invoke(result);
        }
    }

    /**
     * destroy
     */
    @Override
    @JSMethod
    public void destroy() {
        LogImpl.logd(TAG, "destroy");
        // The listener is cleared only when the context is an Activity, the same condition under
        // which the pay methods set it.
        Context context = mWXSDKInstance.getContext();
        if (context instanceof Activity) {
            UnifyPayPlugin.getInstance(mWXSDKInstance.getContext()).setListener(null);
        }
    }

    /**
     * jsCallback调用
     *
     * @param resultCode 结果码
     * @param resultInfo 支付结果描述
     */
    @Override
    public void onResult(String resultCode, String resultInfo) {
        LogImpl.logd(TAG, "onResult: " + resultCode + " resultInfo: " + resultInfo);
        JSONObject data = new JSONObject();
        data.put(METHOD_CALLBACK_RESULT, resultCode);
        // The message is looked up from the code through the plugin, so resultInfo is only logged
        // and never sent to the page.
        data.put(METHOD_CALLBACK_MSG, UnifyPayPlugin.getUnifyErrMessage(resultCode));
        jsCallback.invoke(data);
    }

    /**
     * Key read from the options object passed by the page.
     */
    private static final String PAY_DATA = "payData";
    /**
     * Keys of the result object given to the callback: one carries the code, the other the
     * message.
     */
    private static final String METHOD_CALLBACK_RESULT = "resultCode";
    private static final String METHOD_CALLBACK_MSG = "msg";
    private static final String RESULT_CODE_ERROR = "1001";
    private static final String RESULT_CODE_SUCCESS = "0000";
}
