/*
 * Holds one feed entry from the rank-list response. Its datas field carries a JSON array whose
 * element class is chosen from type through getClassForType. getDate lazily formats gmtCreate into
 * a cached display string.
 */
package com.dalroria.android.ranklist.dto;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.buss.picturebook.dto.ChildPicturebookDTO;
import com.yc.foundation.util.DateUtil;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

/**
 * 上方card信息类
 */
public class ParentFeedDTO extends BaseDTO {

    /**
     * When AndroidInstantRuntime reports support for a method's id, that method passes its
     * arguments to this dispatcher and returns the dispatcher's result instead of running its own
     * body.
     */
    private static transient IpChange $ipChange;

    /**
     * Values compared against the type field. Only show, video and picturebook map to an element
     * class in getClassForType.
     */
    public static final String PARENT_TYPE_VIDEO = "video";
    public static final String PARENT_TYPE_BRAND = "brand";
    public static final String PARENT_TYPE_EXPERT = "expert";
    public static final String PARENT_TYPE_PICTURE_BOOK = "picturebook";
    public static final String PARENT_TYPE_ACTIVITY = "activity";
    public static final String PARENT_TYPE_SHOW = "show";

    public String accountName;
    public String avatar;
    public String datas;
    public long gmtCreate;
    public String id;
    public String title;
    public String type;

    public String listAction;
    public String listName;
    public boolean hasRankList;

    /**
     * Maps a type string to the class used to parse datas. For example, "video" yields
     * ChildVideoDTO, while "brand", "expert", "activity" or any other string yields null. type
     * must not be null, because equals is called on it.
     */
    public static Class getClassForType(String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3401")) {
            return (Class) ipChange.ipc$dispatch("3401", new Object[]{type});
        }
        if (type.equals(PARENT_TYPE_SHOW)) {
            return ChildShowDTO.class;
        } else if (type.equals(PARENT_TYPE_VIDEO)) {
            return ChildVideoDTO.class;
        } else if (type.equals(PARENT_TYPE_PICTURE_BOOK)) {
            return ChildPicturebookDTO.class;
        } else {
            return null;
        }
    }

    /**
     * Cache for getDate; it stays null until a value is formatted or set.
     */
    private String publishDate;

    /**
     * Formats gmtCreate only when nothing is cached and gmtCreate is nonzero, and keeps the result
     * for later calls. With a zero gmtCreate, publishDate is returned as it is.
     */
    public String getDate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3403")) {
            return (String) ipChange.ipc$dispatch("3403", new Object[]{this});
        }
        if (TextUtils.isEmpty(publishDate) && gmtCreate != 0) {
            publishDate = DateUtil.formatDisplayDate(gmtCreate);
        }
        return publishDate;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3406")) {
            return (String) ipChange.ipc$dispatch("3406", new Object[]{this});
        }
        // Prints type under the label entityType and leaves out id and the list fields.
        return "ParentPageDTO{accountName='" + this.accountName + "', avatar='" + this.avatar + "', datas=" + this.datas + ", gmtCreate=" + this.gmtCreate + ", title='" + this.title + "', entityType='" + this.type + "'}";
    }
}
