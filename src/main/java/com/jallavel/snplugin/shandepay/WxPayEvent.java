/*
 * EventBus message carrying a WeChat app payment result, consumed by onPayEvent.
 */
package com.jallavel.snplugin.shandepay;

public class WxPayEvent {
    public int code;
    public String msg;

    public WxPayEvent() {
    }

    public WxPayEvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
