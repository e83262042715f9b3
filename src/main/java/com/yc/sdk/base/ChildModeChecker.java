/*
 * Works out whether child mode applies and caches a positive answer in a volatile static flag, so
 * later calls return at once. An installed IpChange that supports key "1069" takes over the call
 * instead.
 */
package com.yc.sdk.base;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.business.service.IAppConfig;

/**
 * 查验是否开启少儿模式
 */
public class ChildModeChecker {
    private static transient IpChange $ipChange;
    private volatile static boolean childModeChecked = false;
    public static void detectChildMode(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"1069")){
            ipChange.ipc$dispatch("1069",new Object[0]);
            return;
        }
        if (childModeChecked){
            return;
        }

        IAppConfig appConfig = ServiceManager.getService(IAppConfig.class);
        // A config reporting isXXYK settles the flag without the lock or a class lookup; a null
        // service falls through to the lookup.
        if (appConfig!=null && appConfig.isXXYK()){
            childModeChecked = true;
            return;
        }

        // Checked again under the class lock so concurrent callers run the class lookup once.
        synchronized (ChildModeChecker.class){
            if (childModeChecked){
                return;
            }
            try {
                // Success means the named class is loadable; a ClassNotFoundException leaves the
                // flag false, so the next call repeats the lookup.
                Class.forName("com.youku.phone.child.ChildApplication");
                childModeChecked = true;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                childModeChecked = false;
            }
        }

    }
}
