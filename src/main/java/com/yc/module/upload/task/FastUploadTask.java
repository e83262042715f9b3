/*
 * Uploads a work described by dubProductDTO through CommonSimpleBaseService, using the UploadTask
 * step methods. Step 1 derives a 32-character file id from a SHA-256 string. Step 2 fetches
 * storage credentials and maps them into the shared PreUploadDTO shape. Steps 3 and 5 only record
 * the step number, and step 6 publishes the work with a blocking call. Step 2 uses the callback,
 * notifyFinish and awaitRequestComplete pattern, while step 6 waits on getMtopPojo directly.
 */
package com.yc.module.upload.task;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.Debugger;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.module.dub.dto.UploadResultDTO;
import com.yc.module.simplebase.CommonSimpleBaseService;
import com.yc.module.upload.OssManager;
import com.yc.module.upload.callback.UploadTaskCallBack;
import com.yc.module.upload.constant.UploadErrorCode;
import com.yc.module.upload.constant.UploadStatus;
import com.yc.module.upload.dto.FastPreUploadDTO;
import com.yc.module.upload.dto.PreUploadDTO;
import com.yc.module.upload.entity.UploadRecordItem;

/**
 * @desc 配音作品上传任务
 */

public class FastUploadTask extends UploadTask {
    /**
     * @param uploadItem        要上传的视频
     * @param uploadTaskCallBack 外部的回调
     */
    public FastUploadTask(UploadRecordItem uploadItem, UploadTaskCallBack uploadTaskCallBack) {
        super(uploadItem, uploadTaskCallBack);
        TAG = getClass().getSimpleName() + mTaskId;
        // Forcing isSubmitClick to true removes the separate submit gate, so runStep6 then waits
        // only on isUploadVideoFinish.
        this.uploadItem.isSubmitClick = true;
    }

