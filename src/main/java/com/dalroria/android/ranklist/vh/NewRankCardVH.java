/*
 * Binds rank-list cards. While hosted in ChildNewRankListActivity, it sizes each card and its
 * shadow by data type and position before the base binding runs. It adds TOP1 to TOP3 marks to the
 * first three positions when the host asks for them. afterViewCreated must run before binding so
 * that cardShadow is found.
 */
package com.dalroria.android.ranklist.vh;

import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.buss.picturebook.dto.ChildPicturebookDTO;
import com.yc.module.cms.INeedTop;
import com.yc.module.cms.view.holder.HandMarkVH;
import com.yc.sdk.base.card.AbstractCard;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.base.LayoutDimens;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.dalroria.android.R;
import com.dalroria.android.ranklist.ChildNewRankListActivity;

public class NewRankCardVH extends HandMarkVH {
    private static transient IpChange $ipChange;
    /**
     * Indexed by view position 0 to 2; handleMark reads it only for positions below 3.
     */
    public static final String[] TOP_MARK_TITLES = {"TOP1", "TOP2", "TOP3"};
    private ImageView cardShadow;

    @Override
    public void bindViewInner(ICardData iCardData, Object tagObj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3280")) {
            ipChange.ipc$dispatch("3280", new Object[]{this, iCardData, tagObj});
            return;
        }
        // Stays null for data of other types, so the base size is left untouched.
        float[] cardSize = null;
        if (getContext() instanceof ChildNewRankListActivity) {
            ChildNewRankListActivity childNewRankListActivity = (ChildNewRankListActivity) getContext();
            if ((iCardData instanceof ChildShowDTO) || (iCardData instanceof ChildVideoDTO)) {
                cardSize = LayoutDimens.getCardSize(1101);
            } else if (iCardData instanceof ChildPicturebookDTO) {
                // Picture books take size 1104 except at positions that are multiples of 7, or
                // when the activity holds fewer than 8 items. For example, position 3 of 10 items
                // gets 1104, while position 7 or position 0 gets 1102.
                if (getViewPosition() % 7 != 0 && childNewRankListActivity.getDataCount() - 1 >= 7) {
                    cardSize = LayoutDimens.getCardSize(1104);
                    super.setViewSize(LayoutDimens.getCardSize(1104));
                } else {
                    cardSize = LayoutDimens.getCardSize(1102);
                }
            }
            // Sets the shadow width to the card width, converted from dp, so the shadow spans the
            // card.
            if (cardSize != null && cardSize.length == 2) {
                super.setViewSize(cardSize);
                this.cardShadow.getLayoutParams().width = dp2px(cardSize[0]);
            }
        }
        // Base binding runs last, after any resize above.
        super.bindViewInner(iCardData, tagObj);
    }

    @Override
    public void afterViewCreated() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3278")) {
            ipChange.ipc$dispatch("3278", new Object[]{this});
            return;
        }
        super.afterViewCreated();
        this.cardShadow = (ImageView) findById(R.id.card_shadow);
    }

    @Override
    public void handleMark(ICardData iCardData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3302")) {
            ipChange.ipc$dispatch("3302", new Object[]{this, iCardData});
            return;
        }
        super.handleMark(iCardData);
        // Marks are added only when the host implements INeedTop and its needTop returns true.
        if ((this.context instanceof INeedTop) && ((INeedTop) this.context).needTop()) {
            int position = this.viewPosition;
            if (position < 3) {
                // Each top position gets its own mark id. Position 0 gives 50331649 with title
                // TOP1, and position 2 gives 50331651 with TOP3.
                int markId = position + 50331648 + 1;
                createMark(markId).refresh(TOP_MARK_TITLES[this.viewPosition], markId);
            }
        }
        // Picture book cards hide the mark view looked up with key 8, if there is one.
        if (iCardData instanceof ChildPicturebookDTO) {
            AbstractCard markView = getMarkView(8);
            if (markView != null) {
                markView.hide();
            }
        }
    }

    @Override
    public int itemViewId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3306")) {
            return (Integer) ipChange.ipc$dispatch("3306", new Object[]{this});
        }
        return R.layout.child_cms_shadow_card;
    }

    @Override
    protected boolean needTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3310")) {
            return (Boolean) ipChange.ipc$dispatch("3310", new Object[]{this});
        }
        return false;
    }
}
