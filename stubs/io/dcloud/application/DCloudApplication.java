package io.dcloud.application;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXModule;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import io.dcloud.weex.AppHookProxy;

/**
 * Stand-in for the uni-app host's Application: at start it reads the app's plug-in list
 * (assets/dcloud_uniplugins.json), runs each hook class and registers each module under its JS
 * name.
 */
public class DCloudApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        try (InputStream in = getAssets().open("dcloud_uniplugins.json")) {
            JSONObject plugins = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // Top-level hooksClass and modules keys here; the uni-app host reads a nativePlugins
            // array.
            for (Object hook : plugins.getJSONArray("hooksClass")) {
                ((AppHookProxy) Class.forName((String) hook).getDeclaredConstructor().newInstance()).onCreate(this);
            }
            for (Map.Entry<String, Object> module : plugins.getJSONObject("modules").entrySet()) {
                WXSDKEngine.registerModule(module.getKey(),
                        Class.forName((String) module.getValue()).asSubclass(WXModule.class));
            }
        } catch (Exception e) {
            throw new IllegalStateException("plug-in list", e);
        }
    }
}
