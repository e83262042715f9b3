/*
 * Uploads a local video through ChildUploadApi as a series of blocking steps. The steps hash the
 * file, create the upload, fetch temporary storage credentials, save the video metadata, and then
 * mark the upload complete. Each network step keeps its request handle and sends an asynchronous
 * call. The call's callback writes results or error details into uploadItem and calls
 * notifyFinish, while the step thread waits in awaitRequestComplete. After the wait, each step
 * checks shouldStop before it validates. State passes between steps only through uploadItem, its
 * preUploadInfo and uploadSaveDTO, and the inherited session and callback.
 */
package com.yc.module.upload.task;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.BaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.module.dub.dto.UploadResultDTO;
import com.yc.module.upload.ChildUploadApi;
import com.yc.module.upload.callback.UploadTaskCallBack;
import com.yc.module.upload.constant.UploadErrorCode;
import com.yc.module.upload.constant.UploadStatus;
import com.yc.module.upload.dto.PreUploadDTO;
import com.yc.module.upload.dto.UploadSaveDTO;
import com.yc.module.upload.entity.UploadRecordItem;
import com.yc.module.upload.file.FileUtil2;

/**
 * @desc 通过 ChildUploadApi 的上传任务
 */

public class ChildUploadTask extends UploadTask {
    /**
     * Set when the step 6 completion request fails; the step 5 result stays in uploadSaveDTO.
     */
    private boolean completeFailed;

    /**
     * @param uploadItem        要上传的视频
     * @param uploadTaskCallBack 外部的回调
     */
    public ChildUploadTask(UploadRecordItem uploadItem, UploadTaskCallBack uploadTaskCallBack) {
        super(uploadItem, uploadTaskCallBack);
        // Appending mTaskId to the class name gives each task instance its own log tag, so log
        // lines from different tasks can be told apart.
        TAG = getClass().getSimpleName() + mTaskId;
    }

    /**
     * 第一步：准备本地文件
     */
    @Override
    public void prepareLocalFile() {
        // The base preparation runs first. If it has already set the item to ERROR status, hashing
        // is skipped so that the earlier error stands.
        super.prepareLocalFile();
        if (uploadItem.status == UploadStatus.ERROR.value()) {
            return;
        }
        long startTime = System.currentTimeMillis();

        try {
            // The file's MD5 becomes fileInfo.unicode. Step 2 sends it to uploadCreate and step 5
            // sends it to uploadSave.
            uploadItem.fileInfo.unicode = FileUtil2.getFileMd5(uploadItem.fileInfo.path);
            Logger2.debug(TAG, "calculate unicode costs:" + (System.currentTimeMillis() - startTime));
        } catch (Exception e) {
            // Any exception from hashing ends the task with ERROR_GET_FILE_UNICODE, and the
            // exception message is kept in errorMsg for the listener.
            Logger2.error(TAG, "calculate unicode fail:" + e.getMessage());
            uploadItem.errorMsg = e.getMessage();
            handleError(UploadErrorCode.ERROR_GET_FILE_UNICODE);
            return;
        }

        if (Logger2.DEBUG) {
            Logger2.debug(TAG, "step1 finish:" + uploadItem.fileInfo);
            Logger2.debug(TAG, "step1 timeCosts:" + (System.currentTimeMillis() - startTime));
        }
    }

