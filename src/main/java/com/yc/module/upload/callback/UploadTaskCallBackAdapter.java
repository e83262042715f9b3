/*
 * Gives empty default bodies for every UploadTaskCallBack method except uploadProgress, so a
 * listener overrides only the events it cares about. Because uploadProgress has no body here and
 * the class is abstract, each concrete subclass still has to implement progress handling itself.
 */
package com.yc.module.upload.callback;

import com.yc.module.dub.dto.UploadResultDTO;
import com.yc.module.upload.constant.UploadErrorCode;
import com.yc.module.upload.entity.UploadRecordItem;
import com.yc.module.upload.task.UploadTask;

public abstract class UploadTaskCallBackAdapter implements UploadTaskCallBack {
    @Override
    public void onWaiting(UploadRecordItem record) {

    }

    @Override
    public void onStart(UploadRecordItem record) {

    }

    @Override
    public void onResume(UploadRecordItem record) {

    }

    @Override
    public void onPause(UploadRecordItem record) {

    }

    @Override
    public void onCancel(UploadRecordItem record) {

    }

    @Override
    public void onFinish(UploadTask uploadTask, boolean isSuccess, UploadRecordItem record, UploadErrorCode errorCode, UploadResultDTO result) {

    }

    @Override
    public void onStep(int step,UploadRecordItem record) {

    }
}
