/*
 * Runs one file upload as a numbered sequence of steps on a worker thread, with subclasses
 * supplying steps 2, 3, 5 and 6. Step 1 checks the local file and step 4 sends it to OSS, while
 * progress, pause and resume go to the shared callback. The worker blocks in awaitRequestComplete
 * until an asynchronous callback or a cancel calls notifyFinish or notifyCancel, using one lock,
 * one condition and a signalled flag. The volatile interrupted flag, set by pause or by a failed
 * OSS upload, makes later shouldStop checks stop the sequence. Tasks order themselves by priority,
 * then timestamp, then sequence id.
 */
package com.yc.module.upload.task;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.WrapMtop;
import com.yc.foundation.framework.network.dto.BaseMtopPojo;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.framework.thread.ComparableRunnable;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.dub.dto.UploadResultDTO;
import com.yc.module.upload.ChildUploadApi;
import com.yc.module.upload.OssManager;
import com.yc.module.upload.UploadStats;
import com.yc.module.upload.callback.UploadTaskCallBack;
import com.yc.module.upload.constant.FileType;
import com.yc.module.upload.constant.UploadErrorCode;
import com.yc.module.upload.constant.UploadStatus;
import com.yc.module.upload.db.ChildUploadDatabase;
import com.yc.module.upload.dto.PreUploadDTO;
import com.yc.module.upload.dto.UploadTopicDTO;
import com.yc.module.upload.entity.UploadRecordItem;
import com.yc.module.upload.file.CloudAlbumConfig;
import com.yc.module.upload.file.FileUtil2;
import com.yc.module.upload.file.OssRecordDirectory;
import com.yc.module.upload.file.UploadUtil;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Base for upload tasks: it is both the runnable that drives the steps and the OSS progress
 * listener for its own requests.
 */
public abstract class UploadTask implements OSSProgressCallback, ComparableRunnable {

    /**
     * 日志标签
     */
    public String TAG;

    /**
     * 任务ID
     */
    public int mTaskId;

    /**
     * 当前正在处理的Task
     */
    public UploadRecordItem uploadItem;

    /**
     * Stats for one run; a new instance is created on each run() call, so steps and handleError
     * must not run before run() has set it.
     */
    public UploadStats session;

    /**
     * 更新进度的回调
     */
    public UploadTaskCallBack callback;

    /**
     * 线程间锁
     */
    private ReentrantLock mLock;
    /**
     * Paired with mLock and requestSignalled; awaitRequestComplete waits on it, and both
     * notifyFinish and notifyCancel signal it.
     */
    private Condition finishCondition;
    /**
     * Set when finishCondition is signalled, guarded by mLock; consumed by awaitRequestComplete().
     */
    private boolean requestSignalled = false;

    /**
     * 取消标记
     */
    public volatile boolean interrupted = false;

    /**
     * Held so that interrupt can cancel it while the item is at step 2.
     */
    public MtopTask tokenRequest;
    /**
     * This and publishMtop are cancelled by interrupt while the item is at step 6.
     */
    public MtopTask publishRequest;
    public WrapMtop<HLWBaseMtopPojo<UploadResultDTO>> publishMtop;
    /**
     * Set by startOssUpload and cancelled by interrupt while the item is at step 4.
     */
    public OSSAsyncTask asyncTask;
    /**
     * Set only by a successful OSS callback that arrives before a stop; step 4 treats null as a
     * failed upload once the video is marked finished and submit was clicked.
     */
    public OSSResult ossResult;
    /**
     * Reset to false at the start of each run.
     */
    public boolean ready;

    /**
     * 上次上报进度的时间戳
     */
    public long lastProgressTime;

    /**
     * Shared across all tasks, so each instance gets a distinct id starting at 1.
     */
    private static AtomicInteger atomicInteger = new AtomicInteger(0);

