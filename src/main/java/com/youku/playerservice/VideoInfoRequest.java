/*
 * Declares a video info request for a PlayVideoInfo that can be cancelled and can have subtitle
 * support turned on or off. Outcomes are reported through Callback. TwiceCallback adds hooks for a
 * prerequisite response and a second response, and Factory builds both normal and retry requests.
 */
package com.youku.playerservice;

import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.upsplayer.data.ConnectStat;

public interface VideoInfoRequest {

    void cancel();

    void setSupportSubtitle(boolean supportSubtitle);

    void request(PlayVideoInfo playVideoInfo, Callback callback);

    PlayVideoInfo getPlayVideoInfo();

    interface Callback {

        void onSuccess(SdkVideoInfo sdkVideoInfo);

        void onFailure(PlayErrorInfo error);

        /**
         * Implementers may leave this empty, as RealVideoInfoRequest does.
         */
        void onStat(ConnectStat connectStat);
    }

    interface TwiceCallback extends Callback {

        /**
         * 请求前置条件回调
         */
        void prerequisiteResponse(Object response);

        /**
         * 第二次请求成功后返回结果
         */
        void secondResponse(SdkVideoInfo sdkVideoInfo);
    }

    interface Factory {

        /**
         * Takes no PlayVideoInfo, unlike createVideoInfoRequest.
         */
        VideoInfoRequest createRetryRequest();

        VideoInfoRequest createVideoInfoRequest(PlayVideoInfo playVideoInfo);
    }
}
