/*
 * Question data for a video: title, background and header images, up to four answer options with a
 * title, subtitle and image each, the right answer, status and a visited flag. It can be passed
 * between Android components as a Parcelable. writeToParcel writes the fields in a fixed order and
 * the Parcel constructor reads them back in that same order. CREATOR is the entry point the
 * platform uses to rebuild instances and arrays, and the two sides only work while their orders
 * stay identical.
 */
package com.yc.module.player.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.business.common.dto.base.BaseDTO;

/**
 * 启智题目
 */
public class WatchQuestionDTO  extends BaseDTO implements Parcelable {
    private static transient IpChange $ipChange;
    private static final long serialVersionUID = -7907403975081873613L;

    public Long id;
    public String videoId;
    public String title;
    public String bgPic;
    public String bgStartColor;
    public String bgEndColor;
    public String headPic;
    public String optionATitle;
    public String optionASubtitle;
    public String optionCTitle;
    public String optionCSubtitle;
    public String optionBTitle;
    public String optionBSubtitle;
    public String optionDTitle;
    public String optionDSubtitle;
    public String loadingPic;
    public String abilityTag;
    public String optionAImg;
    public String optionBImg;
    public String optionCImg;
    public String optionDImg;
    public String coverPic;
    public String buttonColor;
    /**
     * Boxed like id and status, so null survives parcelling through writeValue and readValue.
     */
    public Integer rightAnwser;
    public String relateType;
    public Integer status;
    public String buttonIcon1;
    public String buttonIcon2;
    /**
     * Parcelled as one byte, 1 for true and 0 for false.
     */
    public boolean visited;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5016")) {
            ipChange.ipc$dispatch("5016", new Object[]{this, dest, Integer.valueOf(flags)});
            return;
        }
        // The write order follows neither field declaration order nor option letter order (C comes
        // before B), and the constructor below reads in exactly this order. Adding, removing or
        // moving a field on one side alone makes every later read pick up the wrong data.
        // writeValue is used for the boxed Long and Integer fields because it records a type tag
        // and accepts null, unlike writeLong or writeInt.
        dest.writeValue(this.id);
        dest.writeString(this.videoId);
        dest.writeString(this.title);
        dest.writeString(this.bgPic);
        dest.writeString(this.bgStartColor);
        dest.writeString(this.bgEndColor);
        dest.writeString(this.loadingPic);
        dest.writeString(this.coverPic);
        dest.writeString(this.headPic);
        dest.writeString(this.buttonColor);
        dest.writeString(this.buttonIcon1);
        dest.writeString(this.buttonIcon2);
        dest.writeString(this.optionATitle);
        dest.writeString(this.optionASubtitle);
        dest.writeString(this.optionAImg);
        dest.writeString(this.optionCTitle);
        dest.writeString(this.optionCSubtitle);
        dest.writeString(this.optionCImg);
        dest.writeString(this.optionBTitle);
        dest.writeString(this.optionBSubtitle);
        dest.writeString(this.optionBImg);
        dest.writeString(this.optionDTitle);
        dest.writeString(this.optionDSubtitle);
        dest.writeString(this.optionDImg);
        dest.writeValue(this.rightAnwser);
        dest.writeString(this.relateType);
        dest.writeValue(this.status);
        // visited goes out as a single byte just before the last string, abilityTag.
        dest.writeByte(this.visited ? (byte) 1 : 0);
        dest.writeString(this.abilityTag);
    }

    /**
     * Leaves every field at its default: null, or false for visited.
     */
    public  WatchQuestionDTO() {
    }

    protected  WatchQuestionDTO(Parcel in) {
        // Reads mirror writeToParcel step by step. readValue takes a class loader and returns null
        // when null was written, so a null id, rightAnwser or status comes back as null.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.videoId = in.readString();
        this.title = in.readString();
        this.bgPic = in.readString();
        this.bgStartColor = in.readString();
        this.bgEndColor = in.readString();
        this.loadingPic = in.readString();
        this.coverPic = in.readString();
        this.headPic = in.readString();
        this.buttonColor = in.readString();
        this.buttonIcon1 = in.readString();
        this.buttonIcon2 = in.readString();
        this.optionATitle = in.readString();
        this.optionASubtitle = in.readString();
        this.optionAImg = in.readString();
        this.optionCTitle = in.readString();
        this.optionCSubtitle = in.readString();
        this.optionCImg = in.readString();
        this.optionBTitle = in.readString();
        this.optionBSubtitle = in.readString();
        this.optionBImg = in.readString();
        this.optionDTitle = in.readString();
        this.optionDSubtitle = in.readString();
        this.optionDImg = in.readString();
        this.rightAnwser = (Integer) in.readValue(Integer.class.getClassLoader());
        this.relateType = in.readString();
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        // Any nonzero byte counts as visited, matching the 1 or 0 written above.
        this.visited = in.readByte() != 0;
        this.abilityTag = in.readString();
    }

    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4978")) {
            return ((Integer) ipChange.ipc$dispatch("4978", new Object[]{this})).intValue();
        }
        // 0 means the parcelled data holds no file descriptors.
        return 0;
    }

    /**
     * Platform hook for unparcelling; both overrides delegate to public helpers that carry the
     * runtime dispatch guard.
     */
    public static final Creator<WatchQuestionDTO> CREATOR = new Creator<WatchQuestionDTO>() {
        private static transient IpChange $ipChange;

        @Override
        public WatchQuestionDTO createFromParcel(Parcel source) {
            return createDto(source);
        }

        @Override
        public WatchQuestionDTO[] newArray(int size) {
            return createDtoArray(size);
        }

        public WatchQuestionDTO createDto(Parcel source) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "4924")) {
                return (WatchQuestionDTO) ipChange.ipc$dispatch("4924", new Object[]{this, source});
            }
            return new WatchQuestionDTO(source);
        }

        public WatchQuestionDTO[] createDtoArray(int size) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "4930")) {
                return (WatchQuestionDTO[]) ipChange.ipc$dispatch("4930", new Object[]{this, size});
            }
            // Only allocates the array; its elements start as null.
            return new WatchQuestionDTO[size];
        }
    };
}