    public UploadTask(UploadRecordItem item, UploadTaskCallBack callback) {
        this.mTaskId = atomicInteger.incrementAndGet();
        this.mLock = new ReentrantLock();
        this.finishCondition = mLock.newCondition();
        this.callback = callback;

        // The item is held by reference, so status, step and progress written here are seen by
        // anyone who reads the same item.
        this.uploadItem = item;
    }

    /**
     * Resets per-run state so a paused task can run again, then picks the entry step: a
     * still-valid token from an earlier run lets it skip file checks and token fetch.
     */
    @SuppressLint("HandlerLeak")
    @Override
    public void run() {
        Logger2.d(TAG, "UploadTask start");
        lastProgressTime = 0;
        interrupted = false;
        // The flag is cleared under the lock so that a signal left over from an earlier run cannot
        // release the first wait of this run.
        mLock.lock();
        try {
            requestSignalled = false;
        } finally {
            mLock.unlock();
        }
        ready = false;
        uploadItem.status = UploadStatus.UPLOADING.value();
        uploadItem.errorCode = UploadErrorCode.ERROR_UNKNOWN.value();

        // A pause that lands between the reset above and this check ends the run before onStart is
        // sent.
        if (shouldStop()) {
            return;
        }

        if (callback != null) {
            callback.onStart(uploadItem);
        }
        session = new UploadStats(uploadItem);

        // 判断是否需要执行前两步
        if (uploadItem.preUploadInfo != null && uploadItem.preUploadInfo.isTokenValid()) {
            // Resuming from step 3 also skips prepareLocalFile, so ossUploadType and the file info
            // stay as an earlier run set them.
            runStepsAfterToken();
        } else {
            runAllSteps();
        }
    }

    /**
     * 执行所有任务的Steps
     */
    private void runAllSteps() {
        prepareLocalFile();
        // Only step 1 failures are checked here; the later steps run one after another and rely on
        // their own shouldStop checks.
        if (uploadItem.status == UploadStatus.ERROR.value()) {
            return;
        }
        runStep2();
        runStep3();
        checkOssUploadResult();
        runStep5();
        // Step 6 runs only after the OSS upload has finished, and is skipped if an earlier pass
        // already reached it.
        if (uploadItem.isUploadVideoFinish && uploadItem.step < 6) {
            runStep6();
        }
    }

    /**
     * 从步骤3开始执行任务
     */
    private void runStepsAfterToken() {
        runStep3();
        checkOssUploadResult();
        runStep5();
        if (uploadItem.isUploadVideoFinish && uploadItem.step < 6) {
            runStep6();
        }
    }

