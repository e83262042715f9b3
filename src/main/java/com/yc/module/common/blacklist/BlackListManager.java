/*
 * Keeps in-memory copies of the signed-in user's blacklist and recommend list, keyed by entity id
 * plus type, and keeps them in step with the server. A background fetch fills both maps on init,
 * and each map posts a bus event whenever it reports a change. Add and remove calls send requests
 * whose callbacks update the maps only after the server confirms, and adding an entity to one list
 * also drops it from the other. Static helpers check network and login and pick toast and dialog
 * text by entity type.
 */
package com.yc.module.common.blacklist;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.framework.thread.ThreadPools;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.ListUtil;
import com.yc.module.common.CommonSdkApiService;
import com.yc.module.common.R;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.business.black.ChildContentConstant;
import com.yc.sdk.business.black.OnOperatingBlackRecommendListener;
import com.yc.sdk.business.service.IAccount;
import com.yc.sdk.util.ChildUtils;
import com.youku.kubus.Event;

import java.util.ArrayList;

/**
 * 黑名单与推荐库管理类。
 */
public class BlackListManager implements ChildContentConstant {
    /**
     * Static and shared across threads; set by the background load in init and reset to false by
     * clearData and by a logged-out syncBlackIfNeed, so a later init will fetch again.
     */
    private static boolean isInit = false;//是否初始化成功
    /**
     * Key: 维度_Id；Value: Id
     */
    private ObserverMap<String, String> blackMap ;//黑名单
    /**
     * Uses the same keys as blackMap, built by buildKey with the id first: entity 123 of type show
     * is stored under "123_show" with value "123".
     */
    private ObserverMap<String, String> recommendMap ;//推荐库

    private BlackListManager() {
        blackMap = new ObserverMap<>();
        recommendMap = new ObserverMap<>();
    }


    /**
     * The JVM initializes this holder only on the first getInstance call, so the single instance
     * is created lazily and once without explicit locking.
     */
    private static final class SingletonHolder {
        private static final BlackListManager INSTANCE = new BlackListManager();
    }


    public static BlackListManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean isInit(){return isInit;}

    /**
     * 是否有黑名单
     */
    public boolean hasBlackData(){
        return !blackMap.isEmpty();
    }

