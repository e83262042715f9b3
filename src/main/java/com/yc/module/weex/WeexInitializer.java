/*
 * Registers the app's custom Weex components and modules with WXSDKEngine, after adding a custom
 * environment option, setting the Weex log level and initializing the JS bundle version. Component
 * types get the "yk-child-" prefix and module names the "DalroRia" prefix. Each registration
 * catches its own WXException and prints the stack trace, so the remaining registrations still
 * run.
 */
package com.yc.module.weex;

import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.utils.LogLevel;
import com.yc.module.weex.component.ShowCardComponent;
import com.yc.module.weex.component.StarCardComponent;
import com.yc.module.weex.module.BabyInfoModule;
import com.yc.module.weex.module.BlackListModule;
import com.yc.module.weex.module.CommonModule;
import com.yc.module.weex.module.HistoryModule;
import com.yc.module.weex.module.VoiceModule;
import com.yc.sdk.base.weex.WeexEnvConfig;
import com.yc.sdk.util.EnglishModeState;

public class WeexInitializer {

    public static void init(){
        // Adds a component version entry to Weex's custom environment options.
        WXEnvironment.addCustomOptions("youku_child_components_version","1.0.1");

        configureLogLevel();

        WeexEnvConfig.initJsBundleVersion2();

        //register components
        {
            // Registered as "yk-child-new-show-card" and "yk-child-star-card".
            registerComponent("new-show-card" , ShowCardComponent.class) ;
            registerComponent("star-card" , StarCardComponent.class) ;
        }

        //register modules
        {
            // Names gain the "DalroRia" prefix, e.g. "DalroRiaHistory".
            registerModule("ActivityCommon" , CommonModule.class) ;
            registerModule("History" , HistoryModule.class) ;
            registerModule("BlackList" , BlackListModule.class) ;
            registerModule("Voice" , VoiceModule.class) ;
            registerModule("BabyInfo" , BabyInfoModule.class) ;
        }
    }

    public static void registerComponent(String type , Class<? extends WXComponent>clazz){
        try {
            // Catching inside each call means one failed registration does not stop the others.
            WXSDKEngine.registerComponent("yk-child-"+type , clazz);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    public static void registerModule(String name , Class<? extends WXModule>clazz){
        try {
            WXSDKEngine.registerModule("DalroRia"+name , clazz);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    private static void configureLogLevel(){
        // Logging is off whenever englishModeEnabled is false, whatever the build. When it is
        // true, a debuggable APK gets VERBOSE; otherwise the level is left unchanged.
        if(!EnglishModeState.englishModeEnabled){
            WXEnvironment.sLogLevel = LogLevel.OFF;
            return;
        }
        if(WXEnvironment.isApkDebugable()){
            WXEnvironment.sLogLevel = LogLevel.VERBOSE;
        }
    }

}
