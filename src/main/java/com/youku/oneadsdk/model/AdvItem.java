/*
 * Holds one ad item as fastjson parses it from a compact response, where short keys such as "P",
 * "RS" or "CU" bind to fields and to their getters and setters through @JSONField. Besides plain
 * accessors it keeps three local side stores: a concurrent string map whose keys can be marked
 * transient and later removed by clearExpiredExtend, the "extra" object map that getAdResBySlot
 * also uses as a cache for parsed RSA slot entries, and a local object map. Durations, colors,
 * brand and effect checks and the decoded win price are derived on demand from raw fields. The
 * shake action and the report parameters are looked up once and then reused from fields, so their
 * first call fixes the answer.
 */
package com.youku.oneadsdk.model;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.youku.oneadsdk.model.bid.DspInfo;
import com.youku.oneadsdk.model.detail.ActionInfo;
import com.youku.oneadsdk.model.detail.AdResInfo;
import com.youku.oneadsdk.model.detail.AppInfo;
import com.youku.oneadsdk.model.detail.DownloadInfo;
import com.youku.oneadsdk.model.detail.EndTypeBehavior;
import com.youku.oneadsdk.model.detail.ExtjInfo;
import com.youku.oneadsdk.model.detail.PoliticsInfo;
import com.youku.oneadsdk.model.detail.PriceInfo;
import com.youku.oneadsdk.model.detail.TradeInfo;
import com.youku.oneadsdk.model.feedback.NegFeedbackNewRuleInfo;
import com.youku.oneadsdk.model.interfaces.IEndTypeBehaviorFilter;
import com.youku.oneadsdk.model.interfaces.ITaobaoInfoFilter;
import com.youku.oneadsdk.model.monitor.EventMonitor;
import com.youku.oneadsdk.model.monitor.ExposureInfo;
import com.youku.oneadsdk.model.point.ClickInfo;
import com.youku.oneadsdk.model.point.CloseInfo;
import com.youku.oneadsdk.model.point.CreativeInfo;
import com.youku.oneadsdk.model.point.FloatAdLocInfo;
import com.youku.oneadsdk.model.point.ParamsInfo;
import com.youku.oneadsdk.model.point.RotationInfo;
import com.youku.oneadsdk.model.point.StreamingAdPositionInfo;
import com.youku.oneadsdk.utils.AesCrypto;
import com.youku.oneadsdk.utils.AdvItemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdvItem implements BaseInfo, IDataFilter {
    /**
     * Value of ADSOURCE that isEffect accepts. isBrand accepts "1" and "2" and also any template
     * id that is a positive multiple of 10, so an item with ADSOURCE "3" and TPLID 20 answers true
     * to both checks.
     */
    public static final String AD_SOURCE_EFFECT = "3";
    public static final int EFFECT_EXT_APPLE_HOME_LUNBO = 22094;
    /**
     * Exposed through getType, which overrides the interface method, so this number is the type
     * other code sees for the item.
     */
    @JSONField(name = "P")
    private int mType;
    /**
     * items 数组中的 index
     */
    @JSONField(name = "index")
    private int mIndex;
    @JSONField(name = "VID")
    private String mVideoId;
    @JSONField(name = "RS")
    private String mResUrl;
    /**
     * Stored as a raw fastjson array rather than as typed objects. getAdResJsonBySlot scans it for
     * the entry whose "SLOT" matches, and getAdResBySlot converts that one entry to AdResInfo only
     * when it is asked for.
     */
    @JSONField(name = "RSA")
    private JSONArray mAdImages;// 这里使用fast json解析嵌套的对象
    @JSONField(name = "BRS")
    private String mBackupResUrl;
    // 广告落地页
    @JSONField(name = "CU")
    private String mNavUrl;
    // 落地链接，备用字段
    @JSONField(name = "CUU")
    private String mNavUrlEx;
    @JSONField(name = "CUF")
    private int mNavType;
    // 广告素材的播放时长
    @JSONField(name = "AL")
    private int mDuration;
    @JSONField(name = "IE")
    private String mResId;
    @JSONField(name = "CA")
    private String mCastId;
    @JSONField(name = "IMPID")
    private String mImpId;
    @JSONField(name = "VDT")
    private String mVideoType;
    // 广告的的素材的类型，如"img"
    @JSONField(name = "RST")
    private String mResType;
    @JSONField(name = "VQT")
    private String mVideoQuality;
    @JSONField(name = "PST")
    private long mPosition;
    @JSONField(name = "EF")
    private int mEffectType;
    @JSONField(name = "MK")
    private int mIsMarketAd;
    @JSONField(name = "CM")
    private int mCornerMark;
    // 投放的dsp名称
    @JSONField(name = "DSPNAME")
    private String mDspName;
    @JSONField(name = "THU")
    private String mThumbnailResUrl;
    // 该广告是否可离线
    @JSONField(name = "OFFLINE_ALLOWED")
    private int mOfflineAllowed;
    /**
     * Also read by isBrand, where any positive multiple of 10 marks the item as brand. For example
     * 20 gives 20 % 10 == 0, while 0 (the default when TPLID is absent) or a negative value never
     * qualifies because of the > 0 test.
     */
    @JSONField(name = "TPLID")
    private int mTemplateId;
    // 标题
    @JSONField(name = "TI")
    private String mTitle;
    // 简介
    @JSONField(name = "DESC")
    private String mDesc;
    // 子标题
    @JSONField(name = "TX")
    private String mSubTitle;
    // 按钮的文本
    @JSONField(name = "BTX")
    public String mClickDesc;
    // 按钮文字的颜色
    @JSONField(name = "BTXC")
    public String mButtonColor;
    // 广告按钮背景的颜色
    @JSONField(name = "BTXBC")
    public String mButtonBackColor;
    // 自定义扩展字段
    private Map<String, String> mExtend;
    // 瞬时型扩展字段的key，调用clearExpiredExtend时移除
    private List<String> mTransientExtendKeyList;
    // 自定义扩展字段, 复杂型对象，仅本地使用
    public Map<String, Object> mExtendObj;
    @JSONField(name = "W")
    private int mWidth;
    @JSONField(name = "H")
    private int mHeight;
    @JSONField(name = "DOT")
    private StreamingAdPositionInfo mStreamingAdPositionInfo;
    /**
     * This and the monitor lists that follow all hold ExposureInfo entries. This class only stores
     * and returns them and never reads their contents, so their use lies entirely with the callers
     * of the getters.
     */
    @JSONField(name = "SU")
    private ArrayList<ExposureInfo> mVideoPosMonitorList;
    // 开始播放时的监播链接
    @JSONField(name = "SUS")
    private ArrayList<ExposureInfo> mStartMonitorList;
    // 播放结束时的监播链接
    @JSONField(name = "SUE")
    private ArrayList<ExposureInfo> mEndMonitorList;
    // 点击监播链接
    @JSONField(name = "CUM")
    private ArrayList<ExposureInfo> mClickMonitorList;
    @JSONField(name = "HDM")
    private ArrayList<ExposureInfo> mHDMonitorList;
    // 交互检测链接
    @JSONField(name = "SHU")
    private ArrayList<ExposureInfo> mInteractMonitorList;
    // 播放检测链接
    @JSONField(name = "PUM")
    private ArrayList<ExposureInfo> mPlayMonitorList;
    // 事件监播链接
    @JSONField(name = "EM")
    private EventMonitor mEventMonitor;
    @JSONField(name = "ETP")
    private ArrayList<ExposureInfo> mETPMonitorList;
    // logo链接
    @JSONField(name = "LG")
    private String mLogoUrl;
    @JSONField(name = "LAY")
    private int mLayoutType;
    @JSONField(name = "VS")
    private String mVideoSize;
    @JSONField(name = "LOT")
    private FloatAdLocInfo mFloatAdLocInfo;
    // 关闭按钮信息
    @JSONField(name = "CLOSE")
    private CloseInfo mCloseInfo;
    // 是否显示关闭按钮
    @JSONField(name = "CB")
    private int mShowCloseBtn;
    @JSONField(name = "SC")
    private String mSceneLabel;
    /**
     * Start of the validity window. isDateValid compares it with the current epoch time divided by
     * 1000, so the value is taken as seconds. A value in milliseconds would push the start far
     * into the future and make the item invalid.
     */
    @JSONField(name = "STA")
    private long mEffectiveStartTime;
    /**
     * Inclusive end of that window. An item that leaves both STA and END at 0 fails isDateValid at
     * any current time after the epoch, because the current time in seconds is greater than 0.
     */
    @JSONField(name = "END")
    private long mEffectiveEndTime;
    @JSONField(name = "MD")
    private String mNameMd5;
    @JSONField(name = "FP")
    private String mContentMd5;
    @JSONField(name = "CZ")
    private int mSupportFullScreenClick;
    @JSONField(name = "AT")
    private int mAdTypeId;
    // 广告交互模块
    @JSONField(name = "INTERACTION")
    private TradeInfo mTradeInteraction;
    // 展示ID
    @JSONField(name = "SHOWID")
    private String mRecommendShowId;
    // 虚拟广告
    @JSONField(name = "VIRVAL")
    private ArrayList<AdvItem> mVirtualAdvItemList;
    @JSONField(name = "SUB_RS")
    private String mSubResUrl;
    // 应用信息类
    @JSONField(name = "APPINFO")
    private AppInfo mAppInfo;
    // 创意相关
    @JSONField(name = "CREATIVE")
    private CreativeInfo mCreative;
    @JSONField(name = "DPTS")
    private int DurationPTS;
    @JSONField(name = "SPTS")
    private int StartPTS;
    @JSONField(name = "CID")
    private String mCID;
    @JSONField(name = "ST")
    private int mDetailAdType;
    // 广告卡片的背景颜色
    @JSONField(name = "BGC")
    private String mBackgroundColor;
    /**
     * Source type string. isBrand accepts "1" or "2" and isEffect accepts AD_SOURCE_EFFECT. Any
     * other value, including null, makes isEffect false and leaves isBrand to depend only on the
     * template id.
     */
    @JSONField(name = "ADSOURCE")
    private String mAdSourceType;
    @JSONField(name = "PU")
    private String mPreFeedBackUrl;
    // DSP侧的id
    @JSONField(name = "DID")
    private String mThirdId;
    @JSONField(name = "S")
    private String mShowId;
    @JSONField(name = "TST")
    private String mShowStyle;
    @JSONField(name = "SOURCE")
    private String mPromotSource;
    // 广告来源logo角标地址
    @JSONField(name = "LOGO")
    private String mAdLogo;
    @JSONField(name = "MRP")
    private ParamsInfo mMrpParamsInfo;
    @JSONField(name = "CF")
    private int mControlStrategy;

    @JSONField(name = "ZREALSPTS")
    private int ZrealStartPTS;
    @JSONField(name = "ZREALDPTS")
    private int ZrealDurationPTS;

    /**
     * The initializer gives 1 to any item whose data has no TIF value, so a missing key does not
     * read as 0.
     */
    @JSONField(name = "TIF")
    private int mEnableLandingPageTitle = 1;

    @JSONField(name = "ALLOW_SAME_SCREEN_DISPLAY")
    private String allowSameScreenDisplay;

    // 效果扩展类型
    @JSONField(name = "ET")
    private int effectExtendType;

    // 图片素材的播放时长，单位为秒
    @JSONField(name = "IMG_DUR")
    private String imageDuration;

    // 视频素材的总时长，单位为秒
    @JSONField(name = "VDO_DUR")
    private String videoDuration;

    @JSONField(name = "VSTA")
    public int vSta;

    @JSONField(name = "VEND")
    public int vEnd;

    // 点击相关
    @JSONField(name = "CLICK")
    private ClickInfo clickInfo;

    // 负面反馈总开关
    @JSONField(name = "NFB")
    private int feedBackEnable = 0;

    // 负反馈规则
    @JSONField(name = "NFB_RULE")
    private NegFeedbackNewRuleInfo mNegFeedbackNewRuleInfo;

    @JSONField(name = "NFB_RULE")
    public void setNegFeedbackNewRuleInfo(NegFeedbackNewRuleInfo mNegFeedbackNewRuleInfo) {
        this.mNegFeedbackNewRuleInfo = mNegFeedbackNewRuleInfo;
    }

    @JSONField(name = "NFB_RULE")
    public NegFeedbackNewRuleInfo getNegFeedbackNewRuleInfo() {
        return mNegFeedbackNewRuleInfo;
    }

    /**
     * Scanned by getShakeActionInfo for type 1 and by getSlideActionInfo for type 3. The shake
     * lookup remembers its first answer, so it keeps returning that answer even if setActionInfo
     * is called afterwards.
     */
    @JSONField(name = "ACTION")
    private List<ActionInfo> mActionInfo;

    @JSONField(name = "ACTIONMODE")
    private int mActionMode;

    @JSONField(name = "ACTIONICON")
    private String mActionUrl;

    @JSONField(name = "ROTATION")
    private ArrayList<RotationInfo> rotation;

    @JSONField(name = "ROTATIONAL")
    private int rotationAL;

    @JSONField(name = "ROTATIONMODE")
    private String rotationMode;

    @JSONField(name = "ACTION")
    public List<ActionInfo> getActionInfo() {
        return mActionInfo;
    }

    @JSONField(name = "ACTION")
    public void setActionInfo(List<ActionInfo> mActionInfo) {
        this.mActionInfo = mActionInfo;
    }

    /**
     * Cache for getShakeActionInfo. serialize = false keeps this local state out of fastjson
     * output.
     */
    @JSONField(serialize = false)
    private ActionInfo shakeActionInfo;
    /**
     * Set before the search in getShakeActionInfo, so a list without any type-1 action is scanned
     * only once. After that the getter returns null without looping.
     */
    @JSONField(serialize = false)
    private boolean hasFindShake;

    // 值为"0"时不允许同屏展现，其余情况均允许
    @JSONField(serialize = false)
    public boolean isAllowSameScreenDisplay() {
        return !"0".equals(allowSameScreenDisplay);
    }

    public String getAllowSameScreenDisplay() {
        return allowSameScreenDisplay;
    }


    public void setAllowSameScreenDisplay(String allowSameScreenDisplay) {
        this.allowSameScreenDisplay = allowSameScreenDisplay;
    }

    @JSONField(name = "ET")
    public int getEffectExtendType() {
        return effectExtendType;
    }

    @JSONField(name = "ET")
    public void setEffectExtendType(int effectExtendType) {
        this.effectExtendType = effectExtendType;
    }

    @JSONField(name = "IMG_DUR")
    public String getImageDuration() {
        return imageDuration;
    }

    // 单位为毫秒
    @JSONField(serialize = false)
    public int getImageDurationInMills() {
        if (TextUtils.isEmpty(imageDuration)) {
            return 0;
        }
        try {
            double d = Double.parseDouble(imageDuration);
            return (int) (1000 * d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @JSONField(name = "IMG_DUR")
    public void setImageDuration(String imageDuration) {
        this.imageDuration = imageDuration;
    }

    @JSONField(name = "VDO_DUR")
    public String getVideoDuration() {
        return videoDuration;
    }

    // 单位为毫秒
    public int getVideoDurationInMills() {
        if (TextUtils.isEmpty(videoDuration)) {
            return 0;
        }
        try {
            double d = Double.parseDouble(videoDuration);
            return (int) (1000 * d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @JSONField(name = "VDO_DUR")
    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }



    @JSONField(name = "CLICK")
    public ClickInfo getClickInfo() {
        return clickInfo;
    }

    @JSONField(name = "CLICK")
    public void setClickInfo(ClickInfo clickInfo) {
        this.clickInfo = clickInfo;
    }

    @JSONField(name = "NFB")
    public void setFeedBackEnable(int feedBackEnable) {
        this.feedBackEnable = feedBackEnable;
    }

    @JSONField(name = "NFB")
    public int getFeedBackEnable() {
        return feedBackEnable;
    }



    @Override
    @JSONField(name = "P")
    public int getType() {
        return mType;
    }

    @JSONField(name = "P")
    public void setType(int type) {
        mType = type;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    @JSONField(name = "VID")
    public String getVideoId() {
        return mVideoId;
    }

    @JSONField(name = "VID")
    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    @JSONField(name = "RS")
    public String getResUrl() {
        return mResUrl;
    }

    @JSONField(name = "RS")
    public void setResUrl(String resUrl) {
        mResUrl = resUrl;
    }

    @JSONField(name = "RSA")
    public JSONArray getAdImages() {
        return mAdImages;
    }

    @JSONField(name = "RSA")
    public void setAdImages(JSONArray adImages) {
        mAdImages = adImages;
    }

    @JSONField(name = "BRS")
    public String getBackupResUrl() {
        return mBackupResUrl;
    }

    @JSONField(name = "BRS")
    public void setBackupResUrl(String backupResUrl) {
        mBackupResUrl = backupResUrl;
    }

    @JSONField(name = "CU")
    public String getNavUrl() {
        return mNavUrl;
    }

    @JSONField(name = "CU")
    public void setNavUrl(String navUrl) {
        mNavUrl = navUrl;
    }

    @JSONField(name = "CUU")
    public String getNavUrlEx() {
        return mNavUrlEx;
    }

    @JSONField(name = "CUU")
    public void setNavUrlEx(String md5) {
        mNavUrlEx = md5;
    }

    @JSONField(name = "CUF")
    public int getNavType() {
        return mNavType;
    }

    @JSONField(name = "CUF")
    public void setNavType(int dataType) {
        mNavType = dataType;
    }

    @JSONField(name = "AL")
    public int getDuration() {
        return mDuration;
    }

    @JSONField(name = "AL")
    public void setDuration(int duration) {
        mDuration = duration;
    }

    @JSONField(name = "IE")
    public String getResId() {
        return mResId;
    }

    @JSONField(name = "IE")
    public void setResId(String resId) {
        mResId = resId;
    }

    @Override
    @JSONField(name = "CA")
    public String getCastId() {
        return mCastId;
    }

    /**
     * The interface dsp id is simply the DID value from getThirdId. It is null whenever DID was
     * absent, even if DSPNAME is set.
     */
    @Override
    public String getDspId() {
        return getThirdId();
    }

    @JSONField(name = "CA")
    public void setCastId(String castId) {
        mCastId = castId;
    }

    @JSONField(name = "IMPID")
    public String getImpId() {
        return mImpId;
    }

    @JSONField(name = "IMPID")
    public void setImpId(String impId) {
        mImpId = impId;
    }

    @JSONField(name = "VDT")
    public String getVideoType() {
        return mVideoType;
    }

    @JSONField(name = "VDT")
    public void setVideoType(String videoType) {
        mVideoType = videoType;
    }

    @JSONField(name = "RST")
    public String getResType() {
        return mResType;
    }

    @JSONField(name = "RST")
    public void setResType(String resType) {
        mResType = resType;
    }

    @JSONField(name = "VQT")
    public String getVideoQuality() {
        return mVideoQuality;
    }

    @JSONField(name = "VQT")
    public void setVideoQuality(String quality) {
        mVideoQuality = quality;
    }

    @JSONField(name = "PST")
    public long getPosition() {
        return mPosition;
    }

    @JSONField(name = "PST")
    public void setPosition(long position) {
        mPosition = position;
    }

    @JSONField(name = "EF")
    public int getEffectType() {
        return mEffectType;
    }

    @JSONField(name = "EF")
    public void setEffectType(int effectType) {
        mEffectType = effectType;
    }

    @JSONField(name = "MK")
    public int getIsMarketAd() {
        return mIsMarketAd;
    }

    @JSONField(name = "MK")
    public void setIsMarketAd(int isMarketAd) {
        mIsMarketAd = isMarketAd;
    }

    @JSONField(name = "CM")
    public int getCornerMark() {
        return mCornerMark;
    }

    @JSONField(name = "CM")
    public void setCornerMark(int cornerMark) {
        mCornerMark = cornerMark;
    }

    @JSONField(name = "DSPNAME")
    public String getDspName() {
        return mDspName;
    }

    @JSONField(name = "DSPNAME")
    public void setDspName(String dspName) {
        mDspName = dspName;
    }

    @JSONField(name = "OFFLINE_ALLOWED")
    public int getOfflineAllowed() {
        return mOfflineAllowed;
    }

    @JSONField(name = "OFFLINE_ALLOWED")
    public void setOfflineAllowed(int offlineAllowed) {
        mOfflineAllowed = offlineAllowed;
    }

    @JSONField(name = "TPLID")
    public int getTemplateId() {
        return mTemplateId;
    }

    @JSONField(name = "TPLID")
    public void setTemplateId(int templateId) {
        mTemplateId = templateId;
    }

    @Override
    @JSONField(name = "TI")
    public String getTitle() {
        return mTitle;
    }

    @JSONField(name = "TI")
    public void setTitle(String title) {
        mTitle = title;
    }

    @JSONField(name = "DESC")
    public String getDesc() {
        return mDesc;
    }

    @JSONField(name = "DESC")
    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    @JSONField(name = "TX")
    public String getSubTitle() {
        return mSubTitle;
    }

    @JSONField(name = "TX")
    public void setSubTitle(String subTitle) {
        this.mSubTitle = subTitle;
    }

    @JSONField(name = "BTX")
    public String getClickDesc() {
        return mClickDesc;
    }

    @JSONField(name = "BTX")
    public void setClickDesc(String clickDesc) {
        this.mClickDesc = clickDesc;
    }

    @JSONField(name = "BTXC")
    public String getButtonColor() {
        return mButtonColor;
    }

    @JSONField(name = "BTXC")
    public void setButtonColor(String buttonColor) {
        this.mButtonColor = buttonColor;
    }

    @JSONField(name = "BTXBC")
    public String getButtonBackColor() {
        return mButtonBackColor;
    }

    @JSONField(name = "BTXBC")
    public void setButtonBackColor(String buttonBackColor) {
        this.mButtonBackColor = buttonBackColor;
    }

    @JSONField(name = "W")
    public int getWidth() {
        return mWidth;
    }

    @JSONField(name = "W")
    public void setWidth(int width) {
        mWidth = width;
    }

    @JSONField(name = "H")
    public int getHeight() {
        return mHeight;
    }

    @JSONField(name = "H")
    public void setHeight(int height) {
        mHeight = height;
    }

    @JSONField(name = "DOT")
    public StreamingAdPositionInfo getStreamingAdPositionInfo() {
        return mStreamingAdPositionInfo;
    }

    @JSONField(name = "DOT")
    public void setStreamingAdPositionInfo(StreamingAdPositionInfo streamingAdPositionInfo) {
        mStreamingAdPositionInfo = streamingAdPositionInfo;
    }

    @JSONField(name = "SU")
    public ArrayList<ExposureInfo> getVideoPosMonitorList() {
        return mVideoPosMonitorList;
    }

    @JSONField(name = "SU")
    public void setVideoPosMonitorList(ArrayList<ExposureInfo> videoPosMonitorList) {
        mVideoPosMonitorList = videoPosMonitorList;
    }

    @JSONField(name = "SUS")
    public ArrayList<ExposureInfo> getStartMonitorList() {
        return mStartMonitorList;
    }

    @JSONField(name = "SUS")
    public void setStartMonitorList(ArrayList<ExposureInfo> startMonitorList) {
        mStartMonitorList = startMonitorList;
    }

    @JSONField(name = "SUE")
    public ArrayList<ExposureInfo> getEndMonitorList() {
        return mEndMonitorList;
    }

    @JSONField(name = "SUE")
    public void setEndMonitorList(ArrayList<ExposureInfo> endMonitorList) {
        mEndMonitorList = endMonitorList;
    }

    @JSONField(name = "CUM")
    public ArrayList<ExposureInfo> getClickMonitorList() {
        return mClickMonitorList;
    }

    @JSONField(name = "CUM")
    public void setClickMonitorList(ArrayList<ExposureInfo> clickMonitorList) {
        mClickMonitorList = clickMonitorList;
    }

    @JSONField(name = "HDM")
    public ArrayList<ExposureInfo> getHDMonitorList() {
        return mHDMonitorList;
    }

    @JSONField(name = "HDM")
    public void setHDMonitorList(ArrayList<ExposureInfo> HDMonitorList) {
        mHDMonitorList = HDMonitorList;
    }

    @JSONField(name = "ETP")
    public ArrayList<ExposureInfo> getETPMonitorList() {
        return mETPMonitorList;
    }

    @JSONField(name = "ETP")
    public void setETPMonitorList(ArrayList<ExposureInfo> ETPMonitorList) {
        mETPMonitorList = ETPMonitorList;
    }

    @JSONField(name = "SHU")
    public ArrayList<ExposureInfo> getInteractMonitorList() {
        return mInteractMonitorList;
    }

    @JSONField(name = "SHU")
    public void setInteractMonitorList(ArrayList<ExposureInfo> interactMonitorList) {
        mInteractMonitorList = interactMonitorList;
    }

    @JSONField(name = "PUM")
    public ArrayList<ExposureInfo> getPlayMonitorList() {
        return mPlayMonitorList;
    }

    @JSONField(name = "PUM")
    public void setPlayMonitorList(ArrayList<ExposureInfo> playMonitorList) {
        mPlayMonitorList = playMonitorList;
    }

    @JSONField(name = "EM")
    public EventMonitor getEventMonitor() {
        return mEventMonitor;
    }

    @JSONField(name = "EM")
    public void setEventMonitor(EventMonitor eventMonitor) {
        mEventMonitor = eventMonitor;
    }

    @JSONField(name = "LG")
    public String getLogoUrl() {
        return mLogoUrl;
    }

    @JSONField(name = "LG")
    public void setLogoUrl(String url) {
        mLogoUrl = url;
    }

    @JSONField(name = "THU")
    public String getThumbnailResUrl() {
        return mThumbnailResUrl;
    }

    @JSONField(name = "THU")
    public void setThumbnailResUrl(String thumbnailResUrl) {
        mThumbnailResUrl = thumbnailResUrl;
    }

    @JSONField(name = "CNAME")
    public String getAdvertiserName() {
        return mAdvertiserName;
    }

    @JSONField(name = "CNAME")
    public void setAdvertiserName(String advertiserName) {
        mAdvertiserName = advertiserName;
    }

    @JSONField(name = "CNAME")
    private String mAdvertiserName;

    @JSONField(name = "LAY")
    public int getLayoutType() {
        return mLayoutType;
    }

    @JSONField(name = "LAY")
    public void setLayoutType(int layoutType) {
        mLayoutType = layoutType;
    }

    @JSONField(name = "VS")
    public String getVideoSize() {
        return mVideoSize;
    }

    @JSONField(name = "VS")
    public void setVideoSize(String videoSize) {
        mVideoSize = videoSize;
    }

    @JSONField(name = "LOT")
    public FloatAdLocInfo getFloatAdLocInfo() {
        return mFloatAdLocInfo;
    }

    @JSONField(name = "LOT")
    public void setFloatAdLocInfo(FloatAdLocInfo floatAdLocInfo) {
        mFloatAdLocInfo = floatAdLocInfo;
    }

    @JSONField(name = "CLOSE")
    public CloseInfo getCloseInfo() {
        return mCloseInfo;
    }

    @JSONField(name = "CLOSE")
    public void setCloseInfo(CloseInfo closeInfo) {
        mCloseInfo = closeInfo;
    }

    @JSONField(name = "CB")
    public int getShowCloseBtn() {
        return mShowCloseBtn;
    }

    @JSONField(name = "CB")
    public void setShowCloseBtn(int showCloseBtn) {
        mShowCloseBtn = showCloseBtn;
    }

    @JSONField(name = "SC")
    public String getSceneLabel() {
        return mSceneLabel;
    }

    @JSONField(name = "SC")
    public void setSceneLabel(String sceneLabel) {
        mSceneLabel = sceneLabel;
    }

    @JSONField(name = "STA")
    public long getEffectiveStartTime() {
        return mEffectiveStartTime;
    }

    @JSONField(name = "STA")
    public void setEffectiveStartTime(long effectiveStartTime) {
        mEffectiveStartTime = effectiveStartTime;
    }

    @JSONField(name = "END")
    public long getEffectiveEndTime() {
        return mEffectiveEndTime;
    }

    @JSONField(name = "END")
    public void setEffectiveEndTime(long effectiveEndTime) {
        mEffectiveEndTime = effectiveEndTime;
    }

    @JSONField(name = "MD")
    public String getNameMd5() {
        return mNameMd5;
    }

    @JSONField(name = "MD")
    public void setNameMd5(String mNameMd5) {
        this.mNameMd5 = mNameMd5;
    }

    @JSONField(name = "FP")
    public String getContentMd5() {
        return mContentMd5;
    }

    @JSONField(name = "FP")
    public void setContentMd5(String contentMd5) {
        this.mContentMd5 = contentMd5;
    }

    @JSONField(name = "CZ")
    public int getSupportFullScreenClick() {
        return mSupportFullScreenClick;
    }

    @JSONField(name = "CZ")
    public void setSupportFullScreenClick(int supportFullScreenClick) {
        this.mSupportFullScreenClick = supportFullScreenClick;
    }

    @JSONField(name = "AT")
    public int getAdTypeId() {
        return mAdTypeId;
    }

    @JSONField(name = "AT")
    public void setAdTypeId(int adTypeId) {
        this.mAdTypeId = adTypeId;
    }

    @JSONField(name = "INTERACTION")
    public TradeInfo getTradeInteraction() {
        return mTradeInteraction;
    }

    @JSONField(name = "INTERACTION")
    public void setTradeInteraction(TradeInfo tradeInteraction) {
        this.mTradeInteraction = tradeInteraction;
    }

    @JSONField(name = "SHOWID")
    public String getRecommendShowId() {
        return mRecommendShowId;
    }

    @JSONField(name = "SHOWID")
    public void setRecommendShowId(String recommendShowId) {
        this.mRecommendShowId = recommendShowId;
    }

    @JSONField(name = "VIRVAL")
    public ArrayList<AdvItem> getVirtualAdvItemList() {
        return mVirtualAdvItemList;
    }

    @JSONField(name = "VIRVAL")
    public void setVirtualAdvItemList(ArrayList<AdvItem> virtualAdvItemList) {
        this.mVirtualAdvItemList = virtualAdvItemList;
    }

    @JSONField(name = "SUB_RS")
    public String getSubResUrl() {
        return mSubResUrl;
    }

    @JSONField(name = "SUB_RS")
    public void setSubResUrl(String subResUrl) {
        this.mSubResUrl = subResUrl;
    }

    @JSONField(name = "APPINFO")
    public AppInfo getAppInfo() {
        return mAppInfo;
    }

    @JSONField(name = "APPINFO")
    public void setAppInfo(AppInfo appInfo) {
        this.mAppInfo = appInfo;
    }

    @JSONField(name = "CREATIVE")
    public void setCreative(CreativeInfo mCreative) {
        this.mCreative = mCreative;
    }

    @JSONField(name = "CREATIVE")
    public CreativeInfo getCreative() {
        return mCreative;
    }

    @JSONField(name = "DPTS")
    public int getDurationPTS() {
        return DurationPTS;
    }

    @JSONField(name = "DPTS")
    public void setDurationPTS(int durationPTS) {
        DurationPTS = durationPTS;
    }

    @JSONField(name = "SPTS")
    public int getStartPTS() {
        return StartPTS;
    }

    @JSONField(name = "SPTS")
    public void setStartPTS(int startPTS) {
        StartPTS = startPTS;
    }

    @JSONField(name = "CID")
    public String getCID() {
        return mCID;
    }

    @JSONField(name = "CID")
    public void setCID(String CID) {
        this.mCID = CID;
    }

    @JSONField(name = "ST")
    public int getDetailAdType() {
        return mDetailAdType;
    }

    @JSONField(name = "ST")
    public void setDetailAdType(int detailAdType) {
        this.mDetailAdType = detailAdType;
    }

    @JSONField(name = "BGC")
    public String getBackgroundColor() {
        return mBackgroundColor;
    }

    @JSONField(name = "BGC")
    public void setBackgroundColor(String backgroundColor) {
        this.mBackgroundColor = backgroundColor;
    }

    @JSONField(name = "ADSOURCE")
    public String getAdSourceType() {
        return mAdSourceType;
    }

    @JSONField(name = "ADSOURCE")
    public void setAdSourceType(String adSourceType) {
        this.mAdSourceType = adSourceType;
    }

    @JSONField(name = "PU")
    public String getPreFeedBackUrl() {
        return mPreFeedBackUrl;
    }

    @JSONField(name = "PU")
    public void setPreFeedBackUrl(String preFeedBackUrl) {
        this.mPreFeedBackUrl = preFeedBackUrl;
    }

    @JSONField(name = "DID")
    public String getThirdId() {
        return mThirdId;
    }

    @JSONField(name = "DID")
    public void setThirdId(String thirdId) {
        this.mThirdId = thirdId;
    }

    @JSONField(name = "S")
    public String getShowId() {
        return mShowId;
    }

    @JSONField(name = "S")
    public void setShowId(String showId) {
        this.mShowId = showId;
    }

    @JSONField(name = "TST")
    public String getShowStyle() {
        return mShowStyle;
    }

    @JSONField(name = "TST")
    public void setShowStyle(String showStyle) {
        this.mShowStyle = showStyle;
    }

    @JSONField(name = "SOURCE")
    public String getPromotSource() {
        return mPromotSource;
    }

    @JSONField(name = "SOURCE")
    public void setPromotSource(String promotSource) {
        this.mPromotSource = promotSource;
    }

    @JSONField(name = "LOGO")
    public String getAdLogo() {
        return mAdLogo;
    }

    @JSONField(name = "LOGO")
    public void setAdLogo(String logo) {
        this.mAdLogo = logo;
    }

    @JSONField(name = "MRP")
    public void setMrpParamsInfo(ParamsInfo mrpParamsInfo) {
        this.mMrpParamsInfo = mrpParamsInfo;
    }

    @JSONField(name = "MRP")
    public ParamsInfo getMrpParamsInfo() {
        return mMrpParamsInfo;
    }

    @JSONField(name = "CF")
    public void setControlStrategy(int strategy) {
        this.mControlStrategy = strategy;
    }

    @JSONField(name = "CF")
    public int getControlStrategy() {
        return mControlStrategy;
    }

    @JSONField(name = "ZREALSPTS")
    public int getZrealStartPTS() {
        return ZrealStartPTS;
    }

    @JSONField(name = "ZREALSPTS")
    public void setZrealStartPTS(int zrealStartPTS) {
        ZrealStartPTS = zrealStartPTS;
    }

    @JSONField(name = "ZREALDPTS")
    public int getZrealDurationPTS() {
        return ZrealDurationPTS;
    }

    @JSONField(name = "ZREALDPTS")
    public void setZrealDurationPTS(int zrealDurationPTS) {
        ZrealDurationPTS = zrealDurationPTS;
    }

    @JSONField(name = "TIF")
    public int getEnableLandingPageTitle() {
        return mEnableLandingPageTitle;
    }

    @JSONField(name = "TIF")
    public void setEnableLandingPageTitle(int filter) {
        this.mEnableLandingPageTitle = filter;
    }

    // 默认帧率
    private int mDefaultFps;

    public int getDefaultFps() {
        return mDefaultFps;
    }

    public void setDefaultFps(int defaultFps) {
        this.mDefaultFps = defaultFps;
    }

    @JSONField(name = "ACTIONMODE")
    public int getActionMode() {
        return mActionMode;
    }

    @JSONField(name = "ACTIONMODE")
    public void setActionMode(int mActionMode) {
        this.mActionMode = mActionMode;
    }

    @JSONField(name = "ACTIONICON")
    public String getActionUrl() {
        return mActionUrl;
    }

    @JSONField(name = "ACTIONICON")
    public void setActionUrl(String mActionUrl) {
        this.mActionUrl = mActionUrl;
    }

    @JSONField(name = "ROTATION")
    public List<RotationInfo> getRotation() {
        return rotation;
    }

    @JSONField(name = "ROTATION")
    public void setRotation(ArrayList<RotationInfo> rotation) {
        this.rotation = rotation;
    }

    @JSONField(name = "ROTATIONAL")
    public int getRotationAL() {
        return rotationAL;
    }

    @JSONField(name = "ROTATIONAL")
    public void setRotationAL(int rotationAL) {
        this.rotationAL = rotationAL;
    }

    @JSONField(name = "ROTATIONMODE")
    public String getRotationMode() {
        return rotationMode;
    }

    @JSONField(name = "ROTATIONMODE")
    public void setRotationMode(String rotationMode) {
        this.rotationMode = rotationMode;
    }

    /**
     * Feeds getTaoBaoInfo and getAdmJsonString. Both return null when this object is absent.
     */
    @JSONField(name = "EXTJ")
    private ExtjInfo mExtjInfo;

    @JSONField(name = "EXTJ")
    public ExtjInfo getExtjInfo() {
        return mExtjInfo;
    }

    @JSONField(name = "EXTJ")
    public void setExtjInfo(ExtjInfo mExtjInfo) {
        this.mExtjInfo = mExtjInfo;
    }

    @JSONField(name = "POLITICS")
    private PoliticsInfo mPoliticsInfo;

    @JSONField(name = "POLITICS")
    public PoliticsInfo getPoliticsInfo() {
        return mPoliticsInfo;
    }

    @JSONField(name = "POLITICS")
    public void setPoliticsInfo(PoliticsInfo mPoliticsInfo) {
        this.mPoliticsInfo = mPoliticsInfo;
    }

    @JSONField(name = "DOWNLOAD")
    private DownloadInfo mDownloadInfo;

    @Override
    @JSONField(name = "DOWNLOAD")
    public DownloadInfo getDownloadInfo() {
        return mDownloadInfo;
    }

    /**
     * Exposes the ENDTYPE_BEH object through the IEndTypeBehaviorFilter interface. It is null
     * until data or setEndTypeBehavior supplies one.
     */
    @Override
    public IEndTypeBehaviorFilter getEndTypeBehavior() {
        return endTypeBehavior;
    }

    /**
     * Returns the item held inside the EXTJ object. The result is null both when EXTJ is missing
     * and when EXTJ carries no such item.
     */
    @Override
    public ITaobaoInfoFilter getTaoBaoInfo() {
        return mExtjInfo != null ? mExtjInfo.taoBaoItem : null;
    }

    @JSONField(name = "ENDTYPE_BEH")
    private EndTypeBehavior endTypeBehavior;

    public void setEndTypeBehavior(EndTypeBehavior endTypeBehavior) {
        this.endTypeBehavior = endTypeBehavior;
    }

    @JSONField(name = "DOWNLOAD")
    public void setDownloadInfo(DownloadInfo mDownloadInfo) {
        this.mDownloadInfo = mDownloadInfo;
    }

    @JSONField(name = "REQID")
    private String mReqId;

    @JSONField(name = "REQID")
    public String getReqId() {
        return mReqId;
    }

    @JSONField(name = "REQID")
    public void setReqId(String mReqId) {
        this.mReqId = mReqId;
    }

    /**
     * Holds the encrypted win price string that getWinPrice passes to decodePrice.
     */
    @JSONField(name = "PRICE")
    private PriceInfo mPriceInfo;

    @JSONField(name = "PRICE")
    public PriceInfo getPriceInfo() {
        return mPriceInfo;
    }

    @JSONField(name = "PRICE")
    public void setPriceInfo(PriceInfo priceInfo) {
        this.mPriceInfo = priceInfo;
    }

    @JSONField(name = "RGM")
    private String mPgm;

    @JSONField(name = "RGM")
    public String getPgm() {
        return mPgm;
    }

    @JSONField(name = "RGM")
    public void setPgm(String pgm) {
        mPgm = pgm;
    }

    @JSONField(name = "SPEC_ADV")
    private int mSpecAdv;

    @JSONField(name = "SPEC_ADV")
    public int getSpecAdv() {
        return mSpecAdv;
    }

    @JSONField(name = "SPEC_ADV")
    public void setSpecAdv(int specAdv) {
        mSpecAdv = specAdv;
    }

    @JSONField(name = "DOWNLOAD_SM")
    public ArrayList<ExposureInfo> getDownloadStartMonitorList() {
        return mDownloadStartMonitorList;
    }

    @JSONField(name = "DOWNLOAD_SM")
    public void setDownloadStartMonitorList(ArrayList<ExposureInfo> downloadStartMonitorList) {
        mDownloadStartMonitorList = downloadStartMonitorList;
    }

    // 下载开始
    @JSONField(name = "DOWNLOAD_SM")
    private ArrayList<ExposureInfo> mDownloadStartMonitorList;

    @JSONField(name = "DOWNLOAD_FM")
    public ArrayList<ExposureInfo> getDownloadCompleteMonitorList() {
        return mDownloadCompleteMonitorList;
    }

    @JSONField(name = "DOWNLOAD_FM")
    public void setDownloadCompleteMonitorList(ArrayList<ExposureInfo> downloadCompleteMonitorList) {
        mDownloadCompleteMonitorList = downloadCompleteMonitorList;
    }

    // 下载完成
    @JSONField(name = "DOWNLOAD_FM")
    private ArrayList<ExposureInfo> mDownloadCompleteMonitorList;

    /**
     * Non-transient shortcut. The entry stays until it is overwritten, and clearExpiredExtend
     * leaves it alone unless the same key was also put once as transient.
     */
    public void putExtend(String key, String value) {
        putExtend(key, value, false);
    }

    @JSONField(name = "FILTERSDKAD")
    private String mFilterAd;

    @JSONField(name = "FILTERSDKAD")
    public void setFilterAd(String filterAd) {
        this.mFilterAd = filterAd;
    }

    @JSONField(name = "FILTERSDKAD")
    public String getFilterAd() {
        return mFilterAd;
    }

    /**
     * Returns 0 when APPINFO is absent. The package name and download url getters below return an
     * empty string instead of null in that same case.
     */
    @JSONField(serialize = false)
    public long getAppSize() {
        return mAppInfo != null ? mAppInfo.getAppSize() : 0;
    }

    @JSONField(serialize = false)
    public String getPackageName() {
        return mAppInfo != null ? mAppInfo.getPackageName() : "";
    }

    @JSONField(serialize = false)
    public String getDownloadUrl() {
        return mAppInfo != null ? mAppInfo.getDownloadUrl() : "";
    }

    /**
     * 添加一个扩展参数
     *
     * @param key         新增的参数key
     * @param value       新增的参数value
     * @param isTransient 是否为瞬时字段，瞬时字段会在clearExpiredExtend时清除
     */
    public void putExtend(String key, String value, boolean isTransient) {
        // A null or empty key does nothing at all: no value is stored and no transient mark is
        // made.
        if (!TextUtils.isEmpty(key)) {
            // The key is marked transient before the value check below. A transient put with a
            // null value therefore still records the key, and the next clearExpiredExtend removes
            // whatever value other calls have stored under it.
            if (isTransient) {
                if (mTransientExtendKeyList == null) {
                    // A copy-on-write list lets clearExpiredExtend iterate while other threads add
                    // keys. A key put twice as transient appears twice, and its second remove
                    // simply finds nothing.
                    mTransientExtendKeyList = new CopyOnWriteArrayList<>();
                }
                mTransientExtendKeyList.add(key);
            }
            if (mExtend == null) {
                // Created lazily with capacity 16. ConcurrentHashMap rejects null keys and values,
                // which is why a null value is dropped here instead of stored.
                mExtend = new ConcurrentHashMap<>(16);
            }
            if (!TextUtils.isEmpty(key) && value != null) {
                mExtend.put(key, value);
            }
        }
    }

    /**
     * Copies the entries one by one and skips any entry with a null key or value, since the
     * concurrent map would throw on those. Nothing is marked transient here. A null map returns
     * early and leaves mExtend as it was, possibly still null.
     */
    public void putAllExtend(Map<String, String> map) {
        if (map == null) {
            return;
        }
        if (mExtend == null) {
            mExtend = new ConcurrentHashMap<>(16);
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry != null && entry.getKey() != null && entry.getValue() != null) {
                mExtend.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Returns the live map, not a copy, so changes a caller makes show up in getExtend. It is null
     * until the first successful put.
     */
    public Map<String, String> getAllExtend() {
        return mExtend;
    }

    /**
     * 获取一个扩展参数
     *
     * @param key 扩展参数的key
     * @return 扩展参数的value
     */
    public String getExtend(String key) {
        // Returns null when nothing was ever stored, when the key is null or empty, or when the
        // key is absent. The empty-key test also keeps a null key away from ConcurrentHashMap.get,
        // which would throw.
        if (mExtend != null && !TextUtils.isEmpty(key)) {
            return mExtend.get(key);
        }
        return null;
    }

    /**
     * 清除所有标记了transient的扩展项
     */
    public void clearExpiredExtend() {
        // Acts only once both the transient list and the map exist. Each recorded key is removed
        // from mExtend and then the list is emptied, so a second call with no new transient puts
        // changes nothing.
        if (mTransientExtendKeyList != null && mExtend != null) {
            for (String key : mTransientExtendKeyList) {
                mExtend.remove(key);
            }
            // Emptying the list means a key that was put as transient and later put again normally
            // is not removed by later calls.
            mTransientExtendKeyList.clear();
        }
    }

    // 自定义扩展字段, 复杂型对象
    @JSONField(name = "extra")
    public Map<String, Object> extra;

    // 存数据
    public void putExtra(String key, Object value) {
        // Plain HashMap with no locking, unlike mExtend, and null keys and values are allowed.
        // getAdResBySlot writes its parsed cache here under the slot name. If another object is
        // stored under a slot name, that method ignores it, parses again and overwrites it.
        if (extra == null) {
            extra = new HashMap<>();
        }
        extra.put(key, value);
    }

    // 取字符串
    public String getExtra(String key) {
        // Reads through a local copy of the field, so one call works on a single map even if extra
        // is replaced meanwhile. A missing map or value gives "", and anything else goes through
        // String.valueOf, so an Integer 5 gives "5".
        Map<String, Object> map = extra;
        if (map == null) {
            return "";
        }
        Object value = map.get(key);
        if (value == null) {
            return "";
        }

        return String.valueOf(value);
    }

    /**
     * Only a boxed Long counts. An Integer 5 or a String "5" stored under the key returns defVal,
     * not 5, because no conversion or parsing is tried.
     */
    public long getLongExtra(String key, long defVal) {
        Map<String, Object> map = extra;
        if (map == null) {
            return defVal;
        }
        Object value = map.get(key);

        if (value instanceof Long) {
            return (Long) value;
        }

        return defVal;
    }

    /**
     * Same rule for Integer: a stored Long 5L or String "5" returns defVal. The cast runs only
     * after the instanceof test succeeds.
     */
    public int getIntExtra(String key, int defVal) {
        Map<String, Object> map = extra;
        if (map == null) {
            return defVal;
        }
        Object value = map.get(key);

        if (value instanceof Integer) {
            return (int) value;
        }

        return defVal;
    }

    // 取object数据，由注入者保证
    public Object getExtraValue(String key) {
        // A null result means no map, no such key, or a null stored under the key; callers cannot
        // tell these cases apart.
        Map<String, Object> map = extra;
        if (map == null) {
            return null;
        }
        return map.get(key);
    }

    /**
     * Static check that the item exists and has a non-empty RS url. Neither the backup url nor the
     * validity window is looked at.
     */
    public static boolean isValid(AdvItem item) {
        return item != null && !TextUtils.isEmpty(item.getResUrl());
    }


    /**
     * ADSOURCE为"1"或"2"，或模板id为10的正整数倍时视为品牌广告
     */
    @JSONField(serialize = false)
    public boolean isBrand() {
        // For example, template id 30 gives 30 % 10 == 0 and is brand, while 35 gives 5 and is
        // brand only if ADSOURCE is "1" or "2". The constant-first equals keeps a null ADSOURCE
        // from throwing.
        boolean ret = "1".equals(mAdSourceType) || "2".equals(mAdSourceType);
        int templateIdMode = mTemplateId % 10;
        ret = ret || (mTemplateId > 0 && templateIdMode == 0);
        return ret;
    }

    @Override
    public boolean isEffect() {
        // Comparing the constant first makes a null ADSOURCE give false rather than throw.
        return AD_SOURCE_EFFECT.equals(mAdSourceType);
    }

    @JSONField(serialize = false)
    public boolean isDateValid() {
        // Both bounds are inclusive: with STA 100 and END 200, current second 200 is valid and 201
        // is not. The wall clock is read on every call, so the same item can change from valid to
        // invalid over time.
        long currentTimeInSeconds = System.currentTimeMillis() / 1000;
        return mEffectiveStartTime <= currentTimeInSeconds && currentTimeInSeconds <= mEffectiveEndTime;
    }

    /**
     * A third store, kept apart from mExtend and extra. It is a plain HashMap of arbitrary objects
     * created on first put, and getExtendObj returns null for every key until then.
     */
    public void putExtendObj(String key, Object value) {
        if (mExtendObj == null) {
            mExtendObj = new HashMap<>();
        }
        mExtendObj.put(key, value);
    }

    public Object getExtendObj(String key) {
        return mExtendObj != null ? mExtendObj.get(key) : null;
    }

    /**
     * Prints a selection of fields by reading them directly, so it triggers no lazy lookup, parse
     * or cache fill. Monitor lists, extras and nested objects are left out.
     */
    @Override
    public String toString() {
        return "AdvItem{" +
                "mType=" + mType +
                ", mIndex=" + mIndex +
                ", mVideoId=" + mVideoId +
                ", mResUrl=" + mResUrl +
                ", mNavUrl=" + mNavUrl +
                ", mNavUrlEx=" + mNavUrlEx +
                ", mNavType=" + mNavType +
                ", mDuration=" + mDuration +
                ", mResId=" + mResId +
                ", mCastId=" + mCastId +
                ", mImpId=" + mImpId +
                ", mResType=" + mResType +
                ", mPosition=" + mPosition +
                ", mEffectType=" + mEffectType +
                ", mDspName=" + mDspName +
                ", mOfflineAllowed=" + mOfflineAllowed +
                ", mTitle=" + mTitle +
                ", mClickDesc=" + mClickDesc +
                ", mWidth=" + mWidth +
                ", mHeight=" + mHeight +
                ", mReqId=" + mReqId +
                '}';
    }

    @JSONField(name = "TIBC")
    private String mTitleBackColor;

    @JSONField(name = "TIBC")
    public String getTitleBackColor() {
        return mTitleBackColor;
    }

    @JSONField(name = "TIBC")
    public void setTitleBackColor(String mTitleBackColor) {
        this.mTitleBackColor = mTitleBackColor;
    }

    /**
     * Returns Color.WHITE for null, empty or rejected text, so callers never see an exception.
     * Color.parseColor accepts "#RRGGBB", "#AARRGGBB" and names: "#FF0000" gives opaque red, while
     * "#F00" is rejected and comes out white.
     */
    private int valueOfColorString(@Nullable String colorString) {
        int colorInt = Color.WHITE;
        if (TextUtils.isEmpty(colorString)) {
            return colorInt;
        }
        try {
            colorInt = Color.parseColor(colorString);
        } catch (Exception ignore) {
        }
        return colorInt;
    }

    /**
     * serialize = false keeps this derived int from being written next to the TIBC string.
     */
    @JSONField(serialize = false)
    public int getTitleBackColorInt() {
        return valueOfColorString(mTitleBackColor);
    }

    @JSONField(name = "TIPOS")
    public int getTitlePos() {
        return mTitlePos;
    }

    @JSONField(name = "TIPOS")
    public void setTitlePos(int titlePos) {
        this.mTitlePos = titlePos;
    }

    @JSONField(name = "BTPOS")
    public int getButtonPos() {
        return mButtonPos;
    }

    @JSONField(name = "BTPOS")
    public void setButtonPos(int buttonPos) {
        this.mButtonPos = buttonPos;
    }

    @JSONField(name = "BTLOTT")
    public String getButtonLottieUrl() {
        return mButtonLottieUrl;
    }

    @JSONField(name = "BTLOTT")
    public void setButtonLottieUrl(String buttonLottieUrl) {
        this.mButtonLottieUrl = buttonLottieUrl;
    }

    /**
     * The initializers give 1 here and 2 to the button position below when the data carries no
     * TIPOS or BTPOS value.
     */
    @JSONField(name = "TIPOS")
    private int mTitlePos = 1; // 标题放置的位置
    @JSONField(name = "BTPOS")
    private int mButtonPos = 2; // 按钮放置的位置
    @JSONField(name = "BTLOTT")
    private String mButtonLottieUrl; // 按钮的 lottie动画

    /**
     * Like the title color, both button colors fall back to white. An unset text color and an
     * unset background therefore give the same white value, and a caller that needs a different
     * default has to test the raw string first.
     */
    public int getButtonColorInt() {
        return valueOfColorString(mButtonColor);
    }

    public int getButtonBackColorInt() {
        return valueOfColorString(mButtonBackColor);
    }

    @JSONField(name = "UTDID")
    private String mUtdid;

    @JSONField(name = "UTDID")
    public String getUtdid() {
        return mUtdid;
    }

    @JSONField(name = "UTDID")
    public void setUtdid(String utdid) {
        mUtdid = utdid;
    }

    @JSONField(name = "RPLC")
    private int mReplaceFlag; // 是否可替换 1:可以替换

    @JSONField(name = "RPLC")
    public int getReplaceFlag() {
        return mReplaceFlag;
    }

    @JSONField(name = "RPLC")
    public void setReplaceFlag(int replaceFlag) {
        mReplaceFlag = replaceFlag;
    }

    /**
     * Only the exact value 1 counts. The 0 left by a missing RPLC key, or any other number, means
     * the item is not replaceable.
     */
    @JSONField(serialize = false)
    public boolean isCanReplace() {
        return mReplaceFlag == 1;
    }

    /**
     * Resolves one RSA slot to an AdResInfo and caches it in extra. An AdResInfo already stored
     * under the slot name is returned as is; otherwise the matching JSON entry is converted with
     * fastjson and stored for the next call. A slot that matches nothing is not cached, so each
     * call for it scans RSA again. Any conversion error is printed and gives null.
     */
    @Nullable
    public AdResInfo getAdResBySlot(@Nullable String slot) {
        if (TextUtils.isEmpty(slot)) {
            return null;
        }
        try {
            Object o = getExtraValue(slot);
            // sdk extra 有缓存直接return
            if (o instanceof AdResInfo) {
                return (AdResInfo) o;
            }

            JSONObject jsonObject = getAdResJsonBySlot(slot);
            if (jsonObject == null) {
                return null;
            }

            AdResInfo adResInfo = JSONObject.toJavaObject(jsonObject, AdResInfo.class);
            // 设置sdk extra缓存
            putExtra(slot, adResInfo);
            return adResInfo;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Linear scan of RSA that returns the first entry whose "SLOT" string equals the slot, so a
     * later entry with the same slot is never reached. A null array, an empty array or an empty
     * slot gives null. A null SLOT value simply fails the equals test.
     */
    @Nullable
    public JSONObject getAdResJsonBySlot(@Nullable String slot) {
        if (mAdImages != null && mAdImages.size() > 0 && !TextUtils.isEmpty(slot)) {
            for (int i = 0; i < mAdImages.size(); i++) {
                JSONObject jsonObject = mAdImages.getJSONObject(i);
                if (jsonObject != null) {
                    if (jsonObject.containsKey("SLOT") && slot.equals(jsonObject.getString("SLOT"))) {
                        return jsonObject;
                    }
                }
            }
        }

        return null;
    }

    /**
     * This and the next two getters are shortcuts for the three foldable slots. Each goes through
     * the extra cache, so the first call parses the entry and later calls reuse the same object.
     */
    @JSONField(serialize = false)
    public AdResInfo getFoldPic() {
        return getAdResBySlot("pic_foldable");
    }

    @JSONField(serialize = false)
    public AdResInfo getFoldVideo() {
        return getAdResBySlot("video_foldable");
    }

    @JSONField(serialize = false)
    public AdResInfo getFoldBackPic() {
        return getAdResBySlot("pic_back_foldable");
    }

    /**
     * For an "img" ad with a pic_foldable entry, only that entry's PICURL has to be non-empty.
     * Otherwise both entries are needed: pic_foldable with a PICURL, and video_foldable with a
     * VIDEOURL or an ENCODEVID. For example, a video ad whose picture has PICURL and whose video
     * has only ENCODEVID passes, while an img ad without pic_foldable falls to the second rule and
     * fails.
     */
    @JSONField(serialize = false)
    public boolean isValidFoldRes() {
        AdResInfo adResInfo = getFoldPic();
        if (isImgAd() && adResInfo != null) {
            return !TextUtils.isEmpty(adResInfo.PICURL);
        }
        AdResInfo adResInfoVideo = getFoldVideo();
        return adResInfo != null
                && !TextUtils.isEmpty(adResInfo.PICURL)
                && adResInfoVideo != null
                && (!TextUtils.isEmpty(adResInfoVideo.VIDEOURL)
                || !TextUtils.isEmpty(adResInfoVideo.ENCODEVID));
    }

    /**
     * The match is case-sensitive, so "IMG" or "image" does not count as an image ad.
     */
    @JSONField(serialize = false)
    public boolean isImgAd() {
        return "img".equals(mResType);
    }

    /**
     * Returns 0.0 when there is no PRICE object or its win price string is empty. Otherwise the
     * string is treated as encrypted and handed to decodePrice.
     */
    @JSONField(serialize = false)
    public double getWinPrice() {
        if (mPriceInfo != null && !TextUtils.isEmpty(mPriceInfo.getWinPrice())) {
            return decodePrice(mPriceInfo.getWinPrice());
        }
        return 0.0d;
    }

    /**
     * Decrypts with AesCrypto under a fixed key string and parses the plain text as a double. A
     * null decrypt result and unparsable text both give 0, so a real price of 0 and a failed
     * decode look the same to callers.
     */
    public static double decodePrice(String encodePrice) {
        String price = AesCrypto.decrypt(encodePrice, "PRICE_KEY_PLACEHOLDER");

        if (price == null) {
            return 0d;
        }

        try {
            return Double.parseDouble(price);
        } catch (Exception e) {
            e.printStackTrace();
            return 0d;
        }
    }

    /**
     * Returns null when EXTJ or its adm part is missing, and otherwise the adm object's JSON text.
     * getExtjInfo is called up to three times, each returning the same field.
     */
    @JSONField(serialize = false)
    public String getAdmJsonString() {
        return getExtjInfo() != null && getExtjInfo().getAdm() != null ? getExtjInfo().getAdm().toJSONString() : null;
    }

    /**
     * Finds the first non-null action of type 1 and remembers it. The cache is checked before the
     * list, and hasFindShake stops a second scan when the first one found nothing. A call made
     * while the list is null or empty does not set the flag, so a later call can still search once
     * a list has been set.
     */
    @JSONField(serialize = false)
    public ActionInfo getShakeActionInfo() {
        if (shakeActionInfo != null) {
            return shakeActionInfo;
        }
        if (mActionInfo == null || mActionInfo.isEmpty() || hasFindShake) {
            return null;
        }
        hasFindShake = true;
        for (ActionInfo actionInfoItem : mActionInfo) {
            if (actionInfoItem != null && actionInfoItem.getType() == 1) {
                shakeActionInfo = actionInfoItem;
                break;
            }
        }
        return shakeActionInfo;
    }

    /**
     * Same search for type 3 but without caching: the list is scanned on every call and the first
     * match is returned.
     */
    @JSONField(serialize = false)
    public ActionInfo getSlideActionInfo() {
        if (mActionInfo == null || mActionInfo.isEmpty()) {
            return null;
        }
        for (ActionInfo actionInfoItem : mActionInfo) {
            if (actionInfoItem != null && actionInfoItem.getType() == 3) {
                return actionInfoItem;
            }
        }
        return null;
    }


    /**
     * Lazy cache for getReportParamsMap. serialize = false keeps it out of fastjson output.
     */
    @JSONField(serialize = false)
    private HashMap<String, String> reportParams;

    /**
     * Builds the map once through AdvItemUtil.buildItemParams(this) and returns that same instance
     * afterwards. Fields changed after the first call are not reflected, and every caller shares,
     * and can modify, the one map.
     */
    @Override
    @JSONField(serialize = false)
    public HashMap<String, String> getReportParamsMap() {
        if (reportParams == null) {
            reportParams = AdvItemUtil.buildItemParams(this);
        }
        return reportParams;
    }

    @JSONField(name = "DSP_DISPLAY")
    private DspInfo mDspInfo;

    @JSONField(name = "DSP_DISPLAY")
    public DspInfo getDspInfo() {
        return mDspInfo;
    }

    @JSONField(name = "DSP_DISPLAY")
    public void setDspInfo(DspInfo dspInfo) {
        this.mDspInfo = dspInfo;
    }

}
