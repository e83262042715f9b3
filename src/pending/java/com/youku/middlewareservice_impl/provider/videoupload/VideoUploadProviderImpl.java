/*
 * Turns a generic video upload request into an uploader from YKUploader and returns a small
 * start/cancel handle around it. create wraps the caller's callback in an UploadCallback adapter.
 * Then, depending on whether the request is a normal or a fast upload, it copies the request's
 * fields into the matching uploader request along with fixed app, business and caller values. The
 * created uploader is stored in the shared mUpload field and captured by the handle, and the
 * caller drives it through start and cancel on that handle.
 */
package com.youku.middlewareservice_impl.provider.videoupload;

import androidx.annotation.Keep;

import com.youku.android.uploader.IUploader;
import com.youku.android.uploader.YKUploader;
import com.youku.android.uploader.listener.UploadCallback;
import com.youku.android.uploader.model.FVideoUploadRequest;
import com.youku.android.uploader.model.NVideoUploadRequest;
import com.youku.middlewareservice.provider.videoupload.FastVideoUploadRequest;
import com.youku.middlewareservice.provider.videoupload.NormalVideoUploadRequest;
import com.youku.middlewareservice.provider.videoupload.VideoUploadProvider;
import com.youku.middlewareservice.provider.videoupload.VideoUploadRequest;

@Keep
public class VideoUploadProviderImpl implements VideoUploadProvider {

    /**
     * Shared across create calls, so each call that builds an uploader overwrites the one kept
     * from the previous call.
     */
    private IUploader mUpload;

    /**
     * Wraps the caller's callback and picks the uploader by the runtime type of the request. The
     * returned handle keeps the value mUpload holds when this call returns.
     */
    public IVideoUploader create(VideoUploadRequest videoUploadRequest, final VideoUploadCallback callback) {
        // The adapter forwards each event to the caller's callback and skips forwarding when that
        // callback is null.
        UploadCallback uploadCallback = new UploadCallback() {
            @Override
            public void onProgress(float progress) {
                // onProgress and onCancel first run the base UploadCallback behaviour; onFail and
                // onSuccess only forward.
                super.onProgress(progress);
                if (callback != null) {
                    callback.onProgress(progress);
                }
            }

            public void onFail(Exception e) {
                if (callback != null) {
                    callback.onFail(e);
                }
            }

            public void onSuccess(String obj) {
                if (callback != null) {
                    callback.onSuccess(obj);
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
                if (callback != null) {
                    callback.onCancel();
                }
            }

        };
        // For a request of any other type, mUpload is left unchanged. The handle then wraps the
        // uploader it already held, or null before any uploader was created, in which case start
        // and cancel do nothing.
        if (videoUploadRequest instanceof NormalVideoUploadRequest) {
            mUpload = createNormalUpload((NormalVideoUploadRequest) videoUploadRequest, uploadCallback);
        } else if (videoUploadRequest instanceof FastVideoUploadRequest) {
            mUpload = createFastUpload((FastVideoUploadRequest) videoUploadRequest, uploadCallback);
        }
        // Copying into a final local binds the handle to this call's uploader, so later create
        // calls that replace mUpload do not redirect it.
        final IUploader upload = mUpload;

        return new IVideoUploader() {
            public void start() {
                if (upload != null)
                    upload.start();
            }

            public void cancel() {
                if (upload != null)
                    upload.cancel();
            }
        };
    }

    private IUploader createNormalUpload(NormalVideoUploadRequest normalVideoUploadRequest, UploadCallback uploadCallback) {
        NVideoUploadRequest nVideoUploadRequest = new NVideoUploadRequest();
        nVideoUploadRequest.context = normalVideoUploadRequest.context;
        nVideoUploadRequest.filePath = normalVideoUploadRequest.filePath;
        // Both branches copy the title; the description is copied only for uploads that send a
        // comment.
        if (normalVideoUploadRequest.isUploadForSendComment) {
            nVideoUploadRequest.title = normalVideoUploadRequest.title;
            nVideoUploadRequest.description = normalVideoUploadRequest.description;
        } else {
            nVideoUploadRequest.title = normalVideoUploadRequest.title;
        }
        // Every normal upload carries the same fixed app id, business type and caller, whatever
        // the incoming request holds.
        nVideoUploadRequest.app_id = "70";
        nVideoUploadRequest.businessType = "ScreenShotPlugin";
        nVideoUploadRequest.caller = "VCUT-ANDROID";
        return YKUploader.createUploader(nVideoUploadRequest, uploadCallback);
    }

    private IUploader createFastUpload(FastVideoUploadRequest fastVideoUploadRequest, UploadCallback uploadCallback) {
        FVideoUploadRequest fVideoUploadRequest = new FVideoUploadRequest();
        fVideoUploadRequest.context = fastVideoUploadRequest.context;
        // The fast path sets the same fixed business type, caller and app id as the normal path.
        fVideoUploadRequest.businessType = "ScreenShotPlugin";
        fVideoUploadRequest.caller = "VCUT-ANDROID";
        fVideoUploadRequest.app_id = "70";
        if (fastVideoUploadRequest.isUploadForSendComment) {
            fVideoUploadRequest.title = fastVideoUploadRequest.title;
            fVideoUploadRequest.description = fastVideoUploadRequest.description;
        } else {
            fVideoUploadRequest.title = fastVideoUploadRequest.title;
        }
        // Beyond the shared fields, a fast request also carries the frame size, the first snapshot
        // path and the video and audio durations in milliseconds.
        fVideoUploadRequest.width = fastVideoUploadRequest.width;
        fVideoUploadRequest.height = fastVideoUploadRequest.height;
        fVideoUploadRequest.filePath = fastVideoUploadRequest.filePath;
        fVideoUploadRequest.firstSnapshotPath = fastVideoUploadRequest.firstSnapshotPath;
        fVideoUploadRequest.milliseconds_video = fastVideoUploadRequest.milliseconds_video;
        fVideoUploadRequest.milliseconds_audio = fastVideoUploadRequest.milliseconds_audio;

        return YKUploader.createUploader(fVideoUploadRequest, uploadCallback);
    }
}
