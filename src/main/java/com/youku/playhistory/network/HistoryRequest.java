/*
 * Builds JSON bodies for uploading, paging and looking up play-history records, sends them through
 * HistoryMtopRequest, and turns each reply into a call on an IHistoryRequestCallback. Every public
 * method first runs checkInit, which fixes the shared mediaType. Each method then stamps the
 * device id and mediaType into the payload and passes it through RequestUtil.addExtraInfo. Upload
 * replies are reduced to the text of their data object by createResponseCallback. Page replies go
 * through parseHistoryPage, which merges regular entries and an optional extension entry into one
 * list ordered newest first. Local failures report -102 for JSON errors and -101 for anything
 * else.
 */
package com.youku.playhistory.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.youku.playhistory.data.PageResult;
import com.youku.playhistory.data.PlayHistoryBase;
import com.youku.playhistory.data.PlayHistoryInfo;
import com.youku.playhistory.data.PlayHistoryItem;
import com.youku.playhistory.data.Source;
import com.youku.playhistory.data.TP;
import com.youku.playhistory.data.Tab;
import com.youku.playhistory.utils.DebugLogger;
import com.youku.playhistory.utils.DeviceUtil;
import com.youku.playhistory.utils.HistoryLog;
import com.youku.playhistory.utils.RequestUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryRequest {
    /**
     * Once true, checkInit returns without touching mediaType again, so the package check happens
     * at most once per process.
     */
    private static volatile boolean initialized;
    /**
     * Sent as mediaType by every request: "1" by default, changed to "3" by checkInit when the
     * host package matches one specific name.
     */
    private static String mediaType = "1";

    /**
     * Synchronized so that concurrent first calls cannot both run the check, and lazy because the
     * package name can only be read from a Context.
     */
    private static synchronized void checkInit(Context context) {
        if (!initialized) {
            if ("com.eltevel.android".equals(context.getPackageName())) {
                mediaType = "3";
            }
            initialized = true;
        }
    }

    /**
     * Sends one record to the push API. The listener receives the text of the reply's data object,
     * or a code and message on failure. A null listener is allowed; errors are then only logged.
     */
    public static void uploadPlayHistory(Context context, final PlayHistoryItem playHistoryItem,
                                         final IHistoryRequestCallback<String> listener) {
        checkInit(context);
        try {
            JSONObject postData = new JSONObject();
            postData.put("nlid", DeviceUtil.getUtdid(context));
            postData.put("videoId", playHistoryItem.videoId);
            // The L suffix makes the multiplication long, so point 90 is sent as 90000 and a large
            // int point cannot overflow.
            postData.put("point", playHistoryItem.point * 1000L);
            postData.put("hwClass", DeviceUtil.getHwClassId(context));
            postData.put("deviceName", "Android");
            postData.put("mediaType", mediaType);

            // lastUpdate, showId, albumId and seconds are added only when positive or non-empty;
            // the remaining fields are put unconditionally.
            if (playHistoryItem.lastUpdate > 0) {
                postData.put("lastUpdate", playHistoryItem.lastUpdate);
            }
            postData.put("logType", playHistoryItem.logType);
            // The server field autoPlay is filled from downloadStatus.
            postData.put("autoPlay", playHistoryItem.downloadStatus);
            if (!TextUtils.isEmpty(playHistoryItem.showId)) {
                postData.put("showId", playHistoryItem.showId);
            }
            postData.put("tp", playHistoryItem.tp);
            postData.put("category", playHistoryItem.category);
            postData.put("showKind", playHistoryItem.showKind);
            postData.put("stage", playHistoryItem.stage);
            postData.put("langName", playHistoryItem.langName);
            postData.put("hd", playHistoryItem.hd);
            postData.put("captionLang", playHistoryItem.captionLang);
            // A missing source falls back to Source.DEFAULT_VIDEO, so a source id is always sent.
            Source source = (playHistoryItem.source == null ? Source.DEFAULT_VIDEO : playHistoryItem.source);
            postData.put("source", source.getId());
            postData.put("folderId", playHistoryItem.folderId);
            postData.put("folderPlace", playHistoryItem.folderPlace);
            if (playHistoryItem.albumId > 0) {
                postData.put("albumId", playHistoryItem.albumId);
            }
            if (playHistoryItem.duration > 0) {
                postData.put("seconds", playHistoryItem.duration);
            }
            // names() returns null for a JSONObject with no keys, so an empty extras object is
            // left out.
            if (playHistoryItem.extras != null && playHistoryItem.extras.names() != null) {
                // ext and extMsg carry JSON as text inside string fields, not as nested objects.
                postData.put("ext", playHistoryItem.extras.toString());
            }

            if (playHistoryItem.jsonData != null) {
                postData.put("extMsg", playHistoryItem.jsonData.toString());
            }

            postData.put("playTs", playHistoryItem.playTime);

            // The object returned by addExtraInfo is what gets serialized and sent.
            JSONObject params = RequestUtil.addExtraInfo(postData, context);
            HistoryMtopRequest.request(PlayHistoryApi.getPushApi(), params.toString(), createResponseCallback(listener));
        } catch (JSONException e) {
            DebugLogger.loge("PlayHistory.HistoryRequest",
                "call uploadPlayHistory method for single record has JsonException, " + e.getMessage());
            if (listener != null) {
                listener.onFailure("-102", e.getMessage());
            }
        } catch (Exception e) {
            DebugLogger.loge("PlayHistory.HistoryRequest",
                "call uploadPlayHistory method for single record has Exception, " + e.getMessage());
            if (listener != null) {
                listener.onFailure("-101", e.getMessage());
            }
        }
    }

    /**
     * Sends many records in one batch-push call with merge set to 1. The outer params carry device
     * id and mediaType, and each record becomes its own entry in playlogEntities. An empty list
     * still sends a request with an empty array. A null list throws inside the try and reports
     * -101.
     */
    public static void uploadPlayHistories(Context context, List<PlayHistoryItem> playRecordList,
                                           final IHistoryRequestCallback<String> listener) {
        checkInit(context);
        try {
            JSONObject postData = new JSONObject();
            postData.put("nlid", DeviceUtil.getUtdid(context));
            postData.put("mediaType", mediaType);
            postData.put("merge", 1);
            JSONObject params = RequestUtil.addExtraInfo(postData, context);

            JSONObject requestData = new JSONObject();
            JSONArray playlogEntities = new JSONArray();

            JSONObject logEntity;
            for (PlayHistoryItem item : playRecordList) {
                // Entries carry fewer fields than the single upload: no hwClass, deviceName,
                // extMsg or playTs.
                logEntity = new JSONObject();

                RequestUtil.addExtraInfo(logEntity, context);
                logEntity.put("nlid", DeviceUtil.getUtdid(context));
                logEntity.put("mediaType", mediaType);
                if (item.lastUpdate > 0) {
                    logEntity.put("lastUpdate", item.lastUpdate);
                }
                // Same scaling as the single upload: point 90 becomes 90000 milliseconds.
                logEntity.put("point", item.point * 1000L);

                if (!TextUtils.isEmpty(item.showId)) {
                    logEntity.put("showId", item.showId);
                }
                logEntity.put("showKind", item.showKind);

                Source source = (item.source == null ? Source.DEFAULT_VIDEO : item.source);
                logEntity.put("source", source.getId());
                logEntity.put("tp", item.tp);
                logEntity.put("videoId", item.videoId);
                logEntity.put("logType", item.logType);
                logEntity.put("autoPlay", item.downloadStatus);

                logEntity.put("category", item.category);
                logEntity.put("stage", item.stage);
                logEntity.put("langName", item.langName);
                logEntity.put("hd", item.hd);

                logEntity.put("folderId", item.folderId);
                logEntity.put("folderPlace", item.folderPlace);

                if (item.albumId > 0) {
                    logEntity.put("albumId", item.albumId);
                }

                logEntity.put("captionLang", item.captionLang);

                if (item.duration > 0) {
                    logEntity.put("seconds", item.duration);
                }

                // Skipped when extras is null or has no keys.
                if (item.extras != null && item.extras.names() != null) {
                    logEntity.put("ext", item.extras.toString());
                }

                playlogEntities.put(logEntity);
            }

            requestData.put("playlogEntities", playlogEntities);

            // The array is nested as a string, so the body looks like
            // {"data":"{\"playlogEntities\":[...]}"} rather than an embedded object.
            params.put("data", requestData.toString());

            HistoryLog.d("postData = " + params);

            HistoryMtopRequest.request(PlayHistoryApi.getBatchPushApi(), params.toString(), createResponseCallback(listener));
        }
        catch (JSONException e) {
            DebugLogger.loge("PlayHistory.HistoryRequest",
                "call uploadPlayHistory method for multi records has JsonException, " + e.getMessage());
            if (listener != null) {
                listener.onFailure("-102", e.getMessage());
            }
        }
        catch (Exception e) {
            DebugLogger.loge("PlayHistory.HistoryRequest",
                "call uploadPlayHistory method for multi records has Exception, " + e.getMessage());
            if (listener != null) {
                listener.onFailure("-101", e.getMessage());
            }
        }
    }

    /**
     * Requests one page of history for a tab and hands the parsed PageResult to the listener.
     * pageLength is sent only when positive, so zero or negative leaves the page size to the
     * server. extraParams are put after the paging fields and can overwrite them, e.g. a "pageNum"
     * key replaces the argument. The play-controller fields are put afterwards, so they win over
     * extraParams.
     */
    public static void getPlayHistoryList(Context context, @Tab final int tab, int pageNum, int pageLength,
                                          String category, String showKind, Map<String, String> extraParams,
                                          boolean isPlayController,
                                          final IHistoryRequestCallback<PageResult> listener) {
        checkInit(context);
        try {
            JSONObject postData = new JSONObject();
            postData.put("nlid", DeviceUtil.getUtdid(context));
            postData.put("mediaType", mediaType);
            postData.put("category", category);
            postData.put("showKind", showKind);
            postData.put("pageNum", pageNum);
            postData.put("tab",tab);

            if (pageLength > 0) {
                postData.put("pageLength", pageLength);
            }
            // 扩展参数
            if (extraParams != null && extraParams.size() > 0) {
                for (String key : extraParams.keySet()) {
                    postData.put(key, extraParams.get(key));
                }
            }

            // 1 only when the caller asks for play control and RequestUtil reports no missing
            // dependency. For example, true with dependencyMissing set sends 0 and omits ccode and
            // clientDrmAbility.
            postData.put("isPlayController", (isPlayController && !RequestUtil.dependencyMissing) ? 1 : 0);
            if (isPlayController && !RequestUtil.dependencyMissing) {//控制播放器相关业务才需要请求以下参数
                postData.put("ccode", RequestUtil.getCCode());
                postData.put("clientDrmAbility", RequestUtil.getHwClass());
                if (RequestUtil.dependencyMissing) {
                    postData.put("isPlayController", 0);
                }
            }

            JSONObject params = RequestUtil.addExtraInfo(postData, context);
            HistoryLog.d("HistoryRequest", "params=" + params.toString());
            HistoryMtopRequest.request(PlayHistoryApi.getGetApi(), params.toString(), new HistoryMtopRequest.IRequestCallback() {
                @Override
                public void onSuccess(Map<String, List<String>> headers, byte[] result) {
                    try {
                        if (listener != null) {
                            // The body is decoded with the platform default charset. Any parse
                            // error, or an exception thrown by listener.onSuccess itself, is
                            // reported as -102 with the full stack trace as the message.
                            listener.onSuccess(parseHistoryPage(new String(result)));
                        }
                    } catch (Exception e) {
                        String errorMsg = Log.getStackTraceString(e);
                        DebugLogger.loge("PlayHistory.HistoryRequest", "getPlayHistory has JsonException, \n" + errorMsg);
                        if (listener != null) {
                            listener.onFailure("-102", errorMsg);
                        }
                    }
                }

                @Override
                public void onFailure(String retCode, String retMsg) {
                    HistoryLog.d("History_mtop", "getMtopCallback: onFailure: retCode=" + retCode + ", retMsg=" + retMsg);
                    if (listener != null) {
                        listener.onFailure(retCode, retMsg);
                    }
                }
            });
        } catch (JSONException e) {
            // Unlike the upload methods, errors here are logged only when a listener is present.
            if (listener != null) {
                DebugLogger.loge("PlayHistory.HistoryRequest", "getPlayHistory has JsonException2, \n" + Log.getStackTraceString(e));
                listener.onFailure("-102", e.getMessage());
            }
        } catch (Exception e) {
            if (listener != null) {
                DebugLogger.loge("PlayHistory.HistoryRequest", "getPlayHistory has ERROR_UNKNOWN, \n" + Log.getStackTraceString(e));
                listener.onFailure("-101", e.getMessage());
            }
        }
    }

    /**
     * Looks up the stored history of one video and delivers it as a PlayHistoryInfo. version is
     * fixed at 2, and extraParams are put last, so they can replace any field, including videoId
     * and version.
     */
    public static void getPlayHistory(Context context, String videoId, @TP int type, Map<String, String> extraParams,
                                      final IHistoryRequestCallback<PlayHistoryInfo> listener) {
        checkInit(context);
        try {
            JSONObject postData = new JSONObject();
            postData.put("videoId", videoId);
            postData.put("tp", type);
            postData.put("nlid", DeviceUtil.getUtdid(context));
            postData.put("mediaType", mediaType);
            postData.put("version", 2);

            if (extraParams != null && extraParams.size() > 0) {
                for (String key : extraParams.keySet()) {
                    postData.put(key, extraParams.get(key));
                }
            }
            RequestUtil.addExtraInfo(postData, context);

            HistoryMtopRequest.request(PlayHistoryApi.getGetVideoInfoApi(), postData.toString(), new HistoryMtopRequest.IRequestCallback() {
                @Override
                public void onSuccess(Map<String, List<String>> headers, byte[] result) {
                    try {
                        if (listener != null) {
                            // The body is parsed twice: first into a generic object to pull out
                            // data as text, then that text is bound to PlayHistoryInfo with
                            // fastjson.
                            PlayHistoryInfo info = JSON.parseObject(JSON.parseObject(new String(result)).getString("data"), PlayHistoryInfo.class);
                            listener.onSuccess(info);
                        }
                    } catch (Exception e) {
                        String errorMsg = Log.getStackTraceString(e);
                        DebugLogger.loge("PlayHistory.HistoryRequest", "getPlayHistory has JsonException, \n" + errorMsg);
                        if (listener != null) {
                            listener.onFailure("-102", errorMsg);
                        }
                    }
                }

                @Override
                public void onFailure(String retCode, String retMsg) {
                    HistoryLog.d("History_mtop", "getMtopCallback: onFailure: retCode=" + retCode + ", retMsg=" + retMsg);
                    if (listener != null) {
                        listener.onFailure(retCode, retMsg);
                    }
                }
            });
        } catch (JSONException e) {
            if (listener != null) {
                DebugLogger.loge("PlayHistory.HistoryRequest", "getPlayHistory has JsonException2, \n" + Log.getStackTraceString(e));
                listener.onFailure("-102", e.getMessage());
            }
        } catch (Exception e) {
            if (listener != null) {
                DebugLogger.loge("PlayHistory.HistoryRequest", "getPlayHistory has ERROR_UNKNOWN, \n" + Log.getStackTraceString(e));
                listener.onFailure("-101", e.getMessage());
            }
        }
    }

    /**
     * Builds a PageResult from a page reply. dataList and extraItems always start as empty lists,
     * so a reply without a data object yields a non-null result with default paging values. A body
     * that is not JSON throws JSONException to the caller. dataList keeps server order. extraItems
     * holds the same entries plus at most one extension entry, sorted newest first.
     */
    private static PageResult parseHistoryPage(String data) throws JSONException {
        PageResult result = new PageResult();

        List<PlayHistoryInfo> historyList;
        PlayHistoryBase historyBase;
        result.dataList = new ArrayList<PlayHistoryInfo>();
        result.extraItems = new ArrayList<Object>();
        JSONObject json = new JSONObject(data);
        JSONObject rspData = json.optJSONObject("data");
        if (rspData != null) {
            // The opt getters return false or 0 for absent keys instead of throwing.
            result.hasMore = rspData.optBoolean("hasMore");
            result.pageIndex = rspData.optInt("currentPage");
            result.pageSize = rspData.optInt("pageSize");
            result.totalCount = rspData.optInt("totalCount");
            //视频播放历史
            String strDataList = rspData.optString("dataList");
            historyList = parseHistoryInfos(strDataList);
            if (historyList != null && !historyList.isEmpty()) {
                result.dataList.addAll(historyList);
                result.extraItems.addAll(historyList);
            }
            //扩展内容播放历史
            String extContents = rspData.optString("bizExtMap");
            // bizExtMap is bound as one object, so at most one extension entry is added.
            if ((historyBase = parseBizExt(extContents)) != null) {
                result.extraItems.add(historyBase);
            }
            Collections.sort(result.extraItems, new Comparator<Object>() {

                // Objects of neither type count as 0 and therefore sort last.
                private long lastUpdateOf(Object o) {
                    if (o instanceof PlayHistoryInfo) {
                        return ((PlayHistoryInfo) o).lastUpdate;
                    } else if (o instanceof PlayHistoryBase) {
                        return ((PlayHistoryBase) o).lastUpdate;
                    }
                    return 0;
                }

                @Override
                public int compare(Object lhs, Object rhs) {
                    // Long.compare with the arguments swapped gives descending order, e.g. 200
                    // sorts before 100. Collections.sort is stable, so on ties regular entries
                    // stay ahead of the extension entry.
                    long l1 = lastUpdateOf(lhs);
                    long l2 = lastUpdateOf(rhs);
                    // lastUpdate 越大,排序越靠前
                    return Long.compare(l2, l1);
                }
            });
        }
        return result;
    }

    /**
     * Returns null for empty input. Otherwise it returns one PlayHistoryInfo per array element, in
     * array order. A malformed array throws JSONException to parseHistoryPage.
     */
    private static List<PlayHistoryInfo> parseHistoryInfos(String json) throws JSONException {
        List<PlayHistoryInfo> infos = null;
        if (!TextUtils.isEmpty(json)) {
            JSONArray array = new JSONArray(json);
            String raw;
            infos = new ArrayList<PlayHistoryInfo>();
            for (int i = 0; i < array.length(); i++) {
                raw = array.optString(i);
                PlayHistoryInfo info = JSON.parseObject(raw, PlayHistoryInfo.class);
                // Keeps the element's original JSON text next to the bound fields.
                info.setJsonRaw(raw);
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * Empty text gives null, and parseHistoryPage then adds no extension entry.
     */
    private static PlayHistoryBase parseBizExt(String json) {
        PlayHistoryBase bizExt = null;
        if (!TextUtils.isEmpty(json)) {
            bizExt = JSON.parseObject(json, PlayHistoryBase.class);
        }
        return bizExt;
    }

    /**
     * Used by both upload methods. On success, the listener gets the text of the reply's data
     * object. A body that is not JSON or has no data object reports -102. Transport failures are
     * forwarded unchanged.
     */
    private static HistoryMtopRequest.IRequestCallback createResponseCallback(final IHistoryRequestCallback<String> listener) {
        return new HistoryMtopRequest.IRequestCallback() {
            @Override
            public void onSuccess(Map<String, List<String>> headers, byte[] result) {
                try {
                    JSONObject jsonResponse = new JSONObject(new String(result));
                    if (listener != null) {
                        listener.onSuccess(jsonResponse.getJSONObject("data").toString());
                    }
                } catch (JSONException e) {
                    if (listener != null) {
                        listener.onFailure("-102", e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String retCode, String retMsg) {
                if (listener != null) {
                    listener.onFailure(retCode, retMsg);
                }
            }
        };
    }

    /**
     * retCode is either a code from HistoryMtopRequest or a local -101 or -102.
     */
    public interface IHistoryRequestCallback<T> {
        public void onSuccess(T result);

        public void onFailure(String retCode, String retMsg);
    }

}
