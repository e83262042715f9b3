/*
 * Requests playback info for a screened video by copying fields from a PlayVideoInfo into an
 * SdkVideoInfo and passing it to a new VideoRequestManager. The result goes to the caller's
 * callback through the parent's notifySuccess or notifyFailure. The DRM type given to the
 * constructor applies to every request, and getPlayVideoInfo returns the most recently requested
 * video.
 */
package com.dalroria.android.playback.screening;

import android.content.Context;
import android.text.TextUtils;

import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.UpsVideoInfoRequest;
import com.youku.playerservice.VideoInfoRequest;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.request.OnVideoRequestListener;
import com.youku.playerservice.data.request.VideoRequestManager;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.upsplayer.data.ConnectStat;

import java.util.Map;

public class ScreeningVideoRequest extends UpsVideoInfoRequest {

    private Context mContext;
    private PlayerConfig mPlayerConfig;
    private PlayVideoInfo playVideoInfo;
    private int mDrmType;

    public ScreeningVideoRequest(Context context, PlayerConfig playerConfig, int drmType) {
        // The context and config are also kept here, because each request builds its own
        // VideoRequestManager from them.
        super(context, playerConfig, null);
        this.mContext = context;
        this.mPlayerConfig = playerConfig;
        this.mDrmType = drmType;
    }

    @Override
    public void request(final PlayVideoInfo videoInfo, final VideoInfoRequest.Callback callback) {
        // Stored before the request starts, so getPlayVideoInfo returns it while the request is
        // still pending; each new request overwrites it.
        this.playVideoInfo = videoInfo;
        VideoRequestManager videoRequestManager = new VideoRequestManager(mContext, mPlayerConfig, null);
        SdkVideoInfo sdkVideoInfo = new SdkVideoInfo(videoInfo);
        // The clipped flag follows the auto-play setting.
        sdkVideoInfo.setClipped(videoInfo.isAutoPlay());

        // Source and language code are copied only when non-empty, otherwise they are left as the
        // constructor set them.
        if (!TextUtils.isEmpty(videoInfo.src)) {
            sdkVideoInfo.setSrc(videoInfo.src);
        }
        // Play type 2 maps to "net" and 1 to "local"; any other value sets no play type here.
        if (videoInfo.getPlayType() == 2) {
            sdkVideoInfo.setPlayType("net");
        } else if (videoInfo.getPlayType() == 1) {
            sdkVideoInfo.setPlayType("local");
        }
        if (!TextUtils.isEmpty(videoInfo.languageCode)) {
            sdkVideoInfo.setLanguageCode(videoInfo.languageCode);
        }
        sdkVideoInfo.setCCode("01010301");
        sdkVideoInfo.setDrmType(mDrmType);
        Map<String, String> headers = videoInfo.headers;

        // Extra headers are attached only for non-trial videos.
        if (!videoInfo.isTrial) {
            videoRequestManager.setExtraHeaders(headers);
        }
        videoRequestManager.requestVideoUrl(sdkVideoInfo, "normal_load", new OnVideoRequestListener() {
            @Override
            public void onSuccess(SdkVideoInfo sdkVideoInfo) {
                notifySuccess(sdkVideoInfo, videoInfo, callback);
            }

            @Override
            public void onFailed(PlayErrorInfo errorInfo) {
                notifyFailure(errorInfo, videoInfo, callback);
            }

            @Override
            public void onStat(ConnectStat connectStat) {

            }
        });
    }

    @Override
    public PlayVideoInfo getPlayVideoInfo() {
        return playVideoInfo;
    }
}
