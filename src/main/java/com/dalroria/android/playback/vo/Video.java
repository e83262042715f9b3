/*
 * Holds the parameters handed to the player for one item, filled from one of two JSON shapes or
 * from a Parcel. The two static factories read differently named keys. geneLimitAndPlayType can
 * then refine an existing instance from a second JSON object: it raises the limit flag when a
 * download-disabled entry appears, and turns the list of available stream types into a bitmask
 * kept as a decimal string in mPlayFlag. Parcel writing and reading share one fixed field order.
 * Equality is decided by source first, then by vid, falling back to show id.
 */
package com.dalroria.android.playback.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.player.constant.PlayerConstant.PLAYFROM;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:传递到播放器的参数
 */
public class Video implements Parcelable, Serializable {

    /**
     * Methods that check this field hand their arguments to it and return its result instead of
     * running their own body whenever AndroidInstantRuntime.support accepts their key.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * The Parcel constructor is the one place here that can set CACHE; every other path keeps or
     * assigns NET.
     */
    public PLAYFROM mFrom = PLAYFROM.NET;
    public String mShowId;
    public String mVid;

    public String mShowThumbUrl;
    public String mTotalVV;

    public String mDuration;
    public String mVideoStage;

    public String mShowName;
    public String mImg;

    public String mTitle;
    /**
     * From createFromJson this is the JSON totalTime scaled by 1000; it travels through a Parcel
     * as an int.
     */
    public int mTotalTime;

    public String mImgHd;
    public String mShowVideoSeq;

    /**
     * Holds either the raw play_flag string from createFromJson or, after
     * setPlayFlagByStreamTypes, the decimal form of a stream-type bitmask such as "10".
     */
    public String mPlayFlag;
    public int mChannelId;
    /**
     * Both JSON factories store only "MUSIC" or "VIDEO" here.
     */
    public String mStreamType;
    /**
     * Set to 1 by geneLimitAndPlayType when the download-disabled entry is found; otherwise it
     * keeps the JSON limit value, the parceled value, or 0 by default.
     */
    public int isLimit;//操作限制
    public int paid;
    /**
     * Compared against each element of the operationLimit array in geneLimitAndPlayType.
     */
    public static final String OPERATION_LIMITE_DOWNLOAD_DISABLE = "DOWNLOAD_DISABLED";

    // 码率
    public static final String STREAM_TYPE_FLVHD = "flvhd";   //标清
    public static final String STREAM_TYPE_HD = "hd";         //高清
    public static final String STREAM_TYPE_HD2 = "hd2";       //超清
    public static final String STREAM_TYPE_HD3 = "hd3";       //1080p

    public static final String PLAYFROM_2 = "PLAYFROM";
    /**
     * 播放来源 - 缓存
     */
    public static final String PLAYFROM_CACHE = "CACHE";
    /**
     * 播放来源 - 网络
     */
    public static final String PLAYFROM_NET = "NET";


    /**
     * Unparceling goes createFromParcel, then readVideo, then the Parcel constructor, so that
     * constructor must read fields in the same order writeToParcel writes them.
     */
    public static final Creator<Video> CREATOR = new Creator<Video>() {
        private static transient /* synthetic */ IpChange $ipChange;

        public Video createFromParcel(Parcel source) {
            return readVideo(source);
        }

        public Video[] newArray(int size) {
            return newVideoArray(size);
        }

        public Video readVideo(Parcel source) {
            if (AndroidInstantRuntime.support($ipChange, "23588")) {
                return (Video) $ipChange.ipc$dispatch("23588", new Object[]{this, source});
            }
            return new Video(source);
        }

        public Video[] newVideoArray(int size) {
            if (AndroidInstantRuntime.support($ipChange, "23590")) {
                return (Video[]) $ipChange.ipc$dispatch("23590", new Object[]{this, size});
            }
            return new Video[size];
        }
    };

    public Video() {

    }

    protected Video(Parcel in) {
        // Any ordinal other than NET's becomes CACHE.
        mFrom = in.readInt() == PLAYFROM.NET.ordinal() ? PLAYFROM.NET : PLAYFROM.CACHE;
        mShowId = in.readString();
        mVid = in.readString();
        mShowThumbUrl = in.readString();
        mTotalVV = in.readString();
        mDuration = in.readString();
        mVideoStage = in.readString();
        mShowName = in.readString();
        mImg = in.readString();
        mTitle = in.readString();
        mTotalTime = in.readInt();
        mImgHd = in.readString();
        mShowVideoSeq = in.readString();
        mPlayFlag = in.readString();
        mChannelId = in.readInt();
        isLimit = in.readInt();
        mStreamType = in.readString();
    }

    public Video(String vid, String showId) {
        this.mVid = vid;
        this.mShowId = showId;
        this.mFrom = PLAYFROM.NET;
    }