    /**
     * 第二步：申请OSS上传信息，暂存到oss参数
     */
    @Override
    public void runStep2() {
        Logger2.debug(TAG, "step2 start:");
        // The step number and the session mark are set before onStep fires, so the listener sees
        // the item already at step 2.
        uploadItem.step = 2;
        session.markFileInfoDone();
        if (callback != null) {
            callback.onStep(2, uploadItem);
        }

        JSONObject extraInfo = uploadItem.fileInfo.extraInfo;
        // uploadCreate receives the app id, ytid, service type, file name, size and MD5. A null
        // extraInfo is sent as an empty string rather than as null.
        tokenRequest = ServiceManager.getService(ChildUploadApi.class).uploadCreate(uploadItem.appId, uploadItem.getYtid(),
                uploadItem.serviceType, uploadItem.fileInfo.name, uploadItem.fileInfo.size, uploadItem.fileInfo.unicode,
                0, uploadItem.caller, extraInfo != null ? extraInfo.toJSONString() : "")
                .executeWithCallback(null, new MtopResultCallback() {
                    @Override
                    public void onFinish(boolean success, Object result, MtopTask task, MtopException e){
                        onPreUploadResult(success, (BaseMtopPojo<JSONObject>) result, task, e);
                    }

                    public void onPreUploadResult(boolean success, BaseMtopPojo<JSONObject> data, MtopTask task, MtopException e) {
                        Logger2.debug(TAG, "preUploadPhoto onFinish:" + success + "  exception:" + e);
                        if (success) {
                            if (data.getData() != null && data.getData().get("data") != null) {

                                // Only the first element of the reply's data array is used; it is
                                // re-serialized and parsed into PreUploadDTO. When the reply has
                                // no data, preUploadInfo is not written.
                                JSONArray array = JSONObject.parseArray(data.getData().get("data").toString());
                                if (array != null) {
                                    JSONObject jsonObject = array.getJSONObject(0);
                                    uploadItem.preUploadInfo = JSONObject.parseObject(jsonObject.toJSONString(), PreUploadDTO.class);
                                }
                            }
                        } else {
                            // A failure whose code string equals the name FAIL_BIZ_QUOTA_EXCEED
                            // keeps that code, and any other failure is recorded as
                            // ERROR_PREUPLOAD_NETERROR. The exception's message and raw code are
                            // stored on the item as well.
                            uploadItem.errorCode
                                    = (TextUtils.equals(e.getCode(), UploadErrorCode.FAIL_BIZ_QUOTA_EXCEED.name())
                                    ? UploadErrorCode.FAIL_BIZ_QUOTA_EXCEED
                                    : UploadErrorCode.ERROR_PREUPLOAD_NETERROR).value();
                            if (e != null && uploadItem != null) {
                                uploadItem.errorMsg = e.getMessage();
                                uploadItem.mtopErrorCode = e.getCode();
                            }
                        }
                        // notifyFinish runs on both success and failure, which releases the step
                        // thread waiting in awaitRequestComplete below.
                        notifyFinish();
                    }
                });

        // Waits until the callback's notifyFinish. shouldStop is checked afterwards, so a task
        // stopped during the wait exits without raising an error.
        awaitRequestComplete();
        if (shouldStop()) {
            return;
        }
        // isOssValid decides whether the create reply was usable. If it was not, the task fails
        // with ERROR_PREUPLOAD_NETERROR even though the request itself may have succeeded.
        if (!uploadItem.preUploadInfo.isOssValid()) {
            Logger2.error(TAG, "preUploadInfo not valid:" + uploadItem.preUploadInfo);
            handleError(UploadErrorCode.ERROR_PREUPLOAD_NETERROR);
        } else {
            if (Logger2.DEBUG) {
                Logger2.debug(TAG, "step2 finish:" + uploadItem.preUploadInfo);
            }
        }
    }

