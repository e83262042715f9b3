/*
 * Fetches danmaku data and danmaku status over the network and turns the loader's results into
 * IDanmakuInfoCallBack calls. Each fetch creates its own IBeanLoader, registers a typed callback
 * on it, and then starts a network load with a request bean. The bean parses the response into a
 * result object. The callback forwards that object only when the load id is 1 and a result exists,
 * and calls onEmpty in every other case. Cache results are received but ignored, so only network
 * responses reach the caller.
 */
package com.youku.player.danmaku;

import android.content.Context;

import com.draralor.netBeanLoader.BeanLoaderImpl;
import com.draralor.netBeanLoader.IBeanLoader;
import com.youku.player.danmaku.netbean.DanmakuBean;
import com.youku.player.danmaku.netbean.DanmakuStatusBean;
import com.youku.player.danmaku.netbean.DanmakuStatusResult;
import com.youku.player.danmaku.netbean.DanmukuResult;

public class NewGetDanmakuManager implements IGetDanmakuManager{
    @Override
    public void fetchDanmaku(String vid, int startMinute, int endMinute, final IDanmakuInfoCallBack callBack, Context mContext) {
        // A new loader per call keeps the callbacks of concurrent fetches apart, because each
        // loader holds exactly one callback.
        IBeanLoader beanLoader = BeanLoaderImpl.create(mContext);
        // The callback is registered before loadFromNetwork so that a result arriving at any time
        // after the load starts has a receiver.
        beanLoader.setCallback(new IBeanLoader.ILoadCallback<DanmukuResult>() {
            @Override
            public void onCacheResult(int loadId, DanmukuResult result) {

            }

            @Override
            public void onNetworkResult(int loadId, DanmukuResult result) {
                // Only load id 1 leads to data; any other id, and a null result or null text, ends
                // in onEmpty, so the caller always gets exactly one of the two calls.
                if (1 == loadId) {
                    if (result != null && result.danmakuInfo != null) {
                        // The flags are fixed here (enabled, not shut up, no star ids), matching
                        // what DanmakuBean.parseJson puts in the result, so only the raw text
                        // varies.
                        callBack.onDanmakuStatus(result.danmakuInfo, true, false, null);
                    } else {
                        callBack.onEmpty();
                    }
                } else {
                    callBack.onEmpty();
                }
            }
        });
        DanmakuBean danmakuBean = new DanmakuBean(vid, startMinute, endMinute);
        beanLoader.loadFromNetwork(danmakuBean);
    }

    @Override
    public void fetchDanmakuStatus(String vid, int showId, final IDanmakuInfoCallBack callBack, Context mContext) {
        IBeanLoader beanLoader = BeanLoaderImpl.create(mContext);
        beanLoader.setCallback(new IBeanLoader.ILoadCallback<DanmakuStatusResult>() {
            @Override
            public void onCacheResult(int loadId, DanmakuStatusResult result) {

            }

            @Override
            public void onNetworkResult(int loadId, DanmakuStatusResult result) {
                if (1 == loadId) {
                    if (result != null) {
                        // Unlike the danmaku path, the status flags and star ids come from the
                        // parsed response; starUids is an empty list rather than null when the
                        // response lists none.
                        callBack.onDanmakuStatus(result.danmakuStatus, result.danmakuEnable, result.isUserShutUp, result.starUids);
                    } else {
                        callBack.onEmpty();
                    }
                } else {
                    callBack.onEmpty();
                }
            }
        });
        DanmakuStatusBean danmakuStatusBean = new DanmakuStatusBean(vid, showId);
        beanLoader.loadFromNetwork(danmakuStatusBean);
    }
}
