/*
 * Loads learning subject, category, knowledge and game-status data from remote APIs and hands each
 * result back through ResultCallback on the main thread. Each public load method submits one task
 * to a shared cached thread pool. That task builds the request, sends it and unwraps the JSON
 * reply. For subject-related data it also removes every entry whose status is not "online" before
 * posting onSuccess through the main-looper Handler. Failures at any stage go through reportError
 * or reportResponseError, which log and post onError the same way, so every callback reaches the
 * caller on the main thread. The filter helpers edit lists in place and cascade from subject to
 * category to knowledge.
 */
package com.dalroria.android.lexue;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.service.ServiceManager;
import com.youku.arch.v3.data.Repository;
import com.youku.arch.v3.io.Callback;
import com.youku.arch.v3.io.IResponse;
import com.dalroria.android.lexue.dto.LeXueCategoryDTO;
import com.dalroria.android.lexue.dto.LeXueKnowledgeDTO;
import com.dalroria.android.lexue.dto.LeXueSubjectAllDTO;
import com.dalroria.android.lexue.dto.LeXueSubjectDTO;
import com.dalroria.android.lexue.dto.LeXueSubjectTreeDTO;
import com.dalroria.android.lexue.dto.LexueGameStatusResponseDTO;
import com.dalroria.android.onearch.base.request.BaseRequestBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 乐学数据仓库统一封装入口 (Repository 模式)
 *
 * 过滤条件：只保留 status = "online" 的 subject / category / knowledge 数据
 *
 * 外层通过回调获取结果，无需关注网络请求与解析细节。
 */
public final class LeXueRepository {

    /**
     * Handler bound to the main looper; every onSuccess and onError in this class is posted
     * through it, so callers can touch UI directly inside their callbacks.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared cached pool: each load call submits one task, idle threads are reused, and new
     * threads are created with no upper limit when all are busy.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /** 通用的结果回调 */
    public interface ResultCallback<T> {
        /**
         * Receives the filtered result on the main thread; the value is never null because every
         * path checks for null before posting it.
         */
        void onSuccess(@NonNull T data);

        /**
         * Receives a message on the main thread: a "code=... msg=..." string built from the
         * response, a short reason such as "empty result" or "subject filtered", or whatever text
         * the failure path passes.
         */
        void onError(@Nullable String msg);
    }

    // ===================== 乐学主入口 =====================

