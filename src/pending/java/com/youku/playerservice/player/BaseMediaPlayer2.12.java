package com.youku.playerservice.player;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import com.youku.alixplayer.IAlixPlayer;
import com.youku.alixplayer.IMediaSource;
import com.youku.alixplayer.IPreloadListener;
import com.youku.alixplayer.instances.Aliplayer;
import com.youku.alixplayer.model.Playlist;
import com.youku.alixplayer.util.NativeMap;
import com.youku.arch.solid.SolidManager;
import com.youku.arch.solid.Status;
import com.youku.arch.solid.lifecycle.LifecycleInfo;
import com.youku.player.init.SrResourceManager;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.statistics.StatisticsReporter;
import com.youku.playerservice.util.PlayerConfigFlags;
import com.youku.uplayer.LogTag;
import com.youku.uplayer.OnPlayerHostListener;
import java.util.Map;

public class BaseMediaPlayer2 implements IBaseMediaPlayer {
    private static final String TAG = LogTag.TAG_PLAYER;
    /**
     * volatile so a player assigned on one thread is seen by others without locking.
     */
    public volatile IAlixPlayer alixPlayer;

    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;

    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;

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

    protected interface MESSAGE {
        int START = 0;
        int RELEASE = 1;
        int SEEK_TO = 2;
        int PAUSE = 3;
        int STOP = 4;

        int PREPARE = 5;
        int SWITCH_DATA_SOURCE = 6;
        int GET_URL = 7;
        int ADD_DATA_SOURCE = 8;
        int SWITCH_SUBTITLE = 9;
        int BACK_PAUSE = 10;
        int RESUME_START = 11;
        int SET_PLAYBACK_PARAM = 12;
        int SWITCH_LIVE_DATA_SOURCE = 13;
        int SKIP_AD = 14;
        int GET_PLAYER_INFO_BY_KEY = 15;
        int GET_GLOBAL_INFO_BY_KEY = 16;
        int UPDATE_NETWORK_SCORE = 17;
        int BACK_STOP = 18;
    }

    public class PlayerHostUpdater extends Aliplayer.OnPlayerHostUpdateListener {
        private PlayerHostUpdater() {}

        /**
         * A null or empty URL, or one without either substring, is treated as mp4. The substrings
         * match anywhere, query included.
         */
        private String getFileType(String str) {
            if (!TextUtils.isEmpty(str)
                    && (str.contains(".m3u8")
                    || str.contains(".ts"))) {
                return "hls";
            }
            return "mp4";
        }

        public boolean isDoubleChannelEnable(Map<String, String> domainParams) {
            if (mOnPlayerHostListener != null)
                return mOnPlayerHostListener.isDoubleChannelEnable(domainParams);
            return false;
        }

        @Override
        public String getDomain(String originUrl, String domainParams) {
            PlayerLog.d(TAG, "get host for single slice called with:" + originUrl);

            // With no host listener there is no host, and null is returned.
            if (mOnPlayerHostListener != null) {
                Map<String, String> domainParamsMap = parse(domainParams);
                //domainController
                SdkVideoInfo sdkVideoInfo = videoInfoProvider.getSdkVideoInfo();
                if (sdkVideoInfo != null && sdkVideoInfo.getVideoInfo() != null) {
                    String domainController = sdkVideoInfo.getVideoInfo().getDomainController();
                    // The domainController key is put only when it is non-empty, so an existing
                    // entry from the parsed params is not overwritten by a blank.
                    if (!TextUtils.isEmpty(domainController))
                        domainParamsMap.put("domainController", domainController);
                }

                domainParamsMap.put("fileType", getFileType(originUrl));

                // Feed mode wins over the URL. When not in feed mode and the URL is empty, no
                // playMode key is added at all.
                if (feedMode) {
                    domainParamsMap.put("playMode", "feed");
                } else if (!TextUtils.isEmpty(originUrl)) {
                    Uri uri = Uri.parse(originUrl);
                    String videoType = uri.getQueryParameter("ykVideoShowType");
                    // Show types "2", "3" and "4" mark ad playback. Any other value, including a
                    // missing parameter, counts as video.
                    if ("2".equals(videoType) || "3".equals(videoType) || "4".equals(videoType))
                        domainParamsMap.put("playMode", "ad");
                    else
                        domainParamsMap.put("playMode", "video");
                }
                return mOnPlayerHostListener.getHost(originUrl, domainParamsMap);
            }
            return null;
        }
    }

    private boolean decodeFlag;
    private PlayerVideoInfo videoInfoProvider;

    private boolean feedMode;

    private Context mContext;
    private OnPlayerHostListener mOnPlayerHostListener;

