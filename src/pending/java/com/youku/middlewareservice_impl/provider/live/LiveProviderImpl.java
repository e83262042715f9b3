/*
 * Bridges the live-streaming provider interface to live SDK singletons: resource and play manager
 * setup, a tiny-window config flag, user tracking, and live preload checks and requests. Nothing
 * is stored here, so each call reaches the relevant singleton or service afresh.
 */
package com.youku.middlewareservice_impl.provider.live;

import android.content.Context;

import androidx.annotation.Keep;

import com.youku.feed2.preload.onearch.livepreload.business.LivePrefetchOrangeUtil;
import com.youku.feed2.preload.onearch.livepreload.business.manager.LivePreloadManager;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.config.TinyWindowOptConfig;
import com.youku.live.dsl.usertrack.IUserTracker;
import com.youku.live.resource.YKLResouceManager;
import com.youku.middlewareservice.provider.live.LiveProvider;
import com.youku.vase.thrid.petals.live.manager.LivePlayManager;

import java.util.Map;

@Keep
public class LiveProviderImpl implements LiveProvider {

    public void initLiveResourceManager(Context context, String appKey) {
        // 初始化资源管理器
        YKLResouceManager.getInstance().init(context, appKey);
    }

    /**
     * getInstance is called only for its side effect, which creates the singleton now rather than
     * at first use.
     */
    public void initLivePlayManager() {
        // 初始化直播播放管理单例
        LivePlayManager.getInstance();
    }

    @Override
    public boolean tinyWindowOpt() {
        return TinyWindowOptConfig.tinyWindowOpt();
    }

    /**
     * Each tracking method looks up IUserTracker from Dsl on every call and forwards its three
     * arguments unchanged.
     */
    @Override
    public void trackCustom(String arg1, String arg2, Map<String, String> arg3) {
        ((IUserTracker) Dsl.getService(IUserTracker.class)).trackCustom(arg1, arg2, arg3);
    }

    @Override
    public void track4Show(String arg1, String arg2, Map<String, String> arg3) {
        ((IUserTracker) Dsl.getService(IUserTracker.class)).track4Show(arg1, arg2, arg3);
    }

    @Override
    public void track4Click(String arg1, String arg2, Map<String, String> arg3) {
        ((IUserTracker) Dsl.getService(IUserTracker.class)).track4Click(arg1, arg2, arg3);
    }

    @Override
    public boolean isJumpToLiveRoom(String source) {
        return LivePreloadManager.isJumpToLiveRoom(source);
    }

    @Override
    public boolean isInLivePrefetchBlackList(String liveId) {
        return LivePrefetchOrangeUtil.getInstance().isInBlackList(liveId);
    }

    @Override
    public void preloadLivePlayInfo(String componentName, String bChannelId, String source) {
        // Preloading goes through the manager's shared instance, so requests from different
        // callers reach the same preload state.
        LivePreloadManager.getInstance().preloadLivePlayInfo(componentName, bChannelId, source);
    }

    @Override
    public Map getLivePlayInfo() {
        // Returns null regardless of state, as this provider holds no play info.
        return null;
    }
}
