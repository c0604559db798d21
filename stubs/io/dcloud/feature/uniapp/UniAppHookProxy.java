package io.dcloud.feature.uniapp;

import android.app.Application;

import io.dcloud.weex.AppHookProxy;

/**
 * Stand-in for the uni-app host's hook interface; sub-processes get onSubProcessCreate instead.
 */
public interface UniAppHookProxy extends AppHookProxy {
    void onSubProcessCreate(Application application);
}
