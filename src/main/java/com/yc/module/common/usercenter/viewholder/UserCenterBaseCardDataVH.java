/*
 * Base card view holder for user-center lists that adds a delete mark and an inner title mark to
 * the shared card. bindView sizes history items before the base bind: square when audio-only,
 * landscape otherwise. It then creates the delete mark and sends its clicks to onAfterNav with the
 * current position. Subclasses call needShowMark after binding to switch modes. In normal mode the
 * delete mark is hidden and taps go to handleCustomClick. In delete mode mark 0 is hidden and the
 * card itself takes no taps.
 */
package com.yc.module.common.usercenter.viewholder;

import android.view.View;

import com.yc.module.common.card.tag.mark.DeleteMarkView;
import com.yc.module.common.usercenter.CardSizes;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;

public class UserCenterBaseCardDataVH extends BaseCardVH {

    protected DeleteMarkView mDelMarkView;

    @Override
    public void bindView(ICardData item, CommonAdapter adapter) {
        // Only ChildHistoryDTO items are resized here; other item types are not resized before the
        // base bind.
        if (item instanceof ChildHistoryDTO) {
            if (((ChildHistoryDTO) item).isAudioOnly()) {
                setViewSize(CardSizes.getSquareSize());
            } else {
                setViewSize(CardSizes.getLandscapeSize());
            }
        }
        super.bindView(item, adapter);
        mDelMarkView = (DeleteMarkView) createMark(6);
        // The listener is set again on each bind and reads viewPosition when clicked, so it
        // reports the position current at click time.
        mDelMarkView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onAfterNav(null, UserCenterBaseCardDataVH.this, viewPosition);
                }
            }
        });

    }

    /**
     * Uses mDelMarkView, so bindView must have run first. Any status other than 2, including 0,
     * counts as normal mode.
     */
    protected void needShowMark(int deleteStatus, ICardData bean) {
        // status 2 means the list is in delete mode
        if (deleteStatus != 2) {
            mDelMarkView.hide();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleCustomClick();
                }
            });
        } else {
            if (getMarkView(0) != null)
                getMarkView(0).hide();
            mDelMarkView.refresh(bean, bean.getCDImgUrl(), bean.cardMode());
            // With the root listener cleared, only the delete mark reacts to taps in delete mode.
            view.setOnClickListener(null);
        }
    }

    @Override
    protected boolean needCustomClick() {
        return true;
    }

    @Override
    public void handleMark(ICardData cardData) {
        super.handleMark(cardData);
        if (needCreateInsideTitle()) {
            // Draws the card title as a white mark over the card image. This is why needTitle
            // returns false in this class.
            createMark(8).refresh(cardData.getCDTitle(), cardView.mUrlImageView, false, "#FFFFFF");
        }
    }

    protected boolean needCreateInsideTitle() {
        return true;
    }

    @Override
    protected boolean needTitle() {
        return false;
    }
}
