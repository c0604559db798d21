package com.norvario.xydzds.wxapi;

import com.jallavel.snplugin.shandepay.WxPayEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives WeChat Pay results from the inherited base activity and posts each one as a WxPayEvent.
 */
public class WXPayEntryActivity extends AbsWXPayCallbackActivity {

    @Override
    public void onResp(BaseResp resp) {
        EventBus.getDefault().post(new WxPayEvent(resp.errCode, resp.errStr));
        super.onResp(resp);
    }
}
