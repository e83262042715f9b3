/*
 * Watches playback of a video that is still downloading. When the play position comes within five
 * seconds of the downloaded end, it stops the player and fetches the online stream list so
 * playback can go on past the local data. It hooks the player at four points (seek, data-source
 * switch, pending start and position updates); each runs shouldRequestOnline, then stops the
 * player and calls requestOnlineVideoInfo, and most also store the resume position first. The
 * paused flag blocks overlapping requests until the bit-stream request succeeds or fails. Playback
 * errors on downloaded content also start a download recovery task.
 */
package com.youku.player2.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.draralor.utils.LogUtils2;
import com.youku.mediaplayer.IMediaPlayer;
import com.youku.middlewareservice.provider.videodownload.DownloadManagerProxy;
import com.youku.player.util.PlayerLog2;
import com.youku.player2.PlayerImpl;
import com.youku.player2.data.YoukuVideoInfo;
import com.youku.playerservice.Chain;
import com.youku.playerservice.Interceptor;
import com.youku.playerservice.PlayEventRelay;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.service.download.DownloadTask2;
import com.youku.service.network.NetworkUtils2;

public class OnlineVideoInterceptor extends PlayEventRelay implements Interceptor<Integer> {

    private Context mContext;
    private boolean paused;

    /**
     * Stays null until onGetVideoInfoSuccess runs; while it is null, no hook requests online data.
     */
    private YoukuVideoInfo videoInfo;
    private PlayerImpl player;


    private Interceptor<Void> startInterceptor = new Interceptor<Void>() {
        @Override
        public void intercept(Chain<Void> chain) {
            YoukuVideoInfo youkuVideoInfo = player.getYoukuVideoInfo();
            boolean request = youkuVideoInfo != null
                    && shouldRequestOnline(youkuVideoInfo.getVideoInfo().getProgress());
            if(request) {
                PlayerLog2.playLog("request online videoInfo for start because progress="+youkuVideoInfo.getVideoInfo().getProgress());
                player.stop();
                requestOnlineVideoInfo();
            } else {
                chain.proceed();
            }
        }
    };

    private Interceptor<PlaybackStream> switchInterceptor = new Interceptor<PlaybackStream>() {
        @Override
        public void intercept(Chain<PlaybackStream> chain) {
            boolean request = videoInfo != null && shouldRequestOnline(player.getCurrentPosition());
            if(request) {
                PlayerLog2.playLog("request online videoInfo for switch bitstream because switchDataSource");
                player.getInfoProxy().setProgress(player.getCurrentPosition());
                player.stop();
                requestOnlineVideoInfo();
            } else {
                chain.proceed();
            }
        }
    };

    public OnlineVideoInterceptor(PlayerImpl player, Context context) {
        this.player = player;
        this.mContext = context;
        // Registered as a seek interceptor, so intercept receives the seek target as the chain
        // parameter.
        this.player.addSeekInterceptor(this);
        this.player.addSwitchDataSourceInterceptor(switchInterceptor);
        this.player.addPendingStartInterceptor(startInterceptor);
        this.player.addPlayEventListener(this);
    }

    @Override
    public void onGetVideoInfoSuccess(SdkVideoInfo videoInfo) {
        this.videoInfo = player.getYoukuVideoInfo();
    }

    private boolean shouldRequestOnline(int progress) {
        if(videoInfo == null) {
            return false;
        }
        SdkVideoInfo videoInfo = this.videoInfo.getVideoInfo();
        PlayVideoInfo playInfo = player.getPlayVideoInfo();

        //是否是离线视频
        boolean isOffline = videoInfo.getStreamInfo() != null && "1".equals(videoInfo.getStreamInfo().getString("downloadType"));
        // An item whose stream info sets downloadType to "1" never switches online while the
        // network is up; without a network it falls through to the checks below.
        if (isOffline && NetworkUtils2.hasInternet()) {
            return false;
        }
        // All four must hold: play type 1, not yet quality-adjusted by an earlier online request,
        // download still running, and progress near the downloaded end.
        return playInfo.getPlayType() == 1
                && !this.videoInfo.getVideoInfo().isQualityAdjusted()
                && this.videoInfo.getVideoInfo().isDownloading()
                && isNearDownloadedEnd(this.videoInfo, progress);
    }

    public boolean isNearDownloadedEnd(YoukuVideoInfo videoInfo, int progress) {
        // Example: with 60000 downloaded, progress 55000 triggers and 54999 does not. A zero or
        // negative downloaded duration never triggers.
        if (videoInfo.getDownloadedDuration() <= 0)
            return false;
        //播放进度距已下载位置不足5秒
        if (progress >= videoInfo.getDownloadedDuration() - 5000) {
            return true;
        }
        return false;
    }