    /**
     * Step 1 checks storage permission, file presence and size limit, chooses between resumable
     * and direct upload, and reads media info; any failure goes through handleError, which marks
     * the item ERROR.
     */
    public void prepareLocalFile() {
        Logger2.d(TAG, "step1 start:");
        uploadItem.step = 1;
        session.markStart();
        if (callback != null) {
            callback.onStep(1, uploadItem);
        }

        long startTime = System.currentTimeMillis();

        if (!UploadUtil.hasStoragePermission()) {
            Logger2.e(TAG, "no storage permission");
            handleError(UploadErrorCode.ERROR_NO_STORAGE_PERMISSION);
            return;
        }

        File file = new File(uploadItem.fileInfo.path);
        if (!file.exists()) {
            Logger2.e(TAG, "file not exist:" + file);

            // The storage state is saved in errorExtraInfo in every case, and is used to pick the
            // error code only when the storage check is enabled.
            String storageState = Environment.getExternalStorageState();
            uploadItem.errorExtraInfo = "file:" + file + " state:" + storageState;
            if (CloudAlbumConfig.getInstance().isStorageCheckEnabled()) {
                // 判断SDCard的状态是否正常
                if (TextUtils.equals(Environment.MEDIA_MOUNTED, storageState)) {
                    handleError(UploadErrorCode.ERROR_FILE_NOT_EXIST);
                } else {
                    handleError(UploadErrorCode.ERROR_STORAGE_STATE_ILLEGAL);
                }
            } else {
                handleError(UploadErrorCode.ERROR_FILE_NOT_EXIST);
            }
            return;
        }

        // A file over the configured maximum fails; a file exactly at the maximum is still
        // allowed.
        if (uploadItem.fileInfo.size > CloudAlbumConfig.getInstance().getSingleFileMaxSize()) {
            Logger2.e(TAG, "file too large:" + file);
            handleError(UploadErrorCode.ERROR_FILE_TOO_LARGE);
            return;
        }

        // A file at or above the breakpoint size uses resumable upload (type 1); smaller files use
        // a single put (type 0).
        if (uploadItem.fileInfo.size >= CloudAlbumConfig.getInstance().getBreakpointSize()) {
            uploadItem.ossUploadType = 1;
        } else {
            uploadItem.ossUploadType = 0;
        }

        if (FileType.isVideo(uploadItem.fileInfo.fileType)) {
            try {
                // Video metadata failures are fatal and keep the message and path for the error
                // report.
                FileUtil2.readVideoInfo(uploadItem.fileInfo);
            } catch (Exception e) {
                Logger2.e(TAG, "readVideoInfo error:" + e.getMessage());
                uploadItem.errorMsg = e.getMessage();
                uploadItem.errorExtraInfo = uploadItem.fileInfo.path;
                handleError(UploadErrorCode.ERROR_GET_FILE_INFO);
                return;
            }
        } else if (FileType.isImage(uploadItem.fileInfo.fileType)) {
            // Image info is read without a catch, so an exception here would leave run() instead
            // of going through handleError.
            FileUtil2.readImageInfo(uploadItem.fileInfo);
        }

        if (shouldStop()) {
            return;
        }
    }

    public abstract void runStep2();

    public abstract void runStep3();

    /**
     * Step 4 blocks inside startOssUpload until the upload callback or a cancel wakes it, then
     * turns a missing result into an error only when the video is marked finished and submit was
     * clicked.
     */
    public void checkOssUploadResult() {
        Logger2.d(TAG, "step4 start:");
        uploadItem.step = 4;
        session.markOssStart();
        // Zero makes the next onProgress call a baseline sample rather than a speed sample.
        lastProgressTime = 0;
        if (callback != null) {
            callback.onStep(4, uploadItem);
        }

        startOssUpload(uploadItem.preUploadInfo);

        // onOssUploadError sets interrupted after reporting its own error, so this return also
        // stops a second error report.
        if (shouldStop()) return;

        if (uploadItem.isUploadVideoFinish && uploadItem.isSubmitClick) {
            if (ossResult == null) {
                Logger2.e(TAG, "OSS 上传失败");
                // ENOSPC in the stored message marks a full device and gets its own code; any
                // other failure is reported as a general OSS error.
                if (!TextUtils.isEmpty(uploadItem.errorMsg) && uploadItem.errorMsg.contains("ENOSPC")) {
                    handleError(UploadErrorCode.ERROR_DEVICE_SPACELESS);
                } else {
                    handleError(UploadErrorCode.ERROR_OSS_UPLOAD);
                }
                return;
            }

            // 上传视频文件完成
            Logger2.d(TAG, "step4 finish");
        }
    }