    /**
     * 注册数据变化的通知，并在后台拉取黑名单与推荐库
     */
    public void init(){
        // Observers are installed before the fetch is submitted so the change() calls at the end
        // of each load reach the event bus; calling init again replaces them.
        blackMap.setObserver(new ObserverMap.Observer() {
            @Override
            public void onChange() {
                EventBusManager.getInstance().getEventBus().post(new Event("kubus://child/notification/black_list_change"));
            }
        });
        recommendMap.setObserver(new ObserverMap.Observer() {
            @Override
            public void onChange() {
                EventBusManager.getInstance().getEventBus().post(new Event("kubus://child/notification/recommend_list_change"));
            }
        });

        ThreadPools.getRequestThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Skips fetching when an earlier load already succeeded.
                if (!isInit) {
                    // The && short-circuits: if the blacklist load fails, for example while logged
                    // out, the recommend list is not fetched and isInit stays false, so the init
                    // event is posted only when both loads succeed.
                    isInit = loadBlackList() && loadRecommendList();
                    if (isInit) {
                        EventBusManager.getInstance().getEventBus().post(new Event("kubus://child/notification/black_recommend_init"));
                    }
                }
            }
        });
    }

    /**
     * 如果是登录状态，则初始化跟黑名单有关的数据；未登录则清空黑名单。
     */
    public void syncBlackIfNeed(){
        // Logged out: only the blacklist is emptied, and clear() on the map does not notify
        // observers; isInit is reset so the next logged-in call refetches.
        if(!ServiceManager.getService(IAccount.class).isLogined()){
            blackMap.clear();
            isInit = false;
            return;
        }

        if (!isInit()) {
            init();
        }
    }


    /**
     * Empties both maps without notifying observers and makes the next init fetch again.
     */
    public void clearData(){
        blackMap.clear();
        recommendMap.clear();
        isInit = false;
    }

    /**
     *  从服务器拉取所有的黑名单数据
     */
    public boolean loadBlackList() {
        // Returns false without a request when logged out; init relies on this to leave isInit
        // false.
        if(!SdkServiceLocator.isLogin()){//没有登录
            return false;
        }

        try {
            // Blocking network call through getMtopPojo; init runs it on the request thread pool
            // rather than the caller's thread.
            HLWBaseMtopPojo<ArrayList<BlackRecommendDTO>> result = ServiceManager.getService(CommonSdkApiService.class)
                    .getSimplifyBlackList().getMtopPojo();
            if (result.isSuccess()) {
                // The map is replaced only on a successful response; a failed response or an
                // MtopException leaves the previous contents in place.
                blackMap.clear();
                if(ListUtil.isNotEmpty(result.getResult())) {
                    for (BlackRecommendDTO item : result.getResult()) {
                        // Entries without an id are skipped, which matches isInBlack never looking
                        // up an empty id.
                        if (!TextUtils.isEmpty(item.entityId)) {
                            blackMap.put(buildKey(item.entityId, item.entityType), item.entityId);
                        }
                    }
                }
                // Plain clear and put do not notify, so observers get one change event after the
                // whole list is rebuilt, even when the server list is empty.
                blackMap.change();
            }
            return result.isSuccess();
        } catch (MtopException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     *  从服务器拉取所有的推荐数据
     */
    public boolean loadRecommendList() {
        // Same flow as loadBlackList, but with no login check before the request.
        try {
            HLWBaseMtopPojo<ArrayList<BlackRecommendDTO>> result = ServiceManager.getService(CommonSdkApiService.class)
                    .getSimplifyRecommendList().getMtopPojo();
            if (result.isSuccess()) {
                recommendMap.clear();
                if(ListUtil.isNotEmpty(result.getResult())) {
                    for (BlackRecommendDTO item : result.getResult()) {
                        if (!TextUtils.isEmpty(item.entityId)) {
                            recommendMap.put(buildKey(item.entityId, item.entityType), item.entityId);
                        }
                    }
                }
                recommendMap.change();
            }
            return result.isSuccess();
        } catch (MtopException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     *  判断该曝光位是否在黑名单。这里的判断，由于所提供的Id会有不同的维度，所以需要组合一下
     */
    public boolean isInBlack(final String id, final String entityType) {
        // An empty or null id always reads as not blacklisted; otherwise id and type are joined by
        // buildKey, so the same id under another type does not match.
        if (TextUtils.isEmpty(id))
            return false;

        return blackMap.containsKey(buildKey(id, entityType));
    }


    /**
     *  判断该曝光位是否在推荐库。这里的判断，由于所提供的Id会有不同的维度，所以需要组合一下
     */
    public boolean isInRecommend(final String id, final String entityType) {
        if (TextUtils.isEmpty(id))
            return false;
        // Same lookup as isInBlack against recommendMap; for example id 123 with type star checks
        // the key "123_star".
        return recommendMap.containsKey(buildKey(id, entityType));
    }

    private String buildKey(String entityId, String entityType) {
        // Joins id and type with an underscore, e.g. ("123", "show") gives "123_show"; an empty id
        // gives "".
        return TextUtils.isEmpty(entityId) ? "" : entityId.concat("_").concat(entityType);
    }

    /**
     * Handles the server reply for blacklist adds and removes, single or batch; isAdd chooses
     * whether confirmed entries are put into or removed from blackMap.
     */
    public class BlackAddCallback extends MtopResultCallback<Boolean> {
        private String entityId;
        private String entityType;
        private boolean isAdd;
        private OnOperatingBlackRecommendListener listener;

        /**
         * 批量操作的条目
         */
        private ArrayList<BlackRecommendDTO> batchItems = new ArrayList<>();

        /**
         * Single-entity form: batchItems stays empty, so onFinish uses entityId and entityType.
         */
        public BlackAddCallback(String entityId, String entityType, boolean isAdd,
                                OnOperatingBlackRecommendListener listener) {
            this.entityId = entityId;
            this.entityType = entityType;
            this.isAdd = isAdd;
            this.listener = listener;
        }

        /**
         * Batch form: entityId and entityType stay null, so onFinish only walks batchItems; a null
         * list becomes an empty one.
         */
        public BlackAddCallback(boolean isAdd,
                                ArrayList<BlackRecommendDTO> items,
                                OnOperatingBlackRecommendListener listener) {
            this.isAdd = isAdd;
            this.listener = listener;
            batchItems.addAll(items == null ? new ArrayList<>(1) : items);
        }

        @Override
        public void onFinish(boolean isSuccess, Boolean result, MtopTask task, MtopException e) {
            if (listener != null) {
                // The listener hears the outcome before the maps change, and is told false unless
                // the request succeeded and the server also returned true.
                listener.onOperatingResult(isSuccess && result);
            }

            // 前面处理了UI层面，这里统一相应map
            if(isSuccess && result) {
                if (!batchItems.isEmpty()) {
                    for (BlackRecommendDTO item : batchItems) {
                        updateBlackMaps(item.entityId, item.entityType);
                    }
                }
            }

            // Both id and type must be non-empty here, while the batch loop above hands items to
            // updateBlackMaps, which only rejects empty ids.
            if(isSuccess && result && !TextUtils.isEmpty(entityId) && !TextUtils.isEmpty(entityType)){
                updateBlackMaps(entityId, entityType);
            }
        }

        public void updateBlackMaps(String entityId, String entityType){
            if (TextUtils.isEmpty(entityId)) {
                return;
            }

            String mapKey = buildKey(entityId, entityType);
            if (isAdd) {
                // putEx notifies the blacklist observer at once.
                blackMap.putEx(mapKey, entityId);

                /**
                 * 加入黑名单后，默认从推荐库删除
                 */
                if (isInRecommend(entityId, entityType)) {
                    // The entity leaves recommendMap locally first, then a server removal with
                    // subType "recommend" is sent with no listener; its RecommendCallback later
                    // removes the already absent key again, which only re-fires the change event.
                    recommendMap.removeEx(mapKey);
                    removeRecommend(entityId, entityType, "recommend", null);
                }

            } else {
                blackMap.removeEx(mapKey);
            }
        }
    }

    /**
     * Handles the server reply for recommend adds, removes and clears; an empty entityId marks a
     * clear, which reloads the whole list instead of editing one key.
     */
    public class RecommendCallback extends MtopResultCallback<Boolean> {
        private String entityId;
        private String entityType;
        private boolean isAdd;
        private OnOperatingBlackRecommendListener listener;

        public RecommendCallback(String entityId, String entityType, boolean isAdd,
                                 OnOperatingBlackRecommendListener listener) {
            this.entityId = entityId;
            this.entityType = entityType;
            this.isAdd = isAdd;
            this.listener = listener;
        }

        @Override
        public void onFinish(boolean isSuccess, Boolean result, MtopTask task, MtopException e) {
            if (listener != null) {
                listener.onOperatingResult(isSuccess && result);
            }

            if(isSuccess && result){
                if(TextUtils.isEmpty(entityId)){//仅仅对于清空操作，需要重新加载一遍；其他的不在需要全量请求
                    // The reload runs on the request thread pool because loadRecommendList blocks
                    // on the network.
                    ThreadPools.getRequestThreadPoolExecutor().submit(new Runnable() {
                        @Override
                        public void run() {
                            loadRecommendList();
                        }
                    });
                }else {
                    String mapKey = buildKey(entityId, entityType);
                    if (isAdd) {
                        recommendMap.putEx(mapKey, entityId);

                        /**
                         * 加入推荐后，默认从黑名单删除
                         */
                        if (isInBlack(entityId, entityType)) {
                            // Mirror of BlackAddCallback: local blacklist removal first, then a
                            // server removal whose BlackAddCallback removes the key from blackMap
                            // again.
                            blackMap.removeEx(mapKey);
                            removeBlack(entityId, entityType, null);
                        }

                    } else {
                        recommendMap.removeEx(mapKey);
                    }
                }
            }
        }
    }

    /**
     * 添加到黑名单
     */
    public void addBlack(String entityId, String entityType, OnOperatingBlackRecommendListener listener) {
        // The service takes entityType before entityId here, while addFav below takes the id
        // first.
        ServiceManager.getService(CommonSdkApiService.class).addBlack(entityType, entityId)
                .executeWithCallback(null, new BlackAddCallback(entityId, entityType, true, listener));
    }

    /**
     * 批量添加到黑名单
     */
    public void batchAddBlack(final ArrayList<BlackRecommendDTO> items,OnOperatingBlackRecommendListener listener){
        // Items are sent as one JSON array string; the same list drives the map update on success.
        ServiceManager.getService(CommonSdkApiService.class).batchAddBlackList(JSON.toJSONString(items))
                .executeWithCallback(null, new BlackAddCallback(true, items, listener));
    }

    /**
     * 从黑名单删除
     */
    public void removeBlack(String entityId, String entityType, OnOperatingBlackRecommendListener listener) {
        // A single removal goes through the batch endpoint as a one-item list, so the callback's
        // batch path updates blackMap.
        final ArrayList<BlackRecommendDTO> items = new ArrayList<>(1);
        items.add(new BlackRecommendDTO(entityId, entityType));

        batchRemoveBlack(items, listener);
    }

    /**
     * 批量从黑名单删除
     */
    public void batchRemoveBlack(final ArrayList<BlackRecommendDTO> items,OnOperatingBlackRecommendListener listener){
        ServiceManager.getService(CommonSdkApiService.class).batchDelBlack(JSON.toJSONString(items))
                .executeWithCallback(null, new BlackAddCallback(false, items, listener));
    }

    /**
     * 添加到推荐库
     */
    public void addRecommend(String entityId, String entityType, String subType,
                             OnOperatingBlackRecommendListener listener) {
        ServiceManager.getService(CommonSdkApiService.class).addFav(entityId, entityType, subType)
                .executeWithCallback(null, new RecommendCallback(entityId, entityType, true, listener));
    }

    /**
     * 添加到推荐库
     */
    public void addRecommend(String entityId, String entityType,
                             OnOperatingBlackRecommendListener listener) {
        // Defaults subType to "recommend", the same value BlackAddCallback uses when it drops an
        // entity from the recommend list.
        addRecommend(entityId, entityType, "recommend", listener);
    }

    /**
     * 从推荐库删除
     */
    public void removeRecommend(String entityId, String entityType, String subType, OnOperatingBlackRecommendListener listener) {
        ServiceManager.getService(CommonSdkApiService.class).removeFav(entityId, entityType, subType)
                .executeWithCallback(null, new RecommendCallback(entityId, entityType, false, listener));
    }

    /**
     * 清空
     */
    public void cleanRecommends(String entityType, String subType, OnOperatingBlackRecommendListener listener) {
        // A null entityId tells RecommendCallback this was a clear, so on success it refetches the
        // full list.
        ServiceManager.getService(CommonSdkApiService.class).clearFavs(entityType, subType)
                .executeWithCallback(null, new RecommendCallback(null, entityType, false, listener));
    }


    //=======================static tool=======================================

    /**
     * 检查状态：是否联网，是否登录
     */
    public static boolean checkNetworkAndLogin(Context activity) {
        // Network is checked first: offline shows a tip and returns false without opening login;
        // the login flow starts only when online and logged out.
        if (!DeviceUtil.hasInternet()) {
            ChildUtils.showTipsFromResId(activity, R.string.child_black_recommend_no_network);
            return false;
        }

        if (!SdkServiceLocator.isLogin()) {
            SdkServiceLocator.goLogin(activity);
            return false;
        }
        return true;
    }

    /**
     * 黑名单数量
     */
    public int getBlackCount() {
        return blackMap.size();
    }


    /**
     * 展示成功的提示
     * @param entityType
     */
    public static void showAddBlackToast(String entityType) {
        // Any type not listed here shows no toast.
        switch (entityType) {
            case "picturebook":
            case "bookseries":
            case "show":
                ChildUtils.showTipsFromResId(AppInfo2.getApplication(), R.string.child_addBlack_success);
                break;
            case "star":
                ChildUtils.showTipsFromResId(AppInfo2.getApplication(), R.string.child_addBlack_star_success);
                break;
            case "showseries":
                ChildUtils.showTipsFromResId(AppInfo2.getApplication(), R.string.child_addBlack_show_serie_success);
                break;
        }
    }

    public static String getRecommendDialogDesc(String entityType) {
        // Show and showseries get the show description; every other type, including null, gets the
        // book one.
        if (TextUtils.equals(entityType, "showseries")
                || TextUtils.equals(entityType, "show")) {
            return AppInfo2.getApplication().getString(R.string.child_dialog_recommend_show_desc);
        }

        return AppInfo2.getApplication().getString(R.string.child_dialog_recommend_book_desc);
    }


    public static String getBlackDialogTitle(String entityType){
        // Only showseries gets its own title; every other value, including null, uses the general
        // one.
        if(TextUtils.equals(entityType,"showseries")){
            return AppInfo2.getApplication().getString(R.string.child_dialog_black_show_serie_title);
        }

        return  AppInfo2.getApplication().getString(R.string.child_dialog_black_title);
    }

}
