/*
 * Initialises the BaseUtils helper with the application context from the uni-app startup hooks, in
 * both the main process and sub-processes, so both process types share the same setup.
 */
package com.video.cut;

import android.app.Application;
import android.util.Log;

import iknow.android.utils.BaseUtils;

import io.dcloud.feature.uniapp.UniAppHookProxy;

public class VideoCutAppProxy implements UniAppHookProxy {
    private static final String TAG = "VideoCutAppProxy";

    @Override
    public void onSubProcessCreate(Application application){
        Log.e(TAG, "=====: VideoCutAppProxy onSubProcessCreate");
        init(application);
    }

    @Override
    public void onCreate(Application application) {
        Log.e(TAG, "=====: VideoCutAppProxy onCreate");
        init(application);
    }

    public void init(Application application){
        // Passes the application context rather than the Application itself.
        BaseUtils.init(application.getApplicationContext());
    }
}