    /**
     * Builds the OSS request from the pre-upload data, fresh STS credentials and the chosen upload
     * type, starts it asynchronously, then parks the calling thread until a completion or cancel
     * signal.
     */
    public void startOssUpload(PreUploadDTO preUpload) {
        if (preUpload == null || !preUpload.isOssValid()) {
            Logger2.e(TAG, "ossConfig error");
            uploadItem.errorMsg = "ossConfig error";
            handleError(UploadErrorCode.ERROR_OSS_UPLOAD);
            // Returning here skips awaitRequestComplete, because no request was started that could
            // signal.
            return;
        }
        OSS oss = OssManager.getInstance().getClient(preUpload);
        if (oss == null) {
            handleError(UploadErrorCode.ERROR_OSS_UPLOAD);
            return;
        }
        // Credentials are replaced on each call, so a client reused from OssManager always signs
        // with this item's temporary token.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(preUpload.temp_access_id, preUpload.temp_access_secret, preUpload.security_token);
        oss.updateCredentialProvider(credentialProvider);

        Logger2.d(TAG, "step4 ossKey:" + preUpload.oss_object + "  上传方式:" + uploadItem.ossUploadType);

        OSSCompletedCallback ossCompletedCallback;
        if (uploadItem.ossUploadType == 1) {
            //断点续传
            ResumableUploadRequest resumableRequest = new ResumableUploadRequest(preUpload.oss_bucket, preUpload.oss_object, uploadItem.fileInfo.path, OssRecordDirectory.getRecordDirectory().getAbsolutePath());
            // The task itself receives the progress callbacks and updates speed and size in
            // onProgress.
            resumableRequest.setProgressCallback(this);
            // Each part is 256 KiB, so a 1 MiB file uploads as 4 parts.
            resumableRequest.setPartSize(256 * 1024);
            resumableRequest.setCRC64(OSSRequest.CRC64Config.YES);
            // Uploaded parts are kept when the task is cancelled, so a later resumable upload with
            // the same record directory can continue from them.
            resumableRequest.setDeleteUploadOnCancelling(false);
            ossCompletedCallback = new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                @Override
                public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                    UploadTask.this.onOssUploadSuccess(result);
                }

                @Override
                public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
                    UploadTask.this.onOssUploadError(clientException, serviceException);
                }
            };

            asyncTask = oss.asyncResumableUpload(resumableRequest, ossCompletedCallback);
        } else {
            //直传
            PutObjectRequest putRequest = new PutObjectRequest(preUpload.oss_bucket, preUpload.oss_object, uploadItem.fileInfo.path);
            putRequest.setProgressCallback(this);

            ossCompletedCallback = new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    UploadTask.this.onOssUploadSuccess(result);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    UploadTask.this.onOssUploadError(clientException, serviceException);
                }
            };
            asyncTask = oss.asyncPutObject(putRequest, ossCompletedCallback);
        }

        // Blocks until onOssUploadSuccess, onOssUploadError or a cancel sets the signalled flag.
        awaitRequestComplete();
    }

    public abstract void runStep5();

    public abstract void runStep6();

    /**
     * Copies only the user-editable metadata onto the running item, leaving step, status and
     * progress untouched.
     */
    public void updateItemInfo(UploadRecordItem item) {
        this.uploadItem.title = item.title;
        this.uploadItem.categoryId = item.categoryId;
        this.uploadItem.categoryTitle = item.categoryTitle;
        this.uploadItem.description = item.description;
        this.uploadItem.eventId = item.eventId;
        this.uploadItem.eventTitle = item.eventTitle;
    }

    /**
     * Submit counts only at step 4; it is saved to the record, and if the video is already
     * uploaded the signal is sent now, so a later awaitRequestComplete returns at once.
     */
    public void onSubmitClick() {
        Logger2.d(TAG, "~~~click submit ~~~");

        if (uploadItem.step < 4) {
            // 应该在OssUpload步骤之后点击它，前面的步骤不可能点到这里来，做一下安全检查
            return;
        }

        if (uploadItem.step == 4) {
            uploadItem.isSubmitClick = true;
            updateRecord();
            if (uploadItem.isUploadVideoFinish) {
                // 视频已经上传完成才通知它
                notifyFinish();
            }
        }
    }

    /**
     * Only an UPLOADING or WAITING task can be paused; progress fields are cleared and interrupt
     * cancels the in-flight request and wakes any wait.
     */
    public boolean pause() {
        Logger2.d(TAG, "task pause,current status:" + UploadStatus.nameOf(uploadItem.status) + "  current step:" + uploadItem.step);
        if (uploadItem.status != UploadStatus.UPLOADING.value() && uploadItem.status != UploadStatus.WAITING.value()) {
            Logger2.d(TAG, "暂停任务失败，当前任务状态:" + UploadStatus.nameOf(uploadItem.status));
            return false;
        }
        uploadItem.speed = 0;
        uploadItem.currentSize = 0;
        uploadItem.totalSize = 0;
        uploadItem.status = UploadStatus.PAUSE.value();

        interrupt();

        if (callback != null) {
            callback.onPause(uploadItem);
        }

        return true;
    }

    /**
     * Only moves PAUSE back to WAITING and tells the callback; it does not start run() itself.
     */
    public void resume() {
        Logger2.d(TAG, "task resume, current status" + UploadStatus.nameOf(uploadItem.status));
        if (uploadItem.status != UploadStatus.PAUSE.value()) {
            Logger2.d(TAG, "恢复任务失败，当前任务状态:" + UploadStatus.nameOf(uploadItem.status));
            return;
        }
        uploadItem.status = UploadStatus.WAITING.value();
        if (callback != null) {
            callback.onResume(uploadItem);
        }
    }


    /**
     * Records are written or removed only for items with saveRecord set.
     */
    public void updateRecord() {
        if (uploadItem.saveRecord) {
            ChildUploadDatabase.getInstance().uploadTaskDao().insertRecord(uploadItem);
        }
    }

    public void deleteRecord() {
        if (uploadItem.saveRecord) {
            ChildUploadDatabase.getInstance().uploadTaskDao().deleteByTaskId(uploadItem.taskId);
        }
    }

    /**
     * Marks the item ERROR, reports it, persists or deletes the record, and sends onFinish with
     * failure.
     */
    public void handleError(UploadErrorCode errorCode) {
        Logger2.d(TAG, "task error:");
        uploadItem.status = UploadStatus.ERROR.value();

        // 断网处理
        if (!DeviceUtil.isNetworkAvailable()) {
            // With no network the code is replaced, so a missing file found while offline is
            // reported as ERROR_NO_NETWORK and its record is not deleted.
            Logger2.w(TAG, "callError:no network!");
            errorCode = UploadErrorCode.ERROR_NO_NETWORK;
        }

        uploadItem.errorCode = errorCode.value();
        // A message set earlier, such as from an OSS exception, is kept; otherwise the enum name
        // is used.
        if (TextUtils.isEmpty(uploadItem.errorMsg)) {
            uploadItem.errorMsg = errorCode.name();
        }

        session.reportResult(false, errorCode, uploadItem.errorMsg, uploadItem.mtopErrorCode, uploadItem.errorExtraInfo);
        // After submit, a failed item is stored with step 5, except when the file itself is gone.
        if (uploadItem.isSubmitClick && errorCode != UploadErrorCode.ERROR_FILE_NOT_EXIST) {
            uploadItem.step = 5;
            updateRecord();
        }

        if (errorCode == UploadErrorCode.ERROR_FILE_NOT_EXIST) { // 文件不存在了，移除记录
            deleteRecord();
        }

        if (callback != null) {
            callback.onFinish(this, false, uploadItem, errorCode, null);
        }
    }

    /**
     * Topic binding is started first, but its result is ignored, so success is reported whatever
     * the bind returns.
     */
    public void handleSuccess(UploadResultDTO dto) {
        bindTopicId();

        uploadItem.status = UploadStatus.SUCCESS.value();
        session.reportResult(true, null, null, null, null);
        deleteRecord();
        if (callback != null) {
            callback.onFinish(this, true, uploadItem, null, dto);
        }
        Logger2.d(TAG, "task success:");
    }

    /**
     * Sends the topic id and video id as JSON to the bind API only when both an event and a save
     * result exist, and only if the user is logged in.
     */
    private void bindTopicId() {
        if (uploadItem.eventId == 0 || uploadItem.uploadSaveDTO == null) {
            Logger2.d(TAG, "bindTopicId eventId is 0 or uploadSaveDTO is null");
            return;
        }

        UploadTopicDTO dto = new UploadTopicDTO();
        UploadTopicDTO.UploadPublishModel model = new UploadTopicDTO.UploadPublishModel();
        model.setTopicId(uploadItem.eventId);
        model.setVideoId(uploadItem.uploadSaveDTO.vid);
        dto.setModel(model);

        String data = JSON.toJSONString(dto);
        ChildUploadApi api = ServiceManager.getService(ChildUploadApi.class);
        api.bindToTopic(data).executeIfLoggedIn(new MtopResultCallback<BaseMtopPojo<JSONObject>>() {
            @Override
            public void onFinish(boolean success, BaseMtopPojo<JSONObject> result, MtopTask oriTask, MtopException e) {
            }
        });
    }

    public UploadRecordItem getUploadItem() {
        return uploadItem;
    }

    public String getTag() {
        return TAG;
    }

    /**
     * The flag only controls logging, so onProgress can poll without writing a log line on every
     * callback.
     */
    public boolean isInterrupted(boolean flag) {
        if (flag) Logger2.d(TAG, "checkInterrupt=" + interrupted);
        return interrupted;
    }

    public boolean shouldStop() {
        return isInterrupted(true);
    }

    /**
     * Cancels only the request that belongs to the current step; at steps 1, 3 and 5 nothing is
     * cancelled and only the waiter is woken.
     */
    private void interrupt() {
        interrupted = true;
        if (uploadItem.step == 2) {
            if (tokenRequest != null) tokenRequest.cancel();
            Logger2.d(TAG, "取消第二步");
        } else if (uploadItem.step == 4) {
            if (asyncTask != null) asyncTask.cancel();
            Logger2.d(TAG, "取消第三步");
        } else if (uploadItem.step == 6) {
            if (publishRequest != null) publishRequest.cancel();
            if (publishMtop != null) publishMtop.cancel();
            Logger2.d(TAG, "取消第五步");
        } else {
            Logger2.d(TAG, "取消第一步：什么也不做");
        }
        notifyCancel();
    }

    /**
     * 等待接口请求完成
     */
    public void awaitRequestComplete() {
        // Each call consumes one signal: the loop waits until the flag is set, including a signal
        // that was sent before waiting began, then clears it for the next wait.
        Logger2.d(TAG, "开始等待请求完成");
        mLock.lock();
        try {
            //等待网络请求完成
            while (!requestSignalled) {
                finishCondition.await();
            }
            requestSignalled = false;
        } catch (InterruptedException ie) {
            // A thread interrupt ends the wait early and is turned into the task's own interrupted
            // flag, so the following shouldStop check stops the step.
            Logger2.w(TAG, "检测到中断");
            // 被中断了
            interrupted = true;
        } finally {
            mLock.unlock();
        }
    }

    /**
     * 唤醒等待中的线程
     */
    public void notifyFinish() {
        // Setting the flag under the lock before signalling means a notify that comes before the
        // wait is not lost.
        Logger2.d(TAG, "doNotifyFinish");
        mLock.lock();
        try {
            requestSignalled = true;
            finishCondition.signal();
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Does the same as notifyFinish; used by interrupt to release a waiting step.
     */
    private void notifyCancel() {
        Logger2.d(TAG, "doNotifyCancel");
        mLock.lock();
        try {
            requestSignalled = true;
            finishCondition.signal();
        } finally {
            mLock.unlock();
        }
    }

    /**
     * ossUpload成功回调
     */
    public void onOssUploadSuccess(OSSResult result) {
        // Progress is forced to 100% before the worker is woken.
        Logger2.d(TAG, "onOssUploadSuccess");
        uploadItem.currentSize = uploadItem.totalSize;
        if (callback != null) {
            callback.uploadProgress(uploadItem);
        }
        uploadItem.isUploadVideoFinish = true;
        // After a pause the result is dropped, so step 4 cannot treat a cancelled run as a
        // success.
        if (!shouldStop()) {
            ossResult = result;
        }
        Logger2.d(TAG, "OSS 上传成功");
        notifyFinish();
    }

    /**
     * ossUpload失败回调
     */
    public void onOssUploadError(ClientException clientException, ServiceException serviceException) {
        // When stopped, the cancel path has already woken the worker, so nothing more is reported.
        if (shouldStop()) return;

        // 请求异常
        if (clientException != null) {
            // 本地异常如网络异常等
            Logger2.e(TAG, "onOssUploadError 本地异常:" + clientException);
        }
        if (serviceException != null) {
            // 服务异常
            Logger2.e(TAG, "onOssUploadError 服务异常:" + serviceException);
        }

        // If both exceptions are present, the client message overwrites the service message, while
        // the service error code and details are kept.
        if (uploadItem != null) {
            if (serviceException != null) {
                uploadItem.errorMsg = serviceException.getRawMessage();
                uploadItem.mtopErrorCode = serviceException.getErrorCode();
                uploadItem.errorExtraInfo = serviceException.toString();
            }
            if (clientException != null) {
                uploadItem.errorMsg = clientException.getMessage();
            }
        }

        // The error is reported before waking the worker, and interrupted is set so step 4 returns
        // without reporting a second error.
        handleError(UploadErrorCode.ERROR_OSS_UPLOAD);
        interrupted = true;
        notifyFinish();
    }


    @Override
    public String toString() {
        // Built for log output from the tag, task id and item.
        return "UploadTask{" +
                "TAG='" + TAG + '\'' +
                ", mTaskId=" + mTaskId +
                ", mUploadItem=" + uploadItem +
                '}';
    }

    //OSS上传的回调
    @Override
    public void onProgress(Object req, long currentSize, long totalSize) {
        // The first sample after a reset only records a baseline; later samples are used only once
        // 300 ms or more have passed, and quicker ones are dropped.
        if (isInterrupted(false)) return;
        long currentTime = System.currentTimeMillis();
        if (lastProgressTime != 0) {
            if ((currentTime - lastProgressTime) >= 300) {
                // Speed is bytes per second since the last sample: 300,000 bytes more after 600 ms
                // gives 300000 / 0.6 = 500,000.
                uploadItem.speed = 1F * (currentSize - uploadItem.currentSize) / (1F * (currentTime - lastProgressTime) / 1000);
                lastProgressTime = currentTime;
                uploadItem.currentSize = currentSize;
                uploadItem.totalSize = totalSize;
                if (callback != null) {
                    callback.uploadProgress(uploadItem);
                }
            }
        } else {
            lastProgressTime = currentTime;
            uploadItem.speed = 0;
            uploadItem.currentSize = currentSize;
            uploadItem.totalSize = totalSize;
        }
    }

    /**
     * Negative means this task sorts first: higher priority first, then the earlier timestamp,
     * then the smaller sequence id. A task that is not an UploadTask, or has no item, compares
     * equal.
     */
    @Override
    public int compareTo(ComparableRunnable another) {
        // 紧急优先级更高
        if (another instanceof UploadTask) {
            UploadRecordItem otherItem = ((UploadTask) another).getUploadItem();
            if (otherItem != null) {
                if (otherItem.priority > uploadItem.priority) {
                    return 1;
                } else if (otherItem.priority < uploadItem.priority) {
                    return -1;
                } else if (otherItem.timeStamp > uploadItem.timeStamp) {
                    return -1;
                } else if (otherItem.timeStamp < uploadItem.timeStamp) {
                    return 1;
                } else if (otherItem.sequenceId > uploadItem.sequenceId) {
                    return -1;
                } else if (otherItem.sequenceId < uploadItem.sequenceId) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
        return 0;
    }
}
