package com.taobao.weex;

import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the weex host's engine: keeps the table of module names and classes.
 */
public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> sModules = new HashMap<>();

    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass) {
        sModules.put(name, moduleClass);
        return true;
    }

    static Class<? extends WXModule> getModuleClass(String name) {
        return sModules.get(name);
    }

    public abstract static class DestroyableModule extends WXModule {
        public abstract void destroy();
    }
}
