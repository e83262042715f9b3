package com.taobao.android.weex_framework.jni;

/**
 * The engine-wide calls into the native core. The core and its library are not part of this
 * build: there is nothing to load, and debug traffic has nowhere to go.
 */
public class MUSCommonNativeBridge {
    public static void loadSo() {
    }

    public static void dispatchDebugCommand(String method, String params) {
    }

    public static void dispatchGlobalMessage(String method, String params) {
    }

    public static void setDebuggerConnected(boolean connected) {
    }

    public static void clearDebugState() {
    }
}
