package com.youku.playerservice.axp.playinfo.request;

import com.youku.playerservice.axp.AxpCore;
import com.youku.playerservice.axp.axpinterface.IPlayInfoRequest;
import com.youku.playerservice.axp.axpinterface.PlayDefinition;
import com.youku.playerservice.axp.params.PlayParams;
import com.youku.playerservice.axp.playinfo.request.api.UpsApiProvider;
import com.youku.playerservice.data.request.service.UpsNetworkTask;
import com.youku.playerservice.playinfo.PlayInfoError;
import com.youku.playerservice.playinfo.PlayInfoResponse;
import com.youku.playerservice.playinfo.UrlPlayInfo;
import com.youku.playerservice.playinfo.VodPlayInfo;
import com.youku.upsplayer.IVideoInfoCallBack;
import com.youku.upsplayer.UpsClient;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.module.Show;
import com.youku.upsplayer.module.Video;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.request.UpsRequestArgs;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the play info request of the player engine, which is not part of this build. A video
 * on demand is asked of the UPS service (the AXP's UPS domain, /ups/get.json by vid) as the engine
 * does; the request finishes, on the UPS client's thread, with one response that holds the answer and
 * the video's and show's named values from it, or the error of the answer or of the connection. Other
 * play types have no play info service here and finish at once with the error ERROR_NO_SERVICE.
 */
public class NetworkPlayInfoRequest implements IPlayInfoRequest {
    public static final int ERROR_NO_SERVICE = -1;

    protected final AxpCore axpCore;
    private volatile PlayParams playParams;
    private volatile State state = State.IDLE;
    private volatile Callback callback;
    private volatile boolean cancelled;
    private volatile List<PlayInfoResponse> responses;

    public NetworkPlayInfoRequest(AxpCore axpCore) {
        this.axpCore = axpCore;
    }

    @Override
    public void request(final PlayParams playParams) {
        if (cancelled) {
            return;
        }
        this.playParams = playParams;
        state = State.RUNNING;
        if (playParams.getPlayType() != PlayDefinition.PlayType.VOD) {
            finish(playParams, null, ERROR_NO_SERVICE, "no play info service");
            return;
        }
        UpsRequestArgs args = new UpsRequestArgs();
        args.vid = playParams.getVid();
        args.ccode = axpCore.getCcode();
        args.client_ts = String.valueOf(System.currentTimeMillis() / 1000);
        UpsClient client = new UpsClient(axpCore.getContext(), new UpsNetworkTask(axpCore.getContext(), null, null));
        client.setDomain(UpsApiProvider.getApiInfo(axpCore.getContext()).DOMAIN);
        client.getVideoUrl(args, null, null, null, new IVideoInfoCallBack() {
            @Override
            public void onGetVideoInfoResult(VideoInfo videoInfo, ConnectStat conn) {
                if (videoInfo == null) {
                    finish(playParams, null, conn.responseCode != 0 ? conn.responseCode : ERROR_NO_SERVICE,
                            conn.errMsg != null ? conn.errMsg : "no play info");
                } else if (videoInfo.getError() != null) {
                    finish(playParams, videoInfo, videoInfo.getError().code, videoInfo.getError().note);
                } else {
                    finish(playParams, videoInfo, 0, null);
                }
            }
        });
    }

    /** Ends the request with the answer (may be null) and, when code is not 0, its error. */
    private void finish(PlayParams playParams, VideoInfo videoInfo, int code, String message) {
        PlayInfoError error = null;
        if (code != 0) {
            error = new PlayInfoError();
            error.setErrorCode(code);
            // The code is the former scheme's too, which the player's listeners read (-3007: a paid video).
            error.setOldErrorCode(code);
            error.setErrorMsg(message);
        }
        PlayInfoResponse response = createResponse(playParams, error);
        if (videoInfo != null) {
            response.setUrlPlayInfo(new UrlPlayInfo(videoInfo));
            // The named values the player reads from a response, as the answer gives them.
            Video video = videoInfo.getVideo();
            Show show = videoInfo.getShow();
            if (video != null) {
                response.putAttribute("title", video.title);
            }
            if (show != null) {
                response.putAttribute("showId", show.encodeid);
                response.putAttribute("showName", show.title);
                response.putAttribute("showThumbUrl", show.show_thumburl);
                response.putAttribute("showVThumbUrl", show.show_vthumburl);
                response.putAttribute("showVideoSeq", show.stage);
                response.putAttribute("copyright", show.copyright);
            }
        }
        responses = Collections.singletonList(response);
        state = State.FINISHED;
        Callback cb = callback;
        if (cb != null && !cancelled) {
            cb.onFinished(playParams, responses);
        }
    }

    protected PlayInfoResponse createResponse(PlayParams playParams, PlayInfoError error) {
        return new VodPlayInfo(playParams, error);
    }

    @Override
    public PlayParams getPlayParams() {
        return playParams;
    }

    @Override
    public void setRequestCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public List<PlayInfoResponse> getPlayInfoResponses() {
        return responses;
    }
}
