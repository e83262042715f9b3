/*
 * Holds one bid as fastjson parses it, with nested objects for the creative, interaction,
 * template, extj data, group, scene and ad item, each mapped from the JSON key in its @JSONField.
 * Getters marked serialize = false work their values out from those nested objects and stay out of
 * the JSON written back. Each returns null, 0 or false when its nested object is missing. Two maps
 * hold run-time data: the extend map, which goes into report params, and the client extra map,
 * which is never serialized or parsed. Both are created on first put under the instance lock.
 * Through IDataFilter the bid answers with its group id, creative title and extj TaoBaoItem.
 */
package com.alimm.xadsdk.base.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.youku.oneadsdk.model.IDataFilter;
import com.youku.oneadsdk.model.detail.TaoBaoItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One bid of an ad response: the creative, its landing pages, interaction, group and monitors.
 */
public class BidInfo implements BaseInfo, IDataFilter {
    /**
     * isCPD and isCPM compare with these ignoring case, so "cpd" or "Cpm" also match.
     */
    public static final String CHARGE_TYPE_CPD = "CPD";
    public static final String CHARGE_TYPE_CPM = "CPM";
    /**
     * isYoukuAd matches this case-sensitively against the group source.
     */
    public static final String GROUP_SOURCE_YOUKU = "1";
    /**
     * The template effect type that makes isNewEffect true.
     */
    public static final int EFFECT_TYPE_NEW = 1;

    /**
     * The int, long and boolean fields below stay 0 or false when their JSON key is absent.
     */
    @JSONField(name = "type")
    private int mType;

    @JSONField(name = "index")
    private int mIndex;

    /**
     * Sent as "impid" in report params, where it overrides any extend entry under that key.
     */
    @JSONField(name = "impid")
    private String mImpressionId;

    /**
     * The creative shortcuts further down read this, and each checks it for null first.
     */
    @JSONField(name = "creative")
    private AdCreativeInfo mCreativeInfo;

    @JSONField(name = "interaction")
    private InteractionInfo mInteractionInfo;

    /**
     * Parsed from "interaction_landing", apart from the "landing_info" list below.
     */
    @JSONField(name = "interaction_landing")
    private List<LandingInfo> mInteractionList;

    @JSONField(name = "template")
    private TemplateInfo mTemplateInfo;

    @JSONField(name = "landing_info")
    private List<LandingInfo> mLandingInfo;

    /**
     * Source of the adm string and of the TaoBaoItem handed out through IDataFilter.
     */
    @JSONField(name = "extj")
    private ExtjInfo mExtjInfo;

    /**
     * Source of the group id, source, frequency rules, serialized flag and DSP name; a bid without
     * it reports null or false for each.
     */
    @JSONField(name = "group")
    private AdGroupInfo mGroupInfo;

    @JSONField(name = "scene")
    private SceneInfo mSceneInfo;

    @JSONField(name = "end_type_behavior")
    private EndTypeBehavior mEndTypeBehavior;

    /**
     * A nested bid of this same type, parsed from "secondary_bid".
     */
    @JSONField(name = "secondary_bid")
    private BidInfo mSecondaryBidInfo;

    /**
     * Holds the monitor map that getMonitorList looks up by event name.
     */
    @JSONField(name = "ad_item")
    private AdItem mAdItem;

    /**
     * The release window bounds are plain longs, and nothing in this class compares them.
     */
    @JSONField(name = "release_start_time")
    private long mReleaseStartTime;

    @JSONField(name = "release_end_time")
    private long mReleaseEndTime;

    @JSONField(name = "duration")
    private int mDuration;

    @JSONField(name = "vid")
    private String mVideoId;

    @JSONField(name = "dsp_id")
    private String mDspId;

    @JSONField(name = "download_info")
    private DownloadInfo mDownloadInfo;

    @JSONField(name = "ssp_id")
    private String mSspId;

    @JSONField(name = "charge_type")
    private String mChargeType;

    @JSONField(name = "ad_group_type")
    private String mAdGroupType;

    /**
     * Parsed from "is_effect"; this is separate from the template effect type that isNewEffect
     * reads.
     */
    @JSONField(name = "is_effect")
    private boolean mEffect;

    @JSONField(name = "is_marketing")
    private boolean mMarketing;

    /**
     * needShowCloseButton returns this.
     */
    @JSONField(name = "show_close")
    private boolean mShowCloseButton;

    @JSONField(name = "is_exclusive")
    private boolean mExclusive;

    /**
     * The JSON key is "offline_allowed"; isCacheable returns this field.
     */
    @JSONField(name = "offline_allowed")
    private boolean mCacheable;

