/*
 * Declares the monitoring service that reports timing and event data, along with the string keys
 * callers use for dimension and measure entries. Callers fill DimensionValueSet and
 * MeasureValueSet objects and pass them to one of the report methods, while reportPlayPre takes a
 * PlayPreStats object instead. The key strings are the reported names. Changing a value changes
 * the name under which data is reported; renaming only the Java constant does not.
 */
package com.yc.sdk.business.service;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.yc.sdk.business.play.PlayPreStats;

public interface IAppMonitor {
    public static final String DIMENSION_HOME_UPS_PRELOAD_LEVEL = "preloadLevel";
    public static final String DIMENSION_KEY_PLAY_MODE = "playMode";
    public static final String DIMENSION_KEY_NAME = "name";
    public static final String DIMENSION_KEY_VID = "vid";
    public static final String DIMENSION_KEY_SHOWID = "showId";
    public static final String DIMENSION_PLAYERTYPE = "playerType";
    public static final String DIMENSION_KEY_IS_LOCAL = "isLocal";
    public static final String DIMENSION_KEY_IS_LOADING = "isLoading";
    public static final String DIMENSION_KEY_FIRST = "isFirst";
    public static final String DIMENSION_KEY_CACHE = "isCache";
    public static final String DIMENSION_KEY_CACHE_TYPE = "cacheType";
    /**
     * The value isHlsAndTS differs from the constant name, so search by value when matching
     * reported data.
     */
    public static final String DIMENSION_KEY_HLS_TS = "isHlsAndTS";
    public static final String DIMENSION_KEY_VERSION = "version";
    public static final String DIMENSION_INIT_DURATION = "initDuration";
    public static final String DIMENSION_DEVICE_SCORE = "deviceScore";
    public static final String DIMENSION_DEVICE_LEVEL = "deviceLevel";
    public static final String DIMENSION_IS_PAD = "isPad";
    public static final String DIMENSION_IS_LOGIN = "isLogin";
    public static final String DIMENSION_IS_VIP = "isVip";
    public static final String DIMENSION_IS_AUDIO = "isAudio";
    public static final String DIMENSION_PIC_BOOK_ID = "bookId";
    public static final String DIMENSION_PIC_BOOK_NAME = "bookName";
    public static final String DIMENSION_PIC_BOOK_ZIP_FILE_SIZE = "zipFileSize";
    public static final String KEY_FIRST_ACTIVITY = "firstActivity";
    public static final String DIMENSION_isOncreate = "isOncreate";
    /**
     * These fields have no static or final modifier, but they are still public static final
     * constants because they are declared in an interface. The same holds for the unmodified
     * fields below.
     */
    public String DIMENSION_BOOTTIME = "bootTime";
    public String DIMENSION_isDirectPlay = "isDirectplay";
    public static final String DIMENSION_upsStateBeforeNav = "upsStateBeforeNav";


    String DIMENSION_ACTIVITYNAME = "activityName";
    String DIMENSION_isFirstInPlayerActivity = "isFirstInPlayerActivity";
    String DIMENSION_saveInstanceNull = "saveInstanceNull";
    String DIMENSION_PLAYONCREATE = "playOnCreate";
    String DIMENSION_PLAYINITTIME = "playInitStart";
    String DIMENSION_PLAYNAV = "playNav";
    String DIMENSION_PLAYINITEND = "playInitEnd";
    /**
     * Its value joins the values of DIMENSION_PLAYNAV and DIMENSION_PLAYINITEND with an
     * underscore. Keep the three in step if either of those values changes.
     */
    String DIMENSION_PLAYNAV_PLAYINITEND = "playNav_playInitEnd";
    public static final String DIMENSION_CHILD_PLAY_PAGE_FROM = "childPageFrom";
    public static final String DIMENSION_CHILD_PLAY_SPM_FROM = "childSpmFrom";
    public static final String KEY_PLAY_PAGE_NAV_ActivityCreate = "playPageNavActivityCreate";
    /**
     * Here the value repeats the constant name in full, unlike neighbours such as KEY_DURATION,
     * whose values are short camelCase words.
     */
    public static final String KEY_ActivityCreateE_LOADPLUGINE = "KEY_ActivityCreateE_LOADPLUGINE";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_PLAY_PAGE_LoadPlugin = "playLoadPlugin";
    public static final String KEY_PLAY_PAGE_LoadPluginS_InitPlayer = "playLoadPluginS_InitPlayer";
    public static final String KEY_PLAY_PAGE_NewChildPlayerTrack_LoadPlugin = "playNewChildPlayerTrack_LoadPlugin";
    public static final String KEY_PLAY_PAGE_NAV = "playPageNav";
    public static final String KEY_PLAY_TRYPRELOAD_MAIN = "PlayTryPreloadMain";
    public static final String KEY_TOTAL_CNT = "totalCnt";
    public static final String KEY_SUCCESS_CNT = "successCnt";
    public static final String KEY_USE_CNT = "useCnt";
    public static final String KEY_PLAY_PAGE_InitPlayer_ActivityCreate = "playPresenterInitPlayer_ActivityCreate";
    public static final String KEY_PLAY_PAGE_PluginS_NewPlayerTrack = "PLAY_PAGE_PluginS_NewPlayerTrack";
    public static final String KEY_PLAY_PAGE_NewPlayerTrack_InitPlayer = "PLAY_PAGE_NewPlayerTrack_InitPlayer";
    public static final String KEY_REALWAITUPS = "RealWaitUps";
    /**
     * Unlike the other fields, this constant has no DIMENSION_ or KEY_ prefix, and its name and
     * value are identical.
     */
    public static final String WaitUpsWhenFirstCache = "WaitUpsWhenFirstCache";
    public static final String KEY_PLAY_TO_VIDEOINFO = "PlayToVideoInfo";


