/*
 * Lazily created singleton that requests favourite or bookshelf data through CommonSdkApiService
 * and broadcasts each outcome to registered listeners. A type of "picturebook", in any case, loads
 * the bookshelf with paging and sort order. Every other type loads the favourite show list, and
 * paging is ignored. Listeners sit in one static list shared by all callers, so register before
 * calling getCollectionList or that result is missed. Each listener receives the type string the
 * caller passed, which lets one listener tell several concurrent lists apart.
 */
package com.yc.module.common.favor;

import com.yc.buss.picturebook.dto.CollectionBookResultDto;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ListUtil;
import com.yc.module.common.CommonSdkApiService;
import com.yc.module.common.usercenter.dto.FavorResDto;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.ArrayList;

public class ChildCollectionHelper {

    /**
     * volatile lets threads that skip the synchronized block see a fully constructed instance in
     * the double-checked getInstance.
     */
    private volatile static ChildCollectionHelper instance = null;
    /**
     * Created on the first registerCallback. Until then, results are dropped.
     */
    private static ArrayList<ICollectionDataCallback> callbacks;
    public static final String TAG = "ChildCollectionHelper";

    public static ChildCollectionHelper getInstance() {
        if (instance == null) {
            synchronized (ChildCollectionHelper.class) {
                if (instance == null) {
                    instance = new ChildCollectionHelper();
                }
            }
        }
        return instance;
    }

    /**
     * pageNo, pageSize and sortType only reach the bookshelf request.
     */
    public void getCollectionList(final String type, int pageNo, int pageSize, int sortType) {
        if(!"picturebook".equalsIgnoreCase(type)){
            ServiceManager.getService(CommonSdkApiService.class).getFavorShowList(true, type).executeWithCallback(null, new MtopResultCallback() {

                @Override
                public void onFinish(boolean success, Object result, MtopTask task, MtopException error) {
                    // The response is cast as a favourite-show payload without a check.
                    handleResult(success, (HLWBaseMtopPojo<FavorResDto>) result, task, error);
                }

                public void handleResult(boolean success, HLWBaseMtopPojo<FavorResDto> pojo, MtopTask task, MtopException error) {
                    if (success) {
                        // A successful call with a null pojo or null result is still reported as a
                        // failure.
                        if (pojo != null && pojo.getResult() != null) {
                            FavorResDto result = pojo.getResult();
                            onDataFinishSuccess(type, result);
                        } else {
                            onDataFinishFailure(type);
                        }
                    } else {
                        onDataFinishFailure(type);
                    }
                }
            });
        }else { // 书架查看
            // The original type string, not a normalized one, goes to the listeners.
            ServiceManager.getService(CommonSdkApiService.class).getBookshelf(pageNo, pageSize, sortType, true).executeWithCallback(null, new MtopResultCallback() {

                @Override
                public void onFinish(boolean success, Object result, MtopTask task, MtopException error) {
                    handleResult(success, (HLWBaseMtopPojo<CollectionBookResultDto>) result, task, error);
                }

                public void handleResult(boolean success, HLWBaseMtopPojo<CollectionBookResultDto> pojo, MtopTask task, MtopException error) {
                    // Success, a non-null pojo and a non-null result are all needed; anything else
                    // reports failure.
                    if (success && pojo != null && pojo.getResult() != null) {
                        CollectionBookResultDto result = pojo.getResult();
                        onDataFinishSuccess(type, result);
                    } else {
                        onDataFinishFailure(type);
                    }
                }
            });
        }
    }

    public void registerCallback(ICollectionDataCallback callback){
        if(callbacks == null){
            callbacks = new ArrayList<>();
        }
        // Duplicates are ignored, so each listener is notified once per outcome.
        if(!callbacks.contains(callback)){
            callbacks.add(callback);
        }
    }

    public void unRegisterCallback(ICollectionDataCallback callback){
        if(callbacks == null){
            return;
        }
        // Removing a listener that was never registered changes nothing.
        callbacks.remove(callback);
    }

    public void onDataFinishSuccess(String type, BaseDTO result){
        // When no listener is registered, nothing is notified.
        if(!ListUtil.isEmpty(callbacks)){
            for (ICollectionDataCallback callback : callbacks) {
                callback.onDataFinishSuccess(type, result);
            }
        }
    }

    public void onDataFinishFailure(String type){
        if(!ListUtil.isEmpty(callbacks)){
            for (ICollectionDataCallback callback : callbacks) {
                callback.onDataFinishFailure(type);
            }
        }
    }

    /**
     * Listeners get the requested type back so they can match the outcome to their own request.
     */
    public interface ICollectionDataCallback{
        void onDataFinishSuccess(String type, BaseDTO result);
        void onDataFinishFailure(String type);
    }
}
