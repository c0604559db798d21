package io.dcloud.weex;

import android.app.Application;

/**
 * Stand-in for the uni-app host's hook interface: the host runs each plug-in's hook class when the
 * Application is created.
 */
public interface AppHookProxy {
    void onCreate(Application application);
}