    /**
     * 第一步：准备本地文件
     */
    @Override
    public void prepareLocalFile() {
        super.prepareLocalFile();
        if (uploadItem.status == UploadStatus.ERROR.value()) {
            return;
        }
        long startTime = System.currentTimeMillis();

        try {
            // substring(8, 40) keeps characters 8 through 39, 32 in all. A string shorter than 40
            // characters throws StringIndexOutOfBoundsException, which the catch below turns into
            // ERROR_GET_FILE_UNICODE.
            uploadItem.fileInfo.unicode = OssManager.fileSha256(uploadItem.fileInfo.path).substring(8, 40);
            Logger2.debug(TAG, "calculate unicode costs:" + (System.currentTimeMillis() - startTime));
        } catch (Exception e) {
            Logger2.error(TAG, "calculate unicode fail:" + e.getMessage());
            uploadItem.errorMsg = e.getMessage();
            handleError(UploadErrorCode.ERROR_GET_FILE_UNICODE);
            return;
        }

        uploadItem.ossUploadType = 0;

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
        uploadItem.step = 2;
        if (callback != null) {
            callback.onStep(2, uploadItem);
        }

        // Unlike the other upload task, no session mark is made in this step. The request passes
        // two fixed id strings, the businessId from dubProductDTO and the file name.
        tokenRequest = ServiceManager.getService(CommonSimpleBaseService.class).getDubOssAuthInfo(
                "DUB20200611PLF000001"
                ,"DUB20200611APP000001"
                ,uploadItem.dubProductDTO.businessId
                ,uploadItem.fileInfo.name)
        .executeWithCallback(null, new MtopResultCallback<FastPreUploadDTO>() {
            @Override
            public void onFinish(boolean success, FastPreUploadDTO obj, MtopTask task, MtopException e){
                onPreUploadResult(success, (FastPreUploadDTO) obj, task, e);
            }

            public void onPreUploadResult(boolean success, FastPreUploadDTO data, MtopTask task, MtopException e) {
                if (success) {
                    applyPreUpload(data);
                } else {
                    // Failure handling follows the same rule as the other task: the quota code is
                    // kept, and any other code becomes ERROR_PREUPLOAD_NETERROR.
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
        if (shouldStop()) {
            return;
        }
        // A null preUploadInfo after the wait comes from a failed request or from a successful
        // reply with a null body. The stored errorCode is mapped back through ofValue, so the
        // reported code is whatever the failure branch or earlier code left.
        if (uploadItem == null || uploadItem.preUploadInfo == null) {
            handleError(UploadErrorCode.ofValue(uploadItem.errorCode));
            return;
        }
        if (Logger2.DEBUG) {
            Logger2.debug(TAG, "step2 finish:" + uploadItem.toString());
        }
    }

    /**
     * Copies the reply's camelCase fields into the snake_case PreUploadDTO used by the shared
     * steps, and upload_token is not set. A null reply leaves preUploadInfo untouched, which step
     * 2 then treats as an error if preUploadInfo is still null.
     */
    private void applyPreUpload(FastPreUploadDTO preUploadDTO) {
        if (preUploadDTO == null) {
            return;
        }
        PreUploadDTO preUploadInfo = new PreUploadDTO();
        preUploadInfo.endpoint = preUploadDTO.endpoint;
        preUploadInfo.temp_access_id = preUploadDTO.accessKeyId;
        preUploadInfo.security_token = preUploadDTO.securityToken;
        preUploadInfo.temp_access_secret = preUploadDTO.accessKeySecret;
        preUploadInfo.oss_bucket = preUploadDTO.ossBucket;
        preUploadInfo.oss_object = preUploadDTO.ossPath;
        preUploadInfo.expire_time = preUploadDTO.expiration;
        uploadItem.preUploadInfo = preUploadInfo;
    }

    /**
     * 第三步：暂无
     */
    @Override
    public void runStep3() {
        // Only the step number changes here; no request, session mark or onStep call is made.
        uploadItem.step = 3;
        Logger2.debug(TAG, "step3 nothing to do");
    }

    /**
     * 第五步：暂无
     */
    @Override
    public void runStep5() {
        // As in step 3, only the step number is recorded, and publishing is left entirely to step
        // 6.
        uploadItem.step = 5;
        Logger2.debug(TAG, "step5 nothing to do");
    }



    /**
     * 第六步：调用申请信息提交视频
     */
    @Override
    public void runStep6() {
        Logger2.debug(TAG, "step6 start:");
        if (!uploadItem.isSubmitClick || !uploadItem.isUploadVideoFinish) {
            return;
        }

        uploadItem.step = 6;
        session.markRequest();
        if (callback != null) {
            callback.onStep(6, uploadItem);
        }

        JSONObject param = new JSONObject();
        param.put("dubVoicePid", "DUB20200611PLF000001");
        param.put("dubVoiceChannelId", "DUB20200611APP000001");
        // businessId is sent only when dubProductDTO reports having one, while businessName and
        // dubVoiceId are always sent.
        if(uploadItem.dubProductDTO.hasBusinessId) {
            param.put("businessId",uploadItem.dubProductDTO.businessId);
        }
        param.put("businessName",uploadItem.dubProductDTO.businessName);
        param.put("dubVoiceId",uploadItem.dubProductDTO.dubVoiceId);
        // ossPath comes from step 2's oss_object, and fileMD5 carries the unicode value computed
        // in step 1.
        param.put("ossPath",uploadItem.preUploadInfo.oss_object);
        param.put("fileMD5", uploadItem.fileInfo.unicode);
        param.put("fileSize", uploadItem.fileInfo.size);
        param.put("title", uploadItem.title);

        param.put("tags", uploadItem.dubProductDTO.tags);
        // The same fileInfo.duration is sent as both the video length and the audio length.
        param.put("videoMilliseconds", uploadItem.fileInfo.duration);
        param.put("audioMilliseconds", uploadItem.fileInfo.duration);
        param.put("width", uploadItem.fileInfo.width);
        param.put("height", uploadItem.fileInfo.height);
        if(uploadItem.dubProductDTO.isSupportScore()) {
            // Sentence scores go out as a JSON string of scoreMap, and only when scoring is
            // supported.
            param.put("sentenceScore", JSON.toJSONString(uploadItem.dubProductDTO.scoreMap));
        }

        HLWBaseMtopPojo<UploadResultDTO> basePojo;
        try {
            // Unlike step 2, this request is not paired with notifyFinish and
            // awaitRequestComplete, and its handle is kept in publishMtop.
            publishMtop = ServiceManager.getService(CommonSimpleBaseService.class).dubPublishFile(param);

            // getMtopPojo blocks for the reply. Any MtopException from it is reported as
            // ERROR_UPLOAD.
            basePojo = publishMtop.getMtopPojo();
        } catch (MtopException e) {
            if (Debugger.INSTANCE.isDebug()) {
                e.printStackTrace();
            }
            if (uploadItem != null) {
                uploadItem.errorMsg = e.getMessage();
                uploadItem.mtopErrorCode = e.getCode();
            }
            handleError(UploadErrorCode.ERROR_UPLOAD);
            return;
        }

        // A stop requested while the reply was awaited takes precedence over both error and
        // success reporting.
        if (shouldStop()) {
            return;
        }

        // Success requires a result with a non-empty videoId. Otherwise any server errorMessage
        // and errorCode from getData are copied onto the item, and the task fails with
        // ERROR_UPLOAD.
        if (basePojo == null || basePojo.getResult() == null || TextUtils.isEmpty(basePojo.getResult().videoId)) {
            if (basePojo != null && basePojo.getData() != null) {
                uploadItem.errorMsg = basePojo.getData().errorMessage;
                uploadItem.mtopErrorCode = basePojo.getData().errorCode;
            }
            handleError(UploadErrorCode.ERROR_UPLOAD);
        } else {
            // Unlike the child task, the publish result itself is passed to handleSuccess.
            handleSuccess(basePojo.getResult());
        }

        Logger2.debug(TAG, "step6 finish");
    }
}
