/*
 * Drives the SnShandePay module through JsCaller and its host screen, with Robolectric standing in
 * for the outside apps. Entry screens are built and handed responses, and the cashier and card
 * screens are answered through the host's shadow. The fields set on each cashier result's order
 * info choose the channel named in the answer's type. Results land in js.results, and the tests
 * count them to show when an answer waits for a later response.
 */
package com.jallavel.snplugin.shandepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.norvario.xydzds.JsCaller;
import com.norvario.xydzds.wxapi.WXEntryActivity;
import com.norvario.xydzds.wxapi.WXPayEntryActivity;
import com.pay.paytypelibrary.OrderInfo;
import com.taobao.weex.WXSDKInstance;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SnShandePayModuleTest {
    private final JsCaller js = new JsCaller();

    /**
     * Hands a response to an entry screen as the WeChat SDK does once it has read WeChat's intent.
     */
    private void wechatAnswers(Class<? extends AbsWXCallbackActivity> entry, BaseResp resp) {
        // setup takes the screen through create, start and resume before the response is handed
        // over.
        AbsWXCallbackActivity screen = Robolectric.buildActivity(entry).setup().get();
        screen.onResp(resp);
        // Each entry screen must close itself once it has passed the response on.
        assertTrue(screen.isFinishing());
        // Idling the main looper runs any work queued on the main thread, so answers posted there
        // reach js.results before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wechatResultsReachTheCallback() throws Exception {
        js.call("SnShandePay", "wxPay", "[{\"appId\":\"wx-pay\",\"prepayId\":\"p1\"}]");
        // The module keeps the app id from each call in one shared static field, and each later
        // call overwrites it.
        assertEquals("wx-pay", WXApiConstants.wxAppId);
        PayResp payResp = new PayResp();
        payResp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        payResp.errStr = "cancelled";
        wechatAnswers(WXPayEntryActivity.class, payResp);
        // The cancel code passes through as the answer's code (-2), with errStr as msg.
        assertEquals(JSON.parseObject("{\"type\":\"wxPay\",\"code\":-2,\"msg\":\"cancelled\"}"), js.last());

        js.call("SnShandePay", "wxLogin", "[{\"appId\":\"wx-login\"}]");
        assertEquals("wx-login", WXApiConstants.wxAppId);
        SendAuth.Resp authResp = new SendAuth.Resp();
        authResp.code = "AUTH-CODE";
        wechatAnswers(WXEntryActivity.class, authResp);
        assertEquals(JSON.parseObject("{\"code\":0,\"msg\":\"success\",\"data\":{\"code\":\"AUTH-CODE\"}}"), js.last());

        js.call("SnShandePay", "wxShare", "[{\"appId\":\"wx-share\"}]");
        assertEquals("wx-share", WXApiConstants.wxAppId);
        // Sharing adds no answer, so only the pay and login answers are counted.
        assertEquals(2, js.results.size());

        // A cashier result with a token id and mini program fields goes on to launch a mini
        // program, so no answer comes until the response handed over below.
        cashierReturns(Activity.RESULT_OK, "{\"tokenId\":\"TK\",\"wxAppId\":\"wx-mini\",\"ghOriId\":\"gh_1\","
                + "\"pathUrl\":\"pages/pay?\",\"miniProgramType\":\"0\"}");
        assertEquals(2, js.results.size());
        WXLaunchMiniProgram.Resp miniResp = new WXLaunchMiniProgram.Resp();
        miniResp.extMsg = "paid in mini program";
        wechatAnswers(WXEntryActivity.class, miniResp);
        assertEquals(JSON.parseObject("{\"type\":\"wxMiniPay\",\"code\":0,\"msg\":\"paid in mini program\"}"), js.last());
    }

    @Test
    public void payNeedsAnActivityAndStartsTheCashier() throws Exception {
        SnShandePayModule module = new SnShandePayModule();
        // Built by hand, the module's instance holds only the application context, not an
        // Activity, so pay answers -1 at once.
        module.mUniSDKInstance = new WXSDKInstance(js.host.getApplication());
        module.pay(new JSONObject(), result -> js.results.add((JSONObject) result));
        assertEquals(-1, js.last().getIntValue("code"));
        assertEquals("接口环境错误", js.last().getString("msg"));

        // Through the host screen the same call starts the cashier for a result. yunStaticUrl is
        // held back, and only the remaining order fields are passed as JSON in the order extra.
        js.call("SnShandePay", "pay", "[{\"yunStaticUrl\":\"https://h5.example/pay?\",\"mer_order_no\":\"M1\"}]");
        ShadowActivity.IntentForResult cashier = shadowOf(js.host).getNextStartedActivityForResult();
        assertEquals(100, cashier.requestCode);
        assertEquals(JSON.parseObject("{\"mer_order_no\":\"M1\"}"), JSON.parseObject(cashier.intent.getStringExtra("order")));
    }

    private void cashierReturns(int resultCode, String orderInfo) throws Exception {
        // Each round opens a cashier first, because receiveResult answers the intent that the
        // module started for a result.
        js.call("SnShandePay", "pay", "[{\"yunStaticUrl\":\"https://h5.example/pay?\"}]");
        ShadowActivity.IntentForResult cashier = shadowOf(js.host).getNextStartedActivityForResult();
        // A null orderInfo sends no result intent at all.
        Intent data = orderInfo == null ? null
                : new Intent().putExtra("orderInfo", JSON.parseObject(orderInfo, OrderInfo.class, Feature.SupportNonPublicField));
        shadowOf(js.host).receiveResult(cashier.intent, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cashierResultsGoToTheirChannel() throws Exception {
        cashierReturns(Activity.RESULT_OK, "{\"sandTn\":\"T1\"}");
        // A sandTn alone routes to sandPay, which answers -2 in this environment.
        assertEquals(JSON.parseObject("{\"type\":\"sandPay\",\"code\":-2,\"msg\":\"支付流程无法进行\"}"), js.last());
        cashierReturns(Activity.RESULT_OK, "{\"tradeUrl\":\"https://link.example\"}");
        assertEquals("linkPay", js.last().getString("type"));
        assertEquals("https://link.example", js.last().getString("tradeUrl"));
        // dcpRetCode arrives as the string "3" and is answered as the number 3.
        cashierReturns(Activity.RESULT_OK, "{\"dcpRetCode\":\"3\",\"dcpRetMsg\":\"done\"}");
        assertEquals(JSON.parseObject("{\"type\":\"dcpPay\",\"code\":3,\"msg\":\"done\"}"), js.last());
        // An order info that has none of the channel fields gets the not-implemented answer, with
        // the order echoed as data.
        cashierReturns(Activity.RESULT_OK, "{\"orderAmt\":\"1.00\"}");
        assertEquals("未实现", js.last().getString("msg"));
        assertEquals("1.00", js.last().getJSONObject("data").getString("orderAmt"));
        // A cancelled result answers type unknown with code -1, whatever the order info holds.
        // With no data at all it answers the same message.
        cashierReturns(Activity.RESULT_CANCELED, "{\"sandTn\":\"T1\"}");
        assertEquals(JSON.parseObject("{\"type\":\"unknown\",\"code\":-1,\"msg\":\"结果异常\"}"), js.last());
        cashierReturns(Activity.RESULT_CANCELED, null);
        assertEquals("结果异常", js.last().getString("msg"));
        // Six cashier rounds give six answers; none of them waits for a later response.
        assertEquals(6, js.results.size());

        // An h5UrlTokenId opens H5WebActivity instead of answering. Its url is yunStaticUrl with
        // token_id, mer_order_no and order_amt appended, and the base from the pay call already
        // ends in ?.
        cashierReturns(Activity.RESULT_OK, "{\"h5UrlTokenId\":\"TK\",\"merOrderNo\":\"M1\",\"orderAmt\":\"2.00\"}");
        Intent h5 = shadowOf(js.host).getNextStartedActivity();
        String url = "https://h5.example/pay?token_id=TK&mer_order_no=M1&order_amt=2.00";
        assertEquals(url, h5.getStringExtra("url"));
        H5WebActivity page = Robolectric.buildActivity(H5WebActivity.class, h5).setup().get();
        // The activity's only content is its WebView, which is the first child of the content
        // frame.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void unionPayResultsMapToCodes() throws Exception {
        // Each pair holds the card screen's pay_result and the code the answer must carry; a null
        // result maps to -5.
        String[][] cases = {{"success", "0"}, {"fail", "-2"}, {"cancel", "-1"}, {null, "-5"}};
        for (String[] c : cases) {
            // A tradeNo in the order info starts the card screen for a result and passes the
            // tradeNo as tn.
            cashierReturns(Activity.RESULT_OK, "{\"tradeNo\":\"TN\"}");
            ShadowActivity.IntentForResult union = shadowOf(js.host).getNextStartedActivityForResult();
            assertEquals(SnShandePayModule.UNION_CODE, union.requestCode);
            assertEquals("TN", union.intent.getStringExtra("tn"));
            shadowOf(js.host).receiveResult(union.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", c[0]));
            assertEquals("unionPay", js.last().getString("type"));
            assertEquals(Integer.parseInt(c[1]), js.last().getIntValue("code"));
        }
    }
}