    @JSONField(name = "priority_high_than_effect")
    private boolean mPriorityHighThanEffect;

    @JSONField(name = "filter_ad")
    private String mFilterAd;

    /**
     * Created on first put; getAllExtend and getReportParamsMap hand out copies of it.
     */
    @JSONField(name = "extend")
    private Map<String, String> mExtend;

    /** Values the client adds at run time; never sent or parsed. */
    @JSONField(serialize = false, deserialize = false)
    private Map<String, Object> mClientExtra;

    /**
     * Left out of JSON both ways, so a parsed bid starts with null here and a JSON copy drops the
     * path.
     */
    @JSONField(serialize = false, deserialize = false)
    private String mCreativePath;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public String getImpressionId() {
        return mImpressionId;
    }

    public void setImpressionId(String impressionId) {
        mImpressionId = impressionId;
    }

    public AdCreativeInfo getCreativeInfo() {
        return mCreativeInfo;
    }

    public void setCreativeInfo(AdCreativeInfo creativeInfo) {
        mCreativeInfo = creativeInfo;
    }

    public InteractionInfo getInteractionInfo() {
        return mInteractionInfo;
    }

    public void setInteractionInfo(InteractionInfo interactionInfo) {
        mInteractionInfo = interactionInfo;
    }

    public List<LandingInfo> getInteractionList() {
        return mInteractionList;
    }

    public void setInteractionList(List<LandingInfo> interactionList) {
        mInteractionList = interactionList;
    }

    public TemplateInfo getTemplateInfo() {
        return mTemplateInfo;
    }

    public void setTemplateInfo(TemplateInfo templateInfo) {
        mTemplateInfo = templateInfo;
    }

    @JSONField(serialize = false)
    public int getTemplateId() {
        // A missing template gives 0, the same result as a template whose id is 0.
        return mTemplateInfo != null ? mTemplateInfo.getId() : 0;
    }

    @JSONField(serialize = false)
    public int getTemplateEffectType() {
        return mTemplateInfo != null ? mTemplateInfo.getEffectType() : 0;
    }

    @JSONField(serialize = false)
    public boolean isNewEffect() {
        // Effect type 1 gives true; a bid with no template yields 0 and so false.
        return getTemplateEffectType() == EFFECT_TYPE_NEW;
    }

    public List<LandingInfo> getLandingInfo() {
        return mLandingInfo;
    }

    public void setLandingInfo(List<LandingInfo> landingInfo) {
        mLandingInfo = landingInfo;
    }

    @JSONField(serialize = false)
    public String getLandingInfoString() {
        // Gives an empty string, not null, when there is no landing list; otherwise it gives the
        // list as a JSON array string.
        return mLandingInfo != null ? JSON.toJSONString(mLandingInfo) : "";
    }

    public ExtjInfo getExtjInfo() {
        return mExtjInfo;
    }

    public void setExtjInfo(ExtjInfo extjInfo) {
        mExtjInfo = extjInfo;
    }

    @JSONField(serialize = false)
    public String getAdmString() {
        // Null when either the extj object or its adm is missing; otherwise adm is rendered by its
        // own toJSONString.
        if (mExtjInfo != null && mExtjInfo.getAdm() != null) {
            return mExtjInfo.getAdm().toJSONString();
        }
        return null;
    }

    public AdGroupInfo getGroupInfo() {
        return mGroupInfo;
    }

    public void setGroupInfo(AdGroupInfo groupInfo) {
        mGroupInfo = groupInfo;
    }

    @JSONField(serialize = false)
    public String getGroupId() {
        return mGroupInfo != null ? mGroupInfo.getGroupId() : null;
    }

    @JSONField(serialize = false)
    public String getGroupSource() {
        return mGroupInfo != null ? mGroupInfo.getSource() : null;
    }

    @JSONField(serialize = false)
    public String getFreqRules() {
        return mGroupInfo != null ? mGroupInfo.getFreqRules() : null;
    }

    @JSONField(serialize = false)
    public boolean isSerialized() {
        // False when the bid has no group.
        return mGroupInfo != null && mGroupInfo.isSerialized();
    }

    public SceneInfo getSceneInfo() {
        return mSceneInfo;
    }

    public void setSceneInfo(SceneInfo sceneInfo) {
        mSceneInfo = sceneInfo;
    }

    public EndTypeBehavior getEndTypeBehavior() {
        return mEndTypeBehavior;
    }

    public void setEndTypeBehavior(EndTypeBehavior endTypeBehavior) {
        mEndTypeBehavior = endTypeBehavior;
    }

    public BidInfo getSecondaryBidInfo() {
        return mSecondaryBidInfo;
    }

