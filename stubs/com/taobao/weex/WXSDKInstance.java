package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

/**
 * Stand-in for the uni-app/weex host's page instance: it creates the registered modules bound to
 * its Activity, calls their JS methods with JSON arguments and hands them the Activity's results.
 */
public class WXSDKInstance {
    private final Context mContext;
    private final Map<String, WXModule> mModules = new HashMap<>();

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * A relative app path resolves to a file under the app's files folder; an absolute path or a
     * URI with a scheme stays as it is.
     */
    public Uri rewriteUri(Uri uri, String type) {
        String path = uri.getPath();
        if (uri.getScheme() != null || path == null || path.startsWith("/")) {
            return uri;
        }
        return Uri.fromFile(new File(mContext.getFilesDir(), path));
    }

    /**
     * One module object per name, made on first use, so a screen's result reaches the module that
     * started it.
     */
    public WXModule getModule(String name) throws ReflectiveOperationException {
        WXModule module = mModules.get(name);
        if (module == null) {
            Class<? extends WXModule> moduleClass = WXSDKEngine.getModuleClass(name);
            if (moduleClass == null) {
                throw new IllegalArgumentException("no module registered as " + name);
            }
            module = moduleClass.getDeclaredConstructor().newInstance();
            module.mWXSDKInstance = this;
            if (module instanceof UniModule) {
                ((UniModule) module).mUniSDKInstance = this;
            }
            mModules.put(name, module);
        }
        return module;
    }

    /**
     * Calls a JS method of a module: the JSON arguments fill its parameters in order, and the
     * callback each callback parameter.
     */
    public void callModuleMethod(String module, String method, JSONArray args, UniJSCallback callback)
            throws ReflectiveOperationException {
        WXModule target = getModule(module);
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method)
                    && (m.isAnnotationPresent(UniJSMethod.class) || m.isAnnotationPresent(JSMethod.class))) {
                Class<?>[] types = m.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0, arg = 0; i < types.length; i++) {
                    if (JSCallback.class.isAssignableFrom(types[i])) {
                        values[i] = callback;
                    } else if (arg < args.size()) {
                        values[i] = args.getObject(arg++, types[i]);
                    }
                }
                m.invoke(target, values);
                return;
            }
        }
        throw new NoSuchMethodException(module + "." + method);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule module : mModules.values()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onActivityDestroy() {
        for (WXModule module : mModules.values()) {
            module.onActivityDestroy();
        }
    }
}
