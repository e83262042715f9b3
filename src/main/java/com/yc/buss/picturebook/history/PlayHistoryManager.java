/*
 * Keeps picture-book reading progress in an in-memory cache and a local database, and reports it
 * to a remote play-history service. saveRecord caches a record first. It then either uploads it
 * and persists it with the resulting upload flag, or, with no connection, persists it right away
 * on the shared AsyncTask pool. uploadUnsyncedRecords and uploadRecentRecords read records on that
 * pool, send them in one batch, and mark each one uploaded only when the batch succeeds.
 * loadReadRecord answers from the cache when it can and otherwise queries the database off the
 * caller's thread.
 */
package com.yc.buss.picturebook.history;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.main.db.PbReadRecord;
import com.yc.main.db.PbReadRecordDB;
import com.yc.main.db.PbReadRecordDao;
import com.yc.sdk.SdkApiService;
import com.yc.sdk.SdkServiceLocator;

import java.util.HashMap;
import java.util.List;

public class PlayHistoryManager {
    /**
     * Keyed by bookId and filled only by saveRecord, so loadReadRecord finds only records saved in
     * this process; nothing here removes entries.
     */
    private static HashMap<Long, PbReadRecord> readRecordCache = new HashMap<>();

    /**
     * The synchronized modifier covers only handing the task to the pool, so two calls can still
     * run their uploads at the same time; on failure, or when the batch is skipped for a missing
     * login, the records are left unchanged.
     */
    public static synchronized void uploadUnsyncedRecords(){
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                PbReadRecordDao dao = PbReadRecordDB.getInstance(AppInfo2.getApplication()).getPbReadRecordDao();
                List<PbReadRecord> unsyncedRecords = dao.getAllNotUploadReadRecords();
                if (unsyncedRecords != null && !unsyncedRecords.isEmpty()){
                    uploadBatchPlayHistory(unsyncedRecords, new MtopResultCallback() {
                        @Override
                        public void onFinish(boolean isSuc, Object outputs, MtopTask task, MtopException e) {
                            // Only success writes the flag back; a failed batch leaves every
                            // record as it was for a later attempt.
                            if(isSuc){
                                for (PbReadRecord record : unsyncedRecords) {
                                    record.isUpload = true;
                                    dao.insertOrUpdate(record);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Same flow as uploadUnsyncedRecords, but the batch is whatever the DAO returns for the limit
     * 30, without any check on isUpload.
     */
    public static synchronized void uploadRecentRecords() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                PbReadRecordDao dao = PbReadRecordDB.getInstance(AppInfo2.getApplication()).getPbReadRecordDao();
                List<PbReadRecord> recentRecords = dao.getRecentPicBookReadRecord(30);
                if (recentRecords != null && !recentRecords.isEmpty()){
                    uploadBatchPlayHistory(recentRecords, new MtopResultCallback() {
                        @Override
                        public void onFinish(boolean isSuc, Object outputs, MtopTask task, MtopException e) {
                            if(isSuc){
                                for (PbReadRecord record : recentRecords) {
                                    record.isUpload = true;
                                    dao.insertOrUpdate(record);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The cache is updated before any persistence, so an immediate loadReadRecord already sees the
     * new progress. A null record is ignored.
     */
    public static void saveRecord(final PbReadRecord record){
        if(record == null){
            return;
        }
        readRecordCache.put(record.bookId, record);

        // Online: upload first, then persist with the upload state on the callback thread
        if(DeviceUtil.hasInternet()){
            // isUpload is set only on success, then saveRecordToDb(false) writes synchronously on
            // whichever thread runs onFinish; either way the record is persisted.
            uploadPlayHistory(record, new MtopResultCallback() {
                @Override
                public void onFinish(boolean isSuc, Object outputs, MtopTask task, MtopException e) {
                    if(isSuc){
                        record.isUpload = true;
                    }
                    saveRecordToDb(false, record);
                }
            });
        }else{
            // Offline, the record keeps its incoming isUpload value and is written on the pool.
            saveRecordToDb(true, record);
        }
    }

    /**
     * Maps one record onto the request fields: point is readPages, seconds is totalPages and
     * lastUpdate is readTime; for example 5 read pages of 20 send point 5 and seconds 20. Unlike
     * the batch upload, there is no login check here and the category is sent unchanged.
     */
    private static void uploadPlayHistory(PbReadRecord record, MtopResultCallback callback) {
        JSONObject params = new JSONObject();
        params.put("appKey", "YOUR_APP_KEY");
        params.put("timestamp", System.currentTimeMillis());
        params.put("nlid", SdkServiceLocator.getUtdid());
        params.put("videoId", record.bookId);
        // showId is added only for a positive series sequence; 0 or a negative value omits the
        // field.
        if(record.bookSerieSeq > 0){
            params.put("showId", record.bookSerieSeq);
        }
        params.put("point", record.readPages);
        params.put("hwClass", 4);
        params.put("deviceName", "Android");
        params.put("mediaType", 5);
        params.put("lastUpdate", record.readTime);
        params.put("seconds", record.totalPages);
        params.put("source", 102);
        params.put("category", record.category);

        if(record.extras != null){
            params.put("ext", record.extras.toJSONString());
        }

        ServiceManager.getService(SdkApiService.class).addPlayHistory(params).executeWithCallback(null, callback);
    }

    /**
     * When isLogin is false this returns without ever invoking the callback, so callers' success
     * branches never run and no record is marked uploaded.
     */
    private static void uploadBatchPlayHistory(List<PbReadRecord> batchData, MtopResultCallback callback){
        if(!SdkServiceLocator.isLogin()){
            return;
        }

        JSONArray playlogEntitiesArray = new JSONArray();
        for (PbReadRecord record : batchData){
            JSONObject playlog = new JSONObject();
            playlog.put("deviceName", "Android");
            playlog.put("hwClass", 4);
            // lastUpdate and seconds are omitted when their values are not positive, whereas the
            // single upload always sends them.
            if(record.readTime > 0){
                playlog.put("lastUpdate", record.readTime);
            }
            playlog.put("point", record.readPages);
            playlog.put("source", 102);
            playlog.put("videoId", record.bookId);
            // Only the first of comma-separated categories is sent
            if(TextUtils.isEmpty(record.category) == false){
                String[] cataArr = record.category.split(",");
                if(cataArr != null && cataArr.length > 0){
                    record.category = cataArr[0];
                }
            }

            playlog.put("category", record.category);
            if(record.bookSerieSeq > 0){
                playlog.put("showId", record.bookSerieSeq);
            }
            if(record.totalPages > 0){
                playlog.put("seconds", record.totalPages);
            }
            if(record.extras != null){
                playlog.put("ext", record.extras.toJSONString());
            }

            playlogEntitiesArray.add(playlog);
        }

        JSONObject params = new JSONObject();
        params.put("playlogEntities", playlogEntitiesArray);
        params.put("nlid", SdkServiceLocator.getUtdid());
        // mediaType is sent as the string "5" in the batch body, while the single upload sends the
        // number 5.
        params.put("mediaType", "5");

        // The whole body is serialized to one string, and key, timestamp and utdid go as separate
        // arguments.
        ServiceManager.getService(SdkApiService.class)
                .addBatchPlayHistory(params.toString(), "YOUR_APP_KEY", System.currentTimeMillis(), SdkServiceLocator.getUtdid(), "5", 1).executeWithCallback(null, callback);
    }

    /**
     * A true flag queues the write on the AsyncTask pool. A false flag writes synchronously on the
     * current thread, which saveRecord uses inside its upload callback.
     */
    private static void saveRecordToDb(boolean isRunOn10bThread, final PbReadRecord record){
        Runnable saveTask = new Runnable() {
            @Override
            public void run() {
                PbReadRecordDB db = PbReadRecordDB.getInstance(AppInfo2.getApplication());
                PbReadRecordDao dao = db.getPbReadRecordDao();
                dao.insertOrUpdate(record);
            }
        };
        if(isRunOn10bThread){
            AsyncTask.THREAD_POOL_EXECUTOR.execute(saveTask);
        }else{
            saveTask.run();
        }
    }

    /**
     * On a cache hit, onSuccess runs synchronously on the caller's thread. On a miss, it runs
     * later on a pool thread with whatever the DAO returns, and that result is not put into the
     * cache. onFailure is never called, and the callback may be null.
     */
    public static void loadReadRecord(final long bookId, final IHistoryCallback<PbReadRecord> callback){
        if(readRecordCache.get(bookId) != null){
            if(callback != null){
                callback.onSuccess(readRecordCache.get(bookId));
            }
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                PbReadRecordDB db = PbReadRecordDB.getInstance(AppInfo2.getApplication());
                PbReadRecordDao dao = db.getPbReadRecordDao();
                PbReadRecord record = dao.getPicBookReadRecord(bookId);
                if(callback != null){
                    callback.onSuccess(record);
                }
            }
        });
    }
}
