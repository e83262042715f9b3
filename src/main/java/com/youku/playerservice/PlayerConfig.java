/*
 * Holds the settings a player is created with, mostly set through fluent setters that return this
 * so calls chain. copy() builds a fresh instance and transfers most fields one by one through
 * those setters, and clone() delegates to it, so a field added here must also be handled in copy()
 * to survive copying. Some getters derive their answer: isH265Enabled prefers the codec string
 * over the flag, and getInvoker substitutes a null-answering invoker.
 */
package com.youku.playerservice;

import android.os.Bundle;
import android.text.TextUtils;

import com.youku.playerservice.util.concurrent.Callable;

import java.util.HashMap;
import java.util.Map;

public class PlayerConfig {

    private String pid;
    private String macAddress;
    private String osVersion;
    private String userAgent;
    private String upsUrl;
    private String mCCode;
    private Bundle mExtras;
    private String mediaUrl;
    private String drmToken;
    private String videoCodec;
    private String region;
    private Callable<String> urlProvider;
    private String language;
    private boolean needsResume;
    private String mSessionId;
    /**
     * Empty rather than null by default; copy() passes it on unchanged.
     */
    private String playerTag = "";
    private int playerMode;
    private int playerType = 0;
    private int requestType;
    private int mPlayerViewType;
    private boolean mUseHardwareDecode;
    private String mAppVersion;
    private int streamType;
    /**
     * Four levels; the constructor fills them with zeros.
     */
    private int[] bitrateLevels;
    private boolean h265Enabled;
    private boolean enableCache;
    private int clientId;
    private int upsType;
    private Callable<String> tokenCallable;
    private Callable<String> invoker;
    private boolean releaseTrackEnabled;
    private boolean newArchitecture;
    private boolean wideVineReplayEnabled;

