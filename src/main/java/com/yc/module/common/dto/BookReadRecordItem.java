/*
 * Adapts a picture-book read record into card data. The image comes from the record's vertical
 * thumbnail and the title from its book name. Marks, tracking params and click routing are all
 * empty. Each accessor that depends on the record returns null, 0 or an empty size array while the
 * record is unset.
 */
package com.yc.module.common.dto;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.main.db.PbReadRecord;
import com.yc.module.common.usercenter.CardSizes;
import com.yc.sdk.base.IBlackRecommendDialog;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.module.route.RouteParams;

import java.util.HashMap;

public class BookReadRecordItem extends BaseDTO implements ICardData {

    public PbReadRecord mPbReadRecord;

    @Override
    public String getCDImgUrl() {
        if (mPbReadRecord != null) {
            return mPbReadRecord.verticalThumburl;
        }
        return null;
    }

    @Override
    public String getCDTitle() {
        if (mPbReadRecord != null) {
            return mPbReadRecord.bookName;
        }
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
    public HashMap<String, String> getUtCommonParam() {
        return null;
    }

    @Override
    public int cardMode() {
        if (mPbReadRecord != null) {
            return 1;
        }
        return 0;
    }

    @Override
    public RouteParams clickAction(BaseCardVH holder, boolean track) {
        return null;
    }

    /**
     * A long press opens the IBlackRecommendDialog service's dialog with type "picturebook" and
     * the book id as text. It does so only when a record is set and its id is positive.
     */
    @Override
    public boolean longClickAction(BaseCardVH holder) {
        if (mPbReadRecord != null && mPbReadRecord.bookId > 0) {
            ServiceManager.getService(IBlackRecommendDialog.class)
                    .showBlackRecommendDialog(holder.getContext(), "picturebook", String.valueOf
                            (mPbReadRecord
                                    .bookId));

        }
        // Returns false whether or not the dialog was shown.
        return false;
    }

    @Override
    public void handleMark(BaseCardVH holder) {

    }

    @Override
    public float[] viewSize() {
        if (mPbReadRecord != null) {
            return CardSizes.getPosterSize();
        }
        // Without a record this is an empty array, not null.
        return new float[]{};
    }
}
