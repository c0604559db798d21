/*
 * Bridges uni-app JS calls to the WeChat SDK, a cashier payment library, UnionPay and the Sand
 * SDK, and reports each outcome through one stored JS callback. Each call that starts a flow
 * stores its callback in payCallback. Whichever result path arrives later invokes that callback
 * and then clears it: an EventBus event handled on the main thread, onActivityResult, or the Sand
 * listener. The constructor registers the module on EventBus, and destroy and onActivityDestroy
 * unregister it. WXApiConstants.wxAppId is shared static state that call options can overwrite.
 */
package com.jallavel.snplugin.shandepay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pay.paytypelibrary.OrderInfo;
import com.pay.paytypelibrary.PayUtil;
import com.sand.sandbao.spsdock.ISpsListener;
import com.sand.sandbao.spsdock.SpsDock;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniDestroyableModule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SnShandePayModule extends UniDestroyableModule {
    private static final String TAG = "SnShandePayModule";
    /**
     * Request code whose result Intent carries a pay_result extra; it is reported to JS as type
     * unionPay.
     */
    public static final int UNION_CODE = 10;

    /**
     * The one pending JS callback, shared by all flows. A new call replaces any callback still
     * pending, and each result handler sets it to null after invoking it.
     */
    private UniJSCallback payCallback;
    /**
     * Taken from the options of the most recent pay call and later used by startWxpayYun as the
     * prefix of the H5 page URL.
     */
    private String yunStaticUrl;

    public SnShandePayModule() {
        // Registration lets the @Subscribe methods below receive the WeChat result events posted
        // on EventBus.
        EventBus.getDefault().register(this);
    }

    /**
     * Reports a WeChat app payment result as type wxPay. The callback is cleared even when none
     * was pending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(final WxPayEvent event) {
        if (payCallback != null) {
            payCallback.invoke(new JSONObject() {{
                put("type", "wxPay");
                put("code", event.code);
                put("msg", event.msg);
            }});
        }

        payCallback = null;
    }

    /**
     * Reports the result of the mini program launched by startWxpay as type wxMiniPay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiniPayEvent(final WxMiniPayEvent event) {
        if (payCallback != null) {
            payCallback.invoke(new JSONObject() {{
                put("type", "wxMiniPay");
                put("code", event.code);
                put("msg", event.msg);
            }});
        }

        payCallback = null;
    }

    /**
     * Share results are reported with no type field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxShareEvent(final WxShareEvent event) {
        if (payCallback != null) {
            payCallback.invoke(new JSONObject() {{
                put("code", event.code);
                put("msg", event.msg);
            }});
        }

        payCallback = null;
    }

    /**
     * On code 0, event.msg is returned to JS as data.code and the message is "success". Any other
     * code is passed through with its own message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthEvent(final WxAuthEvent event) {
        if (payCallback != null) {
            if (event.code == 0) {
                final JSONObject data = new JSONObject();
                data.put("code", event.msg);
                payCallback.invoke(new JSONObject() {{
                    put("code", 0);
                    put("msg", "success");
                    put("data", data);
                }});
            } else {
                payCallback.invoke(new JSONObject() {{
                    put("code", event.code);
                    put("msg", event.msg);
                }});
            }
        }

        payCallback = null;
    }

    @Override
    public void destroy() {
        // Exceptions are swallowed so that teardown continues, since both destroy and
        // onActivityDestroy run this same unregister.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onActivityDestroy() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
        }
    }

    @UniJSMethod
    public void wxPay(JSONObject opts, UniJSCallback callback) {
        // An appId in the options replaces the shared static id for this call and for later ones.
        if (opts.containsKey("appId")) {
            WXApiConstants.wxAppId = opts.getString("appId");
        }

        // Stored before sending, because the result comes back later through onPayEvent.
        payCallback = callback;

        IWXAPI api = WXAPIFactory.createWXAPI(mUniSDKInstance.getContext(), null);
        api.registerApp(WXApiConstants.wxAppId);

        // fastjson maps the option keys onto PayReq fields by name, so JS must use PayReq's field
        // names.
        PayReq req = JSON.parseObject(opts.toJSONString(), PayReq.class);
        api.sendReq(req);
    }

    @UniJSMethod
    public void wxLogin(JSONObject opts, UniJSCallback callback) {
        if (opts.containsKey("appId")) {
            WXApiConstants.wxAppId = opts.getString("appId");
        }
        // Default OAuth state, used when the options give none.
        String appState = "wechat_sdk_demo_test";
        if (opts.containsKey("state")) {
            appState = opts.getString("state");
        }

        // The login result comes back through onAuthEvent.
        payCallback = callback;

        IWXAPI api = WXAPIFactory.createWXAPI(mUniSDKInstance.getContext(), null);
        api.registerApp(WXApiConstants.wxAppId);

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = appState;
        api.sendReq(req);
    }

    @UniJSMethod
    public void wxShare(JSONObject opts, UniJSCallback callback) {
        if (opts.containsKey("appId")) {
            WXApiConstants.wxAppId = opts.getString("appId");
        }

        IWXAPI api = WXAPIFactory.createWXAPI(mUniSDKInstance.getContext(), null);
        api.registerApp(WXApiConstants.wxAppId);
    }


    @UniJSMethod
    public void pay(JSONObject opts, UniJSCallback callback) {
        Context context = mUniSDKInstance.getContext();
        // The cashier needs an Activity. Without one, the failure is reported at once and
        // payCallback is left untouched.
        if ((context == null) || !(context instanceof Activity)) {
            callback.invoke(new JSONObject() {{
                put("code", -1);
                put("msg", "接口环境错误");
            }});
            return;
        }

        // Removed so that it is not passed to the cashier inside the order JSON.
        if (opts.containsKey("yunStaticUrl")) {
            yunStaticUrl = opts.getString("yunStaticUrl");
            opts.remove("yunStaticUrl");
        }

        try {
            // pay_extra.wx_app_id updates the shared static WeChat app id.
            if (opts.containsKey("pay_extra")) {
                JSONObject extra = opts.getJSONObject("pay_extra");
                if (extra.containsKey("wx_app_id")) {
                    WXApiConstants.wxAppId = extra.getString("wx_app_id");
                }
            }

            // Set before launching, so any result path that finishes this flow can find the
            // callback.
            payCallback = callback;
            // fastjson's toString yields JSON text, which is passed to the cashier as the order.
            PayUtil.CashierPay((Activity) context, opts.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            callback.invoke(new JSONObject() {{
                put("code", -1);
                put("msg", ex.getMessage());
            }});
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "requestCode:" + requestCode);
        // Any non-OK result, with or without an Intent, is reported as a generic failure
        // regardless of which request produced it.
        if (resultCode != Activity.RESULT_OK) {
            if (payCallback != null) {
                payCallback.invoke(new JSONObject() {{
                    put("type", "unknown");
                    put("code", -1);
                    put("msg", "结果异常");
                }});
            }

            payCallback = null;
            return;
        }

        // An OK result with no Intent is ignored, and payCallback stays pending.
        if (data == null) {
            return;
        }

        Context context = mUniSDKInstance.getContext();
        // Request codes other than UNION_CODE and 100 produce no callback.
        switch (requestCode) {
            case UNION_CODE: {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }

                // Matching ignores case. For example, "SUCCESS" gives 0, "fail" gives -2 and
                // "cancel" gives -1; any other value, or a missing one, gives -5.
                String result = bundle.getString("pay_result");
                Log.i(TAG, "result:" + result);

                int code;
                String msg;
                if (result != null) {
                    if (result.equalsIgnoreCase("success")) {
                        code = 0;
                        msg = "支付成功";
                    } else if (result.equalsIgnoreCase("fail")) {
                        code = -2;
                        msg = "支付失败";
                    } else if (result.equalsIgnoreCase("cancel")) {
                        code = -1;
                        msg = "用户取消支付";
                    } else {
                        code = -5;
                        msg = "支付异常";
                    }
                } else {
                    code = -5;
                    msg = "支付异常";
                }

                if (payCallback != null) {
                    payCallback.invoke(new JSONObject() {{
                        put("type", "unionPay");
                        put("code", code);
                        put("msg", msg);
                    }});
                }

                payCallback = null;
                break;
            }
            // The first non-empty field, checked in the order tokenId, tradeNo, sandTn, tradeUrl,
            // h5UrlTokenId, dcpRetCode, picks the channel. An order with both tradeNo and sandTn
            // goes to UnionPay.
            case 100: {
                OrderInfo orderInfo = (OrderInfo) data.getSerializableExtra("orderInfo");
                if (orderInfo == null) {
                    return;
                }

                // 微信小程序支付
                if (!TextUtils.isEmpty(orderInfo.getTokenId())) {
                    // payCallback is not invoked here. This module reports this flow only when a
                    // WxMiniPayEvent arrives.
                    startWxpay(context, orderInfo);
                }
                // 中国银联支付
                else if (!TextUtils.isEmpty(orderInfo.getTradeNo())) {
                    // This branch and the next three launch flows that leave payCallback set for a
                    // later result.
                    startUnionpay(context, orderInfo.getTradeNo());
                }
                // 杉德聚合支付
                else if (!TextUtils.isEmpty(orderInfo.getSandTn())) {
                    startSandPay(context, orderInfo.getSandTn());
                }
                // 移动端聚合支付
                else if (!TextUtils.isEmpty(orderInfo.getTradeUrl())) {
                    startLinkpay(context, orderInfo.getTradeUrl());
                }
                // H5小程序支付
                else if (!TextUtils.isEmpty(orderInfo.getH5UrlTokenId())) {
                    startWxpayYun(context, orderInfo);
                }
                // 手机聚合支付
                else if (!TextUtils.isEmpty(orderInfo.getDcpRetCode())) {
                    final String retCode = orderInfo.getDcpRetCode();
                    final String retMsg = orderInfo.getDcpRetMsg();

                    if (payCallback != null) {
                        payCallback.invoke(new JSONObject() {{
                            put("type", "dcpPay");
                            // dcpRetCode must be numeric text, because parseInt throws before the
                            // callback is invoked otherwise.
                            put("code", Integer.parseInt(retCode));
                            put("msg", retMsg);
                        }});
                    }

                    payCallback = null;
                }
                // 未实现
                else {
                    if (payCallback != null) {
                        payCallback.invoke(new JSONObject() {{
                            put("type", "unknown");
                            put("code", -1);
                            put("msg", "未实现");
                            // The whole OrderInfo is serialized into data so that the caller can
                            // inspect what came back.
                            put("data", JSON.parseObject(JSON.toJSONString(orderInfo)));
                        }});
                    }

                    payCallback = null;
                }
                break;
            }
        }


    }

    /**
     * 拉起微信支付
     */
    private void startWxpay(Context context, OrderInfo orderInfo) {
        // Uses the app id from the order, not the shared static one.
        final String appId = orderInfo.getWxAppId();

        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = orderInfo.getGhOriId();
        // The parts are joined directly, so getPathUrl must already end in "?" or "&". For
        // example, "pages/pay?" plus a token "t1" gives "pages/pay?token_id=t1".
        req.path = orderInfo.getPathUrl() + "token_id=" + orderInfo.getTokenId();
        // The program type arrives as text and must parse as an integer, or launching throws.
        req.miniprogramType = Integer.parseInt(orderInfo.getMiniProgramType());
        api.sendReq(req);
    }

    /**
     * Opens H5WebActivity at yunStaticUrl followed by three query parameters. For token t1, order
     * o1 and amount 1.00, it appends "token_id=t1&mer_order_no=o1&order_amt=1.00".
     */
    private void startWxpayYun(Context context, OrderInfo orderInfo) {
        final String tokenParam = "token_id=" + orderInfo.getH5UrlTokenId();
        final String orderNoParam = "mer_order_no=" + orderInfo.getMerOrderNo();
        final String amountParam = "order_amt=" + orderInfo.getOrderAmt();

        Intent intent = new Intent(context, H5WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", yunStaticUrl + tokenParam + "&" + orderNoParam + "&" + amountParam);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 拉起中国银联
     */
    private void startUnionpay(Context context, String tn) {
        String mode = "00";
        UPPayAssistEx.startPay(context, null, null, tn, mode);
    }

    /**
     * 拉起杉德聚合
     */
    private void startSandPay(Context context, String sandTn) {
        Log.i(TAG, "sandTn:" + sandTn);
        SpsDock spsDock = new SpsDock(context);
        // The listener maps returnCode to a result of type sandPay: "0000" gives 0, "0001" gives
        // -1, "0002" gives -2, and any other value or null gives -5.
        spsDock.callSps(sandTn, new ISpsListener() {
            @Override
            public void spsReturn(String returnData, String returnCode) {
                Log.i(TAG, "spsReturn:" + returnData + "," + returnCode);
                int code;
                String msg;
                if (returnCode != null) {
                    if (returnCode.equalsIgnoreCase("0000")) {
                        code = 0;
                        msg = "支付成功";
                    } else if (returnCode.equalsIgnoreCase("0001")) {
                        code = -1;
                        msg = "用户取消支付";
                    } else if (returnCode.equalsIgnoreCase("0002")) {
                        code = -2;
                        msg = "支付流程无法进行";
                    } else {
                        code = -5;
                        msg = "支付异常";
                    }
                } else {
                    code = -5;
                    msg = "支付异常";
                }

                if (payCallback != null) {
                    payCallback.invoke(new JSONObject() {{
                        put("type", "sandPay");
                        put("code", code);
                        put("msg", msg);
                    }});
                }

                payCallback = null;
            }
        });
    }

    /**
     * 返回对接聚合链接
     */
    private void startLinkpay(Context context, final String tradeUrl) {
        // Nothing is launched. The link is returned at once with code 0, and the message tells the
        // caller to copy it to the clipboard.
        if (payCallback != null) {
            payCallback.invoke(new JSONObject() {{
                put("type", "linkPay");
                put("code", 0);
                put("tradeUrl", tradeUrl);
                put("msg", "需要复制到剪切板");
            }});
        }

        payCallback = null;
    }
}