    public PlayerConfig() {
        // Default endpoint for play-info requests until setUpsUrl replaces it.
        this.upsUrl = "https://ups.youku.com";
        this.mExtras = new Bundle();
        bitrateLevels = new int[]{0, 0, 0, 0};
        mTags = new HashMap<>();
        // autoPlay starts true and, since setAutoPlay ignores its argument, the shown code never
        // changes it.
        autoPlay = true;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Does not call Object.clone, so the class need not implement Cloneable, and the shown
        // body never throws the declared exception.
        return copy();
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    /** The type set with setPlayerType. */
    public int getPlayType() {
        return playerType;
    }

    public void setPlayerTag(String playerTag) {
        this.playerTag = playerTag;
    }

    public PlayerConfig setRequestType(int requestType) {
        this.requestType = requestType;
        return this;
    }

    public String getPid() {
        return pid;
    }

    public PlayerConfig setPid(String pid) {
        this.pid = pid;
        return this;
    }

    public PlayerConfig setAppVersion(String appVersion) {
        this.mAppVersion = appVersion;
        return this;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public PlayerConfig setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public int getPlayerViewType() {
        return mPlayerViewType;
    }

    public PlayerConfig setPlayerViewType(int playerViewType) {
        this.mPlayerViewType = playerViewType;
        return this;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public PlayerConfig setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    /**
     * Writes the same field as setAppVersion.
     */
    public PlayerConfig setAppVersionAlias(String appVersion) {
        this.mAppVersion = appVersion;
        return this;
    }


    public String getMacAddress() {
        return macAddress;
    }

    public PlayerConfig setMacAddress(String macAddress) {
        this.macAddress = macAddress;
        return this;
    }

    public String getUpsUrl() {
        return upsUrl;
    }

    public PlayerConfig setUpsUrl(String upsUrl) {
        this.upsUrl = upsUrl;
        return this;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public PlayerConfig setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
        return this;
    }

    public String getDrmToken() {
        return drmToken;
    }

    public PlayerConfig setDrmToken(String drmToken) {
        this.drmToken = drmToken;
        return this;
    }

    private boolean autoPlay;

    public boolean isAutoPlay() {
        return autoPlay;
    }

    @Deprecated
    public boolean isH265Enabled() {
        // A codec string other than empty or "0" decides on its own: "H265" gives true and, for
        // example, "H264" gives false whatever h265Enabled holds; a null, empty or "0" codec falls
        // back to the flag.
        if (!TextUtils.isEmpty(videoCodec) && !videoCodec.equals("0")) {
            return videoCodec.equals("H265");
        }
        return h265Enabled;
    }

    @Deprecated
    public PlayerConfig setH265Enabled(boolean h265Enabled) {
        this.h265Enabled = h265Enabled;
        return this;
    }

    @Deprecated
    public int[] getBitrateLevels() {
        // Returns the array itself, so writes to its elements change this config.
        return bitrateLevels;
    }

    @Deprecated
    public PlayerConfig setBitrateLevels(int[] bitrateLevels) {
        this.bitrateLevels = bitrateLevels;
        return this;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isNeedsResume() {
        return needsResume;
    }

    public void setNeedsResume(boolean needsResume) {
        this.needsResume = needsResume;
    }

    public String getLanguage() {
        return language;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }

    public int getStreamType() {
        return streamType;
    }

    public PlayerConfig setStreamType(int streamType) {
        this.streamType = streamType;
        return this;
    }

    public boolean isUseHardwareDecode() {
        return mUseHardwareDecode;
    }

    public PlayerConfig setUseHardwareDecode(boolean useHardwareDecode) {
        mUseHardwareDecode = useHardwareDecode;
        return this;
    }

    public Callable<String> getUrlProvider() {
        return urlProvider;
    }

    public PlayerConfig setUrlProvider(Callable<String> urlProvider) {
        this.urlProvider = urlProvider;
        return this;
    }

    public String getCCode() {
        return mCCode;
    }

    public PlayerConfig setCCode(String ccode) {
        mCCode = ccode;
        return this;
    }

    public Bundle getExtras() {
        // The live bundle, not a copy: putting into it changes this config and what later copies
        // receive.
        return mExtras;
    }

    public int getPlayerMode() {
        return playerMode;
    }

    public PlayerConfig setPlayerMode(int playerMode) {
        this.playerMode = playerMode;
        return this;
    }

    public PlayerConfig setEnableCache(boolean enableCache) {
        this.enableCache = enableCache;
        return this;
    }


    public PlayerConfig setClientId(int clientId) {
        this.clientId = clientId;
        return this;
    }

    /** How the play info is requested: 2 over http, 3 over mtop. */
    public PlayerConfig setUpsType(int upsType) {
        this.upsType = upsType;
        return this;
    }

    public PlayerConfig setTokenCallable(Callable<String> tokenCallable) {
        this.tokenCallable = tokenCallable;
        return this;
    }

    /** Answers the player's questions to the app by key, such as "isFreeFlow"; null answers while none is set. */
    public Callable<String> getInvoker() {
        Callable<String> invoker = this.invoker;
        // The fallback is built per call and not stored, so the field stays null and a later
        // setInvoker still takes effect.
        return invoker != null ? invoker : key -> null;
    }

    public PlayerConfig setInvoker(Callable<String> invoker) {
        this.invoker = invoker;
        return this;
    }

    /** Whether the release of a play is counted by the player's statistics track. */
    public boolean isReleaseTrackEnabled() {
        return releaseTrackEnabled;
    }

    public PlayerConfig setReleaseTrackEnabled(boolean releaseTrackEnabled) {
        this.releaseTrackEnabled = releaseTrackEnabled;
        return this;
    }

    /** Whether the player runs on the new play architecture. */
    public boolean useNewArchitecture() {
        return newArchitecture;
    }

    public PlayerConfig setUseNewArchitecture(boolean newArchitecture) {
        this.newArchitecture = newArchitecture;
        return this;
    }

    /** Whether a Widevine video may be played again from the start of its quality change. */
    public boolean isWideVineReplayEnabled() {
        return wideVineReplayEnabled;
    }

    public PlayerConfig setWideVineReplayEnabled(boolean wideVineReplayEnabled) {
        this.wideVineReplayEnabled = wideVineReplayEnabled;
        return this;
    }

    /**
     * Starts as an empty map in the constructor; copy() does not transfer it, so a copy has its
     * own empty map.
     */
    private Map<String, Object> mTags;

    public PlayerConfig copy() {
        PlayerConfig copy = new PlayerConfig();
        copy.setPlayerViewType(mPlayerViewType);
        // Copies the derived answer, not the codec: if the codec is "H265" and the flag false, the
        // copy's flag becomes true, and with its codec null the copy's isH265Enabled also answers
        // true.
        copy.setH265Enabled(isH265Enabled());
        copy.setAppVersion(mAppVersion);
        copy.setUserAgent(userAgent);
        // Passes the same array, so the copy and the original share bitrate levels.
        copy.setBitrateLevels(getBitrateLevels());
        copy.setUseHardwareDecode(mUseHardwareDecode);
        // A no-op, so the copy's autoPlay is the true its constructor set.
        copy.setAutoPlay(autoPlay);
        copy.setStreamType(getStreamType());
        copy.setDrmToken(drmToken);
        copy.setMediaUrl(mediaUrl);
        copy.setUpsUrl(upsUrl);
        copy.setNeedsResume(needsResume);
        copy.setSessionId(mSessionId);
        copy.setPlayerTag(playerTag);
        copy.setRequestType(requestType);
        copy.setPid(getPid());
        copy.setOsVersion(osVersion);
        copy.setMacAddress(macAddress);
        copy.setPlayerType(playerType);
        // The url provider, token callable and invoker are passed as shared references, not
        // duplicated.
        copy.setUrlProvider(urlProvider);
        copy.setLanguage(getLanguage());
        copy.setRegion(getRegion());
        copy.setCCode(mCCode);
        // Rewrites mAppVersion with the value setAppVersion already gave.
        copy.setAppVersionAlias(mAppVersion);
        copy.setEnableCache(enableCache);
        copy.setPlayerMode(playerMode);
        copy.setClientId(clientId);
        copy.setUpsType(upsType);
        copy.setTokenCallable(tokenCallable);
        // Passes the raw field, so a null invoker stays null in the copy and its getInvoker falls
        // back the same way.
        copy.setInvoker(invoker);
        copy.setReleaseTrackEnabled(releaseTrackEnabled);
        copy.setUseNewArchitecture(newArchitecture);
        copy.setWideVineReplayEnabled(wideVineReplayEnabled);
        // putAll copies the mappings into the copy's own bundle, so later puts on either side stay
        // separate; the values themselves are shared.
        copy.getExtras().putAll(mExtras);
        return copy;
    }

    // Has no effect: autoPlay keeps its current value.
    public void setAutoPlay(boolean autoPlay) {
    }

}
