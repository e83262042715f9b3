/*
 * Records which cached playback entries the home page used and saves a summary when real video
 * playback starts. A single lazily created instance listens on both the show-id and video-id
 * preload stores, keeps hits whose cache type is history or home page, and subscribes to the event
 * bus. On the real-video-start event it writes a JSON model of counts and seconds since init to
 * preferences. reportSavedRecord sends a stored model to the monitor and then clears it.
 */
package com.dalroria.android.init.task;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.data.ups.PreloadType;
import com.yc.module.player.data.ups.UpsCacheEntry;
import com.yc.module.player.data.ups.UpsDataPreloadHolder;
import com.yc.module.player.data.ups.UpsStore;
import com.yc.module.simplebase.appmonitor.ChildAppMonitorManager;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.business.AppPreferences;
import com.dalroria.android.init.base.AppInitializer;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class HomePreloadRecord {
    /**
     * save() writes a model only when both of these counts are non-zero.
     */
    private int loadCnt;
    private int succCnt;
    /**
     * pending save
     */
    private volatile boolean pendingSave;
    /**
     * Vectors hold the hits. The add methods also synchronize on this, and so does save(), which
     * reads these lists through getCount().
     */
    private List<UpsCacheEntry> showHits;
    private List<UpsCacheEntry> videoHits;
    private UpsStore.HitListener hitListener = new UpsStore.HitListener() {
        @Override
        public void onHit(String requestType, String cacheKey, UpsCacheEntry cacheEntry) {
            String type = cacheEntry.cacheType;
            // Hits from other cache types are ignored, as are request types other than SHOW_ID and
            // VIDEO_ID.
            if (type.equals("CACHE_HISTORY") || type.equals("CACHE_HOME_PAGE")) {
                if (requestType.equals(PreloadType.SHOW_ID.name())) {
                    addShowHit(cacheEntry);
                } else if (requestType.equals(PreloadType.VIDEO_ID.name())) {
                    addVideoHit(cacheEntry);
                }
            }
        }
    };

    public static HomePreloadRecord getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Registers with both stores and the event bus when InstanceHolder is first loaded.
     */
    private HomePreloadRecord() {
        showHits = new Vector<>();
        videoHits = new Vector<>();
        UpsDataPreloadHolder.getInstance().getVideoIdPreload().store.addHitListener(hitListener);
        UpsDataPreloadHolder.getInstance().getShowIdPreload().store.addHitListener(hitListener);
        EventBusManager.getInstance().getEventBus().register(this);
    }

    private synchronized void addVideoHit(UpsCacheEntry cacheEntry) {
        pendingSave = true;
        videoHits.add(cacheEntry);
    }

    private synchronized void addShowHit(UpsCacheEntry cacheEntry) {
        pendingSave = true;
        showHits.add(cacheEntry);
    }

    /**
     * The saved model is committed and then cleared by storing an empty string. A later call finds
     * nothing until a new save happens.
     */
    public void reportSavedRecord() {
        String saved = AppPreferences.getHomeUpsPreload();
        if (!TextUtils.isEmpty(saved)) {
            HomeUpsPreloadModel model = JSONObject.parseObject(saved, HomeUpsPreloadModel.class);
            Logger2.error("HomePreloadRecord", "report " + model.toString());
            ChildAppMonitorManager.getInstance().commitHomeUpsPreload(model.duration, model.loadCnt, model.succCnt,
                    model.useCnt);
            AppPreferences.setHomeUpsPreload("");
        }
    }

    @Subscribe(eventType = "kubus://child/notification/default_real_video_start", threadMode = ThreadMode.MAIN)
    public void onPlayerRealVideoStart(Event event) {
        save();
    }

    /**
     * Writes only once per batch of new hits, because pendingSave is cleared first and a second
     * event with no new hits writes nothing. Duration is milliseconds since the init timer start,
     * stored in whole seconds: 12,345 ms becomes 12.
     */
    private synchronized void save() {
        if (pendingSave) {
            pendingSave = false;
            long duration = (SystemClock.elapsedRealtime() -
                    AppInitializer.getInstance().getInitTimer().startElapsedTime);
            if (loadCnt != 0 && succCnt != 0) {
                HomeUpsPreloadModel model = new HomeUpsPreloadModel(loadCnt, succCnt, getCount(), duration / 1000L);
                Logger2.error("HomePreloadRecord", "save " + model.toString());
                AppPreferences.setHomeUpsPreload(JSON.toJSONString(model));
            }
        }
    }

    /**
     * Counts distinct entries across both lists by the entries' equals and hashCode, so an entry
     * recorded as both a show hit and a video hit counts once.
     */
    private int getCount() {
        Set<UpsCacheEntry> set = new HashSet<>();
        if (ListUtil.isNotEmpty(showHits)) {
            set.addAll(showHits);
        }
        if (ListUtil.isNotEmpty(videoHits)) {
            set.addAll(videoHits);
        }
        return set.size();
    }

    /**
     * The holder class makes creation lazy and thread-safe through Java class initialization.
     */
    private static final class InstanceHolder {
        private static final HomePreloadRecord INSTANCE = new HomePreloadRecord();
    }
}
