package com.norvario.xydzds.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

/**
 * Empty subclass; WeChat Pay result handling comes entirely from the inherited base activity.
 */
public class WXPayEntryActivity extends AbsWXPayCallbackActivity {

}
