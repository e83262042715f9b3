/*
 * Adapts a stored PbReadRecord to the card framework, so that a reading-history entry shows as a
 * fixed 160x200 card with the book's vertical thumbnail and name, and with no mark icon, mark text
 * or tracking parameters. A tap opens the picture-book detail route, passing the record's bookId
 * as the pictureBookId query parameter. A long press opens the showBlackRecommendDialog dialog for
 * type "picturebook" and that id.
 */
package com.yc.buss.picturebook.history2;

import android.net.Uri;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.main.db.PbReadRecord;
import com.yc.sdk.base.card.BaseCardData;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.CardSizes;
import com.yc.sdk.business.black.IBlackRecommendManager;
import com.yc.sdk.module.route.RouteParams;
import com.yc.sdk.module.route.RouterUtils;

import java.util.HashMap;

public class PictureBookCard extends BaseCardData<PbReadRecord> {

    public PictureBookCard(PbReadRecord data) {
        super(data);
    }

    @Override
    public String getCDImgUrl() {
        return data.verticalThumburl;
    }

    @Override
    public String getCDTitle() {
        return data.bookName;
    }

    @Override
    public float[] viewSize() {
        return CardSizes.SIZE_160X200;
    }

    @Override
    public int cardMode() {
        return 1;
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
    public RouteParams clickAction(BaseCardVH holder, boolean isClickMark) {
        Uri.Builder uriBuilder = Uri.parse("youku://child/picture_book/detail").buildUpon();
        uriBuilder.appendQueryParameter("pictureBookId", String.valueOf(data.bookId));
        return RouterUtils.openRoute(holder.getContext(), uriBuilder.build().toString());
    }

    @Override
    public boolean longClickAction(BaseCardVH holder) {
        // With bookId 0 the long press is reported as not handled and no dialog is shown.
        if (data.bookId == 0) {
            return false;
        }

        ServiceManager.getService(IBlackRecommendManager.class).showBlackRecommendDialog(holder.getContext(), "picturebook", String.valueOf(data.bookId));
        return true;
    }

    @Override
    public void handleMark(BaseCardVH holder) {

    }


}
