/*
 * Keeps, for each business key, an ordered list of distinct behavior strings and sends them as UT
 * custom analytics events. recordBehavior appends to a key's list, hasBehavior queries it, and
 * reportBehaviors and reportStackTrace drain it through getAllBehavior, which removes the list, so
 * a recorded behavior is sent at most once and the key starts empty again afterwards. The map is
 * created lazily on the first valid record and is cleared when the service detaches.
 */
package com.youku.onepage.service.detail.behavior;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.youku.middlewareservice.provider.youku.analytics.AnalyticsProviderProxy;
import com.youku.onepage.core.IPage;
import com.youku.onepage.core.IPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class BehaviorRecordServiceImpl implements BehaviorRecordService {

    /**
     * Stays null until the first valid recordBehavior call, which is why every reader checks it
     * for null first.
     */
    private ConcurrentHashMap<String, List<String>> behaviorMap;

    @Override
    public void recordBehavior(@NonNull String biz, @NonNull String behavior) {
        // TextUtils.isEmpty treats null as empty, so null or empty arguments are silently ignored
        // despite @NonNull.
        if (TextUtils.isEmpty(biz) || TextUtils.isEmpty(behavior)) {
            return;
        }
        if (behaviorMap == null) {
            behaviorMap = new ConcurrentHashMap<>();
        }
        List<String> behaviorList = behaviorMap.get(biz);
        // A new list only reaches the map through the put below, after the behavior has been added
        // to it.
        if (behaviorList == null) {
            behaviorList = new ArrayList<>();
        }

        // Duplicates are dropped, so the list keeps first-occurrence order: recording "a", "b",
        // "a" leaves [a, b].
        if (behaviorList.contains(behavior)) {// 包含过该行为，直接返回
            return;
        }
        behaviorList.add(behavior);
        // The put is needed for a new list; for an existing list it stores the same instance
        // again.
        behaviorMap.put(biz, behaviorList);
    }

    @Override
    public boolean hasBehavior(@NonNull String biz, @NonNull String behavior) {
        if (TextUtils.isEmpty(biz) || TextUtils.isEmpty(behavior)) {
            return false;
        }
        if (behaviorMap == null) {
            return false;
        }
        List<String> behaviorList = behaviorMap.get(biz);
        if (behaviorList == null) {
            return false;
        }
        if (behaviorList.contains(behavior)) {
            return true;
        }
        return false;
    }

    @Override
    public void reportBehaviors(@NonNull String biz) {
        if (TextUtils.isEmpty(biz)) {
            return;
        }
        if (behaviorMap == null) {
            return;
        }
        Map<String, String> trackMap = new HashMap<>();
        String behavior = getAllBehavior(biz);
        // At this point getAllBehavior has already removed the key, so an empty result sends
        // nothing.
        if (TextUtils.isEmpty(behavior)) {
            return;
        }
        trackMap.put("biz", biz);
        trackMap.put("behavior", behavior);
        // The event goes to page "page_playpage" with id 19999 and arg1 "behavior_record",
        // carrying biz and the joined behaviors.
        AnalyticsProviderProxy.utCustomEvent("page_playpage", 19999, "behavior_record", null, null, trackMap);
    }

    /**
     * Unlike reportBehaviors, this always sends an event; biz and behavior go in only when they
     * are non-empty, and it still consumes the key's list.
     */
    @Override
    public void reportStackTrace(@NonNull String biz) {
        Map<String, String> trackMap = new HashMap<>();
        String behavior = getAllBehavior(biz);
        if (!TextUtils.isEmpty(behavior)) {
            trackMap.put("behavior", behavior);
        }

        if (!TextUtils.isEmpty(biz)) {
            trackMap.put("biz", biz);
        }

        // The exception is created only to capture the current call stack as text and is never
        // thrown.
        String stackStr = Log.getStackTraceString(new RuntimeException());
        trackMap.put("stack_trace", stackStr);

        AnalyticsProviderProxy.utCustomEvent("page_playpage", 19999, "behavior_stack_trace", null, null, trackMap);
    }

    /**
     * Removes the key's list and joins it with "-", so [open, play, close] becomes
     * "open-play-close". It returns null for an empty key, a missing map or a missing list.
     */
    private String getAllBehavior(String biz) {
        if (TextUtils.isEmpty(biz)) {
            return null;
        }
        if (behaviorMap == null) {
            return null;
        }
        List<String> behaviorList = behaviorMap.remove(biz);
        if (behaviorList == null) {
            return null;
        }
        if (behaviorList != null) {
            StringBuilder builder = new StringBuilder();
            int n = behaviorList.size();
            for (int i = 0; i < n; i++) {
                String behavior = behaviorList.get(i);
                if (i == 0) {
                    builder.append(behavior);
                } else {
                    builder.append("-");
                    builder.append(behavior);
                }
            }
            StringBuilder stringBuilder = builder;
            return stringBuilder.toString();
        } else {
            return null;
        }
    }

    @Override
    public String getServiceName() {
        return BehaviorRecordService.class.getName();
    }

    @Override
    public void onServiceAttached(@NonNull IPage page, @Nullable IPlugin plugin) {

    }

    /**
     * This discards any behaviors not yet reported, while the map object itself is kept.
     */
    @Override
    public void onServiceWillDetach() {
        if (behaviorMap != null) {
            behaviorMap.clear();
        }
    }
}
