/*
 * Singleton that holds child tag data from two sources. On first use it registers on the event bus
 * and parses a bundled asset on a pool thread into cachedTag, which getTag returns; this stays
 * null until parsing finishes. Login or baby-info change events clear the network result and fetch
 * tags again. fetchTags and updateTags wrap the caller's callback: they first record a successful
 * non-null result, then always forward the outcome, including failures.
 */
package com.dalroria.android.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.framework.thread.ThreadPools;
import com.yc.sdk.base.EventBusManager;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.dalroria.android.NetApiService;
import com.dalroria.android.dto.ChildTagDTO;
import com.dalroria.android.utils.DataCacheHelper;

public class TagManager {

    public interface DataCallback {
        void onData(ChildTagDTO result);
    }

    /**
     * Latest tags from the network. Cleared on login or baby-info change and set only by a
     * successful fetch.
     */
    private ChildTagDTO tagResult;

    /**
     * Set only after a successful update with a non-null result, and never cleared.
     */
    private boolean hasUpdated;

    /**
     * Written on a pool thread and read by getTag on any thread.
     */
    private ChildTagDTO cachedTag;

    /**
     * Returns the asset-backed tags, not the network result.
     */
    public ChildTagDTO getTag() {
        return cachedTag;
    }


    private static final class SingletonHolder {
        private static final TagManager instance = new TagManager();
    }

    private TagManager() {
        // init runs once, when the holder class first builds the instance.
        init();
    }

    private void init() {
        // Registration lets the @Subscribe method below receive bus events for the lifetime of
        // this singleton.
        EventBusManager.getInstance().getEventBus().register(this);

        loadCachedTags(null);
    }

    public void loadCachedTags(final DataCallback callback) {
        ThreadPools.getDefaultThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Parse path: asset JSON, then the "data" object, then its "result" string, then
                // ChildTagDTO. A missing level leaves cachedTag unchanged.
                String assetJson = DataCacheHelper.readAsset("ykchild_tag");
                if (assetJson != null) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(assetJson);
                        if (jsonObject != null) {
                            JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                            if (dataJsonObject != null) {
                                cachedTag = JSON.parseObject(dataJsonObject.getString("result"), ChildTagDTO.class);
                            }
                        }

                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onData(cachedTag);
                        }
                    }
                }
            }
        });
    }

    public static TagManager getInstance() {
        return TagManager.SingletonHolder.instance;
    }


    /**
     * Both event types lead to the same refetch with type "settingTag" and no caller callback.
     */
    @Subscribe(eventType = {"kubus://child/notification/login_change", "kubus://child/notification/baby_info_change"})
    public void onLoginChange(Event event) {
        // Cleared before fetching, so old tags do not remain if the new request fails.
        tagResult = null;
        fetchTags("settingTag", null);
    }


    public void fetchTags(String type,final MtopResultCallback<HLWBaseMtopPojo<ChildTagDTO>> callback) {
        MtopResultCallback<HLWBaseMtopPojo<ChildTagDTO>> dtoMtopResultCallback = new MtopResultCallback<HLWBaseMtopPojo<ChildTagDTO>>() {
            @Override
            public void onFinish(boolean isSuccess, HLWBaseMtopPojo<ChildTagDTO> result, MtopTask task, MtopException exception) {
                // Stored only on success with a non-null result. A failure keeps the previous
                // value.
                if (isSuccess) {
                    if (result != null && result.getResult() != null) {
                        tagResult = result.getResult();
                    }
                }


                // Forwarded on every outcome, after tagResult has been updated.
                if (callback != null) {
                    callback.onFinish(isSuccess, result, task, exception);
                }
            }
        };

        ServiceManager.getService(NetApiService.class)
                .getTags(type)
                .executeWithCallback(null, dtoMtopResultCallback);
    }

    /**
     * 从接口更新
     */
    public void updateTags(String tagIds,final MtopResultCallback<HLWBaseMtopPojo<Boolean>> callback) {

        MtopResultCallback<HLWBaseMtopPojo<Boolean>> dtoMtopResultCallback = new MtopResultCallback<HLWBaseMtopPojo<Boolean>>() {
            @Override
            public void onFinish(boolean isSuccess, HLWBaseMtopPojo<Boolean> result, MtopTask task, MtopException exception) {
                if (isSuccess) {
                    if (result != null && result.getResult() != null) {
                        // A success without a result body leaves the flag unchanged, but it is
                        // still forwarded below.
                        hasUpdated = true;
                    }
                }

                // The caller receives the raw outcome, failures included.
                if (callback != null) {
                    callback.onFinish(isSuccess, result, task, exception);
                }
            }
        };

        ServiceManager.getService(NetApiService.class)
                .update(tagIds)
                .executeWithCallback(null, dtoMtopResultCallback);
    }
}
