/*
 * EventBus message with a WeChat login result; on code 0, msg holds the returned code.
 */
package com.jallavel.snplugin.shandepay;

public class WxAuthEvent {
    public int code;
    public String msg;

    public WxAuthEvent() {
    }

    public WxAuthEvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
