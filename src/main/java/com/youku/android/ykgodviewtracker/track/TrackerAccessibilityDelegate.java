package com.youku.android.ykgodviewtracker.track;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.ut.mini.UTPageHitHelper;
import com.youku.android.ykgodviewtracker.YKTrackerManager;
import com.youku.android.ykgodviewtracker.constants.ModuleConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 点击上报：View 被点击时发出 TYPE_VIEW_CLICKED，取出 setTrackerTagParam 标记的参数上报
 */
public class TrackerAccessibilityDelegate extends View.AccessibilityDelegate {
    @Override
    public void sendAccessibilityEvent(View host, int eventType) {
        super.sendAccessibilityEvent(host, eventType);
        if (eventType != AccessibilityEvent.TYPE_VIEW_CLICKED) {
            return;
        }
        Object tag = host.getTag(-9001);
        if (!(tag instanceof Map)) {
            return;
        }
        Object moduleName = host.getTag(-9003);
        ModuleConfig config = YKTrackerManager.getInstance().getModuleConfigs().get(moduleName);
        // Modules without a config report clicks, as a default-built config would.
        if (config != null && !config.clickEnable) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>((Map<String, String>) tag);
        String page = UTPageHitHelper.getInstance().getCurrentPageName();
        YKTrackerManager.getInstance().getCommitImpl().commitClickEvent(params.get("arg1"), page, params);
    }
}
