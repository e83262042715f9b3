/*
 * Fetches video info again from UPS for an existing SdkVideoInfo and lines its stream list up with
 * the stream that was already selected. requestVideoInfo sets flags on the PlayVideoInfo and runs
 * an UpsVideoInfoRequest. On success it merges the response into the original sdkVideoInfo and
 * matches a new stream by stream type and audio language. The result reaches the caller's Callback
 * either as the matched stream or as a PlayErrorInfo carrying a 270xx code.
 */
package com.youku.playerservice;

import android.content.Context;
import android.text.TextUtils;

import com.youku.playerservice.data.BitStreamMatcher;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.player.util.PlayerLog2;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.module.VideoInfo;

import java.util.HashMap;
import java.util.Map;

public class RealVideoInfoRequest {

    private Context mContext;
    private PlayerConfig mPlayerConfig;

    public RealVideoInfoRequest(Context context, PlayerConfig playerConfig) {
        mContext = context;
        mPlayerConfig = playerConfig;
    }

    /**
     * Changes the sdkVideoInfo passed in. Its PlayVideoInfo flags are set before the request, and
     * on success its encryptR1, stream data and current stream are replaced.
     */
    public void requestVideoInfo(final SdkVideoInfo sdkVideoInfo, final Callback callback) {

        PlayVideoInfo playVideoInfo = sdkVideoInfo.getPlayVideoInfo();
        UpsVideoInfoRequest upsRequest = new UpsVideoInfoRequest(mContext, mPlayerConfig, null);
        Map<String, String> params = new HashMap<>();
        // The map passed to addParams is new and empty.
        upsRequest.addParams(params);
        playVideoInfo.setTrial(true);
        playVideoInfo.setPreloaded(true);
        // The saved progress of sdkVideoInfo becomes the point sent with the request.
        playVideoInfo.setPoint(sdkVideoInfo.getProgress());

        playVideoInfo.setSeekable(true);
        upsRequest.request(playVideoInfo, new VideoInfoRequest.Callback() {
            @Override
            public void onSuccess(SdkVideoInfo sdkVideoInfoResult) {
                VideoInfo videoInfoResult = sdkVideoInfoResult.getVideoInfo();
                // A success that carries no VideoInfo is reported as failure 27008.
                if (videoInfoResult == null) {
                    PlayErrorInfo playErrorInfo = new PlayErrorInfo(sdkVideoInfoResult);
                    playErrorInfo.setErrorCode(27008);
                    playErrorInfo.setErrorMsg("ups下发的videoInfo是空");
                    callback.onFailure(playErrorInfo);
                    return;
                }
                // The current stream is read from the original sdkVideoInfo before applyVideoInfo
                // runs, so matching starts from the stream chosen before the merge.
                PlaybackStream currentBitStream = sdkVideoInfo.getCurrentBitStream();
                if (currentBitStream != null) {
                    PlayerLog2.playLog("RealVideoINfoRequest 开始补全码流列表，并与当前码流对齐" + currentBitStream);
                    // encryptR1 is copied from the UPS result into the original object before the
                    // new video info is applied to it.
                    sdkVideoInfo.setEncryptR1(sdkVideoInfoResult.getEncryptR1());
                    sdkVideoInfo.applyVideoInfo(mContext, videoInfoResult, mPlayerConfig);
                    String streamType = currentBitStream.getStreamType();
                    String audioLang = currentBitStream.getAudioLang();
                    // The merge has already happened at this point, so sdkVideoInfo stays updated
                    // even when this 27009 failure is reported.
                    if (TextUtils.isEmpty(streamType)) {
                        PlayErrorInfo playErrorInfo = new PlayErrorInfo(sdkVideoInfoResult);
                        playErrorInfo.setErrorCode(27009);
                        playErrorInfo.setErrorMsg("streamType为空，无法匹配");
                        callback.onFailure(playErrorInfo);
                        return;
                    }
                    // BitStreamMatcher searches the merged sdkVideoInfo for a stream with the same
                    // type and audio language. A null result becomes failure 27005.
                    PlaybackStream result = new BitStreamMatcher(sdkVideoInfo).match(streamType, audioLang);
                    if (result != null) {
                        sdkVideoInfo.setCurrentBitStream(result);
                        // Records RealVideoInfoRequest as the source of this stream change.
                        sdkVideoInfo.getPlayVideoInfo().storeString("bitStreamChange","RealVideoInfoRequest");
                        // The caller gets the original, updated sdkVideoInfo, not the result
                        // object returned by UPS.
                        callback.onSuccess(result, sdkVideoInfo);
                    } else {
                        PlayErrorInfo playErrorInfo = new PlayErrorInfo(sdkVideoInfoResult);
                        playErrorInfo.setErrorCode(27005);
                        playErrorInfo.setErrorMsg("没有匹配到相同streamType的流");
                        callback.onFailure(playErrorInfo);
                    }
                } else {
                    // If no stream was selected before the request, no merge happens, and failure
                    // 27006 is reported.
                    PlayerLog2.playLog("RealVideoInfoRequest currentBitStream is null");
                    PlayErrorInfo playErrorInfo = new PlayErrorInfo(sdkVideoInfoResult);
                    playErrorInfo.setErrorCode(27006);
                    playErrorInfo.setErrorMsg("当前码流为空");
                    callback.onFailure(playErrorInfo);
                }
            }

            @Override
            public void onFailure(PlayErrorInfo error) {
                // UPS request failures are passed to the caller unchanged.
                callback.onFailure(error);
            }

            @Override
            public void onStat(ConnectStat connectStat) {
            }
        });
    }

    /**
     * Receives the outcome of requestVideoInfo. Each path in the code above calls exactly one of
     * these methods once.
     */
    public interface Callback {
        void onSuccess(PlaybackStream currentBitStream, SdkVideoInfo sdkVideoInfoResult);

        void onFailure(PlayErrorInfo error);
    }
}
