/*
 * Lazily creates one shared instance that fetches a hot-word list through CommonSdkApiService and
 * keeps it in memory. Both fetch methods answer at once from the cache when it holds at least one
 * word; otherwise they start an asynchronous request and fill the cache on success. A failed
 * request or a null result leaves the cache empty and calls no listener, so the next call requests
 * again. The indexed variant also keeps a counter so callers can step through the words.
 */
package com.yc.module.common.config;

import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.common.CommonSdkApiService;

import java.util.ArrayList;
import java.util.List;

public class GlobalHotWords {
    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built object to other
     * threads.
     */
    private static volatile GlobalHotWords instance;
    public interface Callback {
        void onData(List<String> list);
    }

    public interface IndexCallback {
        void onData(List<String> hotWordsList, int index);
    }
    private List<String> hotWordsList;
    /**
     * Shared by every caller of fetchHotWordsWithIndex and is only incremented or reset to 0. It
     * is not wrapped to the list length: after three cached calls on a two-word list it is 3.
     */
    private  int index = 0;
    public static GlobalHotWords getInstance(){
        if (instance == null){
            synchronized (GlobalHotWords.class){
                if (instance == null){
                    instance = new GlobalHotWords();
                }
            }
        }

        return instance;
    }
    public void fetchHotWords(final Callback listener) {
        // A null or empty cache falls through to a network request.
        if (ListUtil.isNotEmpty(hotWordsList)){
            if (listener != null) listener.onData(hotWordsList);
            return;
        }
        Logger2.error("GlobalHotWords","getGlobalConfig fetchGlobalConfig ");
        CommonSdkApiService service = ServiceManager.getService(CommonSdkApiService
                .class);
        service.getHotWords()
                .executeWithCallback(null, new MtopResultCallback<HLWBaseMtopPojo<List<String>>>() {
                    @Override
                    public void onFinish(boolean success, HLWBaseMtopPojo<List<String>> entity,
                                         MtopTask task, MtopException exception) {
                        if (success && entity != null && entity.getResult() != null) {
                            Logger2.error("GlobalHotWords","getGlobalConfig fetchGlobalConfig success");
                            // The result is copied into a new list, so the cache holds its own
                            // list rather than the response's.
                            hotWordsList = new ArrayList<>(entity.getResult());
                            if (listener != null) listener.onData(hotWordsList);
                        }
                    }
                });
    }

    public void fetchHotWordsWithIndex(final IndexCallback listener){
        if (ListUtil.isNotEmpty(hotWordsList)){
           if (listener != null) { //如果缓存不为空，就用缓存的名单。否则就去拉取。
               // Incremented before delivery, so the first cached answer after a load gives 1 and
               // the next gives 2. With a null listener the counter does not move.
               index ++;
               listener.onData(hotWordsList,index);
           }
            return;
        }
        Logger2.error("GlobalHotWords","getGlobalConfig fetchGlobalConfig ");
        CommonSdkApiService service = ServiceManager.getService(CommonSdkApiService
                .class);
        service.getHotWords()
                .executeWithCallback(null, new MtopResultCallback<HLWBaseMtopPojo<List<String>>>() {
                    @Override
                    public void onFinish(boolean success, HLWBaseMtopPojo<List<String>> entity,
                                         MtopTask task, MtopException exception) {
                        if (success && entity != null && entity.getResult() != null) {
                            Logger2.error("GlobalHotWords","getGlobalConfig fetchGlobalConfig success");
                            hotWordsList = new ArrayList<>(entity.getResult());
                            if (listener != null) {
                                // A network load restarts the sequence, so a load followed by two
                                // cached calls yields 0, 1, 2.
                                index = 0;
                                listener.onData(hotWordsList,index); //如果拉取成功，index直接更新到 0
                            }
                        }
                    }
                });

    }
}