    /**
     * 第三步：stsAction 获取OSS账号
     */
    @Override
    public void runStep3() {
        Logger2.debug(TAG, "step3 stsAction:");
        uploadItem.step = 3;
        session.markPreuploadDone();
        if (callback != null) {
            callback.onStep(3, uploadItem);
        }

        // This step reads the bucket, object and upload token stored by step 2, so it relies on
        // step 2 having produced valid info.
        PreUploadDTO preUploadDTO = uploadItem.preUploadInfo;
        tokenRequest = ServiceManager.getService(ChildUploadApi.class).getStsInfo(preUploadDTO.upload_token,
                preUploadDTO.oss_bucket, preUploadDTO.oss_object, "huluwa-content")
                .executeWithCallback(null, new MtopResultCallback() {
                    @Override
                    public void onFinish(boolean success, Object result, MtopTask task, MtopException e){
                        onStsResult(success, (BaseMtopPojo<JSONObject>) result, task, e);
                    }

                    public void onStsResult(boolean success, BaseMtopPojo<JSONObject> data, MtopTask task, MtopException e) {
                        Logger2.debug(TAG, "getStsInfo onFinish:" + success + "  exception:" + e);
                        if (success) {
                            if (data.getData() != null && data.getData().get("data") != null) {
                                JSONArray array = JSONObject.parseArray(data.getData().get("data").toString());
                                if (array != null) {
                                    JSONObject jsonObject = array.getJSONObject(0);
                                    // The credential reply is parsed into a temporary DTO. Only
                                    // the endpoint, security token, temporary id and secret,
                                    // expiry and upload token are copied over, so the bucket and
                                    // object from step 2 are kept.
                                    PreUploadDTO tempPreUploadDTO = JSONObject.parseObject(jsonObject.toJSONString(), PreUploadDTO.class);
                                    uploadItem.preUploadInfo.endpoint = tempPreUploadDTO.endpoint;
                                    uploadItem.preUploadInfo.security_token = tempPreUploadDTO.security_token;
                                    uploadItem.preUploadInfo.temp_access_id = tempPreUploadDTO.temp_access_id;
                                    uploadItem.preUploadInfo.temp_access_secret = tempPreUploadDTO.temp_access_secret;
                                    uploadItem.preUploadInfo.expire_time = tempPreUploadDTO.expire_time;
                                    uploadItem.preUploadInfo.upload_token = tempPreUploadDTO.upload_token;
                                }
                            }
                        } else {
                            // Failures are classified the same way as in step 2: the quota code is
                            // kept, and anything else becomes ERROR_PREUPLOAD_NETERROR.
                            uploadItem.errorCode
                                    = (TextUtils.equals(e.getCode(), UploadErrorCode.FAIL_BIZ_QUOTA_EXCEED.name())
                                    ? UploadErrorCode.FAIL_BIZ_QUOTA_EXCEED
                                    : UploadErrorCode.ERROR_PREUPLOAD_NETERROR).value();
                            if (e != null && uploadItem != null) {
                                uploadItem.errorMsg = e.getMessage();
                                uploadItem.mtopErrorCode = e.getCode();
                            }
                        }
                        notifyFinish();
                    }
                });

        awaitRequestComplete();
        Logger2.debug(TAG, "step3 stsAction: finish");
        if (shouldStop()) {
            return;
        }
        // The merged info is validated again, and a failure at this point is reported as
        // ERROR_PREUPLOAD_STS_NETERROR.
        if (!uploadItem.preUploadInfo.isOssValid()) {
            Logger2.debug(TAG, "step3 stsAction: callError" + uploadItem.errorMsg);
            handleError(UploadErrorCode.ERROR_PREUPLOAD_STS_NETERROR);
        }
    }

    /**
     * 第五步：调用申请信息提交视频
     */
    @Override
    public void runStep5() {
        Logger2.debug(TAG, "step5 start, isSubmitClick = " + uploadItem.isSubmitClick);
        // If the user has not submitted yet, the step thread first waits on the request latch. If
        // isSubmitClick is still false after that wait, the step returns without saving.
        if (!uploadItem.isSubmitClick) {
            awaitRequestComplete();
        }
        if (!uploadItem.isSubmitClick) {
            return;
        }

        uploadItem.step = 5;
        session.markOssEnd();

        lastProgressTime = 0;
        if (callback != null) {
            callback.onStep(5, uploadItem);
        }

        // uploadSave sends the user-entered metadata together with the upload token from step 3
        // and the MD5 from step 1. Unlike steps 2 and 3, its handle is not stored in tokenRequest.
        ServiceManager.getService(ChildUploadApi.class).uploadSave(uploadItem.ytid
                , uploadItem.preUploadInfo.upload_token, uploadItem.title, uploadItem.description
                , uploadItem.privacy, 0, uploadItem.categoryId, uploadItem.eventTitle, uploadItem.tags
                , uploadItem.albumId, uploadItem.fileInfo.unicode, uploadItem.caller)
                .executeWithCallback(null, new MtopResultCallback() {
                    @Override
                    public void onFinish(boolean success, Object result, MtopTask task, MtopException e){
                        onSaveResult(success, (BaseMtopPojo<JSONObject>) result, task, e);
                    }

                    public void onSaveResult(boolean success, BaseMtopPojo<JSONObject> data, MtopTask task, MtopException e) {
                        if (success) {
                            if (data.getData() != null && data.getData().get("data") != null) {
                                JSONArray array = JSONObject.parseArray(data.getData().get("data").toString());
                                if (array != null) {
                                    JSONObject jsonObject = array.getJSONObject(0);
                                    UploadSaveDTO saveDTO = JSONObject.parseObject(jsonObject.toJSONString(), UploadSaveDTO.class);
                                    uploadItem.uploadSaveDTO = saveDTO;
                                    Logger2.debug(TAG, "step5: " + uploadItem.uploadSaveDTO);
                                }
                            }
                        } else if (uploadItem != null && e != null) {
                            uploadItem.errorMsg = e.getMessage();
                            uploadItem.mtopErrorCode = e.getCode();
                        }

                        notifyFinish();
                    }
                });


        awaitRequestComplete();
        if (shouldStop()) {
            return;
        }
        // A missing save result, whether from a failed request or from a reply without data, ends
        // the task with ERROR_UPLOAD.
        if (uploadItem.uploadSaveDTO == null) {
            Logger2.error(TAG, "mUploadItem.cloudFile=null!");
            handleError(UploadErrorCode.ERROR_UPLOAD);
            return;
        }
        Logger2.debug(TAG, "step5 finish");
    }