    /**
     * Returns null for a null object. Keys missing from the JSON leave strings empty and ints 0,
     * since optString and optInt fall back to those; mFrom stays NET through the field
     * initializer.
     */
    public final static Video createFromJson(JSONObject jsonObject) {
        if (AndroidInstantRuntime.support($ipChange, "23491")) {
            return (Video) $ipChange.ipc$dispatch("23491", new Object[]{jsonObject});
        }
        Video pd = null;
        if (jsonObject != null) {
            pd = new Video();
            pd.mShowId = jsonObject.optString("showid");
            pd.mVid = jsonObject.optString("vid");
            pd.mShowThumbUrl = jsonObject.optString("show_thumburl");
            pd.mTotalVV = jsonObject.optString("total_vv");
            pd.mDuration = jsonObject.optString("duration");
            pd.mVideoStage = jsonObject.optString("video_stage");
            pd.mShowName = jsonObject.optString("showname");
            pd.mImg = jsonObject.optString("img");
            pd.mTitle = jsonObject.optString("title");
            // Example: a totalTime of 90 is stored as 90000.
            pd.mTotalTime = jsonObject.optInt("totalTime") * 1000;
            pd.mImgHd = jsonObject.optString("img_hd");
            pd.mShowVideoSeq = jsonObject.optString("show_videoseq");
            pd.mPlayFlag = jsonObject.optString("play_flag");
            pd.mChannelId = jsonObject.optInt("channel_id");
            pd.isLimit = jsonObject.optInt("limit");
            String streamType = jsonObject.optString("stream_type");
            // Only the exact value "audio" yields MUSIC; a missing, empty or other value yields
            // VIDEO.
            if (!TextUtils.isEmpty(streamType) && streamType.equals("audio")) {
                pd.mStreamType = "MUSIC";
            } else {
                pd.mStreamType = "VIDEO";
            }
        }
        return pd;
    }

    /**
     * Reads a smaller set of fields under other key names: show_id, and subtitle, which goes into
     * mShowName. Every field not assigned here keeps its default, so those strings stay null
     * rather than empty.
     */
    public final static Video createFromJsonIPVideo(JSONObject jsonObject) {
        if (AndroidInstantRuntime.support($ipChange, "23494")) {
            return (Video) $ipChange.ipc$dispatch("23494", new Object[]{jsonObject});
        }
        Video pd = null;
        if (jsonObject != null) {
            pd = new Video();
            pd.mFrom = PLAYFROM.NET;
            pd.mShowId = jsonObject.optString("show_id");
            pd.mVid = jsonObject.optString("vid");
            pd.mImg = jsonObject.optString("img");
            pd.mTitle = jsonObject.optString("title");
            pd.mShowName = jsonObject.optString("subtitle");
            String streamType = jsonObject.optString("stream_type");
            if (!TextUtils.isEmpty(streamType) && streamType.equals("audio")) {
                pd.mStreamType = "MUSIC";
            } else {
                pd.mStreamType = "VIDEO";
            }
        }
        return pd;
    }

    /**
     * Mutates this instance and returns it, so the call can be chained after a factory. A null
     * argument changes nothing. Any exception thrown while reading is swallowed, which leaves
     * whatever was set before the failure.
     */
    public Video geneLimitAndPlayType(JSONObject jsonObject) {
        if (AndroidInstantRuntime.support($ipChange, "23504")) {
            return (Video) $ipChange.ipc$dispatch("23504", new Object[]{this, jsonObject});
        }
        try {
            if (jsonObject != null) {
                /**
                 * 取限制标志
                 */
                JSONArray array = jsonObject.optJSONArray("operationLimit");
                if (array != null) {
                    // isLimit is only raised to 1 here, never cleared, so an instance that is
                    // already limited stays limited.
                    for (int i = 0; i < array.length(); i++) {
                        if (array.get(i) != null
                                && Video.OPERATION_LIMITE_DOWNLOAD_DISABLE.equals(array.get(i))) {
                            this.isLimit = 1;
                        }
                    }
                }

                /**
                 * 取播放清晰度
                 */
                JSONArray streamTypes = jsonObject.optJSONArray("streamTypes");
                // Called even when the key is absent; a null array makes mPlayFlag "0", replacing
                // any play_flag read earlier.
                setPlayFlagByStreamTypes(streamTypes);
            }
        } catch (Exception e) {

        }
        return this;
    }

