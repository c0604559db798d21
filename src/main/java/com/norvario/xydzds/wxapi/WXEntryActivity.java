package com.norvario.xydzds.wxapi;

import com.jallavel.snplugin.shandepay.WxAuthEvent;
import com.jallavel.snplugin.shandepay.WxMiniPayEvent;
import com.jallavel.snplugin.shandepay.WxShareEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives WeChat login, share and mini program results from the inherited base activity and
 * posts each one as its event; a successful login carries the auth code as msg.
 */
public  class WXEntryActivity extends AbsWXCallbackActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            EventBus.getDefault().post(new WxAuthEvent(resp.errCode,
                    resp.errCode == BaseResp.ErrCode.ERR_OK ? ((SendAuth.Resp) resp).code : resp.errStr));
        } else if (resp instanceof WXLaunchMiniProgram.Resp) {
            EventBus.getDefault().post(new WxMiniPayEvent(resp.errCode, ((WXLaunchMiniProgram.Resp) resp).extMsg));
        } else if (resp instanceof SendMessageToWX.Resp) {
            EventBus.getDefault().post(new WxShareEvent(resp.errCode, resp.errStr));
        }
        super.onResp(resp);
    }
}
