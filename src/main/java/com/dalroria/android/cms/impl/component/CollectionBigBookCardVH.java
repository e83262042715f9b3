/*
 * Card view holder that shows a collection card either as a normally clickable card or with a
 * delete mark over it. bindView first picks a card size by device type, then binds the base card,
 * then creates the delete mark. Only when the adapter's tag is a ChildCollectionsFragment does it
 * read that fragment's mDeleteStatus and hand it to needShowMark to choose the state; with any
 * other tag the mark stays hidden. Both the mark and the card report taps to the same
 * onItemClickListener with the current viewPosition.
 */
package com.dalroria.android.cms.impl.component;

import android.view.View;

import com.yc.foundation.util.DeviceUtil;
import com.yc.module.common.card.tag.mark.DeleteMarkView;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.CardSizes;
import com.yc.sdk.base.card.ICardData;
import com.dalroria.android.collection.ChildCollectionsFragment;

public class CollectionBigBookCardVH extends BaseCardVH {
    private DeleteMarkView mDelMarkView;

    @Override
    public void bindView(ICardData data, CommonAdapter adapter) {
        // Tablets get the _COPY variant of the 160x200 size; other devices use the plain size.
        setViewSize(DeviceUtil.isTablet() ? CardSizes.SIZE_160X200_COPY : CardSizes.SIZE_160X200);
        super.bindView(data, adapter);

        // A new mark is created on every bind, so the click listener below is set again each time
        // the holder is reused.
        mDelMarkView = (DeleteMarkView) createMark(6);
        mDelMarkView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(CollectionBigBookCardVH.this, viewPosition);
                }
            }
        });
        // The delete state comes from the fragment's public mDeleteStatus field, read at bind
        // time; a later change shows only after the card is bound again.
        if (adapter.getTag() instanceof ChildCollectionsFragment) {
            needShowMark(((ChildCollectionsFragment) adapter.getTag()).mDeleteStatus, data);
        } else {
            mDelMarkView.hide();
        }
    }

    /**
     * A status of 1 hides the mark and makes the whole card clickable; any other value, for
     * example 0, shows the mark refreshed with the card's image and removes the card's own click
     * listener, so taps reach the listener only through the mark.
     */
    void needShowMark(int isDeleteStatus, final ICardData data) {
        if (isDeleteStatus == 1) {
            mDelMarkView.hide();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    playClickAnimation(new Runnable() {
                        public void run() {
                            reportClick();
                            if (null != onItemClickListener) {
                                onItemClickListener.onItemClick(CollectionBigBookCardVH.this, viewPosition);
                            }
                        }
                    }, v);
                }
            });
        } else {
            // Mark slot 0 may not exist on this card, hence the null check before hiding it.
            if (null != getMarkView(0)) {
                getMarkView(0).hide();
            }
            mDelMarkView.refresh(data, data.getCDImgUrl(), data.cardMode());
            view.setOnClickListener(null);
        }
    }
}
