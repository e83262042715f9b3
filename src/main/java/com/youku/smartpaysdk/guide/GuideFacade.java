/*
 * Entry point for callers: a lock-guarded singleton that forwards register and unregister to the
 * GuideManager singleton, ignoring null listeners. The static onDestroy tears the manager down and
 * clears both statics, so the next getInstance builds a fresh facade and, through it, a fresh
 * manager with its own broadcast receiver.
 */
package com.youku.smartpaysdk.guide;

import com.youku.smartpaysdk.guide.core.GuideManager;

public class GuideFacade {
    private static final Object mLock = new Object();

    private static GuideFacade instance;
    private static GuideManager coreGuide;

    /**
     * Sets the static coreGuide, so it is non-null only between creation and onDestroy.
     */
    private GuideFacade() {
        coreGuide = GuideManager.getInstance();
    }

    public static GuideFacade getInstance() {
        synchronized (mLock) {
            if (instance == null) {
                instance = new GuideFacade();
            }
            return instance;
        }
    }

    /**
     * 注册
     * @param guideListener
     * @param params
     */
    public void register(GuideListener guideListener, GuideParams params) {
        if (coreGuide != null && guideListener != null) {
            coreGuide.register(guideListener, params);
        }
    }

    /**
     * 取消注册
     * @param guideListener
     * @param params
     */
    public void unregister(GuideListener guideListener, GuideParams params) {
        if (coreGuide != null && guideListener != null) {
            coreGuide.unregister(guideListener, params);
        }
    }


    /**
     * 销毁引导
     */
    public static void onDestroy(){
        if (coreGuide != null) {
            coreGuide.onDestroy();
        }
        instance = null;
        coreGuide = null;
    }
}
