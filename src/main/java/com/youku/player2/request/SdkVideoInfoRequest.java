/*
 * Re-requests full video info for an SDK-provided video and merges the returned stream list into
 * the existing SdkVideoInfo, keeping playback on a stream that matches the one in use.
 * completeBitStreamList prepares the PlayVideoInfo, sends an UpsVideoInfoRequest and, on a
 * response, lets the caller's Callback.compare decide whether to merge. Each response or failure
 * from that request ends in one call to the callback's onSuccess or onFailure.
 */
package com.youku.player2.request;

import android.content.Context;

import com.youku.player.util.PlayerLog2;
import com.youku.player2.util.AdUtil;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.UpsVideoInfoRequest;
import com.youku.playerservice.VideoInfoRequest;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.StreamSelector;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.playerservice.util.PlayerUtil;
import com.youku.upsplayer.data.ConnectStat;

import java.util.List;

public class SdkVideoInfoRequest {

    private Context mContext;

    private PlayerConfig mPlayerConfig;

    /**
     * compare gates the merge of the fresh response into the original info, and onSuccess receives
     * the matched stream, which can be null when no match was found.
     */
    public interface Callback {
        boolean compare(SdkVideoInfo request, SdkVideoInfo request2);

        void onSuccess(PlaybackStream stream, SdkVideoInfo sdkVideoInfo);

        void onFailure(PlayErrorInfo playVideoError);
    }

    public SdkVideoInfoRequest(Context context, PlayerConfig playerConfig) {
        this.mContext = context;
        this.mPlayerConfig = playerConfig;
    }

    public void completeBitStreamList(
            final SdkVideoInfo sdkVideoInfo,
            final boolean isAlignQualityLang,
            final Callback callback) {
        PlayVideoInfo playVideoInfo = sdkVideoInfo.getPlayVideoInfo();
        // A new request object is built on each call, so concurrent calls do not share request
        // state.
        VideoInfoRequest request = new UpsVideoInfoRequest(mContext, mPlayerConfig, null);
        // These settings change the PlayVideoInfo owned by sdkVideoInfo itself, marking it as a
        // trial request that starts at the saved progress.
        playVideoInfo.setHeaders(AdUtil.getAdRequestParams());
        playVideoInfo.setTrial(true);
        playVideoInfo.setPoint(sdkVideoInfo.getProgress());

        request.request(playVideoInfo, new VideoInfoRequest.Callback(){

            @Override
            public void onSuccess(SdkVideoInfo request2) {
                // If compare rejects the response, nothing in sdkVideoInfo is changed and
                // onFailure is reported with code 0.
                if (callback.compare(sdkVideoInfo, request2)) {
                    //补全视频码流列表
                    PlaybackStream localStream;
                    // A cached video takes its reference stream from the stored stream info,
                    // otherwise from the stream currently selected.
                    if (sdkVideoInfo.isCached()) {
                        localStream = sdkVideoInfo.getStreamInfo();
                    } else {
                        localStream = sdkVideoInfo.getCurrentBitStream();
                    }

                    PlaybackStream stream = null;
                    if (localStream != null) {
                        PlayerLog2.playLog("requestBitStreamList开始补全码流列表，并与当前码流对齐" + localStream);
                        // The response's stream list and encryption value are copied into
                        // sdkVideoInfo before matching, so getBitStreams below returns the
                        // refreshed list.
                        sdkVideoInfo.setEncryptR1(request2.getEncryptR1());
                        sdkVideoInfo.applyVideoInfo(mContext, request2.getVideoInfo(), mPlayerConfig);
                        List<PlaybackStream> streamList = sdkVideoInfo.getBitStreams();
                        if (!isAlignQualityLang) {//对齐画质和语言
                            for (PlaybackStream current : streamList) {
                                // The first stream with equal quality wins; a null audio language
                                // on the local stream matches any language. For example, a local
                                // quality 3 with language "en" skips a quality 3 "ja" entry and
                                // takes the next quality 3 "en" entry.
                                if (current.getQuality() == localStream.getQuality() && (localStream.getAudioLang() == null || localStream.getAudioLang().equals(current.getAudioLang()))) {
                                    stream = current;
                                    break;
                                }
                            }
                        } else {
                            int quality = localStream.getQuality();
                            String lang = localStream.getAudioLang();
                            // The selector is given the current Wi-Fi state along with the quality
                            // and language to choose from.
                            StreamSelector selector = new StreamSelector(sdkVideoInfo, PlayerUtil.isWifi(mContext));
                            stream = selector.selectStream(quality, lang);
                        }
                        // When no match is found, the local stream stays current and a different
                        // marker string is stored, so the two cases can be told apart later.
                        if (stream != null) {
                            //流列表中包含当前播放码流
                            sdkVideoInfo.setCurrentBitStream(stream);
                            sdkVideoInfo.getPlayVideoInfo().storeString("bitStreamChange", "requestBitStreamList");
                        } else {
                            PlayerLog2.playLog("码流列表中没有当前播放的码流");
                            sdkVideoInfo.setCurrentBitStream(localStream);
                            sdkVideoInfo.getPlayVideoInfo().storeString("bitStreamChange", "requestBitStreamList2");
                        }
                        // stream is passed as found, so it is null when the fallback to the local
                        // stream was used.
                        callback.onSuccess(stream, sdkVideoInfo);
                    } else {
                        PlayerLog2.playLog("requestBitStreamList currentBitStream is null");
                        PlayErrorInfo errorInfo = new PlayErrorInfo(request2);
                        // A null reference stream is reported with code 28008 rather than merging
                        // a list that has nothing to align with.
                        errorInfo.setErrorCode(28008);
                        errorInfo.setErrorMsg("当前码流为空");
                        callback.onFailure(errorInfo);
                    }

                } else {
                    PlayErrorInfo errorInfo = new PlayErrorInfo(request2);
                    errorInfo.setErrorCode(0);
                    errorInfo.setErrorMsg("没有达到补全数据条件");
                    callback.onFailure(errorInfo);
                }
            }

            @Override
            public void onFailure(PlayErrorInfo playErrorInfo) {
                // Request failures are forwarded unchanged, and sdkVideoInfo keeps only the
                // header, trial and start-point changes made above.
                callback.onFailure(playErrorInfo);
            }

            @Override
            public void onStat(ConnectStat connectStat) {
            }
        });

    }

}
