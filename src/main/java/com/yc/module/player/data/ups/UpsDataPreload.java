/*
 * Base class for preloading UPS video info by id. Subclasses supply keyName() as the store name
 * and isVid() for the kind of id. requestPlayVideo serves a valid cached entry immediately, queues
 * the callback on a request already in flight for the id, or else starts a UpsVideoInfoRequest. A
 * successful response is stored, passed to onVideoInfoLoaded, then handed to the queued and direct
 * callbacks. clear() wipes all state and runs on login change and payment success. Each request's
 * start-time object is its token, so responses that arrive after a clear are ignored.
 */
package com.yc.module.player.data.ups;

import com.yc.foundation.util.AppInfo2;
import com.yc.module.player.PlayerAdapterHolder;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.business.play.PreloadResult;
import com.yc.sdk.business.play.UpsCacheState;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.VideoInfoRequest;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.UpsVideoInfoRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class UpsDataPreload {
    public abstract String keyName();

    public abstract boolean isVid();

    /**
     * Entries are present only while a request is in flight; isPreloading() and the join path
     * check them, and completion removes them.
     */
    private Map<String/*vid*/, PlayVideoInfo> requestingInfos = new ConcurrentHashMap<>();
    /**
     * Each entry holds the boxed start time of the current request for that vid; after a clear the
     * entry is absent, and a later request stores a new object.
     */
    private Map<String/*vid*/, Long> requestStartTimes = new ConcurrentHashMap<>();
    UpsCallbackRegistry callbackNotifier = new UpsCallbackRegistry();
    public UpsStore store;

    public UpsDataPreload(){
        // keyName() is called from this constructor before subclass fields are initialized, so an
        // override must not depend on them.
        store = new UpsStore(keyName());
        // Registration is what routes the login and payment events below to this instance.
        EventBusManager.getInstance().getEventBus().register(this);
    }

    public void addCallback(Callback callback, String vid) {
        // The current in-flight PlayVideoInfo is passed along, and it is null when nothing is
        // requesting this vid.
        callbackNotifier.addCallback(callback, vid, requestingInfos.get(vid));
    }

    /**
     * After this call, a pending success finds no matching start time and is dropped without
     * caching.
     */
    public void clear(){
        ChildPlayerUtil.logQuickPlay("UpsDataPreload", "clear");
        callbackNotifier.clear();
        requestingInfos.clear();
        requestStartTimes.clear();
        store.clear();
    }

    public boolean isPreloading(String vid) {
        return requestingInfos.get(vid) != null;
    }

    public interface PlayVideoCreator {
        PlayVideoInfo createPlayVideoInfo(String id, boolean isVid);
    }

    public interface Callback {
        void onSuccess(UpsCacheEntry entry);

        void onFailure(com.youku.playerservice.error.PlayErrorInfo error);

        void onStat(com.youku.upsplayer.data.ConnectStat stat);
    }

    /**
     * Runs on the main thread; cached results are discarded when the login state changes.
     */
    @Subscribe(eventType = "kubus://child/notification/login_change", threadMode = ThreadMode.MAIN)
    public void onLoginStatusChanged(Event event) {
        clear();
    }

    @Subscribe(eventType = "kubus://child/cashier/pay_success", threadMode = ThreadMode.MAIN)
    public void onPaySuccess(Event event) {
        clear();
    }


    public static class DefaultPlayVideoCreator implements PlayVideoCreator {

        @Override
        public PlayVideoInfo createPlayVideoInfo(String id, boolean isVid) {
            return ChildPlayerUtil.createPlayVideoInfo(id, false, -1, isVid);
        }
    }


    /**
     * Preloads without a callback, using the default creator and a new PlayVideoInfo.
     */
    public PreloadResult loadPlayVideo(String vid, String cacheType, String title) {
        return requestPlayVideo(vid, cacheType, PreloadManager.defaultCreator, null, title, null);
    }

    public PreloadResult requestPlayVideo(
            String vid, String cacheType, PlayVideoCreator creator,
            Callback callback, String title, PlayVideoInfo playVideoInfo) {
        // getCache removes an expired entry, so only a valid one reaches the else branch.
        UpsCacheEntry cacheEntry = store.getCache(vid);
        if (cacheEntry == null) {
            // Join path: the caller's callback is queued on the running request, and REQUESTING is
            // returned with the in-flight info.
            if(requestingInfos.get(vid) != null){
                callbackNotifier.addCallback(callback, vid, requestingInfos.get(vid));
                return new PreloadResult(UpsCacheState.REQUESTING, requestingInfos.get(vid));
            }
            ChildPlayerUtil.logQuickPlay("UpsDataPreload", "preLoadUps realLoad " + keyName() + "=" + vid + " title=" + title);

            // A caller-supplied PlayVideoInfo is used as is; otherwise the creator builds one.
            if(playVideoInfo == null){
                playVideoInfo = creator.createPlayVideoInfo(vid, isVid());
            }
            // The boxed Long is stored and then compared by reference in the callbacks, so only
            // this request's own map entry matches.
            final Long startTime = System.currentTimeMillis();
            requestStartTimes.put(vid, startTime);

            UpsVideoInfoRequest videoInfoRequest = new UpsVideoInfoRequest(AppInfo2.getApplication(),
                    PlayerAdapterHolder.playerService, null);
            // It is marked in flight before request() runs, so the removal in a callback cannot be
            // undone by a later put.
            requestingInfos.put(vid, playVideoInfo);
            videoInfoRequest.request(playVideoInfo, new VideoInfoRequest.Callback() {
                @Override
                public void onSuccess(SdkVideoInfo sdkVideoInfo) {
                    // A missing or different start time means clear() ran after this request began;
                    // the result is then neither cached nor delivered, not even to the direct callback.
                    if(requestStartTimes.get(vid) == startTime){
                        long elapsedTime = System.currentTimeMillis() - startTime;

                        ChildPlayerUtil.logQuickPlay("UpsDataPreload", "preLoadUps realLoad onSuccess " + keyName() + "=" + vid + " time=" + elapsedTime);
                        requestingInfos.remove(vid);
                        // loadTime is taken at completion, which is where the entry's age limit
                        // starts.
                        UpsCacheEntry cacheEntry = new UpsCacheEntry(sdkVideoInfo, System.currentTimeMillis(), elapsedTime, vid, cacheType);
                        store.putCache(vid, cacheEntry);
                        // The subclass hook runs before any callback sees the entry.
                        onVideoInfoLoaded(cacheEntry);
                        callbackNotifier.dispatchSuccess(vid, cacheEntry);
                        if (callback != null) {
                            callback.onSuccess(cacheEntry);
                        }
                    }
                }

                @Override
                public void onFailure(com.youku.playerservice.error.PlayErrorInfo playErrorInfo) {
                    if(requestStartTimes.get(vid) == startTime){
                        long elapsedTime = System.currentTimeMillis() - startTime;
                        ChildPlayerUtil.logQuickPlay("UpsDataPreload", "preLoadUps realLoad onFailure " + keyName() + "=" + vid + " time=" + elapsedTime + " title=" + title);
                        requestingInfos.remove(vid);
                        callbackNotifier.dispatchFailure(vid, playErrorInfo);
                    }
                    // Unlike onSuccess, the direct callback is told of a failure even after
                    // clear() has run; queued callbacks are notified only for the current request.
                    if (callback != null) {
                        callback.onFailure(playErrorInfo);
                    }
                }

                @Override
                public void onStat(com.youku.upsplayer.data.ConnectStat connectStat) {

                }
            });

            // NO_CACHE is returned along with the PlayVideoInfo actually sent.
            return new PreloadResult(UpsCacheState.NO_CACHE, playVideoInfo);
        } else {
            ChildPlayerUtil.logQuickPlay("UpsDataPreload", "preLoadUps realLoad onSuccess " + keyName() + "=" + vid);
            if (callback != null) {
                callback.onSuccess(cacheEntry);
            }
            // The returned info is newly built by the creator, not the playVideoInfo argument.
            return new PreloadResult(UpsCacheState.HAS_CACHED, creator.createPlayVideoInfo(vid, isVid()));
        }
    }

    /**
     * Subclass hook that runs after each successful load is stored; by default it does nothing.
     */
    protected void onVideoInfoLoaded(UpsCacheEntry entry){}
}
