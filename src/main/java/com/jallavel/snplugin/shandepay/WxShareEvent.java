/*
 * EventBus message carrying a WeChat share result code and message, consumed by onWxShareEvent.
 */
package com.jallavel.snplugin.shandepay;

public class WxShareEvent {
    public int code;
    public String msg;

    public WxShareEvent() {
    }

    public WxShareEvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
