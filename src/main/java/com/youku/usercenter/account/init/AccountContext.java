/*
 * Keeps process-wide static state for the account module: an app id, an Application context and a
 * site value. The context is set by init or setContext, which ContextProvider calls early. If
 * neither has run, getContext falls back to reading the current Application by reflection.
 */
package com.youku.usercenter.account.init;

import android.app.Application;
import android.content.Context;

import com.taobao.tlog.adapter.AdapterForTLog;

public class AccountContext {
    private static String appId;
    private static Application sContext;

    public static int site = 0;

    /**
     * Casts the application context to Application, so a context whose getApplicationContext is
     * not an Application throws ClassCastException here.
     */
    public static void init(Context context,String appId){
        AccountContext.appId = appId;
        setContext((Application) context.getApplicationContext());
    }
    public static Context getContext() {
        // A null result from the reflective lookup is not cached, so the lookup is tried again on
        // the next call.
        if (sContext == null) {
            sContext = currentApplication();
        }
        return sContext;
    }

    public static void setContext(Application context) {
        AccountContext.sContext = context;
    }

    public static String getAppId(){
        return appId;
    }

    /**
     * For example, getLogTag(AccountMgr.class) gives "YKLogin_Act_AccountMgr".
     */
    public static String getLogTag(Class clazz){
        return "YKLogin_Act_"+clazz.getSimpleName();
    }

    /**
     * Reads the hidden ActivityThread through reflection; any failure is logged and null is
     * returned instead of throwing.
     */
    public static Application currentApplication() {
        Application application = null;
        try {
            Class atClass = Class.forName("android.app.ActivityThread");
            Object invoke = atClass.getMethod("currentActivityThread").invoke(atClass);
            application = (Application) invoke.getClass().getMethod("getApplication").invoke(invoke);
            AdapterForTLog.logd(AccountContext.getLogTag(AccountContext.class), "getContextInvoke init context: " + application);
        } catch (Exception e) {
            AdapterForTLog.logw(AccountContext.getLogTag(AccountContext.class), "getContextInvoke init contex error: dump", e);
        }
        return application;
    }
}
