/*
 * Represents one feed entry of the parent home list and turns its type string into a list item
 * type and a view holder class. The adapter calls getEntityType with the entry's type and stores
 * the result in entityType. getViewHolder then switches on that stored number, so the two methods
 * must agree. Entries built with an explicit entity type and no type string, such as the loading,
 * no-more and message rows, keep the number they were created with. The datas field holds the
 * entry's contents as an unparsed JSON string, which is decoded with the class from
 * getClassForType.
 */
package com.dalroria.android.parent.dto;

import android.text.TextUtils;

import com.yc.buss.picturebook.dto.ChildPicturebookDTO;
import com.yc.foundation.util.DateUtil;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.youku.child.base.home.holder.ComponentEntity;
import com.dalroria.android.newsearch.holder.NoMoreContentComponent;
import com.dalroria.android.parent.component.ParentActivityComponent;
import com.dalroria.android.parent.component.ParentBookComponent;
import com.dalroria.android.parent.component.ParentExpertComponent;
import com.dalroria.android.parent.component.ParentMessageComponent;
import com.dalroria.android.parent.component.ParentShowComponent;

public class ParentFeedDTO extends ComponentEntity {
    public String id;
    public String accountName;
    public String avatar;
    /**
     * Raw JSON text, not a parsed list; RankDO decodes it with JSON.parseArray.
     */
    public String datas;
    public String listAction;
    public long gmtCreate;
    public String title;
    public String type;
    public String listName;
    /**
     * Selects the ranked variant of the show, video and picture book item types.
     */
    public boolean hasRankList;

    /**
     * Type strings matched by getEntityType and getClassForType.
     */
    public static final String PARENT_TYPE_BRAND = "brand";
    public static final String PARENT_TYPE_SHOW = "show";
    public static final String PARENT_TYPE_VIDEO = "video";
    public static final String PARENT_TYPE_PICTURE_BOOK = "picturebook";
    public static final String PARENT_TYPE_ACTIVITY = "activity";
    public static final String PARENT_TYPE_EXPERT = "expert";

    /**
     * List item types. The 71 to 81 range sits apart from 7 and 11, which ParentHomeFragment uses
     * for its no-more and loading rows.
     */
    public static final int TYPE_PARENT_SHOW = 71;
    public static final int TYPE_PARENT_BOOK = 72;
    public static final int TYPE_PARENT_EXPERT = 73;
    public static final int TYPE_PARENT_ACTIVITY = 74;
    public static final int TYPE_PARENT_BRAND = 75;
    public static final int TYPE_PARENT_TOP_SHOW = 76;
    public static final int TYPE_PARENT_TOP_BOOK = 77;
    public static final int TYPE_PARENT_MESSAGE = 78;
    public static final int TYPE_PARENT_VIDEO = 79;
    public static final int TYPE_PARENT_TOP_VIDEO = 80;
    public static final int TYPE_PARENT_UNKNOW = 81;

    /**
     * Display date cached by getDate.
     */
    private String publishDate;

    public ParentFeedDTO() {
        super();
    }

    public ParentFeedDTO(Object data, int entityType) {
        super(data, entityType);
    }

    @Override
    public Class<? extends ChildBaseViewHolder> getViewHolder() {
        Class viewHolder;
        // Brand (75), unknown (81) and the loading row's 11 have no case here, so they fall
        // through to the superclass holder.
        switch (entityType) {
            case 7: // no-more footer
                viewHolder = NoMoreContentComponent.class;
                break;
            case TYPE_PARENT_SHOW:
            case TYPE_PARENT_TOP_SHOW:
            case TYPE_PARENT_VIDEO:
            case TYPE_PARENT_TOP_VIDEO:
                viewHolder = ParentShowComponent.class;
                break;
            case TYPE_PARENT_BOOK:
            case TYPE_PARENT_TOP_BOOK:
                viewHolder = ParentBookComponent.class;
                break;
            case TYPE_PARENT_EXPERT:
                viewHolder = ParentExpertComponent.class;
                break;
            case TYPE_PARENT_ACTIVITY:
                viewHolder = ParentActivityComponent.class;
                break;
            case TYPE_PARENT_MESSAGE:
                viewHolder = ParentMessageComponent.class;
                break;
            default:
                viewHolder = super.getViewHolder();
                break;
        }
        return viewHolder;
    }

    /**
     * type must be non-null because equals is called on it. Any type other than show, video or
     * picturebook yields null.
     */
    public static Class getClassForType(String type) {
        if (type.equals(PARENT_TYPE_SHOW)) {
            return ChildShowDTO.class;
        } else if (type.equals(PARENT_TYPE_VIDEO)) {
            return ChildVideoDTO.class;
        } else if (type.equals(PARENT_TYPE_PICTURE_BOOK)) {
            return ChildPicturebookDTO.class;
        }

        return null;
    }

    public int getEntityType(String type) {
        // A row created as new ParentFeedDTO(null, 78) has no type string, so it keeps 78 here.
        if (TextUtils.isEmpty(type)) {
            return this.entityType;
        }

        // Example: type picturebook with hasRankList true gives 77, which getViewHolder maps to
        // ParentBookComponent; with hasRankList false it gives 72, which maps to the same holder.
        switch (type) {
            case PARENT_TYPE_BRAND:
                return TYPE_PARENT_BRAND;
            case PARENT_TYPE_SHOW:
                if (hasRankList) {
                    return TYPE_PARENT_TOP_SHOW;
                } else {
                    return TYPE_PARENT_SHOW;
                }
            case PARENT_TYPE_VIDEO:
                if (hasRankList) {
                    return TYPE_PARENT_TOP_VIDEO;
                } else {
                    return TYPE_PARENT_VIDEO;
                }
            case PARENT_TYPE_PICTURE_BOOK:
                if (hasRankList) {
                    return TYPE_PARENT_TOP_BOOK;
                } else {
                    return TYPE_PARENT_BOOK;
                }
            case PARENT_TYPE_ACTIVITY:
                return TYPE_PARENT_ACTIVITY;
            case PARENT_TYPE_EXPERT:
                return TYPE_PARENT_EXPERT;
        }

        // An unrecognised type string keeps the stored entityType rather than switching to the
        // unknown constant.
        return this.entityType;
    }

    public String getDate() {
        // Formats gmtCreate once and caches the text. With gmtCreate 0 and nothing cached,
        // publishDate is returned unchanged. Once a date is cached, later changes to gmtCreate are
        // not reflected.
        if (TextUtils.isEmpty(publishDate) && gmtCreate != 0) {
            publishDate = DateUtil.formatDisplayDate(gmtCreate);
        }

        return publishDate;
    }

    @Override
    public String toString() {
        return "ParentPageDTO{" +
                "accountName='" + accountName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", datas=" + datas +
                ", gmtCreate=" + gmtCreate +
                ", title='" + title + '\'' +
                ", entityType='" + type + '\'' +
                '}';
    }
}
