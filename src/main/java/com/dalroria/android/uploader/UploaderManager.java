package com.dalroria.android.uploader;

import android.os.Handler;

import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;

import java.util.Map;

/**
 * Uploads one local file through the uploader SDK and reports the end to a single callback.
 */
public class UploaderManager {
    /** Business type used when the caller passes none; the app's own tag. */
    private static final String DEFAULT_BIZ_TYPE = "xxyk";

    public interface IUploadListener {
        /** Called once: success with the SDK's result, or failure with its error. */
        void onFinish(boolean isSuccess, IUploaderTask task, ITaskResult result, TaskError error);

        void onProgress(IUploaderTask task, int progress);
    }

    /**
     * Starts the upload of filePath. metaInfo goes with the file (for example its "ossKey");
     * the listener is called on handler's thread. A null bizType uses the app's default.
     */
    public static void startUpload(final String filePath, final String fileType, final Map<String, String> metaInfo,
                                   Handler handler, final IUploadListener listener, String bizType) {
        final String type = bizType != null ? bizType : DEFAULT_BIZ_TYPE;
        IUploaderTask task = new IUploaderTask() {
            @Override
            public String getBizType() {
                return type;
            }

            @Override
            public String getFilePath() {
                return filePath;
            }

            @Override
            public String getFileType() {
                return fileType;
            }

            @Override
            public Map<String, String> getMetaInfo() {
                return metaInfo;
            }
        };
        UploaderCreator.get().uploadAsync(task, new ITaskListener() {
            @Override
            public void onWait(IUploaderTask task) {
            }

            @Override
            public void onStart(IUploaderTask task) {
            }

            @Override
            public void onProgress(IUploaderTask task, int percent) {
                if (listener != null) {
                    listener.onProgress(task, percent);
                }
            }

            @Override
            public void onPause(IUploaderTask task) {
            }

            @Override
            public void onResume(IUploaderTask task) {
            }

            @Override
            public void onSuccess(IUploaderTask task, ITaskResult result) {
                if (listener != null) {
                    listener.onFinish(true, task, result, null);
                }
            }

            @Override
            public void onFailure(IUploaderTask task, TaskError error) {
                if (listener != null) {
                    listener.onFinish(false, task, null, error);
                }
            }

            @Override
            public void onCancel(IUploaderTask task) {
                if (listener != null) {
                    listener.onFinish(false, task, null, null);
                }
            }
        }, handler);
    }
}
