/*
 * Defines the public DLNA projection API: enums for projection and player state, exit reasons,
 * scenes, modes and discovery sources, plus interfaces for projecting, tracking, device discovery,
 * recent devices, ads, branding and plugins. The main data path runs from
 * DlnaProjReqBuilder.build() into the DlnaProjReq constructor, which sanitizes the builder's
 * values in place, rejects a request lacking a valid device, URL or mode, and copies the result
 * into final fields. It asks DlnaUrlDecorator to decorate the URL and take a sequence number. Each
 * request also carries a DlnaProjRuntimeInfo of timestamps, whose order checkTick verifies, and a
 * free-form attribute map.
 */
package com.yunos.tvhelper.youku.dlna.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.renretra.tv.lib.ali_tvsharelib.all.config.ConfigManager2;
import com.renretra.tv.lib.ali_tvsharelib.all.dataobj.DataObj;
import com.renretra.tv.lib.ali_tvsharelib.all.dataobj.IDataObj;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;
import com.youku.multiscreen.Client;
import com.yunos.lego.LegoApp;
import com.yunos.tvhelper.youku.dlna.api.branding.DlnaBranding_preBiz;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class DlnaPublic {

    public enum DlnaProjStat {
        IDLE,
        STARTING,
        PLAYING,
    }

    public enum DlnaProjSuccReason {
        STAT,
        PROG,
    }

    public enum DlnaProjSuccMode {
        STAT_OR_PROG,
        STAT_AND_PROG,
    }

    /**
     * Each constant fixes two flags when declared, and code reading mNeedRetry and mProcessFastReq
     * decides what they mean. Only PLAYER_KICKOUT sets both; PLAYER_COMPLETE and
     * UNREGISTER_LISTENER set neither.
     */
    public enum DlnaProjExitReason {
        PRE_BIZ_FAILED(true, false),
        NEW_REQ(false, true),
        STOP_REQ(false, true),
        DETACH_REQ(false, true),
        PLAYER_TERMINATE(true, false),
        PLAYER_COMPLETE(false, false),
        PLAYER_KICKOUT(true, true),
        NO_WIFI(false, true),
        UNREGISTER_LISTENER(false, false)
        ;

        DlnaProjExitReason(final boolean needRetry, final boolean processFastReq) {
            mNeedRetry = needRetry;
            mProcessFastReq = processFastReq;
        }

        public final boolean mNeedRetry;
        public final boolean mProcessFastReq;
    }

    /**
     * Callbacks for one projection; onProjSucc reports which signal, state or progress, produced
     * success and under which of the two success modes.
     */
    public interface IDlnaProjListener {
        void onProjSucc(DlnaProjSuccReason succReason, DlnaProjSuccMode succMode);

        void onProjExit(DlnaProjExitReason exitReason);

        void onProjReqStart();

        void onUpdatePlayerAttr(DlnaPlayerAttr playerAttr);

        void onProjReqResult(int mdcCode);
    }

    /**
     * mIsStatSucc is true only for PAUSED_PLAYBACK and PLAYING, so a stopped, transitioning or
     * unknown player never counts as a successful state; NONE is also the fallback that
     * safeValueOf returns.
     */
    public enum DlnaPlayerStat {

        NONE(false),

        STOPPED(false),
        PAUSED_PLAYBACK(true),
        PLAYING(true),
        TRANSITIONING(false),

        ;

        DlnaPlayerStat(final boolean isStatSucc) {
            mIsStatSucc = isStatSucc;
        }

        @NonNull
        public static DlnaPlayerStat safeValueOf(final String stat) {
            DlnaPlayerStat val = null;

            if (StringUtils2.isValidStr(stat)) {
                DlnaPlayerStat[] vals = DlnaPlayerStat.values();
                for (DlnaPlayerStat val2 : vals) {
                    if (stat.equalsIgnoreCase(val2.name())) {
                        val = val2;
                        break;
                    }
                }
            }

            if (val == null) {
                val = NONE;
            }

            return val;
        }

        public final boolean mIsStatSucc;
    }

    /**
     * Names the player attributes that onUpdatePlayerAttr reports as changed and that
     * isPlayerAttrAvail queries.
     */
    public enum DlnaPlayerAttr {
        STAT,
        PROGRESS,
        VOLUME,
        URI,
        METADATA,
        DURATION,
        PLAYSPEED,
    }

    public enum DlnaProjScene {
        UNKNOWN,

        DEVPICKER,
        DEVPICKER_AD,
        LASTUSEDEV,
        LASTUSEDEV_AD,
        AUTOSELECT,
        AUTOSELECT_AD,

        CHANGE_DEFINITION,
        CHANGE_LANGUAGE,
        RETRY,

        AUTO,
        AUTO_2,

        TRACKING,
        BOOSTER,

        OTT_SCAN,

        REPEAT,

        AD_PROJ,
        REAL_PROJ,
    }

    /**
     * preReq is marked nullable and req is not, so callers need to null-check only the former.
     */
    public interface IDlnaProj {

        boolean needShowPayment();

        void setNeedShowPayment(boolean needShowPayment);

        @Nullable
        DlnaProjReq preReq();

        @NonNull
        DlnaProjReq req();

        void start(DlnaProjReq req);

        void play();

        void pause();

        void stop();

        void seek(int prog);

        DlnaProjStat stat();

        void setDanmakuOn(boolean on);

        void registerListener(IDlnaProjListener listener);

        void unregisterListenerIf(IDlnaProjListener listener);

        void setPlaySpeed(int speed);

        int getPlayerPlaySpeed();

        public void setVolume(int volume);

        int getPlayerVolume();

        String getPlayerUri();

        String getPlayerMetadata();

        long getPlayerDuration();

        int getPlayerProgress();

        DlnaPlayerStat getPlayerStat();

        boolean isPlayerProgReady();

        boolean isPlayerStatReady();

        boolean isPlayerAttrAvail(DlnaPlayerAttr playerAttr);

        void detach();

        void addUtPropIf(Properties props);
    }

    public interface IDlnaTrackingListener {

        void onTrackingResult(Client dev, @NonNull DlnaTrackingResult result);

        void onTrackingFailed(Client dev);
    }

    public interface IDlnaTracking {

        boolean start(Client dev, IDlnaTrackingListener listener);

        void stop();
    }

    public interface IDlnaMetadata {

        @Nullable
        DlnaMetadataInfo parseMetadata(String metadata);
    }

    public interface IDlnaRecentDevs {
        List<Client> devs();

        boolean isRecentDev(Client dev);

        @Nullable
        DlnaDevUsage getRecentDevUsageIf(Client dev);

        @Nullable
        Client recentDev2OnlineDev(Client dev);

        void clear();
    }

    public interface IDlnaAdProj {
        boolean shouldProjAd(Client dev);

        void requestAdInfo(DlnaAdParam param, ProjAdInfoListener listener);
    }

    /**
     * The constructor sets only userId and appkey; the other public fields stay null until the
     * caller fills them, and extMap starts as an empty, non-null map.
     */
    public static class DlnaAdParam implements Serializable {

        public DlnaAdParam(String userId, String appkey) {
            this.userId = userId;
            this.appkey = appkey;
        }

        public String appVersion;
        public String deviceId;
        public String deviceOS;
        public String deviceOSVersion;
        public String utdid;
        public HashMap<String, String> extMap = new HashMap<>();
        public String userId;
        public String appkey;
    }

    public static class ProjAdInfo implements Serializable {
        public String adVid;
        public String btntext;
        public String link;
        public String title;
        public int videotime;
    }

    /**
     * Only NORMAL_2 supports the nowbar and only LIVE_WEEX is live. DlnaProjReq uses the live flag
     * to zero every position, and DlnaUrlDecorator uses it to add aliyun_uuid to the URL.
     */
    public enum DlnaProjMode {
        NORMAL_2(true, false),

        LIVE_WEEX(false, true),

        LIVE_PLAYBACK_WEEX(false, false),

        SMALL_VIDEO(false, false),

        CLOUD_CAST(false, false),

        AD_PROJ(false, false),
        ;

        DlnaProjMode(final boolean supportNowbar, final boolean isLive) {
            mSupportNowbar = supportNowbar;
            mIsLive = isLive;
        }

        @Nullable
        public static DlnaProjMode safeValueOf(final String mode) {
            DlnaProjMode val = null;

            if (StringUtils2.isValidStr(mode)) {
                DlnaProjMode[] vals = DlnaProjMode.values();
                for (DlnaProjMode val2 : vals) {
                    if (mode.equalsIgnoreCase(val2.name())) {
                        val = val2;
                        break;
                    }
                }
            }

            return val;
        }

        public final boolean mSupportNowbar;
        public final boolean mIsLive;
    }

    /**
     * The setters return this for chaining. mStopPos, mDefinitionInnerDef, mLiveTracker,
     * mShowEpisode, mPreRealStartPos and mAdInfo have no setter; they are package-private, so only
     * this package can set them, and otherwise they stay 0, null or false.
     */
    public static class DlnaProjReqBuilder {
        public DlnaProjReqBuilder setDev(Client dev) {
            mDev = dev;
            return this;
        }

        public DlnaProjReqBuilder setUrl(String url) {
            mUrl = url;
            return this;
        }

        public DlnaProjReqBuilder setMode(DlnaProjMode mode) {
            mMode = mode;
            return this;
        }

        public DlnaProjReqBuilder setScene(DlnaProjScene scene) {
            mScene = scene;
            return this;
        }

        public DlnaProjReqBuilder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public DlnaProjReqBuilder setVid(String vid) {
            mVid = vid;
            return this;
        }

        public DlnaProjReqBuilder setShowTitle(String showTitle) {
            mShowTitle = showTitle;
            return this;
        }

        public DlnaProjReqBuilder setShowId(String showId) {
            mShowId = showId;
            return this;
        }

        public DlnaProjReqBuilder setDuration(int duration) {
            mDuration = duration;
            return this;
        }

        public DlnaProjReqBuilder setStartPos(int startPos) {
            mStartPos = startPos;
            return this;
        }

        public DlnaProjReqBuilder setDefinition(String definition) {
            mDefinition = definition;
            return this;
        }

        public DlnaProjReqBuilder setLang(String lang) {
            mLang = lang;
            return this;
        }

        public DlnaProjReqBuilder setDrmType(int drmType) {
            mDrmType = drmType;
            return this;
        }

        public DlnaProjReqBuilder setDrmCopyrightKey(String drmCopyrightKey) {
            mDrmCopyrightKey = drmCopyrightKey;
            return this;
        }

        /**
         * Always returns an object, even for invalid input, so callers must test checkValid(). The
         * constructor also overwrites this builder's fields with sanitized values, so a reused
         * builder carries those values forward.
         */
        public DlnaProjReq build() {
            final DlnaProjReq req = new DlnaProjReq(this);
            return req;
        }

        Client mDev;
        String mUrl;
        DlnaProjMode mMode;
        DlnaProjScene mScene;
        String mTitle;
        String mVid;
        String mShowTitle;
        String mShowId;
        int mDuration;
        int mStartPos;
        int mStopPos;

        String mDefinition;
        String mDefinitionInnerDef;
        String mLang;

        int mDrmType;
        String mDrmCopyrightKey;
        String mLiveTracker;
        boolean mShowEpisode;

        int mPreRealStartPos;

        ProjAdInfo mAdInfo;
    }

    public static class DlnaProjReq implements Serializable {
        /**
         * Takes a builder that build() hands over; the checks below write defaults back into it
         * before any field is copied.
         */
        DlnaProjReq(DlnaProjReqBuilder builder) {

            Preconditions.check(builder != null);

            // sanitize the builder's values
            if (builder.mDev == null || !builder.mDev.checkValid()) {
                // Only the first failing check is logged. mValid keeps its default false, so the
                // else branch further down nulls every field.
                Logger2.e("", "invalid dev");
            } else if (!StringUtils2.isValidStr(builder.mUrl)) {
                Logger2.e("", "null url");
            } else if (builder.mMode == null) {
                Logger2.e("", "no proj mode");
            } else {
                if (builder.mScene == null) {
                    builder.mScene = DlnaProjScene.UNKNOWN;
                }
                if (!StringUtils2.isValidStr(builder.mTitle)) {
                    // A missing title falls back to the application name. Missing vid, show title,
                    // show id and definition get the literal string "NULL", so these fields are
                    // never null on a valid request.
                    builder.mTitle = LegoApp.getAppName();
                }
                if (!StringUtils2.isValidStr(builder.mVid)) {
                    builder.mVid = "NULL";
                }

                if (!StringUtils2.isValidStr(builder.mShowTitle)) {
                    builder.mShowTitle = "NULL";
                }

                if (!StringUtils2.isValidStr(builder.mShowId)) {
                    builder.mShowId = "NULL";
                }
                // Live modes carry no timeline, so every position is forced to 0 whatever the
                // caller set.
                if (builder.mMode.mIsLive) {
                    builder.mDuration = 0;
                    builder.mStartPos = 0;
                    builder.mStopPos = 0;
                } else if (builder.mDuration <= 0) {
                    Logger2.e("", "invalid duration: " + builder.mDuration);

                    builder.mDuration = 0;
                    builder.mStartPos = 0;
                    builder.mStopPos = 0;
                } else {
                    // For example, duration 600000 with start 700000 is out of range, so start
                    // becomes 0; a negative start is also reset.
                    if ((builder.mStartPos < 0) || (builder.mStartPos >= builder.mDuration)) {
                        Logger2.e("", "invalid start pos: " + builder.mStartPos + ", duration: " + builder.mDuration);

                        builder.mStartPos = 0;
                    }

                    // Runs before the small-start rule below. With start 20000 and stop 10000,
                    // stop becomes 0 here and start becomes 0 next. A stop left at its default 0
                    // always takes this branch, because start is never negative at this point.
                    if (builder.mStopPos <= builder.mStartPos) {
                        Logger2.e("", "invalid stop pos: " + builder.mStopPos + ", start pos: " + builder.mStartPos);

                        builder.mStopPos = 0;
                    }
                }

                // Applies to every path, including live ones already at 0. For example, 25000
                // becomes 0 while 45000 is kept.
                if (builder.mStartPos < 30 * 1000) {
                    Logger2.i("", "ignore small start pos");
                    builder.mStartPos = 0;
                }
                if (!StringUtils2.isValidStr(builder.mDefinition)) {
                    builder.mDefinition = "NULL";
                }
                // Set only after all three checks pass; it is the sole place a request becomes
                // valid.
                mValid = true;
            }

            // build the request from the sanitized values
            if (mValid) {
                mDev = builder.mDev;
                // buildUrl reads the sanitized dev, mode, scene and URL and advances the shared
                // sequence for scenes other than TRACKING. mReqSeq below reads the counter back,
                // so it must come after this call; a TRACKING request gets the sequence of the
                // last request that did advance it.
                mUrl = mUrlDecorator.buildUrl(builder);
                mMode = builder.mMode;
                mScene = builder.mScene;
                mTitle = builder.mTitle;
                mVid = builder.mVid;
                mShowTitle = builder.mShowTitle;
                mShowId = builder.mShowId;
                mDuration = builder.mDuration;
                mStartPos = builder.mStartPos;
                mStopPos = builder.mStopPos;
                mDefinition = builder.mDefinition;
                mDefinitionInnerDef = builder.mDefinitionInnerDef;
                mLang = builder.mLang;
                mDrmType = builder.mDrmType;
                mDrmCopyrightKey = builder.mDrmCopyrightKey;
                mLiveTracker = builder.mLiveTracker;
                mShowEpisode = builder.mShowEpisode;
                mReqSeq = mUrlDecorator.getRequestSeq();
                mAdInfo = builder.mAdInfo;
                mPreRealStartPos = builder.mPreRealStartPos;
            } else {
                // Every final field must be assigned on each path, so an invalid request gets
                // null, 0 or false throughout.
                mDev = null;
                mUrl = null;
                mMode = null;
                mScene = null;
                mTitle = null;
                mVid = null;
                mShowTitle = null;
                mShowId = null;
                mDuration = 0;
                mStartPos = 0;
                mStopPos = 0;
                mDefinition = null;
                mDefinitionInnerDef = null;
                mLang = null;
                mDrmType = 0;
                mDrmCopyrightKey = null;
                mLiveTracker = null;
                mShowEpisode = false;
                mReqSeq = 0;
                mAdInfo = null;
                mPreRealStartPos = 0;
            }
        }

        @NonNull
        @Override
        public String toString() {
            // Renders the request as a JSON string through fastjson.
            String reqJson = JSON.toJSONString(this);
            return reqJson;
        }

        public boolean isTracking() {
            return DlnaProjScene.TRACKING == mScene;
        }

        public boolean checkValid() {
            return mValid;
        }

        public DlnaProjRuntimeInfo runtime() {
            return mRuntimeInfo;
        }

        public Map<String, Serializable> atts() {
            return mAtts;
        }

        public void setUsed() {
            // One-shot marker: a second call fails the precondition with "duplicated called".
            Preconditions.checkWithMsg("duplicated called", !mUsed);
            mUsed = true;
        }

        public final Client mDev;
        public final String mUrl;
        public final DlnaProjMode mMode;
        public final DlnaProjScene mScene;
        public final String mTitle;
        public final String mVid;
        public final String mShowTitle;
        public final String mShowId;
        public final int mDuration;
        public final int mStartPos;
        public final int mStopPos;
        public final String mDefinition;
        public final String mDefinitionInnerDef;
        public final String mLang;
        public final int mDrmType;
        public final String mDrmCopyrightKey;
        public final String mLiveTracker;
        public final boolean mShowEpisode;
        public final int mReqSeq;
        public final ProjAdInfo mAdInfo;

        public final int mPreRealStartPos;

        private boolean mValid;
        /**
         * Instance field initializers run before the constructor body, so this decorator exists
         * when the constructor calls buildUrl.
         */
        private final DlnaUrlDecorator mUrlDecorator = new DlnaUrlDecorator();
        private final DlnaProjRuntimeInfo mRuntimeInfo = new DlnaProjRuntimeInfo();
        /**
         * Returned directly by atts(), so callers attach extra serializable attributes to this
         * request through that map.
         */
        private final Map<String, Serializable> mAtts = new HashMap<String, Serializable>();
        private boolean mUsed;
    }

    /**
     * checkValid always reports true, so this object is always treated as valid data.
     */
    public static class DlnaProjRuntimeInfo extends DataObj {
        @Override
        public boolean checkValid() {
            return true;
        }

        /**
         * A tick of 0 means it has not been recorded, and each tick is skipped until it is set. A
         * set tick must not precede the one it is compared with: req after pre-req, response after
         * req, stat and prog success after response, exit after pre-req. For example, pre-req 150
         * and req 100 gives false.
         */
        public boolean checkTick() {
            final long preReqTick = mPreReqTick;
            final long reqTick = mReqTick;
            final long reqRespTick = mReqRespTick;
            final long statSuccTick = mStatSuccTick;
            final long progSuccTick = mProgSuccTick;
            final long exitTick = mExitTick;

            // The earlier tick is not checked for zero, so a set tick compared with an unset 0
            // always passes, as 100 - 0 is not negative.
            if (reqTick != 0 && reqTick - preReqTick < 0) {
                Logger2.w("", "req tick < pre req tick");
                return false;
            }

            if (reqRespTick != 0 && reqRespTick - reqTick < 0) {
                Logger2.w("", "req resp tick < req tick");
                return false;
            }

            if (statSuccTick != 0 && statSuccTick - reqRespTick < 0) {
                Logger2.w("", "req stat succ tick < req resp tick");
                return false;
            }

            if (progSuccTick != 0 && progSuccTick - reqRespTick < 0) {
                Logger2.w("", "req prog succ tick < req resp tick");
                return false;
            }

            if (exitTick != 0 && exitTick - preReqTick < 0) {
                Logger2.w("", "req exit tick < pre req tick");
                return false;
            }

            return true;
        }

        public long mPreReqTick;
        public long mReqTick;
        public long mReqRespTick;
        /**
         * Only the ticks take part in checkTick; the response code and the exit reason are never
         * checked.
         */
        public int mReqRespCode;
        public long mStatSuccTick;
        public long mProgSuccTick;
        public long mExitTick;
        public DlnaProjExitReason mExitReason;
    }

    public static class DlnaTrackingResult {
        @NonNull
        @Override
        public String toString() {
            return "uri: " + uri + StringUtils2.SEPARATOR +
                   "duration: " + duration + StringUtils2.SEPARATOR +
                   "metadata: " + metadata;
        }

        public String uri;
        public int duration;
        public String metadata;
    }

    public static class DlnaMetadataInfo implements Serializable {

        @NonNull
        @Override
        public String toString() {
            return JSON.toJSONString(this);
        }

        public String mUri;
        public int mDuration;
        public String mTitle;

        public String mVid;
        public String mShowTitle;
        public String mShowId;
        public DlnaProjMode mProjMode;
        public String mDefinition;
        public int mStartPos;
        public String mLang;
    }

    public enum DlnaDiscoverSource {
        SSDP,
        SERVER,
        RECENT,
        RCS,
        ARP,
        ;

        // enabled if the configured source list contains "all" or this source's name
        public boolean isEnabled() {
            // The setting is read on every call and lowercased, then matched as a substring.
            // "SSDP,Recent" enables SSDP and RECENT, and the default "all" enables every source.
            final String src = ConfigManager2.getInstance().getString("DLNA_DISCOVER_SOURCES", "all").toLowerCase();
            return src.contains("all") || src.contains(name().toLowerCase());
        }
    }

    public interface IDlnaDevsListener {
        void onDevsChanged();
    }

    public interface IDlnaDevsListenerEx extends IDlnaDevsListener {
        void onDevAdded(Client dev);
        void onDevRemoved(Client dev);

        void onDevSearchStart();
        void onSimulatedDevSearchStop();
    }

    public interface IDlnaDevs {
        void checkDeviceOnline();

        List<Client> devs();

        Client getCloudCastDev();

        @Nullable
        Client getDevByUuidIf(String uuid);

        boolean isCloudCastDevAlived();

        boolean isCloudCastRunning();

        boolean isInSimulatedSearching();

        void prepareCloudCastDev();

        void registerListener(IDlnaDevsListener listener);

        void resetCloudCastDev();

        void search();

        boolean searchCloudCastDev(String devId);

        void searchDevDesUrl(DlnaDiscoverSource source, List<String> urls);

        void searchSSDP();

        Client tryGetCloudCastDev();

        void unregisterListenerIf(IDlnaDevsListener listener);
    }

    public static class DlnaDevUsage implements Serializable {

        /**
         * All four fields are final, so a usage record never changes once created.
         */
        public DlnaDevUsage(final long firstDiscoverTick, final long lastDiscoverTick,
                            final long lastUseTick, final int usedCnt) {
            mFirstDiscoverTick = firstDiscoverTick;
            mLastDiscoverTick = lastDiscoverTick;
            mLastUseTick = lastUseTick;
            mUsedCnt = usedCnt;
        }

        @NonNull
        @Override
        public String toString() {
            return JSON.toJSONString(this);
        }

        public final long mFirstDiscoverTick;
        public final long mLastDiscoverTick;
        public final long mLastUseTick;
        public final int mUsedCnt;
    }

    public interface ProjAdInfoListener {
        void onAdInfoSuccess(ProjAdInfo adInfo);

        void onADInfoError(int code, String errorInfo);
    }

    public interface IDlnaBranding {
        boolean shouldIgnoreUt(Client dev);

        boolean shouldUseMp4(Client dev);

        String getUrlDlnaopt(Client dev);

        DlnaBranding_preBiz preBiz(Client dev);

        int getFastReqInterval(Client dev);

        String getBrandingDesc(Client dev);

        String rchannelType(Client dev);
    }

    public interface IDlnaBrandingDo extends IDataObj {
        String desc();
    }

    public interface IDlnaPlugin {
        ArrayList<DlnaSerialsInfo> getDlnaSeriesInfo();
    }

    public static class DlnaSerialsInfo implements Serializable {

        public DlnaSerialsInfo(String stage, String markText, int markBgColor) {
            this.stage = stage;
            this.markText = markText;
            this.markBgColor = markBgColor;
        }

        @NonNull
        @Override
        public String toString() {
            return JSON.toJSONString(this);
        }

        String stage;
        String markText;
        int markBgColor;
    }

    /**
     * Clamps to the range 0 to 100: -5 gives 0, 150 gives 100 and 42 stays 42.
     */
    public static int clampPercent(final int val) {
        int v2 = val;
        v2 = (v2 < 0) ? 0 : v2;
        v2 = (v2 > 100) ? 100 : v2;
        return v2;
    }

}
