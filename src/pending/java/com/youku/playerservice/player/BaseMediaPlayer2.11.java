package com.youku.playerservice.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.alixplayer.AlixPlayer;
import com.youku.alixplayer.IAlixPlayer;
import com.youku.alixplayer.IConfigCenter;
import com.youku.alixplayer.ILocalConfigCenter;
import com.youku.alixplayer.model.Period;
import com.youku.alixplayer.model.Playlist;
import com.youku.arch.netinfo.NetInfoManager;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.util.PlayLogUtil;
import com.youku.uplayer.AudioCallback;
import com.youku.uplayer.LogTag;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BaseMediaPlayer2 implements IBaseMediaPlayer {
    /**
     * When AndroidInstantRuntime reports support for a method's id, the whole call goes through
     * $ipChange.ipc$dispatch and the local body below is skipped. Every method in this class
     * follows this pattern.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = LogTag.TAG_PLAYER;
    private Context mContext;
    private Playlist mPlaylist;
    protected volatile STATE state;
    private TextureView.SurfaceTextureListener surfaceTextureListener;
    public volatile IAlixPlayer alixPlayer;
    protected volatile Handler mHandler;
    private Map<String, String> adHeaders;
    private ConditionVariable globalInfoCondition;
    private boolean asyncGlobalInfo;
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    protected volatile boolean displayAttached;
    private IConfigCenter mConfigCenter;
    private boolean mEnableSEI;
    private long mSEIInterval;
    private String mCronetSoPath;
    private TextureView textureView;
    private Map<String, String> domainStrategyCopy;
    private volatile Surface surface;

    private void scheduleNetworkScoreUpdate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15463")) {
            ipChange.ipc$dispatch("15463", new Object[]{this});
        } else if (this.alixPlayer != null) {
            IAlixPlayer.State currentState = this.alixPlayer.getCurrentState();
            // This check ends the 30-second loop. Once the player is stopped or idle, no further
            // message 17 is queued.
            if (currentState != IAlixPlayer.State.STATE_STOPPED && currentState != IAlixPlayer.State.STATE_IDLE) {
                String str2 = "system_info";
                String str3 = "network_score";
                // The score is written as its decimal string form.
                updateLocalConfig(str2, str3, "" + NetInfoManager.getInstance().measure().getNetworkScore());
                // reschedules itself every 30 seconds while playing
                Message obtain = Message.obtain(this.mHandler, 17);
                this.mHandler.sendMessageDelayed(obtain, 30000);
            }
        }
    }

    @Override
    public void updateLocalConfig(String str, String str2, String str3) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15450")) {
            ipChange.ipc$dispatch("15450", new Object[]{this, str, str2, str3});
        } else if (this.alixPlayer != null) {
            ILocalConfigCenter localConfigCenter = this.alixPlayer.getLocalConfigCenter();
            if (localConfigCenter != null) {
                localConfigCenter.updateLocalConfig(str, str2, str3);
            }
        }
    }

    @Override
    public void setZoom(int i, double d, double d2, double d3) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "15263")) {
            if (this.alixPlayer != null) {
                this.alixPlayer.setZoom(i, d, d2, d3);
            }
        } else {
            ipChange.ipc$dispatch("15263", new Object[]{this, Integer.valueOf(i), Double.valueOf(d), Double.valueOf(d2), Double.valueOf(d3)});
        }
    }

    @Override
    public void setMaxZoomScale(float f) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14874")) {
            if (this.alixPlayer != null) {
                // The maximum scale reuses setZoom with mode 4, and the two remaining values are
                // zero.
                this.alixPlayer.setZoom(4, (double) f, 0.0d, 0.0d);
            }
        } else {
            ipChange.ipc$dispatch("14874", new Object[]{this, Float.valueOf(f)});
        }
    }

    @Override
    public void showZoomPickWind(int i, float f, float f2, float f3, float f4) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "15279")) {
            if (this.alixPlayer != null) {
                // Showing passes 0 as the first argument, while hideZoomPickWind passes 1 with
                // zeroed coordinates.
                this.alixPlayer.setZoomPickWind(0, i, f, f2, f3, f4);
            }
        } else {
            ipChange.ipc$dispatch("15279", new Object[]{this, Integer.valueOf(i), Float.valueOf(f), Float.valueOf(f2), Float.valueOf(f3), Float.valueOf(f4)});
        }
    }

    @Override
    public void hideZoomPickWind() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14450")) {
            if (this.alixPlayer != null) {
                this.alixPlayer.setZoomPickWind(1, 0, 0.0f, 0.0f, 0.0f, 0.0f);
            }
        } else {
            ipChange.ipc$dispatch("14450", new Object[]{this});
        }
    }

    @Override
    public void setPickCenter(float f, boolean z) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14943")) {
            if (this.alixPlayer != null) {
                this.alixPlayer.setPickCenter(f, z);
            }
        } else {
            ipChange.ipc$dispatch("14943", new Object[]{this, Float.valueOf(f), Boolean.valueOf(z)});
        }
    }

    @Override
    public void setPickRotate(float f, boolean z) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14948")) {
            if (this.alixPlayer != null) {
                this.alixPlayer.setPickRotate(f, z);
            }
        } else {
            ipChange.ipc$dispatch("14948", new Object[]{this, Float.valueOf(f), Boolean.valueOf(z)});
        }
    }

    /**
     * Apart from the dispatch check this body is empty. It holds the instance lock only while the
     * check runs.
     */
    private synchronized void syncNoOpStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14474")) {
            ipChange.ipc$dispatch("14474", new Object[]{this});
        }
    }

    private synchronized void syncNoOpPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15338")) {
            ipChange.ipc$dispatch("15338", new Object[]{this});
        }
    }

    private synchronized void syncNoOpResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14098")) {
            ipChange.ipc$dispatch("14098", new Object[]{this});
        }
    }

    private synchronized void syncNoOpStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15316")) {
            ipChange.ipc$dispatch("15316", new Object[]{this});
        }
    }

    private synchronized void syncNoOpPair(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14781")) {
            ipChange.ipc$dispatch("14781", new Object[]{this, str, str2});
        }
    }

    @Override
    public void playHandlerPost(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14697")) {
            Handler handler = this.mHandler;
            if (handler != null) {
                handler.post(runnable);
            }
        } else {
            ipChange.ipc$dispatch("14697", new Object[]{this, runnable});
        }
    }

    @Override
    public void cleanTextureView() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14034")) {
            // The local references are dropped before the player's display is detached.
            this.surface = null;
            this.textureView = null;
            if (this.alixPlayer != null) {
                this.alixPlayer.setDisplay(null);
            }
        } else {
            ipChange.ipc$dispatch("14034", new Object[]{this});
        }
    }

    @Override
    public void setSurfaceTextureListener(TextureView.SurfaceTextureListener surfaceTextureListener2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "15106")) {
            this.surfaceTextureListener = surfaceTextureListener2;
        } else {
            ipChange.ipc$dispatch("15106", new Object[]{this, surfaceTextureListener2});
        }
    }

    @Override
    public float querySixDofAngle() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14723")) {
            // -1 stands for "no player".
            return this.alixPlayer != null ? this.alixPlayer.querySixDofAngle() : -1.0f;
        }
        return ((Float) ipChange.ipc$dispatch("14723", new Object[]{this})).floatValue();
    }

    @Override
    public void setVolume(float f) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "15224")) {
            try {
                if (this.alixPlayer != null) {
                    this.alixPlayer.setVolume(f);
                }
            } catch (Exception e) {
                PlayerLog.e(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
            }
        } else {
            ipChange.ipc$dispatch("15224", new Object[]{this, Float.valueOf(f)});
        }
    }

    @Override
    public float getVolume() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14441")) {
            // -1 is returned when there is no player or when the read throws.
            float f = -1.0f;
            try {
                if (this.alixPlayer != null) {
                    f = this.alixPlayer.getVolume();
                }
            } catch (Exception e) {
                PlayerLog.e(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
            }
            return f;
        }
        return ((Float) ipChange.ipc$dispatch("14441", new Object[]{this})).floatValue();
    }

    @Override
    public void setAdjectiveSource(List<String> list, Bundle bundle, List<String> list2, Bundle bundle2) throws IllegalArgumentException {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14779")) {
            if (this.alixPlayer != null) {
                this.alixPlayer.setAdjectiveSource(list, bundle, list2, bundle2);
            }
        } else {
            ipChange.ipc$dispatch("14779", new Object[]{this, list, bundle, list2, bundle2});
        }
    }

    @Override
    public void setBitmap(Map<String, String> map, Bitmap bitmap) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14795")) {
            // Only the concrete AlixPlayer accepts bitmaps. Other IAlixPlayer implementations
            // ignore the call.
            if (this.alixPlayer != null && (this.alixPlayer instanceof AlixPlayer)) {
                ((AlixPlayer) this.alixPlayer).setBitmap(map, bitmap);
            }
        } else {
            ipChange.ipc$dispatch("14795", new Object[]{this, map, bitmap});
        }
    }

    @Override
    public void setCommonParams(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14800")) {
            // As with setBitmap, only the concrete AlixPlayer takes common params.
            if (this.alixPlayer != null && (this.alixPlayer instanceof AlixPlayer)) {
                ((AlixPlayer) this.alixPlayer).setCommonParams(map);
            }
        } else {
            ipChange.ipc$dispatch("14800", new Object[]{this, map});
        }
    }

    @Override
    public String getGlobalInfoByKey(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14167")) {
            return (String) ipChange.ipc$dispatch("14167", new Object[]{this, Integer.valueOf(i)});
        }
        // Player info is never read in STOP or IDLE, or without a player. This returns null before
        // any message is queued, so no thread blocks.
        if (this.state == STATE.STOP || this.state == STATE.IDLE || this.alixPlayer == null) {
            return null;
        }
        // The synchronous path is used when async is turned off or there is no handler yet.
        if (!this.asyncGlobalInfo || this.mHandler == null) {
            PlayerLog.e(TAG, "using sync for global player info get");
            return getGlobalInfoDirect(i);
        }
        PlayerLog.e(TAG, "using async for global player info get");
        // the handler fills obj with the result and opens the condition
        Message obtain = Message.obtain();
        obtain.what = 16;
        obtain.arg1 = i;
        this.mHandler.sendMessage(obtain);
        // The calling thread waits with no timeout until the handler opens the condition. Calling
        // this from the handler's own thread would never return, because message 16 could not run
        // while that thread is blocked.
        this.globalInfoCondition.block();
        // A missing or non-String result is reported as null, the same as the stopped case.
        if (obtain.obj == null || !(obtain.obj instanceof String)) {
            return null;
        }
        return (String) obtain.obj;
    }

    private String getPlayerInfo(int i) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14510")) {
            String str = null;
            // This returns null in STOP or IDLE, and also when the player throws. The error is
            // only logged.
            if (this.state != STATE.STOP && this.state != STATE.IDLE) {
                try {
                    if (this.alixPlayer != null) {
                        str = this.alixPlayer.getPlayerInfoByKey(i);
                    }
                } catch (Exception e) {
                    PlayerLog.e(TAG, "getPlayerInfoByKey error" + e.getMessage());
                }
            }
            return str;
        }
        return (String) ipChange.ipc$dispatch("14510", new Object[]{this, Integer.valueOf(i)});
    }

    private String getGlobalInfoDirect(int i) {
        IpChange ipChange = $ipChange;
        // This uses the same guard as getGlobalInfoByKey but without exception handling, so a
        // failure from the player propagates to the caller.
        return !AndroidInstantRuntime.support(ipChange, "14506") ? (this.state == STATE.STOP || this.state == STATE.IDLE || this.alixPlayer == null) ? null : this.alixPlayer.getGlobalInfoByKey(i) : (String) ipChange.ipc$dispatch("14506", new Object[]{this, Integer.valueOf(i)});
    }

    @Override
    public float getCurrentZoomScale() {
        IpChange ipChange = $ipChange;
        // Without a player, the scale reads as 1.0, meaning no zoom.
        return !AndroidInstantRuntime.support(ipChange, "14149") ? this.alixPlayer != null ? this.alixPlayer.getCurrentZoomScale() : 1.0f : ((Float) ipChange.ipc$dispatch("14149", new Object[]{this})).floatValue();
    }

    @Override
    public void setTcConfigParam(int i) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "15111")) {
            if (this.alixPlayer != null) {
                this.alixPlayer.setTcConfigParam(i);
            }
        } else {
            ipChange.ipc$dispatch("15111", new Object[]{this, Integer.valueOf(i)});
        }
    }

    @Override
    public int getCurrentRenderType() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14127")) {
            if (this.alixPlayer != null) {
                return this.alixPlayer.getCurrentRenderType();
            }
            // -1 means no player. stopPlayerForRenderType compares the result against 1.
            return -1;
        }
        return ((Integer) ipChange.ipc$dispatch("14127", new Object[]{this})).intValue();
    }

    @Override
    public void setAudioInfo(final int i, final int i2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14789")) {
            if (this.alixPlayer != null) {
                try {
                    // Outside the playback state the call is dropped, not deferred. When it does
                    // go ahead, it runs later on the handler thread.
                    if (isInPlaybackState()) {
                        this.mHandler.post(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "13402")) {
                                    ipChange.ipc$dispatch("13402", new Object[]{this});
                                    return;
                                }
                                BaseMediaPlayer2.this.alixPlayer.setAudioInfo(i, i2);
                            }
                        });
                    }
                } catch (Exception unused) {
                    PlayLogUtil.playLog("setBluetoothMode exception!");
                }
            }
        } else {
            ipChange.ipc$dispatch("14789", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2)});
        }
    }

    @Override
    public void setDomainStrategyAfterNetChangedM(Object obj) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14833")) {
            // Nothing is stored unless both a player and a playlist exist.
            if (this.alixPlayer != null && this.mPlaylist != null) {
                try {
                    // obj must be a Map of strings. Any failure here, including a wrong type, is
                    // swallowed and leaves the local config unchanged.
                    this.adHeaders = (Map) obj;
                    // The LinkedHashMap copy keeps the caller's insertion order.
                    this.domainStrategyCopy = new LinkedHashMap();
                    this.domainStrategyCopy.putAll(this.adHeaders);
                    Iterator<Period> it = this.mPlaylist.getPeriodList().iterator();
                    while (it.hasNext()) {
                        // The domains are written once for every period of type 0. A playlist with
                        // no such period gets no update.
                        if (it.next().getType() == 0) {
                            this.alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "cdn_wifi_domain", this.adHeaders.get("video_wifi_domain"));
                            this.alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "cdn_4g_domain", this.adHeaders.get("video_4g_domain"));
                        }
                    }
                } catch (Exception e) {
                }
            }
        } else {
            ipChange.ipc$dispatch("14833", new Object[]{this, obj});
        }
    }

    @Override
    public void setEnableSEI(boolean z) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14839")) {
            this.mEnableSEI = z;
        } else {
            ipChange.ipc$dispatch("14839", new Object[]{this, Boolean.valueOf(z)});
        }
    }

    @Override
    public void setSEIInterval(long j) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "15024")) {
            this.mSEIInterval = j;
        } else {
            ipChange.ipc$dispatch("15024", new Object[]{this, Long.valueOf(j)});
        }
    }

    @Override
    public void setLiveSEIGettingMode(boolean z) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14872")) {
            if (this.alixPlayer != null) {
                PlayerLog.d(TAG, "setLiveSEIGettingMode mode=" + z);
                this.alixPlayer.setLiveSEIGettingMode(z);
            }
        } else {
            ipChange.ipc$dispatch("14872", new Object[]{this, Boolean.valueOf(z)});
        }
    }

    @Override
    public int setAudioCallback(AudioCallback audioCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14783")) {
            return ((Integer) ipChange.ipc$dispatch("14783", new Object[]{this, audioCallback})).intValue();
        }
        if (this.alixPlayer != null) {
            this.alixPlayer.setAudioCallback(audioCallback);
        }
        // 0 is returned whether or not a player was present.
        return 0;
    }

    @Override
    public void setCronetSoPath(String str) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14810")) {
            this.mCronetSoPath = str;
        } else {
            ipChange.ipc$dispatch("14810", new Object[]{this, str});
        }
    }

    private int[] parseIntList(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14678")) {
            return (int[]) ipChange.ipc$dispatch("14678", new Object[]{this, str});
        }
        int[] iArr = null;
        if (str != null) {
            try {
                // Entries must be plain integers with no spaces. "1,3" gives {1, 3}, but "1, 3"
                // fails to parse. An empty string splits into one empty entry, so it also yields
                // null.
                String[] split = str.split(",");
                int[] iArr2 = new int[split.length];
                for (int i = 0; i < split.length; i++) {
                    iArr2[i] = Integer.parseInt(split[i]);
                }
                iArr = iArr2;
            } catch (NumberFormatException unused) {
                // a malformed list yields null
            }
        }
        return iArr;
    }

    private String checkCharIndexInList(String str, int[] iArr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14464")) {
            return (String) ipChange.ipc$dispatch("14464", new Object[]{this, str, iArr});
        }
        // last digit of the base64 index of the fourth-last character
        int index = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789/+".indexOf(str.charAt(str.length() - 4)) % 10;
        // A null list, as parseIntList returns for bad input, always yields "0".
        if (iArr != null) {
            for (int i : iArr) {
                if (index == i) {
                    return "1";
                }
            }
        }
        return "0";
    }

    private String checkCharIndexBelowRatio(String str, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14471")) {
            return (String) ipChange.ipc$dispatch("14471", new Object[]{this, str, Integer.valueOf(i)});
        }
        // i is a percentage of the 64 base64 characters
        int length = (i * 64) / 100;
        // Strings of four characters or fewer yield "0". The length check keeps charAt in range.
        if (str != null && str.length() > 4 && length > 0) {
            int indexOf = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789/+".indexOf(str.charAt(str.length() - 4));
            // A character outside the alphabet gives indexOf -1 and is rejected.
            if (indexOf >= 0 && indexOf < length) {
                return "1";
            }
        }
        return "0";
    }

    @Override
    public void setConfigCenter(IConfigCenter iConfigCenter) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14806")) {
            // The config center is kept even when there is no player yet, and it is forwarded
            // immediately if one exists.
            this.mConfigCenter = iConfigCenter;
            if (this.alixPlayer != null) {
                this.alixPlayer.setConfigCenter(this.mConfigCenter);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("14806", new Object[]{this, iConfigCenter});
    }

    @Override
    public int setFilter(int i, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14850")) {
            return ((Integer) ipChange.ipc$dispatch("14850", new Object[]{this, Integer.valueOf(i), map})).intValue();
        }
        if (this.alixPlayer == null) {
            return -1;
        }
        // Filters are applied only during playback. -1 covers no player, the wrong state, and a
        // thrown error, while 0 means success.
        if (!isInPlaybackState()) {
            return -1;
        }
        try {
            this.alixPlayer.setFilter(i, map);
            return 0;
        } catch (Exception unused) {
            PlayerLog.e(TAG, "setFilter fail! type=" + i + " params=" + map);
            return -1;
        }
    }

    /**
     * This only acts for render type 1. For any other type, or when already in STOP or IDLE,
     * nothing changes.
     */
    private void stopPlayerForRenderType() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "15346")) {
            if (this.state != STATE.STOP && this.state != STATE.IDLE) {
                int currentRenderType = getCurrentRenderType();
                if (1 == currentRenderType) {
                    logWithSessionId("needStopPlayer! render type: " + currentRenderType);
                    this.displayAttached = false;
                    // STOP is set before the queue is cleared, so the state guards in the getters
                    // return null from this point on.
                    this.state = STATE.STOP;
                    if (this.mHandler != null) {
                        // This drops every pending message and posted runnable, including the
                        // queued network score update, so only message 4 remains.
                        this.mHandler.removeCallbacksAndMessages(null);
                        this.mHandler.sendEmptyMessage(4);
                    }
                }
            }
        } else {
            ipChange.ipc$dispatch("15346", new Object[]{this});
        }
    }

    @Override
    public void setVideoSuperResolution(int i) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "15159")) {
            // The type is saved even without a player, so the choice persists in preferences.
            if (this.alixPlayer != null) {
                this.alixPlayer.setVideoSuperResolution(i);
            }
            saveSuperResolutionType(i);
            return;
        }
        ipChange.ipc$dispatch("15159", new Object[]{this, Integer.valueOf(i)});
    }

    @Override
    public String getParameterString(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14192")) {
            return (String) ipChange.ipc$dispatch("14192", new Object[]{this, Integer.valueOf(i)});
        }
        if (this.alixPlayer != null) {
            return this.alixPlayer.getParameterString(i);
        }
        return null;
    }

    public void saveSuperResolutionType(int i) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "15166")) {
            Context context = this.mContext;
            if (context != null) {
                // commit() writes synchronously on the calling thread and returns only after the
                // write.
                SharedPreferences.Editor edit = context.getSharedPreferences("SuperResolutionConfig", 0).edit();
                edit.putInt("srtype", i);
                edit.commit();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("15166", new Object[]{this, Integer.valueOf(i)});
    }

    /**
     * STOP and IDLE are the states in which the player info getters return null.
     */
    protected enum STATE {
        PLAY,
        PAUSE,
        BACK_PAUSE,
        PREPARE,
        PREPARED,
        SEEK_TO,
        STOP,
        IDLE
    }
}