    private void requestOnlineVideoInfo() {
        // Re-entry guard: while a request is outstanding, further triggers only store progress and
        // stop the player.
        if(paused) {
            return;
        }
        if(!NetworkUtils2.hasInternet()) {
            // Without a network the failure is reported at once and paused stays false, so the
            // next trigger checks again.
            PlayErrorInfo errorInfo = new PlayErrorInfo(player.getVideoInfo());
            errorInfo.setErrorCode(28009);
            player.notifyGetVideoInfoFailed(errorInfo);
            return;
        }
        paused = true;
        final PlayVideoInfo rawInfo = player.getPlayVideoInfo();
        PlayerLog2.playLog("播放到在线位置，请求ups补全码流列表"+rawInfo.getVid());
        player.requestBitStreamList(rawInfo, true, new PlayerImpl.Callback() {
            @Override
            public void onSuccess(PlaybackStream stream, SdkVideoInfo videoInfo) {
                // Marks the held info as degraded and the returned info as quality-adjusted before
                // restarting, so the quality check in shouldRequestOnline can stop the hooks from
                // firing again. paused is cleared only after start.
                OnlineVideoInterceptor.this.videoInfo.setDegraded(true);
                videoInfo.setQualityAdjusted(true);
                player.start();
                paused = false;
            }

            @Override
            public void onFailure(PlayErrorInfo errorInfo) {
                PlayerLog2.playLog("requestOnlineVideoInfo error"+errorInfo);
                handleRequestFailure(errorInfo);
            }
        });
    }

    @Override
    public void intercept(Chain<Integer> chain) {
        int progress = chain.getParam();
        boolean request = videoInfo != null && shouldRequestOnline(progress);
        if(request) {
            PlayerLog2.playLog("request online videoInfo for current bitstream");
            // Saves the seek target, so the restart after the online request resumes there rather
            // than at the old position.
            player.getInfoProxy().setProgress(progress);
            player.stop();
            requestOnlineVideoInfo();
        } else {
            chain.proceed();
        }
    }

    @Override
    public void onCurrentPositionUpdate(int position, int duration) {
        // Runs on every position tick; while a request is in flight, requestOnlineVideoInfo
        // returns early.
        boolean request = shouldRequestOnline(position);
        if(request) {
            PlayerLog2.playLog("request online videoInfo for position update");
            player.getInfoProxy().setProgress(position);
            player.stop();
            requestOnlineVideoInfo();
        }
    }

    private void handleRequestFailure(PlayErrorInfo errorInfo) {
        paused = false;
        // Copies the vid, pay data and scene data from the failed request into the current video
        // info first, so listeners of the failure notification read those values.
        if (player.getVideoInfo() != null) {
            if (player.getVideoInfo().getVideoInfo() != null) {
                player.getVideoInfo().setVid(errorInfo.getVideoInfo().getVid());
                player.getVideoInfo().setPayInfo(errorInfo.getVideoInfo().getPayInfo());
                player.getVideoInfo().getVideoInfo().setVip_pay_info(errorInfo.getVideoInfo().getVipPayInfo());
                player.getVideoInfo().getVideoInfo().setSceneContent(errorInfo.getVideoInfo().getSceneContent());
                LogUtils2.d("DownloadingPlay", "notifyFailed vid====" + player.getVideoInfo().getVid() +
                        ", PayInfo=====" + player.getVideoInfo().getPayInfo() + ",    VipPayInfo=========" + player.getVideoInfo().getVipPayInfo() +",  SceneContent=========" +
                        player.getVideoInfo().getSceneContent());
            }
        }
        player.notifyGetVideoInfoFailed(errorInfo);
    }


    @Override
    public boolean onError(IMediaPlayer player, Message errorMessage) {
        if(videoInfo == null) {
            return false;
        }
        // Only items tagged with a download task start a recovery task, which gets the error's
        // arg1 as playErrorCode. In every case the method returns false.
        DownloadTask2 downloadInfo = (DownloadTask2) videoInfo.getVideoInfo().getTag("downloadInfo");
        if (downloadInfo != null) {
            int error = errorMessage.what;
            int errorCode = errorMessage.arg1;

            Bundle bundle = new Bundle();
            bundle.putString("type", "3");
            bundle.putString("playErrorCode", errorCode + "");
            DownloadManagerProxy.startPlayListRecoveryTask(downloadInfo, bundle);
        }

        return false;
    }
}
