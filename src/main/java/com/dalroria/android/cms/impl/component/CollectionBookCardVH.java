/*
 * Card view holder for collection and recommend-list book cards that can show a delete mark.
 * bindView binds the base card, creates the delete mark, and chooses the state from the adapter's
 * tag. A ChildCollectionsFragment tag passes its mDeleteStatus to needShowMark. A
 * RecommendListCommonFragment tag toggles only the mark and always removes the card's click and
 * long-click listeners. With any other tag the mark is hidden. Taps on the mark always go to
 * onItemClickListener with the current viewPosition.
 */
package com.dalroria.android.cms.impl.component;

import android.view.View;

import com.yc.module.common.card.tag.mark.DeleteMarkView;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;
import com.dalroria.android.collection.ChildCollectionsFragment;
import com.dalroria.android.recommend.RecommendListCommonFragment;

public class CollectionBookCardVH extends BaseCardVH {

    private DeleteMarkView mDelMarkView;

    @Override
    public void bindView(ICardData data, CommonAdapter adapter) {
        super.bindView(data, adapter);
        // The mark is recreated on each bind, so its click listener is attached again whenever the
        // holder is reused.
        mDelMarkView = (DeleteMarkView) createMark(6);
        mDelMarkView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(CollectionBookCardVH.this, viewPosition);
                }
            }
        });
        if (adapter.getTag() instanceof ChildCollectionsFragment) {
            needShowMark(((ChildCollectionsFragment) adapter.getTag()).mDeleteStatus, data);
        }else if (adapter.getTag() instanceof RecommendListCommonFragment) {
            if (1 == ((RecommendListCommonFragment) adapter.getTag()).mDeleteStatus) {
                mDelMarkView.hide();
            } else {
                // Mark slot 0 may be absent, so it is checked for null before hiding.
                if (null != getMarkView(0)) {
                    getMarkView(0).hide();
                }
                mDelMarkView.refresh(data, data.getCDImgUrl(), data.cardMode());
            }
            view.setOnClickListener(null);
            view.setOnLongClickListener(null);
        } else {
            mDelMarkView.hide();
        }
    }

    /**
     * A status of 1 hides the mark and sets a card click that plays the animation, then reports
     * the click and notifies the listener. Any other value, for example 0, shows the refreshed
     * mark and removes the card's click listener.
     */
    private void needShowMark(int isDeleteStatus, final ICardData data) {
        if (isDeleteStatus == 1) {
            mDelMarkView.hide();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // 在非删除状态下点击卡片，上报点击
                    playClickAnimation(new Runnable() {
                        public void run() {
                            reportClick();
                            if (null != onItemClickListener) {
                                onItemClickListener.onItemClick(CollectionBookCardVH.this, viewPosition);
                            }
                        }
                    }, v);
                }
            });
        } else {
            if (null != getMarkView(0)) {
                getMarkView(0).hide();
            }
            mDelMarkView.refresh(data, data.getCDImgUrl(), data.cardMode());
            view.setOnClickListener(null);
        }
    }
}
