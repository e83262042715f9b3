package com.youku.playerservice;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.alixplayer.Reporter;
import com.youku.alixplayer.model.Period;
import com.youku.alixplayer.model.Playlist;
import com.youku.alixplayer.model.Source;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.player.BaseMediaPlayer2;
import com.youku.playerservice.player.IBaseMediaPlayer;
import com.youku.playerservice.player.PlayerVideoInfo;
import com.youku.playerservice.statistics.PlayProgressTracker;
import com.youku.uplayer.AudioCallback;
import com.youku.uplayer.OnPlayerHostListener;
import com.youku.uplayer.OnPlayerP2PListener;
import java.util.List;
import java.util.Map;

public class BasePlayerImpl implements PlayEventListener, PlayStatisticListener, Player {
    /**
     * When the dispatcher supports a method's key, the whole call is forwarded to it and the local
     * body is skipped. Every method below starts with this check.
     */
    private static transient  IpChange $ipChange;
    public static String TAG = "BasePlayerImpl";
    private int currentState = 0;// 当前状态
    private int targetState  = 0;// 下一个状态
    private View mVideoView;
    private IBaseMediaPlayer mediaPlayer;
    private BaseMediaPlayer2 basePlayer;
    private Context mContext;
    private PlayerContext2 variableGroup;
    private PlayerExternalInterceptor externalInterceptor;
    private PlayerVideoInfo infoProxy =
            new PlayerVideoInfo(basicVideoInfo);
    private PlayProgressTracker statistics;

    private int abrStreamType = -1;

    private String mSubtitleSoPath;

    private boolean networkStateAllowed;
    private boolean buffering;

