/*
 * Presents a merged record holding either a picture book or a book series as a card. Display
 * getters choose the nested DTO by comparing entityType, ignoring case, with picturebook; other
 * values take the series path. Click and long-click ignore entityType and forward to whichever
 * nested DTO is non-null, picture book first. handleMark builds the corner mark from the text,
 * icon and colour getters.
 */
package com.yc.buss.picturebook.dto;

import android.text.TextUtils;

import com.yc.module.common.usercenter.CardSizes;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.module.route.RouteParams;

import java.util.HashMap;

public class PictureBookMergeDetailDto extends BaseDTO implements ICardData {

    /**
     * Must be non-null before any display getter or getRightBottomMarkColor runs, because each
     * calls equalsIgnoreCase on it.
     */
    public String entityType;

    /*
     * 根据entityType的值来确定显示下面两个字段中的哪一个，其值分别为picturebook和bookseries
     */
    public ChildPicturebookDTO pictureBookDetailDTO;

    public BookSerieDTO bookSerieDetailDTO;

    public static final String TYPE_PICTURE_BOOK = "picturebook";
    public static final String TYPE_BOOK_SERIES = "bookseries";



    @Override
    public float[] viewSize() {
        // Uses the usercenter CardSizes helper, and the size is the same for both entity kinds.
        return CardSizes.getPosterSize();
    }

    @Override
    public int cardMode() {
        return 1;
    }

    @Override
    public RouteParams clickAction(BaseCardVH vh, boolean showSubs) {
        // When both nested DTOs are set, the picture book's route wins. When neither is set, no
        // route is returned.
        if (pictureBookDetailDTO != null) {
            return pictureBookDetailDTO.clickAction(vh, showSubs);
        } else if (bookSerieDetailDTO != null) {
            return bookSerieDetailDTO.clickAction(vh, showSubs);
        }
        return null;
    }

    @Override
    public String getCDImgUrl() {
        if (entityType.equalsIgnoreCase(TYPE_PICTURE_BOOK)) {
            if (pictureBookDetailDTO != null && !TextUtils.isEmpty(pictureBookDetailDTO.getCDImgUrl())) {
                return pictureBookDetailDTO.getCDImgUrl();
            }
        } else {
            if (bookSerieDetailDTO != null && !TextUtils.isEmpty(bookSerieDetailDTO.getCDImgUrl())) {
                return bookSerieDetailDTO.getCDImgUrl();
            }
        }
        return null;
    }

    @Override
    public String getCDMarkIcon() {
        // A series never gets an icon. A picture book gets one only when cornerMarkV2 and its icon
        // are present.
        if (entityType.equalsIgnoreCase(TYPE_PICTURE_BOOK)) {
            if (pictureBookDetailDTO != null && pictureBookDetailDTO.cornerMarkV2 != null &&
                    !TextUtils.isEmpty(pictureBookDetailDTO.cornerMarkV2.icon)) {
                return pictureBookDetailDTO.cornerMarkV2.icon;
            }
        }
        return null;
    }

    @Override
    public String getCDMarkText() {
        if (entityType.equalsIgnoreCase(TYPE_PICTURE_BOOK)) {
            if (pictureBookDetailDTO != null && pictureBookDetailDTO.cornerMarkV2 != null &&
                    !TextUtils.isEmpty(pictureBookDetailDTO.cornerMarkV2.text)) {
                return pictureBookDetailDTO.cornerMarkV2.text;
            }
        } else {
            // For a series the text is the book count. For example, totalBooks 12 yields 共12本, and
            // zero or negative counts give no text.
            if (bookSerieDetailDTO != null && bookSerieDetailDTO.totalBooks > 0) {
                return "共"+bookSerieDetailDTO.totalBooks+"本";
            }
        }
        return null;
    }

    @Override
    public String getCDTitle() {
        if (entityType.equalsIgnoreCase(TYPE_PICTURE_BOOK)) {
            if (pictureBookDetailDTO != null && !TextUtils.isEmpty(pictureBookDetailDTO.bookName)) {
                return pictureBookDetailDTO.bookName;
            }
        } else {
            if (bookSerieDetailDTO != null && !TextUtils.isEmpty(bookSerieDetailDTO.bookSerieName)) {
                return bookSerieDetailDTO.bookSerieName;
            }
        }
        return null;
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        // Unlike the other getters, a picture-book type with a null pictureBookDetailDTO still
        // falls through to the series params.
        if (entityType.equalsIgnoreCase(TYPE_PICTURE_BOOK)) {
            if (pictureBookDetailDTO != null) {
                return pictureBookDetailDTO.getUtCommonParam();
            }
        }
        if (bookSerieDetailDTO != null) {
            return bookSerieDetailDTO.getUtCommonParam();
        }
        return null;
    }

    @Override
    public void handleMark(BaseCardVH vh) {
        // Case-insensitive match: "bookseries" in any case shows the coloured count mark. Every
        // other value takes the icon-mark branch.
        if (TYPE_BOOK_SERIES.equalsIgnoreCase(entityType)) {
            if (!TextUtils.isEmpty(getCDMarkText())) {
                // The series mark gets the count text and the colour from getRightBottomMarkColor.
                vh.createMark(4).refresh(getCDMarkText(), getRightBottomMarkColor(), 1);
            }
        } else {
            // For a picture-book type, non-empty text implies pictureBookDetailDTO and its
            // cornerMarkV2 are non-null, so the direct read below is covered in that case.
            if (!TextUtils.isEmpty(getCDMarkText())) {
                vh.createMark(0).refresh(getCDMarkText(), getCDMarkIcon(), pictureBookDetailDTO.cornerMarkV2);
            }
        }
    }

    /**
     * Returns the series' own cornerMarkColor when the entity is a series and that colour is set.
     * Otherwise it returns a fixed colour string.
     */
    public String getRightBottomMarkColor() {
        if (entityType.equalsIgnoreCase(TYPE_BOOK_SERIES)) {
            if (bookSerieDetailDTO != null && !TextUtils.isEmpty(bookSerieDetailDTO.cornerMarkColor)) {
                return bookSerieDetailDTO.cornerMarkColor;
            }
        }
        return "#CC284D73";
    }

    @Override
    public boolean longClickAction(BaseCardVH vh) {
        // Uses the same precedence as clickAction and returns false when neither DTO is set.
        if (pictureBookDetailDTO != null) {
            return pictureBookDetailDTO.longClickAction(vh);
        } else if (bookSerieDetailDTO != null) {
            return bookSerieDetailDTO.longClickAction(vh);
        }
        return false;
    }
}
