/*
 * Caches the oaid in a static volatile field shared by all threads. initOaid loads it directly off
 * the main thread, and on the main thread schedules the load as a high-priority task. putOaid
 * copies the cached value into a sysinfo map, or starts a load when the cache is still empty.
 */
package com.youku.phone.cmsbase.dto;

import android.content.Context;
import android.text.TextUtils;

import com.youku.httpcommunication.HttpCacheStore;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskManager;
import com.youku.middlewareservice.provider.task.TaskType;
import com.youku.privacymanager.openid.sdk.OpenDeviceId;

import java.util.HashMap;

public class SystemOaidCache {
    private static volatile String oaid;    //缓存的oaid

    public static void putOaid(HashMap<String, Object> sysinfo) {
        if (!TextUtils.isEmpty(oaid)) {
            sysinfo.put("oaid", oaid); //oaid不为空则放进sysinfo中
            return;
        } else {
            // The map is left without oaid this time; a later call can add it once loading
            // finishes.
            initOaid(); //oaid为空则重新加载
        }
    }

    public static void initOaid() {
        if (!TextUtils.isEmpty(oaid)) return; //oaid不为空则直接return
        final Context context = AppInfoProvider2.getAppContext();
        // Without an app context nothing loads, and the next call tries again.
        if (context == null) return;
        //非主线程直接加载，主线程放到TaskManager中执行
        if (!HttpCacheStore.isMainThread()) {
            loadOaid(context);
            return;
        }
        TaskManager.runTask("system_info_task_group", "parseOAID", TaskType.NORMAL, Priority.HIGH, new Runnable() {
            @Override
            public void run() {
                loadOaid(context);
            }
        });
    }

    private static void loadOaid(Context context) {
        try {
            // On exception oaid keeps its previous value, so an empty cache leads to another
            // attempt on the next call.
            oaid = OpenDeviceId.getOAID(context);
        } catch (Exception e) {

        }
    }
}
