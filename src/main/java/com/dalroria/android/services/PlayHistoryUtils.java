/*
 * Keeps child play history in step between the local ChildHistoryDb store and the server. Reads
 * query the store on the default thread pool and deliver the result to the callback on the main
 * thread. A save first uploads the record when the user is logged in and the record is not a
 * playlist, and it stores the record locally, marked sync, only after the server accepts it.
 * syncLocalHistory uploads whatever the store reports as unsynced in one batch, then marks and
 * re-saves each record on success. deleteHistory2 sends deletions to the server and does not touch
 * the local store.
 */
package com.dalroria.android.services;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.WrapMtop;
import com.yc.foundation.framework.network.dto.BaseEduMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.framework.thread.ThreadPools;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ValueUtils;
import com.yc.sdk.SdkApiService;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.IAsycCallback;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;
import com.yc.sdk.business.playlog.PlayLogUtil;
import com.yc.sdk.util.ChildUTUtils;
import com.dalroria.android.history.ChildHistoryDb;
import com.dalroria.android.utils.MainThreadUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class PlayHistoryUtils {
    /**
     * The callback always receives success true, with either the cleaned records or a new empty
     * list, never null; limit and getPlaylist go straight to the store query.
     */
    public static void loadShowHistory(final IAsycCallback<List<ChildHistoryDTO>> callback, final boolean getPlaylist, final int limit) {
        ThreadPools.getDefaultThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<ChildHistoryDTO> dtos = ChildHistoryDb.queryRecent(AppInfo2.getApplication(), limit, getPlaylist, false);
                if (ListUtil.isNotEmpty(dtos)) {
                    // The list is cleaned in place and filled before it is posted to the main
                    // thread, so the callback sees the final list and the worker thread no longer
                    // touches it.
                    removeDuplicateFolders(dtos); // 移除非法和重复的合单记录
                    PlayLogUtil.fillFolderInfo(dtos);
                    MainThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.finish(true, dtos, 0, null); //获取本地播放历史
                            }
                        }
                    });
                } else {
                    MainThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.finish(true, new ArrayList<ChildHistoryDTO>(), 0, null); //获取本地播放历史
                            }
                        }
                    });
                }
            }
        });
    }

    //移除非法和重复的合单记录
    public static void removeDuplicateFolders(List<ChildHistoryDTO> histories) {
        // Changes the list in place through its iterator, so the list must support removal. A
        // record with an empty folderId always stays, a folderId that is not a long is dropped,
        // and for a repeated folderId only the first record is kept. Example: folderIds 12, empty,
        // abc, 12 leave the first 12 and the empty one.
        HashSet<String> Ids = new HashSet<>();
        Iterator<ChildHistoryDTO> iterator = histories.iterator();
        while (iterator.hasNext()) {
            ChildHistoryDTO historyDTO = iterator.next();
            String folderId = historyDTO.folderId;
            if (TextUtils.isEmpty(folderId)) {
                continue;
            }
            if (!ValueUtils.isLong(folderId)) {
                //移除非法的folderId
                iterator.remove();
            } else {
                //移除重复的folderId
                if (Ids.contains(folderId)) {
                    iterator.remove();
                } else {
                    Ids.add(folderId);
                }
            }
        }
    }

    /**
     * 从服务端删除播放历史，跳过空记录
     *
     * @param removeHistoryList 待删除历史记录列表
     */
    public static void deleteHistory2(List<ChildHistoryDTO> removeHistoryList, final IAsycCallback<String> callback) {
        // A null list reports failure with code -1 and sends nothing; null entries are skipped, so
        // a list of only nulls still sends an empty playlogEntities array.
        if (removeHistoryList == null) {
            if (callback != null) callback.finish(false, "", -1, null);
            return;
        }
        JSONArray json = new JSONArray();
        for (ChildHistoryDTO dto : removeHistoryList) {
            if (dto == null) continue;
            JSONObject obj = new JSONObject();
            obj.put("videoId", dto.videoId);
            obj.put("showid", dto.showId);
            // source and tp are fixed for every entry, not taken from the record.
            obj.put("source", "0");
            obj.put("tp", "1");
            obj.put("folderId", dto.folderId);
            json.add(obj);
        }
        JSONObject param = new JSONObject();
        param.put("playlogEntities", json);

        ServiceManager.getService(SdkApiService.class).deleteHistory(SdkServiceLocator.getUtdid(), "YOUR_DELETE_HISTORY_APP_KEY", System.currentTimeMillis(), param.toString(), "1").executeIfLoggedIn(new MtopResultCallback<String>() {
            @Override
            public void onFinish(boolean isSuccess, String pojo, MtopTask task, MtopException exception) {
                if (callback != null) {
                    if (isSuccess) {
                        // Success is reported with code 200 and the server's string, failure with
                        // code 404 and the exception text.
                        callback.finish(isSuccess, (String) pojo, 200, null);
                    } else {
                        callback.finish(isSuccess, exception.toString(), 404, null);
                    }
                }
            }
        });

    }

    /**
     * 保存历史：已登录且不是合单时先上传到服务端，成功后再保存到本地；否则直接保存到本地。
     *
     * @param history 保存的历史model
     */
    public static void saveHistory(Context context, final ChildHistoryDTO history, final boolean syncFromNetwork) {
        // history must not be null, since its fields are read here before any other step.
        Logger2.debug("PlayHistoryUtils", "vid : " + history.videoId + "   showId : " + history.showId + "   createTime : " + history.lastupdate);
        // Playlist records are never uploaded one at a time; they go straight to the local store.
        if (SdkServiceLocator.isLogin() && !history.isPlayList()) { //已经登录, 则上传到服务端
            uploadPlayHistory(history, new MtopResultCallback() {
                @Override
                public void onFinish(boolean success, Object data, MtopTask task, MtopException e) {
                    // On failure this call stores nothing locally.
                    if (success) {
                        // sync is set before saving, so the stored copy is recorded as already on
                        // the server.
                        history.sync = true;
                        ChildHistoryDb.save(context, history);
                    }
                }
            });
        } else { // 未登录或是合单记录则只保存到本地
            // Saved with sync left as the caller set it.
            ChildHistoryDb.save(context, history);
        }
    }

    /**
     * 同步本地尚未同步的播放历史到服务端
     */
    public static void syncLocalHistory() {
        batchUploadPlayHistory(ChildHistoryDb.getUnsyncedHistory());
    }

    /**
     * 上传播放历史到服务端
     */
    private static void uploadPlayHistory(ChildHistoryDTO s, MtopResultCallback callback) {
        // 组装播放记录数据
        JSONObject params = new JSONObject();
        // Sends a single record as flat parameters; unlike the batch upload, it takes deviceName,
        // hwClass and mediaType from the record and keeps category whole.
        params.put("appKey", "YOUR_PLAYLOG_APP_KEY");
        params.put("timestamp", System.currentTimeMillis()); //毫秒
        params.put("nlid", SdkServiceLocator.getUtdid());
        params.put("videoId", s.videoId);
        params.put("point", s.point);
        params.put("hwClass", s.hwClass);
        params.put("videoId", s.videoId);
        params.put("deviceName", s.deviceName);
        params.put("mediaType", s.mediaType);
        params.put("lastUpdate", s.lastupdate);
        params.put("showId", s.showId);
        params.put("tp", s.tp);
        params.put("category", s.category);

        params.put("showKind", s.showKind);
        params.put("stage", s.stage);
        params.put("lang", s.lang);
        params.put("seconds", s.seconds);
        //扩展字段
        JSONObject ext = new JSONObject();
        // ext is nested as a JSON string, not an object, and holds parentMode from the
        // device-support check.
        ext.put("parentMode", SdkServiceLocator.isDeviceSupported());
        params.put("ext", ext.toJSONString());
        // The folder fields are sent only when folderId is non-empty, so a record without a folder
        // also omits folderPlace.
        if (!TextUtils.isEmpty(s.folderId)) {
            params.put("folderId", s.folderId);
            params.put("folderPlace", s.folderPlace);
        }

        ServiceManager.getService(SdkApiService.class).addPlayHistory(params).executeIfLoggedIn(callback);
    }

    private static void batchUploadPlayHistory(final List<ChildHistoryDTO> history) {
        // Returns before building any request when ChildUTUtils.isEmpty reports the list empty.
        if (ChildUTUtils.isEmpty(history)) {
            return;
        }
        JSONArray arr = new JSONArray();
        for (ChildHistoryDTO s : history) {
            JSONObject obj = new JSONObject();
            obj.put("showId", s.showId);
            obj.put("videoId", s.videoId);
            obj.put("point", s.point);
            obj.put("deviceName", "Android");
            obj.put("hwClass", 4);
            obj.put("tp", s.tp);
            if (!TextUtils.isEmpty(s.category)) {
                // Only the first comma-separated category is sent, and the record itself is
                // overwritten, so the re-save after success stores the shortened value too: "a,b"
                // becomes "a".
                String[] cates = s.category.split(",");
                if (cates != null && cates.length > 0) {
                    s.category = cates[0];
                }
            }
            obj.put("category", s.category);
            obj.put("showKind", s.showKind);
            obj.put("lang", s.lang);
            // A lastupdate of 0 or less is left out of the entry.
            if (s.lastupdate > 0) {
                obj.put("lastUpdate", s.lastupdate);
            }
            if (!TextUtils.isEmpty(s.folderId)) {
                obj.put("folderId", s.folderId);
                obj.put("folderPlace", s.folderPlace);
            }
            arr.add(obj);
        }

        JSONObject params = new JSONObject();
        params.put("playlogEntities", arr);
        params.put("nlid", SdkServiceLocator.getUtdid());
        // mediaType is sent once for the whole batch as the string "5", not per record.
        params.put("mediaType", String.valueOf(5));
        WrapMtop task = ServiceManager.getService(SdkApiService.class).addBatchPlayHistory(params.toString(), "YOUR_PLAYLOG_APP_KEY", System.currentTimeMillis(), SdkServiceLocator.getUtdid(), "1", 1);
        task.executeIfLoggedIn(new MtopResultCallback<BaseEduMtopPojo<Object>>() {
            @Override
            public void onFinish(boolean success, BaseEduMtopPojo<Object> object, MtopTask mtopTask, MtopException e) {
                // Records are marked and re-saved only when the whole batch succeeds; on failure
                // none of them change.
                if (success) {
                    for (ChildHistoryDTO dto : history) {
                        dto.sync = true;
                        ChildHistoryDb.save(AppInfo2.getApplication(), dto);
                    }
                }
            }
        }).start();
    }
}
