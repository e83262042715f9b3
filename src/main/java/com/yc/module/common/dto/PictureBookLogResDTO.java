/*
 * Wraps one history entry that is either a single picture book or a book series and implements the
 * card interface for it. Most card methods pick the nested DTO by comparing entityType
 * case-insensitively with "picturebook" or "bookseries" and require that DTO to be non-null. When
 * neither matches, they return null, 0 or an empty array. Long-press works from whichever nested
 * DTO is present and opens a dialog through ServiceManager. Clicks and tracking parameters are
 * left empty.
 */
package com.yc.module.common.dto;

import com.yc.buss.picturebook.dto.BookSerieDTO;
import com.yc.buss.picturebook.dto.ChildPicturebookDTO;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.common.usercenter.CardSizes;
import com.yc.sdk.base.IBlackRecommendDialog;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.module.route.RouteParams;

import java.util.HashMap;

public class PictureBookLogResDTO extends BaseDTO implements ICardData {
    /**
     * Must be non-null before calling any method that compares it with equalsIgnoreCase. Any value
     * other than the two kinds makes those methods fall through to their defaults.
     */
    public String entityType;//picturebook or bookseries
    public ChildPicturebookDTO pictureBookDetailDTO;
    public BookSerieDTO bookSerieDetailDTO;
    public boolean mIsCheck;

    @Override
    public String getCDImgUrl() {
        // A matching type with a null detail DTO also falls through. For example, "picturebook"
        // with only bookSerieDetailDTO set returns null rather than the series image.
        if(entityType.equalsIgnoreCase("picturebook") && pictureBookDetailDTO != null){
            return pictureBookDetailDTO.getCDImgUrl();
        }
        if(entityType.equalsIgnoreCase("bookseries") && bookSerieDetailDTO != null){
            return bookSerieDetailDTO.getCDImgUrl();
        }
        return null;
    }

    @Override
    public String getCDTitle() {
        if(entityType.equalsIgnoreCase("picturebook") && pictureBookDetailDTO != null){
            return pictureBookDetailDTO.getCDTitle();
        }
        if(entityType.equalsIgnoreCase("bookseries") && bookSerieDetailDTO != null){
            return bookSerieDetailDTO.getCDTitle();
        }
        return null;
    }

    @Override
    public String getCDMarkIcon() {
        if(entityType.equalsIgnoreCase("picturebook") && pictureBookDetailDTO != null){
            return pictureBookDetailDTO.getCDMarkIcon();
        }
        if(entityType.equalsIgnoreCase("bookseries") && bookSerieDetailDTO != null){
            return bookSerieDetailDTO.getCDMarkIcon();
        }
        return null;
    }

    @Override
    public String getCDMarkText() {
        if(entityType.equalsIgnoreCase("picturebook") && pictureBookDetailDTO != null){
            return pictureBookDetailDTO.getCDMarkText();
        }
        if(entityType.equalsIgnoreCase("bookseries") && bookSerieDetailDTO != null){
            return bookSerieDetailDTO.getCDMarkText();
        }
        return null;
    }

    @Override
    public int cardMode() {
        if(entityType.equalsIgnoreCase("picturebook") && pictureBookDetailDTO != null){
            return pictureBookDetailDTO.cardMode();
        }
        if(entityType.equalsIgnoreCase("bookseries") && bookSerieDetailDTO != null){
            return bookSerieDetailDTO.cardMode();
        }
        // 0 is the fallback mode when no type matches with its detail DTO present.
        return 0;
    }

    @Override
    public float[] viewSize() {
        // Both kinds use the same poster size. The checks only decide whether a size is returned
        // at all; otherwise the result is an empty array.
        if(entityType.equalsIgnoreCase("picturebook") && pictureBookDetailDTO != null){
            return CardSizes.getPosterSize();
        }
        if(entityType.equalsIgnoreCase("bookseries") && bookSerieDetailDTO != null){
            return CardSizes.getPosterSize();
        }
        return new float[]{};
    }

    @Override
    public boolean longClickAction(BaseCardVH vh) {
        // Unlike the getters, this ignores entityType. A present series wins even when entityType
        // says picturebook. A single book is used only with a positive bookId, so bookId 0 shows
        // no dialog.
        if(bookSerieDetailDTO != null){
            //含有长摁事件
            ServiceManager.getService(IBlackRecommendDialog.class).showBlackRecommendDialog(vh.getContext(), "bookseries", String.valueOf(bookSerieDetailDTO.bookSerieId));
        }else if(pictureBookDetailDTO != null && pictureBookDetailDTO.bookId > 0){
            //含有单绘本长摁事件
            ServiceManager.getService(IBlackRecommendDialog.class).showBlackRecommendDialog(vh.getContext(), "picturebook", String.valueOf(pictureBookDetailDTO.bookId));

        }
        // Returns false whether or not a dialog was shown.
        return false;
    }

    @Override
    public void handleMark(BaseCardVH vh) {
        // At most one branch runs, because entityType cannot equal both strings.
        if(entityType.equalsIgnoreCase("picturebook") && pictureBookDetailDTO != null){
            pictureBookDetailDTO.handleMark(vh);
        }
        if(entityType.equalsIgnoreCase("bookseries") && bookSerieDetailDTO != null){
            bookSerieDetailDTO.handleMark(vh);
        }
    }

    @Override
    public RouteParams clickAction(BaseCardVH vh, boolean ut) {
        // This entry supplies no route, so the caller gets null.
        return null;
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        return null;
    }
}