    /**
     * 加载乐学科目列表
     *
     * @param callback 回调
     */
    public static void loadSubjects(@NonNull final ResultCallback<LeXueSubjectAllDTO> callback) {
        // Service lookup and the request start on a pool thread, not on the caller's thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The subject list comes from a service looked up by interface rather than from
                // the generic request builder used by the other loaders; its result already
                // arrives typed as LeXueSubjectAllDTO.
                ServiceManager.getService(ILeXueRepositoryInterface.class)
                        .getSubject().executeWithCallback(null, new MtopResultCallback<LeXueSubjectAllDTO>() {
                            @Override
                            public void onFinish(boolean isSuccess, LeXueSubjectAllDTO result, MtopTask task, MtopException exception) {
                                handleResult(isSuccess, (LeXueSubjectAllDTO) result, task, exception);
                            }

                            // Three outcomes: a failed call reports "fail", a null DTO reports
                            // "empty result", and otherwise the subject list is pruned and the
                            // same DTO is posted to onSuccess.
                            public void handleResult(boolean isSuccess, LeXueSubjectAllDTO dto, MtopTask task, MtopException exception) {
                                if (!isSuccess) {
                                    reportError(callback, "fail");
                                } else if (isSuccess) {
                                    if (dto == null) {
                                        reportError(callback, "empty result");
                                        return;
                                    }
                                        // filterSubjects prunes dto.subjectList in place, so its
                                        // return value is not needed; a null list is skipped and
                                        // the DTO is still delivered.
                                        if (dto.subjectList != null) {
                                            filterSubjects(dto.subjectList);
                                        }

                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onSuccess(dto);
                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }

    /**
     * 加载科目树形结构
     *
     * @param subjectId  科目 ID
     * @param age        孩子年龄
     * @param sortOrder  排序方式
     * @param direction  排序方向
     * @param callback   回调
     */
    public static void loadSubjectTree(final long subjectId,
                                       final int age,
                                       final long sortOrder,
                                       final String direction,
                                       @NonNull final ResultCallback<LeXueSubjectTreeDTO> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Each call uses a fresh builder; every request parameter is added as a system
                // param next to the API name and version.
                BaseRequestBuilder builder = new BaseRequestBuilder();
                builder.setApiName("mtop.youku.huluwa.interact.lexue.subject.index");
                builder.setVersion("1.0");
                builder.addSysParam("subjectId", subjectId);
                builder.addSysParam("age", age);
                builder.addSysParam("sortOrder", sortOrder);
                builder.addSysParam("direction", direction);

                // The reply is handled in onResponse, and results are forwarded through
                // mainHandler rather than invoked from inside it.
                Repository.Companion.getInstance().request(builder.build(new HashMap<>(0)), new Callback() {
                    @Override
                    public void onResponse(@NonNull IResponse response) {
                        // A failed response is reported with its ret code and message and is never
                        // parsed.
                        if (!response.isSuccess()) {
                            reportResponseError(callback, response);
                            return;
                        }
                        // The payload is expected at data.result; if any level is missing the
                        // value is null, and parseData turns that into the "empty result" error.
                        Object resultObj = extractResult(response.getJsonObject());
                        final LeXueSubjectTreeDTO dto = parseData(resultObj, LeXueSubjectTreeDTO.class);
                        if (dto == null) {
                            reportError(callback, "empty result");
                            return;
                        }
                        // 只保留 online 的数据
                        if (dto.subject != null) {
                            // A subject that is not online fails the whole call instead of
                            // returning an empty tree; when dto.subject is null the DTO is
                            // delivered unfiltered.
                            if (!"online".equals(dto.subject.status)) {
                                reportError(callback, "subject filtered");
                                return;
                            }
                            // Prunes the categories and, through them, each category's knowledge
                            // list; the same list instance comes back.
                            dto.subject.categoryList = filterCategories(dto.subject.categoryList);
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(dto);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 加载分类列表
     *
     * @param subjectId    科目 ID
     * @param categoryId   分类 ID (可选)
     * @param subCategoryId 子分类 ID (可选)
     * @param age          孩子年龄
     * @param callback     回调
     */
    public static void loadCategories(final long subjectId,
                                      @Nullable final Long categoryId,
                                      @Nullable final Long subCategoryId,
                                      final int age,
                                      @NonNull final ResultCallback<List<LeXueCategoryDTO>> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                BaseRequestBuilder builder = new BaseRequestBuilder();
                builder.setApiName("mtop.youku.huluwa.interact.lexue.subject.detail");
                builder.setVersion("1.0");
                builder.addSysParam("subjectId", subjectId);
                // Optional IDs are left out of the request entirely when null, instead of being
                // sent as empty values.
                if (categoryId != null) {
                    builder.addSysParam("categoryId", categoryId);
                }
                if (subCategoryId != null) {
                    builder.addSysParam("subCategoryId", subCategoryId);
                }
                builder.addSysParam("age", age);

                Repository.Companion.getInstance().request(builder.build(new HashMap<>(0)), new Callback() {
                    @Override
                    public void onResponse(@NonNull IResponse response) {
                        if (!response.isSuccess()) {
                            reportResponseError(callback, response);
                            return;
                        }
                        Object resultObj = extractResult(response.getJsonObject());
                        // Unlike the subject tree, data.result must be a JSON array here; an
                        // object or a missing value gives null and the "empty result" error.
                        final List<LeXueCategoryDTO> dto = parseList(resultObj, LeXueCategoryDTO.class);
                        if (dto == null) {
                            reportError(callback, "empty result");
                            return;
                        }
                        // 只保留 online 的数据
                        filterCategories(dto);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(dto);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 加载知识点列表
     *
     * @param subjectId  科目 ID
     * @param categoryId 分类 ID
     * @param age        孩子年龄
     * @param callback   回调
     */
    public static void loadKnowledge(final long subjectId,
                                     final long categoryId,
                                     final int age,
                                     @NonNull final ResultCallback<List<LeXueKnowledgeDTO>> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                BaseRequestBuilder builder = new BaseRequestBuilder();
                builder.setApiName("mtop.youku.huluwa.interact.lexue.subject.knowledge");
                builder.setVersion("1.0");
                // sortOrder is fixed at 0 here, whereas loadSubjectTree lets the caller choose it.
                builder.addSysParam("sortOrder", 0);
                builder.addSysParam("subjectId", subjectId);
                builder.addSysParam("categoryId", categoryId);
                builder.addSysParam("age", age);

                Repository.Companion.getInstance().request(builder.build(new HashMap<>(0)), new Callback() {
                    @Override
                    public void onResponse(@NonNull IResponse response) {
                        if (!response.isSuccess()) {
                            reportResponseError(callback, response);
                            return;
                        }
                        Object resultObj = extractResult(response.getJsonObject());
                        final List<LeXueKnowledgeDTO> dto = parseList(resultObj, LeXueKnowledgeDTO.class);
                        if (dto == null) {
                            reportError(callback, "empty result");
                            return;
                        }
                        // 只保留 online 的数据
                        filterKnowledge(dto);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(dto);
                            }
                        });
                    }
                });
            }
        });
    }


    // ===================== 乐学游戏状态 =====================

    /**
     * 加载游戏状态
     *
     * @param gameIds  游戏 ID 列表（逗号分隔）
     * @param callback 回调
     * @param videoId  视频 ID
     */
    public static void loadGameStatus(final String gameIds,
                                      @NonNull final ResultCallback<LexueGameStatusResponseDTO> callback,
                                      final String videoId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                BaseRequestBuilder builder = new BaseRequestBuilder();
                builder.setApiName("mtop.youku.game.aggr.child.interact");
                builder.setVersion("1.0");
                // Example: "12,ab,34" splits into three parts, "ab" fails Integer.parseInt and is
                // skipped, which gives game_ids [12,34] and game_id 12.
                String[] ids = gameIds.split(",");
                if(ids!=null && ids.length>0){
                    JSONArray jsonArray = new JSONArray();
                    for(String gameId :ids){
                        try {
                            jsonArray.add(Integer.parseInt(gameId));
                        }catch (Throwable e){
                            // 跳过无法解析的 ID
                        }
                    }
                    // If no part parses as an integer, the call ends with an error and no request
                    // is sent.
                    if(jsonArray.isEmpty()){
                        reportError(callback, "");
                        return;
                    }
                    // The ID array is wrapped as {"game_ids": [...]} inside biz_param, and videoId
                    // goes into inner_param; both are added as JSON objects.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("game_ids",jsonArray);
                    builder.addSysParam("biz_param", jsonObject);
                    builder.addSysParam("biz_method", "get_game_status");
                    JSONObject innerParamJsonObject = new JSONObject();
                    innerParamJsonObject.put("videoId", videoId);
                    builder.addSysParam("inner_param", innerParamJsonObject);
                    builder.addSysParam("biz_type", "game");
                    // game_id carries only the first parsed ID, while the full list travels in
                    // biz_param.
                    builder.addSysParam("game_id", jsonArray.get(0));

                    Repository.Companion.getInstance().request(builder.build(new HashMap<>(0)), new Callback() {
                        @Override
                        public void onResponse(@NonNull IResponse response) {
                            if (!response.isSuccess()) {
                                reportResponseError(callback, response);
                                return;
                            }
                            // The reply must hold a string at data.content.data. Each level is
                            // checked with instanceof, so a missing or differently typed level
                            // reports "empty result" instead of throwing a ClassCastException.
                            if(response.getJsonObject() == null || !(response.getJsonObject().get("data") instanceof JSONObject)
                                    || !(((JSONObject) response.getJsonObject().get("data")).get("content") instanceof JSONObject)
                                    || !(((JSONObject)((JSONObject) response.getJsonObject().get("data")).get("content")).get("data") instanceof String)){
                                reportError(callback, "empty result");
                                return;
                            }
                            // The string found at data.content.data is itself JSON and is parsed a
                            // second time, into LexueGameStatusResponseDTO.
                            LexueGameStatusResponseDTO lexueGameStatusResponseDTO = JSONObject.parseObject((String) ((JSONObject)((JSONObject) response.getJsonObject().get("data")).get("content")).get("data"),LexueGameStatusResponseDTO.class);
                            if (lexueGameStatusResponseDTO == null) {
                                reportError(callback, "empty result");
                                return;
                            }
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(lexueGameStatusResponseDTO);
                                }
                            });
                        }
                    });
                }else {
                    // Reached when gameIds holds only commas, for example ",,", because split
                    // drops trailing empty strings and returns an empty array.
                    reportError(callback, "");
                }
            }
        });
    }


    // ===================== 数据过滤 =====================

    /**
     * 过滤科目列表：
     * 1. 只保留 status == "online" 的科目
     * 2. 对每个科目下的 category 和 knowledge 也进行过滤
     */
    private static List<LeXueSubjectDTO> filterSubjects(@Nullable List<LeXueSubjectDTO> list) {
        // A null list stays null, so callers can assign the result back without checking it first.
        if (list == null) {
            return null;
        }
        Iterator<LeXueSubjectDTO> iterator = list.iterator();
        while (iterator.hasNext()) {
            LeXueSubjectDTO dto = iterator.next();
            // Null entries are removed, and so is every entry whose status is not exactly
            // "online"; the match is case-sensitive, and a null status also fails equals.
            if (dto == null || !"online".equals(dto.status)) {
                // Removal must go through the iterator, because list.remove inside this loop would
                // throw ConcurrentModificationException.
                iterator.remove();
                continue;
            }
            // Each surviving subject has its categories pruned, which in turn prunes each
            // category's knowledge, so one call cleans the whole tree.
            dto.categoryList = filterCategories(dto.categoryList);
        }
        return list;
    }

    /**
     * 过滤分类列表：
     * 1. 只保留 status == "online" 的分类
     * 2. 对每个分类下的 knowledge 也进行过滤
     */
    private static List<LeXueCategoryDTO> filterCategories(@Nullable List<LeXueCategoryDTO> list) {
        if (list == null) {
            return null;
        }
        Iterator<LeXueCategoryDTO> iterator = list.iterator();
        while (iterator.hasNext()) {
            LeXueCategoryDTO dto = iterator.next();
            // Same rule as for subjects: drop null entries and any status other than exactly
            // "online".
            if (dto == null || !"online".equals(dto.status)) {
                iterator.remove();
                continue;
            }
            // Assigning the result back leaves a null knowledge list null and a non-null one as
            // the same, now pruned, instance.
            dto.knowledgeList = filterKnowledge(dto.knowledgeList);
        }
        return list;
    }

    /**
     * 过滤知识点列表：
     * 1. 只保留 status == "online" 的知识点
     */
    private static List<LeXueKnowledgeDTO> filterKnowledge(@Nullable List<LeXueKnowledgeDTO> list) {
        if (list == null) {
            return null;
        }
        Iterator<LeXueKnowledgeDTO> iterator = list.iterator();
        while (iterator.hasNext()) {
            LeXueKnowledgeDTO dto = iterator.next();
            // Example: the entries "online", "offline", a null entry and "Online" leave only the
            // first item, since the comparison is exact.
            if (dto == null || !"online".equals(dto.status)) {
                iterator.remove();
            }
        }
        return list;
    }

    // ===================== 辅助方法 =====================

    /**
     * 从 JSONObject 中提取 data.result
     */
    @Nullable
    private static Object extractResult(@Nullable JSONObject jsonObject) {
        // Each missing level returns null rather than throwing, so callers need only one null
        // check after parsing.
        if (jsonObject == null) {
            return null;
        }
        JSONObject data = jsonObject.getJSONObject("data");
        if (data == null) {
            return null;
        }
        // The result may be an object or an array; the caller picks parseData or parseList to
        // match the API it called.
        return data.get("result");
    }

    /**
     * 将 result 转换为指定类型对象
     */
    @Nullable
    private static <T> T parseData(@Nullable Object result, @NonNull Class<T> clazz) {
        // Any non-object result, including null or a JSON array, returns null without logging.
        if (!(result instanceof JSONObject)) {
            return null;
        }
        try {
            // Conversion errors are logged and turned into null, so callers report "empty result"
            // rather than propagate an exception off the pool.
            return ((JSONObject) result).toJavaObject(clazz);
        } catch (Exception e) {
            Log.e("LeXueRepository", "parseObject failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * 将 result 转换为指定类型列表
     */
    @Nullable
    private static <T> List<T> parseList(@Nullable Object result, @NonNull Class<T> clazz) {
        // Any non-array result, including null or a JSON object, returns null without logging.
        if (!(result instanceof JSONArray)) {
            return null;
        }
        try {
            // Each array element is converted to clazz; on failure the error is logged and null is
            // returned, like parseData.
            return ((JSONArray) result).toJavaList(clazz);
        } catch (Exception e) {
            Log.e("LeXueRepository", "parseList failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * 上报网络响应错误并回调错误
     */
    private static void reportResponseError(@NonNull final ResultCallback<?> callback,
                                            @NonNull IResponse response) {
        // Example: a ret code of C with message M becomes "code=C msg=M", which is both logged and
        // passed to onError.
        final String errMsg = "code=" + response.getRetCode() + " msg=" + response.getRetMessage();
        Log.e("LeXueRepository", "request failed: " + errMsg);
        // errMsg is computed before posting, so the Runnable captures a final string instead of
        // holding on to the response.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(errMsg);
            }
        });
    }

    /**
     * 上报通用错误并回调
     */
    private static void reportError(@NonNull final ResultCallback<?> callback,
                                    @Nullable final String errMsg) {
        // The log is written right away on the calling thread; the callback itself runs later, on
        // the main thread.
        Log.e("LeXueRepository", "request failed: " + errMsg);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(errMsg);
            }
        });
    }
}