    @Override
    public int getVideoSuperResolutionType() {
        // Returns -1 both when there is no context and when nothing is stored under "srtype", so
        // callers cannot tell the two apart.
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("SuperResolutionConfig", Context.MODE_PRIVATE);
            int srType = sharedPreferences.getInt("srtype", -1);
            return srType;
        }
        return -1;
    }

    // True while a video or ad phase is started or paused
    private boolean isStartedOrPausedState(IAlixPlayer.State state) {
        return state == IAlixPlayer.State.STATE_VIDEO_STARTED || state == IAlixPlayer.State.STATE_VIDEO_PAUSED
                || state == IAlixPlayer.State.STATE_PRE_AD_STARTED || state == IAlixPlayer.State.STATE_PRE_AD_PAUSED
                || state == IAlixPlayer.State.STATE_PRE_VIP_STARTED || state == IAlixPlayer.State.STATE_PRE_VIP_PAUSED
                || state == IAlixPlayer.State.STATE_MID_AD_STARTED || state == IAlixPlayer.State.STATE_MID_AD_PAUSED
                || state == IAlixPlayer.State.STATE_POST_AD_STARTED || state == IAlixPlayer.State.STATE_POST_AD_PAUSED;
    }

    private void configureSuperResolution(NativeMap configMap) {
        //orange超分开关
        boolean sr_switch = PlayerConfigFlags.isSuperResolutionEnabled();

        //播放非hls格式文件的时候不判断hls orange
        if (videoInfoProvider.hasPlayableSource()) {
            //Hls orange开关:
            sr_switch = sr_switch && PlayerConfigFlags.isSuperResolutionHlsEnabled();
        }

        // Every early exit goes through disableSuperResolution, so all four cvfilter keys are
        // always set, whichever branch runs.
        if (!sr_switch) {
            disableSuperResolution(configMap);
            return;
        }

        //device支持
        boolean deviecSupport = isDeviceSupported(mContext);
        if (!deviecSupport) {
            disableSuperResolution(configMap);
            return;
        }

        //码率支持
        boolean qualitySupport = videoInfoProvider.isSupportedPlayback();

        //超分so、options文件存在
        boolean srFilesExists = isSuperResolutionAvailable();

        //超分 SharedPreferences设置模式
        String runModelStr = String.valueOf(decodeFlag && qualitySupport && srFilesExists ? 1 : -1);
        // Run mode is "1" only when hardware decode, a supported playback quality and the
        // downloaded files all hold. Any one false gives "-1", but the so, config and log keys are
        // still written below.
        if (runModelStr.equals("1")) {
            //runModel=1超分开启
            int srType = getVideoSuperResolutionType();
            // With no stored type, 1 is stored and sent. A later call that hits
            // disableSuperResolution saves -1 again, so the next enabled run falls back to 1.
            if (srType == -1) {
                setVideoSuperResolution(1);
                configMap.put("cvfilter_run_mode", "1");
            } else {
                configMap.put("cvfilter_run_mode", "" + srType);
            }

        } else {
            //runModel =-1 关闭超分
            if (PlayerLog.DEBUG) {
                PlayerLog.d(TAG, "jdoe SharedPreferences runModel is false usingHardwareDecode:" + decodeFlag + " orangeSupport:" + sr_switch + " devceSupport:" + deviecSupport + " qualitySupport:" + qualitySupport + " srFilesExists:" + srFilesExists);
            }
            configMap.put("cvfilter_run_mode", "-1");
        }
        // mContext must be non-null here, since it is dereferenced directly. A package version
        // "2.3.0" gives "<filesDir>/solid-2.3.0". A null versionName concatenates as "solid-null".
        String required_base_so_file = mContext.getFilesDir().getPath() + "/solid-" + getVersionName(mContext);
        String config_path = mContext.getFilesDir().getPath() + "/YKSRConfig/YKSRFiles-1.0";

        configMap.put("cvfilter_so_path", required_base_so_file);
        configMap.put("cvfilter_config_path", config_path);

        //超分 log开关 off或者on
        String srLogSwitch = PlayerConfigFlags.isSuperResolutionLogEnabled() ? "on" : "off";
        configMap.put("cvfilter_log_switch", srLogSwitch);
    }

    /**
     * Clears the paths to empty strings and passes -1 to saveSuperResolutionType, so a stored type
     * does not survive a disabled run.
     */
    private void disableSuperResolution(NativeMap configMap) {
        configMap.put("cvfilter_run_mode", "-1");
        configMap.put("cvfilter_so_path", "");
        configMap.put("cvfilter_config_path", "");
        configMap.put("cvfilter_log_switch", "off");
        saveSuperResolutionType(-1);
    }

    boolean isSuperResolutionAvailable() {
        return isSdkInitSupported() && isSuperResolutionDownloaded();
    }

    /**
     * Only DOWNLOADED counts. Any exception from the status lookup is swallowed and reported as
     * not downloaded.
     */
    boolean isSuperResolutionDownloaded() {
        try {
            LifecycleInfo info = new LifecycleInfo();
            info.name = "SuperResolution";
            Status status = SolidManager.getStatus(info);
            if (status == Status.DOWNLOADED) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    boolean isSdkInitSupported() {
        // The returned instance is unused; readiness comes from the static isResourceReady.
        SrResourceManager.getInstance();
        return SrResourceManager.isResourceReady();
    }

    public static String getVersionName(Context context) {
        String versionName;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Falls back to "1.0.0" when the package lookup fails, so the so path keeps a version
            // suffix.
            versionName = "1.0.0";
        }
        return versionName;
    }

    public static boolean isDeviceSupported(Context context) {
        String manufacturer = StatisticsReporter.getChipModel(context);
        String version = StatisticsReporter.getOsVersion(context);
        String miui = StatisticsReporter.getSubVersion(context);

        // Version and chip checks use String.compareTo, which compares text rather than numbers:
        // "9" is not less than "10" and passes, while "1" fails. Chip names must match one of the
        // five exactly, case included.
        return manufacturer != null && !TextUtils.isEmpty(manufacturer) &&
                version != null && !TextUtils.isEmpty(version) &&
                miui != null && !TextUtils.isEmpty(miui) &&
                (manufacturer.equals("kirin9000") || manufacturer.equals("kirin9000E") || manufacturer.equals("kirin990") || manufacturer.equals("kirin990E") || manufacturer.equals("kirin980")) &&
                version.compareTo("10") >= 0 &&
                miui.compareTo("22") >= 0;
    }

    private class PlaylistRequest {
        Playlist playlist;
        PlaybackStream dataSource;
        Map<String, String> header;

        public PlaylistRequest(Playlist playlist, PlaybackStream dataSource, Map<String, String> header) {
            this.playlist = playlist;
            this.dataSource = dataSource;
            this.header = header;
        }
    }

    private class PreloadRequest {
        IMediaSource mediaSource;
        IPreloadListener preloadListener;

        public PreloadRequest(IMediaSource mediaSource, IPreloadListener preloadListener) {
            this.mediaSource = mediaSource;
            this.preloadListener = preloadListener;
        }
    }

    private void clearPendingState() {
    }

    private static class GestureState {
        int mode = -1;
        float cutStart;
        float cutEnd;
    }


    @Override
    public void addDataSource(String url, Map<String, String> header) {

    }

    @Override
    public void addSubtitle(String url) {

    }

    @Override
    public void buildHeader(Map<String, String> header, PlaybackStream ps) {

    }

    /**
     * The editing, screenshot, watermark and detection entry points here do no work and return -1.
     * Only the source-vid screenshot overload and switchSubtitleUrl return 0.
     */
    @Override
    public int combineVideoBegin(String src, int startTime, int endTime, String dst, String tempDir, int rotate, int crop, int cropLeft, int cropTop, int cropRight, int cropBottom, int outWidth, int outHeight) {
        return -1;
    }

    @Override
    public int combineVideoEnd() {
        return -1;
    }

    public boolean isUsingUMediaplayer() {
        // Always true in this class.
        return true;
    }

    @Override
    public void onAdInteract() {

    }

    @Override
    public void prepareMidAD() {

    }

    @Override
    public void resetPanoramic() {

    }

    @Override
    @Deprecated
    public int screenShotMultiFramesBegin(AssetManager aam, String onnxFile, int width, int height, int time_interval, String dstDir, int thread_num, int target_width, int target_height, int target_num) {
        return -1;
    }

    @Override
    public int screenShotMultiFramesBegin(String srcVid, int startTime, int endTime, String dstDir, int width, int height, int interval_time) {
        return 0;
    }

    @Override
    public int screenShotMultiFramesEnd() {
        return -1;
    }

    @Override
    public void setDataSource(boolean a, boolean b, boolean c, boolean d, boolean e) {

    }

    @Override
    public void setDataSource(boolean a, boolean b, boolean c, boolean d, boolean e, int f) {

    }

    @Override
    public void setDrmKey(String drmKey) {

    }

    @Override
    public void setDrmLicenseUri(String drmLicenseUri) {

    }

    @Override
    public void setGyroscope(float angle_x, float angle_y, float angle_z, float k) {
    }


    @Override
    public void setMidADDataSource(String source) {

    }

    @Override
    public void setMidAdUrl(String url) {

    }

    @Override
    public void setProperty(int key, String str) {

    }

    @Override
    public void setShowSubtitleForSwitchDataSource(boolean enableInSwitchDataSource) {

    }

    @Override
    public void setSubtitleSize(int screen, int bestEffectDivider) {

    }

    @Override
    public void setSubtitleSize(int size) {

    }

    @Override
    public void setSubtitleSoPath(String path) {

    }

    @Override
    public void setTcConfigPath(String path) {

    }

    @Override
    public int setWaterMarkInfo(int waterMarkOption, String waterMarkMask, int pivotType, int marginType,
                                float waterMarkCorner,
                                float waterMarkLongEdgeWidthRatio, float waterMarkLongEdgeMarginRatio) {
        return -1;
    }


    @Override
    public int startDetectImage(int input, int output) {
        return -1;
    }

    @Override
    public int stopDetectImage() {
        return -1;
    }


    @Override
    public void switchDataSource(String playType, int playIndex, PlaybackStream ps) {

    }

    @Override
    public void switchDataSource(String fileid, PlaybackStream ps, Map<String, String> header) {

    }

    @Override
    public int switchSubtitleUrl(String Path) {
        return 0;
    }

}
