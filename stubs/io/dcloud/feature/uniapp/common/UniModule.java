package io.dcloud.feature.uniapp.common;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXModule;

/**
 * Stand-in for the uni-app host's module base; the host binds the same instance under this name.
 */
public abstract class UniModule extends WXModule {
    public WXSDKInstance mUniSDKInstance;
}
