/*
 * Records the outcome of a start-of-playback request: a requesting marker, a success, or a failure
 * with one of three reasons, the last carrying the player error. The static factories build each
 * case; the public constructors always mark the state as a response. toString turns the state into
 * a Chinese status text for display or logging.
 */
package com.yc.module.player.frame;

import com.youku.playerservice.error.PlayErrorInfo;

public class VideoInfoPlayState {
    public boolean success;
    public String failReason;
    public PlayErrorInfo error;

    private String state;


    @Override
    public String toString() {
        if(state == null){
            return "未起播";
        }
        // Checked before success because a requesting state leaves success false and failReason
        // null.
        if (state.equals(VIDEO_INFO_STATE_REQUEST)) {
            return "起播请求中";
        }
        if (success) {
            return "起播已成功";
        } else {

            // Reasons are compared by string content; an unrecognized reason falls through to the
            // unknown text.
            if (failReason.equals(FAIL_AS_NO_TRIAL)) {
                return "起播失败，需付费";
            }

            if (failReason.equals(FAIL_AS_NET)) {
                return "起播失败，无网";
            }

            if (failReason.equals(FAIL_AS_ERROR)) {
                // The error is set only through the three-argument constructor, which
                // failedWithError uses.
                return "起播失败，出错，" + error.getErrorCode() + "," + error.getErrorType();
            }

            return "VideoInfoPlayState unknown";
        }
    }


    public VideoInfoPlayState(boolean success) {
        this.success = success;
        this.state = VIDEO_INFO_STATE_RESPONSE;
    }

    public VideoInfoPlayState(boolean success, String failReason) {
        this.success = success;
        this.failReason = failReason;
        this.state = VIDEO_INFO_STATE_RESPONSE;
    }

    public VideoInfoPlayState(boolean success, String failReason, PlayErrorInfo error) {

        this.success = success;
        this.failReason = failReason;
        this.error = error;
        this.state = VIDEO_INFO_STATE_RESPONSE;
    }

    /**
     * Used only by requesting, so success stays false and no reason is set.
     */
    private VideoInfoPlayState(String state) {
        this.state = state;
    }

    //起播请求中
    public static VideoInfoPlayState requesting() {
        return new VideoInfoPlayState(VIDEO_INFO_STATE_REQUEST);
    }


    //起播成功
    public static VideoInfoPlayState succeeded() {
        return new VideoInfoPlayState(true);
    }

    //起播失败，无试看
    public static VideoInfoPlayState failedNoTrial() {
        return new VideoInfoPlayState(false, FAIL_AS_NO_TRIAL);
    }

    //起播失败，无网
    public static VideoInfoPlayState failedNetwork() {
        return new VideoInfoPlayState(false, FAIL_AS_NET);
    }

    //起播失败，其它错误
    public static VideoInfoPlayState failedWithError(PlayErrorInfo error) {
        return new VideoInfoPlayState(false, FAIL_AS_ERROR, error);
    }

    public boolean isRequesting() {
        return VIDEO_INFO_STATE_REQUEST.equals(state);
    }

    //请求起播
    private static final String VIDEO_INFO_STATE_REQUEST = "VIDEO_INFO_STATE_REQUEST";
    //请求起播的响应结果
    private static final String VIDEO_INFO_STATE_RESPONSE = "VIDEO_INFO_STATE_RESPONSE";

    //失败原因为无试看，需付费
    private static final String FAIL_AS_NO_TRIAL = "FAIL_AS_NO_TRIAL";
    //失败原因为没有网络
    private static final String FAIL_AS_NET = "FailAsNet";
    //失败原因为其它错误
    private static final String FAIL_AS_ERROR = "FailAsError";

}
