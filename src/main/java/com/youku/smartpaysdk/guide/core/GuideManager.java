/*
 * Holds the ordered list of registered listeners and owns the VipGuider that receives events;
 * VipGuider reads the public guides list through peekInstance, which never creates an instance.
 */
package com.youku.smartpaysdk.guide.core;

import android.text.TextUtils;

import com.youku.smartpaysdk.guide.GuideListener;
import com.youku.smartpaysdk.guide.GuideParams;
import com.youku.smartpaysdk.util.LogUtils2;

import java.util.ArrayList;

/**
 * 动态付费引导
 */
public class GuideManager {

    private static GuideManager instance;
    private VipGuider guider;
    public ArrayList<GuideListener> guides = new ArrayList<>();

    /**
     * Creating the manager starts event reception, since init registers the broadcast receiver.
     */
    private GuideManager() {
        guider = new VipGuider();
        guider.init();
    }

    public static GuideManager getInstance() {
        if (instance == null) {
            instance = new GuideManager();
        }
        return instance;
    }

    /**
     * There is no duplicate check, so registering the same listener twice adds it twice and it is
     * notified twice per event.
     */
    public void register(GuideListener guideListener,  GuideParams params) {
        if (guideListener == null || params == null || TextUtils.isEmpty(params.from)) {
            return;
        }
        if (!TextUtils.isEmpty(params.from) && params.guideEvent != null) {
            guideListener.params = params;
            guides.add(guideListener);
        } else {
            LogUtils2.debug("VipGuiderHelper", "DynamicGuideParams 缺失必传参数{from|guideEvent}.");
        }
    }

    public void unregister(GuideListener guideListener,  GuideParams params) {
        if (guideListener == null || params == null) {
            return;
        }
        if (!TextUtils.isEmpty(params.from)) {
            // Removes one occurrence via the listener's equals, which GuideListener itself does
            // not override; params only gates the call.
            guides.remove(guideListener);
        }
    }

    public void onDestroy(){
        guider.onDestroy();
        guides.clear();
        // With instance cleared, peekInstance returns null so a later dispatch returns early, and
        // getInstance builds a new manager.
        instance = null;
    }
    public static GuideManager peekInstance(){
        return instance;
    }
}
