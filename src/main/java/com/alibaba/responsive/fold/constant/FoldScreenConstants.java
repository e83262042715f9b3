/*
 * Shared fold-module constants: a debuggable flag initialised at class load, a handler bound to
 * the main looper for posting callbacks, and vendor name strings.
 */
package com.alibaba.responsive.fold.constant;

import android.os.Handler;
import android.os.Looper;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;

public class FoldScreenConstants {

    /**
     * 是否是开发包
     */
    public static  boolean DEBUG = AppInfoProvider2.isDebuggable();

    // 全局handler
    public static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public interface Manufacture{
        public static final String VIVO = "vivo";
        public static final String OPPO = "oppo";
    }

}
