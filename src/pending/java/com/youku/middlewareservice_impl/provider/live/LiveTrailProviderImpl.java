/*
 * Holds one TrailPlayController per provider and forwards trial-playback calls to it: countdown
 * cancellation, teardown, play info results and the live play status map. initLiveTrailController
 * must run first; until then every forwarding call does nothing and getLivePlayInfo returns null.
 * The trial-finish notification passes from the controller through an inner listener to whatever
 * TrailListener is set at that moment.
 */
package com.youku.middlewareservice_impl.provider.live;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

import com.draralor.utils.LogUtils2;
import com.youku.kubus.Event;
import com.youku.live.dago.oneplayback.TrailPlayController;
import com.youku.middlewareservice.provider.live.LiveTrailProvider;

import java.util.Map;

@Keep
public class LiveTrailProviderImpl implements LiveTrailProvider {

    private static final String TAG = "LiveTrailProviderImplTAG";
    private TrailPlayController mTrailPlayController;
    private TrailListener mTrailListener;

    @Override
    public void initLiveTrailController(Context context) {
        mTrailPlayController = new TrailPlayController(context);
        // Logging runs only when LogUtils2.DEBUG is set, and is written at error level.
        if (LogUtils2.DEBUG) {
            Log.e(TAG, "initLiveTrailController, mTrailPlayController = " + mTrailPlayController);
        }

        // 设置监听
        mTrailPlayController.setListener(new TrailPlayController.TrailListener() {
            @Override
            public void onTrailFinish() {
                // 试看结束
                if (mTrailListener != null) {
                    // mTrailListener is read when the trial finishes, not when init runs, so
                    // setListener may be called before or after init.
                    mTrailListener.onTrailFinish();
                }
            }
        });

    }

    @Override
    public void setListener(TrailListener listener) {
        mTrailListener = listener;
    }

    @Override
    public void cancelCountDownTimer() {
        if (LogUtils2.DEBUG) {
            Log.e(TAG, "cancelCountDownTimer, mTrailPlayController = " + mTrailPlayController);
        }

        if (mTrailPlayController != null) {
            // 取消倒计时
            mTrailPlayController.cancelCountDownTimer();
        }
    }

    @Override
    public void destroy() {
        if (LogUtils2.DEBUG) {
            Log.e(TAG, "destroy, mTrailPlayController = " + mTrailPlayController);
        }

        if (mTrailPlayController != null) {
            // 销毁
            mTrailPlayController.destroy();
        }
    }

    @Override
    public void getPlayInfoResult(Event event) {
        if (LogUtils2.DEBUG) {
            Log.e(TAG, "getPlayInfoResult, mTrailPlayController = " + mTrailPlayController + ", event = " + event);
        }

        if (mTrailPlayController != null) {
            // The event is passed to the controller as is; without a controller it is dropped.
            mTrailPlayController.getPlayInfoResult(event);
        }
    }

    @Override
    public Map getLivePlayInfo() {
        if (LogUtils2.DEBUG) {
            Log.e(TAG, "getLivePlayInfo, mTrailPlayController = " + mTrailPlayController);
        }

        //直播SDK提供直播播放状态
        if (mTrailPlayController != null) {
            return mTrailPlayController.getLivePlayInfo();
        }
        return null;
    }
}