    /**********************************儿童打点start***************************************/
    String KEY_CHILD_PLAY_ACTIVITY_DURATION = "D_Activity_Create_time";
    String KEY_CHILD_PLAY_MONITOR_DURATION = "monitorFeelingTime";
    /**
     * KEY_CHILD_PLAY_DCORE and KEY_CHILD_PLAY_D_CORE hold different strings. They are therefore
     * separate keys and cannot be used in place of each other.
     */
    String KEY_CHILD_PLAY_DCORE = "DCore";
    String KEY_CHILD_PLAY_BUSINESS_DURATION = "childBusinessTime";
    String KEY_CHILD_PLAY_UPS_CKEY_START_REQUEST_DURATION = "timeStartRequest";
    String KEY_CHILD_PLAY_UPS_CKEY_DURATION = "timeGetCkey";
    String KEY_CHILD_PLAY_UPS_NET_DURATION = "timeStartParseResult";
    String KEY_CHILD_PLAY_UPS_PARSE_DURATION = "timeEndParse";
    String KEY_CHILD_PLAY_CDN_OPEN_DURATION = "D_CDN_ONPrepare_open";
    String KEY_CHILD_PLAY_PREPARE_DURATION = "D_CDN_ONPrepare";
    String KEY_CHILD_PLAY_UPS_DURATION = "ups_url_req_times";
    String KEY_CHILD_PLAY_FIND_STREAM_DURATION = "D_CDN_Find_StreamInfo";
    String KEY_CHILD_PLAY_BEFORE_SET_DATA_SOURCE = "BEFORE_SET_DATA_SOURCE";
    String KEY_CHILD_PLAY_READ_FRIST_FRAME_DURATION = "D_CDN_READ_First_Frame";
    String KEY_CHILD_PLAY_D_UPS_PRE_REQUEST = "D_UPS_Pre_Request";
    String KEY_CHILD_PLAY_CORE_DURATION = "durationNative";
    String KEY_CHILD_PLAY_FEELING_DURATION = "feelingStartDuration";
    String KEY_CHILD_PLAY_D_CORE = "D_CORE";
    /**********************************儿童打点end***************************************/

    void reportPlayPre(PlayPreStats stats);

    /**
     * Mind the argument order. Here measures come before dimensions, whereas
     * reportChildPlayerEvent, reportChildPicBookTrack and report take dimensions first. The
     * differing parameter types make a swapped call fail to compile.
     */
    void reportChildRequest(MeasureValueSet measures, DimensionValueSet dimensions);

    /**
     * eventType is a plain int, and no event-type constants are declared in this interface.
     */
    void reportChildPlayerEvent(int eventType, DimensionValueSet dimensions, MeasureValueSet measures);

    //访问点给一个spm，这样就知道这次动作具体来源哪里了
    //dimension切记不要有变化的值，永远使用同一个spm，这样就可以根据这个动作回头查出所有动作发生过的spm
    void reportChildPicBookTrack(String spm,DimensionValueSet dimension, MeasureValueSet measures);

    /**
     * Takes the same spm, dimension and measures parameters as reportChildPicBookTrack.
     */
    void report(String spm, DimensionValueSet dimension, MeasureValueSet measures);
}
