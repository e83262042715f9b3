/*
 * Reapplies display-related playback settings when real video starts and after successful quality,
 * language or audio-mode switches. Each handler runs the same steps: a panorama mode switch,
 * stream-type display adjustments and the HDR10 flag for the SurfaceView. The language and
 * audio-mode handlers also re-set a non-default play speed, and the quality and language handlers
 * clear the play-info cache. A switch reported with success false changes nothing. Every method
 * first checks the shared patch hook and, if a patch is registered for its key, forwards its
 * arguments there instead of running its body.
 */
package com.youku.playerservice.axp.modules;

import android.content.Context;
import android.view.SurfaceView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.android.partner.OPRHDRManager;
import com.youku.playerservice.axp.axpinterface.PlayDefinition;
import com.youku.playerservice.axp.cache.PlayInfoCacheManager;
import com.youku.playerservice.axp.item.FpsSettings;
import com.youku.playerservice.axp.item.HdrType;
import com.youku.playerservice.axp.player.Player2;
import com.youku.playerservice.playinfo.PlayInfo;
import com.youku.playerservice.axp.utils.AxpLog;
import com.youku.playerservice.axp.utils.DisplayUtils;

import java.util.HashMap;
import java.util.Map;

public class PlaybackSettingsModule extends BaseModule {
    /**
     * Patch hook shared by all methods: when support(...) accepts a method's string key, the call
     * and its arguments go to ipc$dispatch and the body below it is skipped.
     */
    private static transient IpChange $ipChange;

    public PlaybackSettingsModule(final Context context, final Player2 player2) {
        super(context, player2);
    }

    @Override
    public void onRealVideoStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11384")) {
            ipChange.ipc$dispatch("11384", new Object[]{this});
            return;
        }
        // Unlike the switch callbacks below, these steps run with no success flag to check.
        applyPanoramaMode();
        applyStreamTypeDisplay();
        updateSurfaceViewHdr();
    }

    @Override
    public void onQualityChangeFinish(final boolean success, final Object data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11378")) {
            ipChange.ipc$dispatch("11378", new Object[]{this, Boolean.valueOf(success), data});
            return;
        }
        if (success) {
            applyPanoramaMode();
            applyStreamTypeDisplay();
            updateSurfaceViewHdr();
            // The cache is cleared only after the settings above have been reapplied, and only on
            // success.
            PlayInfoCacheManager.getInstance().clearAll();
        }
    }

    @Override
    public void onLanguageChangeFinish(final boolean success, final Map<String, Object> data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11370")) {
            ipChange.ipc$dispatch("11370", new Object[]{this, Boolean.valueOf(success), data});
            return;
        }
        if (success) {
            applyPanoramaMode();
            applyStreamTypeDisplay();
            // Only the language and audio-mode paths restore speed; a quality change does not.
            restorePlaySpeed();
            updateSurfaceViewHdr();
            PlayInfoCacheManager.getInstance().clearAll();
        }
    }

    @Override
    public void onAudioModeChangeFinished(final boolean success, final Map<String, Object> data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11359")) {
            ipChange.ipc$dispatch("11359", new Object[]{this, Boolean.valueOf(success), data});
            return;
        }
        if (success) {
            applyPanoramaMode();
            applyStreamTypeDisplay();
            restorePlaySpeed();
            updateSurfaceViewHdr();
        }
    }

    private void applyPanoramaMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11411")) {
            ipChange.ipc$dispatch("11411", new Object[]{this});
            return;
        }
        final PlayInfo playInfo = player.getPlayInfo();
        // Requires a non-null PlayInfo; only VOD items flagged as panorama trigger the mode
        // switch, and anything else leaves the player mode untouched.
        if (playInfo.getPlayType() == PlayDefinition.PlayType.VOD && playInfo.isPanorama()) {
            final Map<String, Object> data = new HashMap<>();
            data.put("vrMode", playInfo.getVodCategoryCode());
            data.put("vrType", playInfo.getVrType());
            player.doAction("switchPlayerMode", data);
        }
    }

    private void applyStreamTypeDisplay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11389")) {
            ipChange.ipc$dispatch("11389", new Object[]{this});
            return;
        }
        final String streamType = player.getPlayInfo().getPlayItem().getStreamType();
        // A missing stream type skips both adjustments below; getPlayItem() is expected to be
        // non-null here.
        if (streamType == null) {
            return;
        }
        // The two substring checks are independent, so a stream type containing both "hbr" and
        // "_bit10" runs both handlers, hbr first.
        if (streamType.contains("hbr")) {
            DisplayUtils.handleHbrStreamType(mContext, streamType);
        }
        if (streamType.contains("_bit10")) {
            DisplayUtils.handleBit10StreamType(mContext, streamType);
        }
    }

    /**
     * Re-applies a non-default play speed after the switch.
     */
    private void restorePlaySpeed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11419")) {
            ipChange.ipc$dispatch("11419", new Object[]{this});
            return;
        }
        // Exact comparison: a speed of 1.5 is set again to 1.5, while exactly 1.0 makes no call.
        final double speed = player.getPlaySpeed();
        if (speed != 1.0) {
            player.setPlaySpeed(speed);
        }
    }

    private void updateSurfaceViewHdr() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11414")) {
            ipChange.ipc$dispatch("11414", new Object[]{this});
            return;
        }
        // Nothing happens unless the "videoView" property is a SurfaceView instance.
        Object obj = player.getProperty("videoView");
        if (obj instanceof SurfaceView) {
            SurfaceView surfaceView = (SurfaceView) obj;
            String streamType = player.getPlayInfo().getPlayItem().getStreamType();

            FpsSettings.QualityEntry qualityEntry = FpsSettings.getQualityEntry(streamType);
            // An unknown stream type yields a null entry and so false, meaning the surface is
            // still registered, just as non-HDR10.
            boolean isHdr10 = null != qualityEntry && qualityEntry.getHdrType() == HdrType.HDR_10;
            AxpLog.playLog("updateOprSurfaceView streamType=" + streamType + ",isHdr10=" + isHdr10);
            // The surface is registered on every call that reaches here, whether isHdr10 is true
            // or false.
            OPRHDRManager.getInstance().setSurfaceView(surfaceView, isHdr10);
        }
    }
}
