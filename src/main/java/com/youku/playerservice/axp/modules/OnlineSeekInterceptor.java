/*
 * Decides when playback of a cached stream that is still downloading should be replaced by an
 * online request through the "doPlayOnlineFromDownloading" action. The constructor registers the
 * object with the player's interceptor chain. There are three triggers: a seek target, a position
 * update, and action code 4 passing through the chain with the start time. All three use
 * shouldRequestOnline. It requires retry-on-error params, no "doPlayOnlineFromDownloading" value
 * of "1", and a CacheBitStream of type DOWNLOADING. It also requires a target within 5000 of the
 * downloaded duration. flagOnlinePlayback applies the same test but only records the flag.
 */
package com.youku.playerservice.axp.modules;

import android.content.Context;

import com.youku.playerservice.axp.PlayerController;
import com.youku.playerservice.axp.interceptor.Chain;
import com.youku.playerservice.axp.interceptor.Interceptor;
import com.youku.playerservice.axp.item.CacheBitStream;
import com.youku.playerservice.axp.item.PlayItem;
import com.youku.playerservice.axp.item.VodItem;
import com.youku.playerservice.axp.params.PlayInfoParams;
import com.youku.playerservice.playinfo.PlayInfo;
import com.youku.playerservice.axp.utils.AxpLog;

import java.util.HashMap;

public class OnlineSeekInterceptor implements Interceptor {

    public OnlineSeekInterceptor(Context context, PlayerController player) {
        this.player = player;
        player.addInterceptor(this);
    }

    /**
     * Returns true only after storing the target as progress and requesting online playback. The
     * (int) cast truncates targets beyond int range.
     */
    public boolean seekToOnline(long to) {
        PlayInfo playInfo = player.getPlayInfo();
        if(shouldRequestOnline(playInfo, to)) {
            AxpLog.sessionLog(playInfo.getPlayParams().getSessionId(), "request online videoInfo for seek to");
            playInfo.setProgress((int)to);
            requestOnlineVideo();
            return true;
        }
        return false;
    }

    public void onPositionChange(int to) {
        PlayInfo playInfo = player.getPlayInfo();
        if(shouldRequestOnline(playInfo, to)) {
            AxpLog.sessionLog(playInfo.getPlayParams().getSessionId(), "request online videoInfo for position update");
            requestOnlineVideo();
        }
    }

    private void requestOnlineVideo() {
        player.doAction("doPlayOnlineFromDownloading", new HashMap());
    }

    private boolean shouldRequestOnline(PlayInfo playInfo, long to) {
        if(playInfo == null) return false;

        PlayInfoParams playInfoParams = playInfo.getPlayParams().getPlayInfoParams();
        // A "1" under "doPlayOnlineFromDownloading" means online playback was already flagged, so
        // no new request is made.
        if(playInfoParams == null || !playInfoParams.isRetryOnError() || "1".equals(playInfo.getString("doPlayOnlineFromDownloading", null))) return false;

        // only a stream that is still being downloaded can run out of cached data
        VodItem vodItem = (VodItem) playInfo.getPlayItem();
        if(vodItem == null || vodItem.getStream() == null || !(vodItem.getStream() instanceof CacheBitStream) || ((CacheBitStream)vodItem.getStream()).getCacheType() != CacheBitStream.CacheType.DOWNLOADING) {
            return false;
        }
        return isNearDownloadEnd(playInfo.getPlayItem(), to);
    }

    /**
     * If "downloadDuration" fails to parse, leftTime stays 0 and any target of -5000 or more
     * counts as near. With "60000", a target of 56000 is near (56000 >= 55000) and 54000 is not. A
     * non-positive item duration always gives false.
     */
    public boolean isNearDownloadEnd(PlayItem playItem, long to) {
        double leftTime = 0;
        try {
            leftTime = Double.parseDouble(playItem.getString("downloadDuration", "0"));
        } catch (Exception e) {e.printStackTrace();}
        if(playItem.getDuration() <= 0) {
            return false;
        }

        if(to >= leftTime-5*1000) {
            return true;
        }
        return false;
    }

    @Override
    public void intercept(Chain chain) {
        // Only action code 4 is examined, and its chain parameter is cast to PlayInfo. Other
        // actions go straight to proceed.
        if(chain.getAction() == 4) {
            PlayInfo playInfo = (PlayInfo) chain.getParam();
            long start = playInfo.getPlayParams().getStartTime();
            if(shouldRequestOnline(playInfo, start)) {
                AxpLog.sessionLog(playInfo.getPlayParams().getSessionId(), "request online videoInfo for start");
                playInfo.setProgress((int) start);
                requestOnlineVideo();
                // Returning without chain.proceed() stops the chain, so later interceptors do not
                // handle this action.
                return;
            }
        }
        chain.proceed();
    }

    private PlayerController player;

    /**
     * Uses the stored progress as the target and only writes the flag. It never issues the request
     * and always returns false.
     */
    public boolean flagOnlinePlayback() {
        PlayInfo playInfo = player.getPlayInfo();
        if(playInfo != null) {
            if(shouldRequestOnline(playInfo, playInfo.getProgress())) {
                playInfo.getPlayParams().putString("doPlayOnlineFromDownloading", "1");
            }
        }
        return false;
    }
}
