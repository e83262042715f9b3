package com.yc.module.upload.callback;

import androidx.annotation.Keep;

import com.yc.module.dub.dto.UploadResultDTO;
import com.yc.module.upload.constant.UploadErrorCode;
import com.yc.module.upload.entity.UploadRecordItem;
import com.yc.module.upload.task.UploadTask;

/**
 * 上传任务回调接口.
 *
 */
public interface UploadTaskCallBack {

    /**
     * 等待中
     * @param record     上传记录
     */
    void onWaiting(UploadRecordItem record);

    /**
     * 任务开始
     * @param record     上传记录
     */
    void onStart(UploadRecordItem record);

    /**
     * 任务执行中
     * @param record     上传记录
     */
    void uploadProgress(UploadRecordItem record);

    /**
     * 任务继续
     * @param record     上传记录
     */
    void onResume(UploadRecordItem record);

    /**
     * 任务暂停
     * @param record     上传记录
     */
    void onPause(UploadRecordItem record);

    /**
     * 任务取消
     * @param record     上传记录
     */
    @Keep
    void onCancel(UploadRecordItem record);

    /**
     * 任务完成
     * @param uploadTask  本地上传任务
     * @param isSuccess   是否上传成功
     * @param record      上传记录
     * @param errorCode   上传失败错误码
     */
    void onFinish(UploadTask uploadTask, boolean isSuccess, UploadRecordItem record, UploadErrorCode errorCode, UploadResultDTO result);

    /**
     * 上传任务进入某步骤
     * @param step       当前执行的步骤
     * @param record     上传记录
     */
    void onStep(int step, UploadRecordItem record);
}
