/*
 * Adapts a FaceDetector to the provider's IFaceDetector interface. Each newInstance call creates a
 * detector and returns a wrapper that forwards lifecycle calls to it. Init converts the provider's
 * callback into the survey API's callback and casts the config object to FaceDetectConfig.
 */
package com.youku.middlewareservice_impl.provider.detail;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.youku.contentsurvey.FaceDetector;
import com.youku.middlewareservice.provider.detail.ContentSurveyProvider;
import com.youku.newdetail.survey.api.FaceDetectConfig;
import com.youku.newdetail.survey.api.FaceDetectionReportWrapper;

@Keep
public class ContentSurveyProviderImpl implements ContentSurveyProvider {

    private com.youku.newdetail.survey.api.IFaceDetector faceDetector;

    @Override
    public IFaceDetector newInstance() {
        // Each call replaces the shared field, but every wrapper drives the detector created
        // by its own call.
        final com.youku.newdetail.survey.api.IFaceDetector faceDetector = this.faceDetector = new FaceDetector();
        // The lifecycle methods forward directly, with no state checks, so call order is left to
        // the detector.
        return new IFaceDetector() {
            @Override
            public void onResume() {
                faceDetector.onResume();
            }

            @Override
            public void onPause() {
                faceDetector.onPause();
            }

            @Override
            public void release() {
                faceDetector.release();
            }

            @Override
            public void init(Activity activity, ViewGroup container, Object faceDetectConfig, final IFaceDetectCallback callback) {
                // Bridges the survey API callback back to the caller's callback. The report
                // wrapper and error details pass through unchanged.
                com.youku.newdetail.survey.api.IFaceDetectCallback cb = new com.youku.newdetail.survey.api.IFaceDetectCallback() {
                    @Override
                    public void onResult(FaceDetectionReportWrapper Wrapper) {
                        callback.onResult(Wrapper);
                    }

                    @Override
                    public void onError(int errorCode, String reason, Object errorResult) {
                        callback.onError(errorCode, reason, errorResult);
                    }

                    @Override
                    public void onInitSuccess() {
                        callback.onInitSuccess();
                    }
                };
                // faceDetectConfig must be a FaceDetectConfig, otherwise the cast throws
                // ClassCastException before init runs.
                faceDetector.init(activity, container, (FaceDetectConfig) faceDetectConfig, cb);
            }
        };
    }
}
