/*
 * EventBus message carrying a WeChat mini program payment result, consumed by onMiniPayEvent.
 */
package com.jallavel.snplugin.shandepay;

public class WxMiniPayEvent {
    public int code;
    public String msg;

    public WxMiniPayEvent() {
    }

    public WxMiniPayEvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
