/*
 * Holds the lists returned by a play-log query: recommended picture books, recommended shows and
 * albums, and the logged shows and picture books. It implements the card interface only with inert
 * defaults. Every getter returns null, cardMode returns 0, viewSize returns an empty array,
 * long-press returns false and handleMark does nothing. The object is therefore not rendered as a
 * card from its own data. Each list is read by callers and may be null.
 */
package com.yc.module.common.dto;

import com.yc.buss.picturebook.dto.PictureBookMergeDetailDto;
import com.yc.module.common.usercenter.dto.ChildUserCenterShowDTO;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.module.route.RouteParams;

import java.util.HashMap;
import java.util.List;

public class PlayLogQueryResDTO extends BaseDTO implements ICardData {
    public List<PictureBookMergeDetailDto> pictureBookRecommendList;
    public List<ChildUserCenterShowDTO> showRecommendList;
    public List<ChildUserCenterShowDTO> albumRecommendList;

    public List<ChildHistoryDTO> showLogList;
    /**
     * Each element picks its picture book or series detail by its own entityType.
     */
    public List<PictureBookLogResDTO> pictureBookList;

    @Override
    public float[] viewSize() {
        // Zero-length size array, the same empty result PictureBookLogResDTO gives when no type
        // matches.
        return new float[0];
    }

    @Override
    public int cardMode() {
        return 0;
    }

    @Override
    public RouteParams clickAction(BaseCardVH vh, boolean ut) {
        return null;
    }

    @Override
    public String getCDImgUrl() {
        return null;
    }

    @Override
    public String getCDMarkIcon() {
        return null;
    }

    @Override
    public String getCDMarkText() {
        return null;
    }

    @Override
    public String getCDTitle() {
        return null;
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        return null;
    }

    @Override
    public void handleMark(BaseCardVH vh) {

    }

    @Override
    public boolean longClickAction(BaseCardVH vh) {
        return false;
    }
}