    public void setSecondaryBidInfo(BidInfo secondaryBidInfo) {
        mSecondaryBidInfo = secondaryBidInfo;
    }

    public AdItem getAdItem() {
        return mAdItem;
    }

    public void setAdItem(AdItem adItem) {
        mAdItem = adItem;
    }

    /** The monitors of one event ("imp", "click", "skip", ...), or null when there are none. */
    public List<MonitorInfo> getMonitorList(String event) {
        // Both the ad item and its map are checked; a map without the event key also yields null.
        if (mAdItem == null || mAdItem.getMonitorInfo() == null) {
            return null;
        }
        return mAdItem.getMonitorInfo().get(event);
    }

    public long getReleaseStartTime() {
        return mReleaseStartTime;
    }

    public void setReleaseStartTime(long releaseStartTime) {
        mReleaseStartTime = releaseStartTime;
    }

    public long getReleaseEndTime() {
        return mReleaseEndTime;
    }

    public void setReleaseEndTime(long releaseEndTime) {
        mReleaseEndTime = releaseEndTime;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    public String getDspId() {
        return mDspId;
    }

    public void setDspId(String dspId) {
        mDspId = dspId;
    }

    /** The DSP name of the group; null when the group has none or it was cleared. */
    @JSONField(serialize = false)
    public String getDspName() {
        return mGroupInfo != null ? mGroupInfo.getDspName() : null;
    }

    public DownloadInfo getDownloadInfo() {
        return mDownloadInfo;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        mDownloadInfo = downloadInfo;
    }

    /** The cast id is the id of the ad group. */
    @JSONField(serialize = false)
    @Override
    public String getCastId() {
        return getGroupId();
    }

    @JSONField(serialize = false)
    @Override
    public String getTitle() {
        return mCreativeInfo != null ? mCreativeInfo.getTitle() : null;
    }

    @JSONField(serialize = false)
    @Override
    public TaoBaoItem getTaoBaoInfo() {
        // Reads the public taoBaoItem field of the extj object.
        return mExtjInfo != null ? mExtjInfo.taoBaoItem : null;
    }

    public String getSspId() {
        return mSspId;
    }

    public void setSspId(String sspId) {
        mSspId = sspId;
    }

    public String getChargeType() {
        return mChargeType;
    }

    public void setChargeType(String chargeType) {
        mChargeType = chargeType;
    }

    @JSONField(serialize = false)
    public boolean isCPD() {
        // equalsIgnoreCase returns false for a null argument, so a bid without a charge type is
        // neither CPD nor CPM.
        return CHARGE_TYPE_CPD.equalsIgnoreCase(mChargeType);
    }

    @JSONField(serialize = false)
    public boolean isCPM() {
        return CHARGE_TYPE_CPM.equalsIgnoreCase(mChargeType);
    }

    @JSONField(serialize = false)
    public boolean isYoukuAd() {
        // TextUtils.equals treats two nulls as equal, but the constant is never null, so a missing
        // group or source gives false.
        return TextUtils.equals(GROUP_SOURCE_YOUKU, getGroupSource());
    }

    public String getAdGroupType() {
        return mAdGroupType;
    }

    public void setAdGroupType(String adGroupType) {
        mAdGroupType = adGroupType;
    }

    public boolean isEffect() {
        return mEffect;
    }

    public void setEffect(boolean effect) {
        mEffect = effect;
    }

    public boolean isMarketing() {
        return mMarketing;
    }

    public void setMarketing(boolean marketing) {
        mMarketing = marketing;
    }

    public boolean needShowCloseButton() {
        return mShowCloseButton;
    }

    public void setShowCloseButton(boolean showCloseButton) {
        mShowCloseButton = showCloseButton;
    }

    public boolean isExclusive() {
        return mExclusive;
    }

    public void setExclusive(boolean exclusive) {
        mExclusive = exclusive;
    }

    public boolean isCacheable() {
        return mCacheable;
    }

    public void setCacheable(boolean cacheable) {
        mCacheable = cacheable;
    }

    public boolean isPriorityHighThanEffect() {
        return mPriorityHighThanEffect;
    }

    public void setPriorityHighThanEffect(boolean priorityHighThanEffect) {
        mPriorityHighThanEffect = priorityHighThanEffect;
    }

    public String getFilterAd() {
        return mFilterAd;
    }

    public void setFilterAd(String filterAd) {
        mFilterAd = filterAd;
    }

    /** True when the interaction carries a creative to show. */
    public boolean hasValidInteractInfo() {
        // All three must hold: an interaction, its creative, and a non-empty creative url. An
        // empty url string counts as invalid.
        return mInteractionInfo != null && mInteractionInfo.getCreativeInfo() != null
                && !TextUtils.isEmpty(mInteractionInfo.getCreativeUrl());
    }

    // Creative shortcuts.

    @JSONField(serialize = false)
    public String getCreativeId() {
        return mCreativeInfo != null ? mCreativeInfo.getId() : null;
    }

    @JSONField(serialize = false)
    public String getCreativeType() {
        return mCreativeInfo != null ? mCreativeInfo.getType() : null;
    }

    @JSONField(serialize = false)
    public void setCreativeType(String type) {
        // Creates a creative when none exists, so calling this on a bid without one leaves a
        // creative that holds only the type.
        if (mCreativeInfo == null) {
            mCreativeInfo = new AdCreativeInfo();
        }
        mCreativeInfo.setType(type);
    }

    @JSONField(serialize = false)
    public String getCreativeUrl() {
        return mCreativeInfo != null ? mCreativeInfo.getUrl() : null;
    }

    @JSONField(serialize = false)
    public String getCreativeName() {
        return mCreativeInfo != null ? mCreativeInfo.getName() : null;
    }

    @JSONField(serialize = false)
    public String getCreativeMd5() {
        return mCreativeInfo != null ? mCreativeInfo.getContentMd5() : null;
    }

    @JSONField(serialize = false)
    public int getCreativeWidth() {
        // Gives 0 when there is no creative; the height getter below does the same.
        return mCreativeInfo != null ? mCreativeInfo.getWidth() : 0;
    }

    @JSONField(serialize = false)
    public int getCreativeHeight() {
        return mCreativeInfo != null ? mCreativeInfo.getHeight() : 0;
    }

    @JSONField(serialize = false)
    public String getCreativeTemplateId() {
        // The creative's template id is a string, separate from the int id of the template object
        // that getTemplateId reads.
        return mCreativeInfo != null ? mCreativeInfo.getTemplateId() : null;
    }

    /** Local file of the downloaded creative. */
    public String getCreativePath() {
        return mCreativePath;
    }

    public void setCreativePath(String creativePath) {
        mCreativePath = creativePath;
    }

    // Extend params: strings carried with the bid into every report.

    public synchronized Map<String, String> getAllExtend() {
        // The copy is taken under the lock, so callers can change it without touching the bid;
        // null while the map is unset.
        return mExtend != null ? new HashMap<>(mExtend) : null;
    }

    public void setAllExtend(Map<String, String> extend) {
        // Keeps the given map itself rather than a copy, so later changes by the caller show
        // through.
        mExtend = extend;
    }

    public String getExtend(String key) {
        return mExtend != null ? mExtend.get(key) : null;
    }

    public void putExtend(String key, String value) {
        // Overwrites by default.
        putExtend(key, value, true);
    }

    /** Puts the value; with overwrite false a key that is already there keeps its value. */
    public synchronized void putExtend(String key, String value, boolean overwrite) {
        if (mExtend == null) {
            mExtend = new HashMap<>();
        }
        // Example: with "a"="1" stored, putExtend("a", "2", false) keeps "1", while with true it
        // stores "2". A key mapped to null still counts as present.
        if (overwrite || !mExtend.containsKey(key)) {
            mExtend.put(key, value);
        }
    }

    @JSONField(serialize = false)
    public HashMap<String, String> getReportParamsMap() {
        HashMap<String, String> params = new HashMap<>();
        // The copy runs under the same lock as putExtend and putClientExtra.
        synchronized (this) {
            if (mExtend != null) {
                params.putAll(mExtend);
            }
        }
        // These three keys are put after the extend copy, so they override extend entries under
        // the same key and may be null. For example, extend "ca"="x" with group id "g1" yields
        // "ca"="g1", and with no group it yields "ca"=null.
        params.put("impid", mImpressionId);
        params.put("ie", getCreativeId());
        params.put("ca", getGroupId());
        return params;
    }

    public synchronized void putClientExtra(String key, Object value) {
        // Created on first put, under the instance lock.
        if (mClientExtra == null) {
            mClientExtra = new HashMap<>();
        }
        mClientExtra.put(key, value);
    }

    /** The client value under key when it is a string, else null. */
    public String getClientExtra(String key) {
        // Non-string values such as an Integer give null, as does a missing key or a missing map.
        Object value = mClientExtra != null ? mClientExtra.get(key) : null;
        return value instanceof String ? (String) value : null;
    }

    @Override
    public String toString() {
        // Lists only the type, impression id, creative id and group id.
        return "BidInfo{type=" + mType + ", impid=" + mImpressionId + ", ie=" + getCreativeId()
                + ", ca=" + getGroupId() + "}";
    }
}
