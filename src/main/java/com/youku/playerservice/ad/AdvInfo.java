/*
 * Holds one ad's data (tracking URLs, a Stat list for each playback event, media, CDN and size
 * details, scene styling and nested sub-ads) and flattens it into an Android Parcel and back.
 * writeToParcel and the AdvInfo(Parcel) constructor are a matched pair. A Parcel is an unlabelled
 * sequential stream, so the constructor must read each value in exactly the order and type that
 * writeToParcel wrote it. CREATOR is the hook Android calls to rebuild instances and arrays.
 * Nested EventMonitor, PressFlowDot, SceneStyleInfo and child AdvInfo objects go through their own
 * Parcelable code.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AdvInfo implements Parcelable {

    public AdvInfo() {
        index = 0;
        deep = false;
    }


    public int describeContents() {
        return 0;
    }


    /**
     * Defines the wire format. A new field must be appended here and read at the same position in
     * AdvInfo(Parcel); otherwise every later read picks up the wrong bytes. Null strings are
     * written as a null marker and come back as null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rs);
        dest.writeString(clickUrl);
        dest.writeString(showUrl);
        dest.writeString(closeUrl);
        dest.writeString(feedbackUrl);
        dest.writeString(linkUrl);

        // writeList writes each Stat with a type tag. A null list is written as length -1 and is
        // read back as null, not as an empty list.
        dest.writeList(startStats);
        dest.writeList(endStats);
        dest.writeList(pauseStats);
        dest.writeList(skipStats);
        dest.writeList(viewStats);
        dest.writeList(closeStats);
        dest.writeList(playStats);
        dest.writeList(vrStats);
        dest.writeList(pressStats);
        dest.writeString(title);
        dest.writeInt(duration);
        dest.writeInt(playTime);
        dest.writeInt(cuf);
        dest.writeString(imageUrl);
        dest.writeString(videoUrl);
        dest.writeInt(adType);
        dest.writeString(sceneCode);
        dest.writeInt(sceneType);
        // writeParcelable writes the class name ahead of the object, or a null marker when the
        // field is null, so an absent monitor comes back as null.
        dest.writeParcelable(eventMonitor, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(pressFlowDot, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);

        dest.writeString(vid);
        dest.writeString(showId);
        dest.writeString(programId);
        dest.writeString(channelId);
        dest.writeString(adId);
        dest.writeInt(adTime);
        dest.writeString(cdnUrl);
        dest.writeInt(cdnType);
        dest.writeString(fileMd5);

        dest.writeParcelable(sceneStyle,Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeString(SEQ);
        // Each child AdvInfo runs this same method recursively, so a compound ad's parcel holds
        // its sub-ads in full.
        dest.writeList(subAds);
        dest.writeInt(subCount);
        dest.writeString(tag);
        dest.writeString(extraInfo);

        // W is written before H, and the constructor reads them in that order.
        dest.writeInt(W);
        dest.writeInt(H);
        dest.writeString(format);
        dest.writeInt(bitrate);
        dest.writeString(md5);
        dest.writeString(playUrl);
    }

    public String clickUrl, showUrl, closeUrl, feedbackUrl, rs, linkUrl;
    public ArrayList<Stat> startStats, endStats, pauseStats,skipStats, viewStats,closeStats, playStats, vrStats, pressStats;

    public String title;
    public int duration = 0;
    public int playTime;
    public int cuf;

    public String imageUrl;
    public String videoUrl;
    public EventMonitor eventMonitor;

    public PressFlowDot pressFlowDot;

    public int adType;
    public String sceneCode;
    public int sceneType;
    public String showId;
    public String vid;
    public String programId;
    public String channelId;
    public String adId;
    public int adTime;
    /**
     * CDN地址
     */
    public String cdnUrl;
    public int cdnType;
    public String fileMd5;
    public SceneStyleInfo sceneStyle;
    /**
     * Not written to the parcel, so an instance rebuilt from a Parcel holds null here, and
     * toString prints it that way.
     */
    public String POSITION;
    public String SEQ;
    /**
     * 复合广告
     */
    public ArrayList<AdvInfo> subAds;

    public int subCount;
    public String tag;
    public String extraInfo;

    public static final Creator<AdvInfo> CREATOR = new Creator<AdvInfo>() {
        public AdvInfo createFromParcel(Parcel in) {
            return new AdvInfo(in);
        }

        public AdvInfo[] newArray(int size) {
            return new AdvInfo[size];
        }
    };
    /**
     * deep and index are not parceled either, so a rebuilt instance gets false and 0 from these
     * initializers.
     */
    public boolean deep = false;
    public int index = 0;
    public int bitrate;
    public int H;
    public int W;
    public String format;
    public String md5;
    public String playUrl;

    /**
     * Mirrors writeToParcel step for step, starting from the Parcel position that
     * CREATOR.createFromParcel hands over.
     */
    public AdvInfo(Parcel in) {
        rs = in.readString();
        clickUrl = in.readString();
        showUrl = in.readString();
        closeUrl = in.readString();
        feedbackUrl = in.readString();
        linkUrl = in.readString();

        // Stat's class loader lets readArrayList resolve the class named in each element's tag.
        startStats = in.readArrayList(Stat.class.getClassLoader());
        endStats = in.readArrayList(Stat.class.getClassLoader());
        pauseStats = in.readArrayList(Stat.class.getClassLoader());
        skipStats = in.readArrayList(Stat.class.getClassLoader());
        viewStats = in.readArrayList(Stat.class.getClassLoader());
        closeStats = in.readArrayList(Stat.class.getClassLoader());
        playStats = in.readArrayList(Stat.class.getClassLoader());
        vrStats = in.readArrayList(Stat.class.getClassLoader());
        pressStats = in.readArrayList(Stat.class.getClassLoader());

        title = in.readString();
        duration = in.readInt();
        playTime = in.readInt();
        cuf = in.readInt();

        imageUrl = in.readString();
        videoUrl = in.readString();
        adType = in.readInt();
        sceneCode = in.readString();
        sceneType = in.readInt();

        eventMonitor = in.readParcelable(EventMonitor.class.getClassLoader());
        pressFlowDot = in.readParcelable(EventMonitor.class.getClassLoader());

        vid = in.readString();
        showId = in.readString();
        programId = in.readString();
        channelId = in.readString();
        adId = in.readString();
        adTime = in.readInt();
        cdnUrl = in.readString();
        cdnType = in.readInt();
        fileMd5 = in.readString();
        sceneStyle = in.readParcelable(SceneStyleInfo.class.getClassLoader());
        SEQ = in.readString();
        // Reads child ads with AdvInfo's own loader and runs this constructor again for each one.
        subAds = in.readArrayList(AdvInfo.class.getClassLoader());
        subCount = in.readInt();
        tag = in.readString();
        extraInfo = in.readString();
        W = in.readInt();
        H = in.readInt();
        format = in.readString();
        bitrate = in.readInt();
        md5 = in.readString();
        playUrl = in.readString();
    }


    /**
     * Prints only POSITION, rs, vid, cuf and deep; for example, cuf 2 with deep false ends in
     * ",CUF = 2,deep = false}".
     */
    public String toString() {
        return "{AdvInfo: POSITION = " + POSITION + ",RS = " + rs + ",VID = "
                + vid + ",CUF = " + cuf + ",deep = " + deep + "}";
    }
}