    /**
     * 第六步：调用申请信息提交视频
     */
    @Override
    public void runStep6() {
        Logger2.debug(TAG, "step6 start:");
        // Step 6 runs only once the user has submitted and the video transfer has finished.
        // Otherwise it returns, and the task is reported neither way here.
        if (!uploadItem.isSubmitClick || !uploadItem.isUploadVideoFinish) {
            return;
        }

        uploadItem.step = 6;
        session.markRequest();
        if (callback != null) {
            callback.onStep(6, uploadItem);
        }

        // The flag is cleared before each request, so a failure from an earlier run of step 6
        // cannot fail this one.
        completeFailed = false;
        // uploadComplete needs only the upload token, a fixed literal and the caller. Its handle
        // is kept in publishRequest.
        publishRequest = ServiceManager.getService(ChildUploadApi.class).uploadComplete(uploadItem.preUploadInfo.upload_token, "127.0.0.1", uploadItem.caller)
                .executeWithCallback(null, new MtopResultCallback() {
                    @Override
                    public void onFinish(boolean success, Object result, MtopTask task, MtopException e){
                        onCompleteResult(success, (BaseMtopPojo<JSONObject>) result, task, e);
                    }

                    public void onCompleteResult(boolean success, BaseMtopPojo<JSONObject> data, MtopTask task, MtopException e) {
                        if (success) {
                            if (data.getData() != null && data.getData().get("data") != null) {
                                JSONArray array = JSONObject.parseArray(data.getData().get("data").toString());
                                if (array != null) {
                                    JSONObject jsonObject = array.getJSONObject(0);
                                    // A successful reply replaces step 5's uploadSaveDTO with the
                                    // completion result.
                                    UploadSaveDTO saveDTO = JSONObject.parseObject(jsonObject.toJSONString(), UploadSaveDTO.class);
                                    uploadItem.uploadSaveDTO = saveDTO;
                                    Logger2.debug(TAG, "step6: " + uploadItem.uploadSaveDTO);
                                }
                            }
                        } else {
                            completeFailed = true;
                            if (uploadItem != null && e != null) {
                                uploadItem.errorMsg = e.getMessage();
                                uploadItem.mtopErrorCode = e.getCode();
                            }
                        }

                        notifyFinish();
                    }
                });

        awaitRequestComplete();
        if (shouldStop()) {
            return;
        }
        // The flag is needed because after a failed completion uploadSaveDTO still holds step 5's
        // non-null object. That object would otherwise pass the null check.
        if (completeFailed || uploadItem.uploadSaveDTO == null) {
            Logger2.error(TAG, "mUploadItem.cloudFile=null!");
            handleError(UploadErrorCode.ERROR_UPLOAD);
            return;
        }
        // Success is reported with a null UploadResultDTO, and the server result stays in
        // uploadItem.uploadSaveDTO.
        handleSuccess((UploadResultDTO)null);
        Logger2.debug(TAG, "step6 finish");
    }
}
