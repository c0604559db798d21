package io.dcloud.feature.payment.weixin;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

/**
 * Stand-in for the uni-app host's WeChat Pay entry screen: it hands WeChat's intent to the SDK the
 * same way as the login and share entry screen.
 */
public class AbsWXPayCallbackActivity extends AbsWXCallbackActivity {
}
