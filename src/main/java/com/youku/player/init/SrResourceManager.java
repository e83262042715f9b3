/*
 * Reports whether SR resource files are present by checking for one marker entry under the app's
 * config folder. A positive answer is cached in a static flag, so later calls skip the disk check.
 */
package com.youku.player.init;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.core.context.AppContext;

import java.io.File;

/**
  * sr config 资源文件， 用来确定sr的资源文件是否下载
 */
public class SrResourceManager {

    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Only ever set to true; while false, each isResourceReady call checks the disk again.
     */
    private static boolean resourceReady = false;
    
    /**
     * 单例模式，获取SrResourceManager对象
     * @return
     */
    public static SrResourceManager getInstance() {
        IpChange ipChange = $ipChange;
        // All other members are static, so the singleton instance carries no state of its own.
        return (AndroidInstantRuntime.support(ipChange, "2068")) ? (SrResourceManager) ipChange.ipc$dispatch("2068", new Object[0]) : InstanceHolder.instance;
    }
    
    // 静态内部类
    private static class InstanceHolder {
        private final static SrResourceManager instance = new SrResourceManager();
    }
    
    /**
     * 判断 sr资源文件 是否下载
     * @return
     */
    public static boolean isResourceReady() {
    	IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2073")) {
            return ((Boolean) ipChange.ipc$dispatch("2073", new Object[0])).booleanValue();
        }
        
    	if (resourceReady) {
    		return resourceReady;
    	}
    	
    	String assetsDir = SrResourceManager.getConfigDir(AppContext.getApplicationContext());
    	
    	// The mere existence of this entry, file or folder, counts as ready; its contents are not
    	// checked.
    	File file = new File(assetsDir + "/YKSRFiles-1.0");
    	if (file.exists()) {
    		resourceReady = true;
    	}
    	
    	return resourceReady;
    }
    
    /**
     * 获取 sr资源文件夹 dir
     * @param context
     * @return
     */
    public static String getConfigDir(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2070")) {
            return (String) ipChange.ipc$dispatch("2070", new Object[]{context});
        }
        
        // Falls back to a fixed path string when the context or its files directory is null.
        if (context != null && context.getFilesDir() != null) {
            return context.getFilesDir().getAbsolutePath() + "/YKSRConfig";
        } else {
            return "data/data/com.youku.phone/files" + "/YKSRConfig";
        }
    }
}