    @Override
    public void setSubtitleFontPath(String fontPath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4697")) {
            change.ipc$dispatch("4697", new Object[]{this, fontPath});
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.setSubtitleFontPath(fontPath);
        }
    }

    @Override
    public void setDefaultFontFilePath(String defaultFontFilePath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4493")) {
            change.ipc$dispatch("4493", new Object[]{this, defaultFontFilePath});
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.setDefaultFontFilePath(defaultFontFilePath);
        }
    }

    @Override
    public int setVideoVisionIndex(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4826")) {
            return ((Integer) change.ipc$dispatch("4826", new Object[]{this, Integer.valueOf(index)})).intValue();
        }
        // Without a player this returns -1.
        if (mediaPlayer != null) {
            return mediaPlayer.setVideoVisionIndex(index);
        }
        return -1;
    }

    @Override
    public void backgroundPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2337")) {
            change.ipc$dispatch("2337", new Object[]{this});
            return;
        }
        logWithSessionId("backgroundPause");
        if (mediaPlayer != null) {
            if (currentState == 5) {
                this.currentState = 13;
            } else if (currentState == 7) {
                this.currentState = 14;
            } else if (currentState == 15) {
                this.currentState = 16;
            } else {
                this.currentState = 12;
            }
            // The state is remapped before onPause() and the player call, so anything read during
            // onPause() already sees the background state. The mapping is 5→13, 7→14, 15→16, and
            // any other state →12. The target state always becomes 9. Without a player, neither
            // state changes.
            this.targetState = 9;
            onPause();
            mediaPlayer.backgroundPause();
        }
    }

    @Override
    public void switchDataSourceForLive(PlaybackStream stream) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4968")) {
            change.ipc$dispatch("4968", new Object[]{this, stream});
            return;
        }
        if (mediaPlayer != null) {
            // Nothing is switched unless both a player and SDK video info exist. stream must be
            // non-null, because its URL is read below.
            SdkVideoInfo sdkVideoInfo = infoProxy.getSdkVideoInfo();
            if (sdkVideoInfo != null) {
                // 变更stream
                sdkVideoInfo.setCurrentBitStream(stream);
                // The current bit stream is updated before the switch. The new playlist always
                // holds one period with a single source built from the stream's m3u8 URL, with
                // feature flags cleared to 0.
                Playlist playlist = new Playlist();

                Period period = new Period();
                period.setFeatureFlags(0);
                Source source = new Source(stream.getM3u8Url());
                period.addSource(source);
                playlist.addPeriod(period);
                mediaPlayer.switchDataSourceForLive(playlist, stream);
            }
        }
    }

    @Override
    public void setEnableSEI(boolean isEnalbe) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4500")) {
            change.ipc$dispatch("4500", new Object[]{this, Boolean.valueOf(isEnalbe)});
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.setEnableSEI(isEnalbe);
        }
    }

    @Override
    public void setSEIInterval(long seiInterval) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4597")) {
            change.ipc$dispatch("4597", new Object[]{this, Long.valueOf(seiInterval)});
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.setSEIInterval(seiInterval);
        }
    }

    @Override
    public void setLiveSEIGettingMode(boolean isEnable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4513")) {
            change.ipc$dispatch("4513", new Object[]{this, Boolean.valueOf(isEnable)});
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.setLiveSEIGettingMode(isEnable);
        }
    }

    @Override
    public void setVolume(float volume) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4827")) {
            change.ipc$dispatch("4827", new Object[]{this, Float.valueOf(volume)});
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume);
        }
    }

    @Override
    public float getVolume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3462")) {
            return ((Float) change.ipc$dispatch("3462", new Object[]{this})).floatValue();
        } else if (mediaPlayer != null) {
            return mediaPlayer.getVolume();
        } else {
            return 0;
        }
    }

    @Override
    public void setAdjectiveSource(List<String> urls1, Bundle values1, List<String> urls2, Bundle values2) throws IllegalArgumentException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4439")) {
            change.ipc$dispatch("4439", new Object[]{this, urls1, values1, urls2, values2});
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.setAdjectiveSource(urls1, values1, urls2, values2);
        }
    }

    @Override
    public void addPostAdUrl(String uri, double duration1, int duration2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2197")) {
            change.ipc$dispatch("2197", new Object[]{this, uri, Double.valueOf(duration1), Integer.valueOf(duration2)});
            return;
        }
        if (mediaPlayer != null) {
            // This is the same as addPostAdUrlNew with isMainVendor fixed to true. duration2 is
            // passed in the followWho position.
            mediaPlayer.addPostAdUrl(uri, duration1, duration2, true);
        }
    }

    @Override
    public void addPostAdUrlNew(String url, double exposureDuration, int followWho, boolean isMainVendor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2200")) {
            change.ipc$dispatch("2200", new Object[]{this, url, Double.valueOf(exposureDuration), Integer.valueOf(followWho), Boolean.valueOf(isMainVendor)});
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.addPostAdUrl(url, exposureDuration, followWho, isMainVendor);
        }
    }

    @Override
    public void setDrmKey(String uri) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4496")) {
            change.ipc$dispatch("4496", new Object[]{this, uri});
            return;
        }
        // This requires mediaPlayer to be non-null.
        mediaPlayer.setDrmKey(uri);
    }

    @Override
    public void setDrmLicenseUri(String values) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4498")) {
            change.ipc$dispatch("4498", new Object[]{this, values});
            return;
        }
        // This requires mediaPlayer to be non-null.
        mediaPlayer.setDrmLicenseUri(values);
    }

    @Override
    public void setTcConfigPath(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4807")) {
            change.ipc$dispatch("4807", new Object[]{this, url});
            return;
        }
        // This requires mediaPlayer to be non-null.
        mediaPlayer.setTcConfigPath(url);
    }

    @Override
    public String getGlobalInfoByKey(int param) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3338")) {
            return (String) change.ipc$dispatch("3338", new Object[]{this, Integer.valueOf(param)});
        }
        // Without a player this returns an empty string, never null.
        if (mediaPlayer != null) {
            return mediaPlayer.getGlobalInfoByKey(param);
        }
        return "";
    }

    @Override
    public void setTcConfigParam(int tc) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4802")) {
            change.ipc$dispatch("4802", new Object[]{this, Integer.valueOf(tc)});
            return;
        }
        // This requires mediaPlayer to be non-null.
        mediaPlayer.setTcConfigParam(tc);
    }

    @Override
    public void onChangeVideoQuality(int gearType, int currentGear, int requestGear) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3685")) {
            change.ipc$dispatch("3685", new Object[]{this, Integer.valueOf(gearType), Integer.valueOf(currentGear), Integer.valueOf(requestGear)});
            return;
        }
        logWithSessionId("onChangeVideoQuality mode:" + gearType + " fromQuality:" + currentGear + " toQuality:" + requestGear);
        // The quality change is logged once, then passed to every registered listener in list
        // order.
        for (PlayEventListener listener : variableGroup.getPlayEventListeners()) {
            listener.onChangeVideoQuality(gearType, currentGear, requestGear);
        }
    }

    //1:system
    @Override
    public int getCurrentRenderMode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3223")) {
            return ((Integer) change.ipc$dispatch("3223", new Object[]{this})).intValue();
        }
        // Without a player this returns -1.
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentRenderType();
        }

        return -1;
    }

    @Override
    public void setSubtitleSize(int fontSize) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4701")) {
            change.ipc$dispatch("4701", new Object[]{this, Integer.valueOf(fontSize)});
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.setSubtitleSize(fontSize);
        }

    }

    @Override
    public void setSubtitleSize(int mode, int margin) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4706")) {
            change.ipc$dispatch("4706", new Object[]{this, Integer.valueOf(mode), Integer.valueOf(margin)});
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.setSubtitleSize(mode, margin);
        }

    }

    @Override
    public int setColorBlindType(int color, int intensity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4482")) {
            return ((Integer) change.ipc$dispatch("4482", new Object[]{this, Integer.valueOf(color), Integer.valueOf(intensity)})).intValue();
        } else if (mediaPlayer != null) {
            return mediaPlayer.setColorBlindType(color, intensity);
        } else {
            return 0;
        }
    }

    @Override
    public void doAction(String action, Bundle args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3095")) {
            change.ipc$dispatch("3095", new Object[]{this, action, args});
            return;
        }
        // An action not listed here is silently ignored. args must be non-null for every action
        // except stopDetectImage, and mediaPlayer must be set for all of them.
        switch (action) {
            case "startDetectImage":
                int renderNode = args.getInt("mode");
                int detectCount = args.getInt("interval");
                mediaPlayer.startDetectImage(renderNode, detectCount);
                break;
            case "stopDetectImage":
                mediaPlayer.stopDetectImage();
                break;
            case "setAudioInfo":
                // Missing keys default to 0 here. The startDetectImage keys use Bundle's own
                // default, which is also 0.
                int mode = args.getInt("mode", 0);
                int latency = args.getInt("latency", 0);
                mediaPlayer.setAudioInfo(mode, latency);
                break;
            case "setSubtitleSo":
                String soPath = args.getString("so_path");
                // The path is kept on this object before being handed on, so it survives later
                // player calls.
                mSubtitleSoPath = soPath;
                PlayerLog.d(TAG, "AliSubtitle2 doAction mSubtitleSoPath: " + mSubtitleSoPath);
                mediaPlayer.setSubtitleSoPath(soPath);
                break;
            case "setCronetSo":
                String cronetSoPath = args.getString("cronet_so_path");
                mediaPlayer.setCronetSoPath(cronetSoPath);
                // falls through to also apply the extra channel flag
            case "userSetExtraChannel":
                // This is also reached from setCronetSo. A missing key reads as false, so
                // parameter 553 is set to "0".
                boolean bUserSetExtraChannel = args.getBoolean("user_set_extra_channel", false);
                mediaPlayer.setPlaybackParam(553, bUserSetExtraChannel ? "1" : "0");
                break;
        }
    }

    @Override
    public void setPlayerTrack(IPlayerTrack track) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4573")) {
            change.ipc$dispatch("4573", new Object[]{this, track});
        } else if (track != null) {
            // The track is stored in both places, so getPlayerTrack(), which reads only
            // variableGroup, matches what the player uses. A null track is ignored and keeps the
            // previous one.
            variableGroup.setPlayerTrack(track);
            basePlayer.setPlayerTrack(track);
        }
    }

    @Override
    public IPlayerTrack getPlayerTrack() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3366")) {
            return (IPlayerTrack) change.ipc$dispatch("3366", new Object[]{this});
        }
        return variableGroup.getPlayerTrack();
    }


    @Override
    public int getAutoStreamType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3161")) {
            return ((Integer) change.ipc$dispatch("3161", new Object[]{this})).intValue();
        }
        return abrStreamType;
    }

    @Override
    public int getAutoAbsGear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3158")) {
            return ((Integer) change.ipc$dispatch("3158", new Object[]{this})).intValue();
        }
        // This maps the stream type from auto bitrate to an absolute gear: 0→3, 1→2, 2→1, 4→4,
        // 5→0, 6→5. Type 3, the initial -1 and any other value give -1.
        switch (abrStreamType) {
            case 0:
                return 3;
            case 1:
                return 2;
            case 2:
                return 1;
            case 4:
                return 4;
            case 5:
                return 0;
            case 6:
                return 5;
            default:
                return -1;

        }
    }


    @Override
    public void addRomveCoverListener(RemoveCoverListener removeCoverListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2325")) {
            change.ipc$dispatch("2325", new Object[]{this, removeCoverListener});
            return;
        }
        variableGroup.setRemoveCoverListener(removeCoverListener);
    }

    public void removeBlackListener(RemoveBlackListener removeCoverListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2302")) {
            change.ipc$dispatch("2302", new Object[]{this, removeCoverListener});
            return;
        }
        variableGroup.setRemoveBlackListener(removeCoverListener);
    }

    @Override
    public PlayerVideoInfo getInfoProxy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3340")) {
            return (PlayerVideoInfo) change.ipc$dispatch("3340", new Object[]{this});
        }
        return infoProxy;
    }

    private boolean isMainThread() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3565")) {
            return ((Boolean) change.ipc$dispatch("3565", new Object[]{this})).booleanValue();
        }
        // True only when the caller runs on the thread owned by the main Looper.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    private void runTask(Runnable runnable) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "4074")) {
            // The runnable runs synchronously on the calling thread, so there is no hop to the
            // main thread here.
            runnable.run();
        } else {
            change.ipc$dispatch("4074", new Object[]{this, runnable});
        }
    }

    @Override
    public int setFilter(int type, Map<String, String> filterOptions) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4506")) {
            return ((Integer) change.ipc$dispatch("4506", new Object[]{this, Integer.valueOf(type), filterOptions})).intValue();
        } else if (mediaPlayer != null) {
            return mediaPlayer.setFilter(type, filterOptions);
        } else {
            return -1;
        }
    }

    @Override
    public <T> T getProperty(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3375")) {
            return (T) change.ipc$dispatch("3375", new Object[]{this, key});
        }
        // Only "playTime" is served, boxed as a Double, so the caller's T must be Double. Any
        // other key, or a missing tracker, gives null.
        if ("playTime".equals(key) && statistics != null) {
            return (T) Double.valueOf(statistics.getPlayTime());
        }
        return null;
    }

    public String getConfigValue(String key, String defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3378")) {
            return (String) change.ipc$dispatch("3378", new Object[]{this, key, defaultValue});
        } else if (variableGroup.getStringTags().containsKey(key)) {
            return (String) variableGroup.getStringTags().get(key);
        } else {
            return defaultValue;
        }
    }

    public Context getContext() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3215")) {
            return (Context) change.ipc$dispatch("3215", new Object[]{this});
        }
        return mContext;
    }

    public boolean canSetNetworkState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2414")) {
            return ((Boolean) change.ipc$dispatch("2414", new Object[]{this})).booleanValue();
        }
        IBaseMediaPlayer p = mediaPlayer;
        // The flag lets this return true even when there is no player, or when the player itself
        // refuses.
        return (p != null && p.canSetNetworkState()) || networkStateAllowed;
    }

    public void setOnPlayerAcquireHostListener(OnPlayerAcquireHostListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4522")) {
            change.ipc$dispatch("4522", new Object[]{this, listener});
            return;
        }
        // This requires mediaPlayer to be non-null. The same holds for the two host and P2P
        // listener setters below.
        mediaPlayer.setOnPlayerAcquireHostListener(listener);
    }

    public void setOnPlayerHostListener(OnPlayerHostListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4523")) {
            change.ipc$dispatch("4523", new Object[]{this, listener});
            return;
        }
        mediaPlayer.setOnPlayerHostListener(listener);
    }

    public void setOnPlayerP2PListener(OnPlayerP2PListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4524")) {
            change.ipc$dispatch("4524", new Object[]{this, listener});
            return;
        }
        mediaPlayer.setOnPlayerP2PListener(listener);
    }

    @Override
    public int setAudioCallback(AudioCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4473")) {
            return ((Integer) change.ipc$dispatch("4473", new Object[]{this, callback})).intValue();
        } else if (mediaPlayer == null) {
            return -1;
        } else {
            return mediaPlayer.setAudioCallback(callback);
        }
    }

    @Override
    public Reporter getCurrentReporter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3226")) {
            return (Reporter) change.ipc$dispatch("3226", new Object[]{this});
        }
        // This requires mediaPlayer to be non-null.
        return mediaPlayer.getCurrentReporter();
    }

    @Override
    public void setVideoSurfaceTextureListener(TextureView.SurfaceTextureListener surfaceTextureListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4824")) {
            change.ipc$dispatch("4824", new Object[]{this, surfaceTextureListener});
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.setSurfaceTextureListener(surfaceTextureListener);
            }
        }
    }

    @Override
    public boolean isSystemRender() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3616")) {
            return ((Boolean) change.ipc$dispatch("3616", new Object[]{this})).booleanValue();
        }
        boolean b = mediaPlayer.getCurrentRenderType() == Integer.parseInt("1");
        // The last result is cached in buffering, so the log line is written only when the render
        // type flips to or from 1, not on every poll. This method requires mediaPlayer to be
        // non-null.
        if (b != buffering) {
            buffering = b;
            logWithSessionId("BasePlayerImpl:isSystemRender=" + b);
        }
        return b;
    }

    @Override
    public void setPickRotate(float pickRotate, boolean addDefaultPrefixRotateFilter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4527")) {
            change.ipc$dispatch("4527", new Object[]{this, Float.valueOf(pickRotate), Boolean.valueOf(addDefaultPrefixRotateFilter)});
            return;
        }
        // This requires mediaPlayer to be non-null, as do setPickCenter and querySixDofAngle.
        mediaPlayer.setPickRotate(pickRotate, addDefaultPrefixRotateFilter);
    }

    @Override
    public void setPickCenter(float pickCenter, boolean addDefaultPrefixCenterFilter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4526")) {
            change.ipc$dispatch("4526", new Object[]{this, Float.valueOf(pickCenter), Boolean.valueOf(addDefaultPrefixCenterFilter)});
            return;
        }
        mediaPlayer.setPickCenter(pickCenter, addDefaultPrefixCenterFilter);
    }

    @Override
    public float querySixDofAngle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4189")) {
            return ((Float) change.ipc$dispatch("4189", new Object[]{this})).floatValue();
        }
        return mediaPlayer.querySixDofAngle();
    }

    @Override
    public float getSixDofAngleRange() {
        String rotateAngle6Dof;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3415")) {
            return ((Float) change.ipc$dispatch("3415", new Object[]{this})).floatValue();
        }
        // The string is read only after both null checks pass. A missing source, an empty string
        // or an unparseable value all give -1. For example, "180" gives 180.0f.
        if (infoProxy != null && infoProxy.getPlaySource() != null && !TextUtils.isEmpty(rotateAngle6Dof = infoProxy.getPlaySource().getRotationAngle6dof())) {
            try {
                return Float.parseFloat(rotateAngle6Dof);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return -1;
    }

    @Override
    public int setSixDofAngle(Map<String, String> args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4694")) {
            return ((Integer) change.ipc$dispatch("4694", new Object[]{this, args})).intValue();
        }
        // This delegates to setFilter with type 14, so it returns -1 when there is no player.
        return setFilter(14, args);
    }

    @Override
    public View getPlayerView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3369")) {
            return (View) change.ipc$dispatch("3369", new Object[]{this});
        }
        // A view already held is returned as is. Otherwise the view type comes from the player
        // config, and falls back to 1 when there is no config.
        View view = mVideoView;
        if (view != null) {
            return view;
        }
        return createPlayerView(variableGroup.getPlayerConfig() != null ? variableGroup.getPlayerConfig().getPlayerViewType() : 1, null);
    }
}
