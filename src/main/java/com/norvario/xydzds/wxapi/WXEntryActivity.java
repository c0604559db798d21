package com.norvario.xydzds.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

/**
 * Empty subclass; all WeChat callback handling comes from the inherited base activity.
 */
public  class WXEntryActivity extends AbsWXCallbackActivity {

}
