/*
 * Receives the lifecycle events of an upload task: start, resume, pause, cancel, progress and
 * per-chunk steps. onFinish carries the task, a success flag, an error code and the result DTO.
 */
package com.yc.module.dub.upload;

import com.yc.module.dub.dto.UploadResultDTO;
import com.yc.module.upload.constant.UploadErrorCode;
import com.yc.module.upload.entity.UploadRecordItem;
import com.yc.module.upload.task.UploadTask;

/**
 * 任务中的事件流
 */
public interface UploadTaskCallBack {
    void onStart(UploadRecordItem recordItem);

    void onResume(UploadRecordItem recordItem);

    void onCancel(UploadRecordItem recordItem);

    void uploadProgress(UploadRecordItem item);

    void onStep(int currentChunkCount, UploadRecordItem item);

    void onPause(UploadRecordItem recordItem);

    void onFinish(UploadTask current, boolean result, UploadRecordItem recordItem, UploadErrorCode uploadErrorCode, UploadResultDTO dto);
}
