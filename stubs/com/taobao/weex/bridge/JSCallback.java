package com.taobao.weex.bridge;

/**
 * Stand-in for the weex host's callback: hands one result back to the JS caller.
 */
public interface JSCallback {
    void invoke(Object data);
}
