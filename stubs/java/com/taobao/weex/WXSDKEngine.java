// Stand-in for the Weex engine's WXSDKEngine (com.taobao.android:weex_sdk). The engine runs pages'
// JavaScript in a native JS runtime that can't run on the JVM. This one keeps the app's adapters
// and the modules it registers (name -> class), so that pages' module calls can be made.
package com.taobao.weex;

import android.content.Context;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static InitConfig config = new InitConfig.Builder().build();
    private static final Map<String, Class<? extends WXModule>> modules = new HashMap<>();

    public static void initialize(Context context, InitConfig initConfig) {
        config = initConfig;
    }

    public static InitConfig getConfig() {
        return config;
    }

    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass) throws WXException {
        if (name == null || moduleClass == null) {
            throw new WXException("module name or class is null");
        }
        modules.put(name, moduleClass);
        return true;
    }

    public static Class<? extends WXModule> getModule(String name) {
        return modules.get(name);
    }
}
