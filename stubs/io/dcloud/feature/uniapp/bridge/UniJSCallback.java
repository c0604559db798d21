package io.dcloud.feature.uniapp.bridge;

import com.taobao.weex.bridge.JSCallback;

/**
 * Stand-in for the uni-app host's callback; the host's one callback object serves both kinds of
 * module.
 */
public interface UniJSCallback extends JSCallback {
}