    /**
     * 通过可供播放的清晰度列表设置可播放的清晰度
     *
     * @param streamTypes
     */
    private void setPlayFlagByStreamTypes(JSONArray streamTypes) {
        if (AndroidInstantRuntime.support($ipChange, "23538")) {
            $ipChange.ipc$dispatch("23538", new Object[]{this, streamTypes});
            return;
        }
        // Each recognised quality sets one bit: flvhd 1, hd 2, hd2 4, hd3 8. Unknown strings add
        // nothing, and repeats do no harm because OR is idempotent. Example: ["hd", "hd3"] gives 2
        // | 8 = 10, stored as "10".
        int playFlag = 0;
        if (streamTypes != null && streamTypes.length() > 0) {
            for (int i = 0; i < streamTypes.length(); i++) {
                try {
                    String type = (String) streamTypes.get(i);
                    if (!TextUtils.isEmpty(type)) {
                        if (STREAM_TYPE_FLVHD.equals(type)) {
                            playFlag = playFlag | 0x0001;
                        } else if (STREAM_TYPE_HD.equals(type)) {
                            playFlag = playFlag | 0x0002;
                        } else if (STREAM_TYPE_HD2.equals(type)) {
                            playFlag = playFlag | 0x0004;
                        } else if (STREAM_TYPE_HD3.equals(type)) {
                            playFlag = playFlag | 0x0008;
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }
        mPlayFlag = String.valueOf(playFlag);
    }

    @Override
    public String toString() {
        if (AndroidInstantRuntime.support($ipChange, "23579")) {
            return (String) $ipChange.ipc$dispatch("23579", new Object[]{this});
        }
        return "Video{" +
                "mFrom=" + mFrom +
                ", mShowId='" + mShowId + '\'' +
                ", mVid='" + mVid + '\'' +
                ", mShowThumbUrl='" + mShowThumbUrl + '\'' +
                ", mTotalVV='" + mTotalVV + '\'' +
                ", mDuration='" + mDuration + '\'' +
                ", mVideoStage='" + mVideoStage + '\'' +
                ", mShowName='" + mShowName + '\'' +
                ", mImg='" + mImg + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mTotalTime=" + mTotalTime +
                ", mImgHd='" + mImgHd + '\'' +
                ", mShowVideoSeq='" + mShowVideoSeq + '\'' +
                ", mPlayFlag='" + mPlayFlag + '\'' +
                ", mChannelId=" + mChannelId +
                ", isLimit=" + isLimit +
                ", mStreamType='" + mStreamType + '\'' +
                '}';
    }

    public int describeContents() {
        if (AndroidInstantRuntime.support($ipChange, "23498")) {
            return ((Integer) $ipChange.ipc$dispatch("23498", new Object[]{this})).intValue();
        }
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (AndroidInstantRuntime.support($ipChange, "23584")) {
            $ipChange.ipc$dispatch("23584", new Object[]{this, dest, Integer.valueOf(flags)});
            return;
        }
        // This sequence is the parcel layout. The Parcel constructor reads it back step by step,
        // so any added, removed or reordered write must be matched there.
        dest.writeInt(mFrom.ordinal());
        dest.writeString(mShowId);
        dest.writeString(mVid);
        dest.writeString(mShowThumbUrl);
        dest.writeString(mTotalVV);
        dest.writeString(mDuration);
        dest.writeString(mVideoStage);
        dest.writeString(mShowName);
        dest.writeString(mImg);
        dest.writeString(mTitle);
        dest.writeInt(mTotalTime);
        dest.writeString(mImgHd);
        dest.writeString(mShowVideoSeq);
        dest.writeString(mPlayFlag);
        dest.writeInt(mChannelId);
        dest.writeInt(isLimit);
        dest.writeString(mStreamType);
    }

    public boolean equals(Object obj) {
        if (AndroidInstantRuntime.support($ipChange, "23501")) {
            return ((Boolean) $ipChange.ipc$dispatch("23501", new Object[]{this, obj})).booleanValue();
        } else if (!(obj instanceof Video)) {
            return false;
        } else if (mFrom != ((Video) obj).mFrom) {
            return false;
        } else {
            // When both sides carry a vid, only the vids decide, even if the show ids differ.
            if (!TextUtils.isEmpty(mVid) && !TextUtils.isEmpty(((Video) obj).mVid)) {
                return TextUtils.equals(mVid, ((Video) obj).mVid);
            }
            // Otherwise both show ids must be non-empty and equal. Example: same source, vid "a"
            // against an empty vid, both show ids "s", gives true.
            if (TextUtils.isEmpty(mShowId) || TextUtils.isEmpty(((Video) obj).mShowId)) {
                return false;
            }
            return TextUtils.equals(mShowId, ((Video) obj).mShowId);
        }
    }

    /**
     * Only the source takes part, since equal videos may differ in either id.
     */
    @Override
    public int hashCode() {
        // Consistent with equals, which rejects any pair whose sources differ.
        return mFrom == null ? 0 : mFrom.ordinal();
    }
}
