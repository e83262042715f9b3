/*
 * Binds one history card, backed by either a ChildHistoryDTO or a PictureBookLogResDTO, and lets
 * the user toggle a check mark on it. bindView sizes the view by data type, binds through the base
 * class, creates check mark 7, copies the DTO's mIsCheck into the inherited isCheck, and shows or
 * hides the mark to match. A tap plays the click animation, then reports the click, flips the
 * state through setCheck, redraws the mark and notifies the item listener. The data type also
 * decides the title display and an extra mark.
 */
package com.dalroria.android.blacklist;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.common.card.tag.mark.AddMarkView;
import com.yc.module.common.dto.PictureBookLogResDTO;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;
import com.dalroria.android.init.ActivityManager;

/**
 * @Description: 历史记录列表的Card
 */

public class HistoryListCardVH extends BaseCardVH {
    /**
     * Each method first asks AndroidInstantRuntime.support with its own key; when that is true,
     * the call is forwarded to this object with the method's arguments and the local body is
     * skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Created in bindView, so updateCheckMarkView must not run before bindView.
     */
    private AddMarkView mCheckMarkView;

    @Override
    public void bindView(ICardData cardData, CommonAdapter adapter) {
        if (AndroidInstantRuntime.support($ipChange, "25649")) {
            $ipChange.ipc$dispatch("25649", new Object[]{this, cardData, adapter});
            return;
        }
        // The size is set before the base class binds, using only the DTO type to choose it.
        setDataViewSize(cardData);
        super.bindView(cardData, adapter);
        mCheckMarkView = (AddMarkView) createMark(7);

        // The state is read before the mark is drawn, because a reused holder's isCheck may still
        // hold the previous item's value.
        getCheckState(cardData);
        updateCheckMarkView();
        view.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "25269")) {
                    $ipChange.ipc$dispatch("25269", new Object[]{this, v});
                } else {
                    playClickAnimation(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            if (AndroidInstantRuntime.support($ipChange, "25558")) {
                                $ipChange.ipc$dispatch("25558", new Object[]{this});
                            } else {
                                reportClick();
                                // setCheck writes the flipped value into the DTO, so a later
                                // rebind reads the same state back through getCheckState.
                                setCheck(!isCheck);

                                updateCheckMarkView();
                                // The listener is optional, and it is only called after the state
                                // and mark are updated.
                                if (getOnItemClickListener() != null) {
                                    getOnItemClickListener().onItemClick(HistoryListCardVH.this, getViewPosition());
                                }
                            }
                        }
                    }, v);

                }
            }
        });
    }

    private void updateCheckMarkView() {

        if (AndroidInstantRuntime.support($ipChange, "25665")) {
            $ipChange.ipc$dispatch("25665", new Object[]{this});
        } else {
            // The mark's visibility follows isCheck, for example true shows it and false hides it.
            if (isCheck) {
                mCheckMarkView.show();
            } else {
                mCheckMarkView.hide();
            }
        }

    }

    private void getCheckState(ICardData cardData) {
        if (AndroidInstantRuntime.support($ipChange, "25653")) {
            $ipChange.ipc$dispatch("25653", new Object[]{this, cardData});
        } else {
            // For any other data type isCheck keeps its previous value.
            if (cardData instanceof ChildHistoryDTO) {
                isCheck = ((ChildHistoryDTO) cardData).mIsCheck;
            } else if (cardData instanceof PictureBookLogResDTO) {
                isCheck = ((PictureBookLogResDTO) cardData).mIsCheck;
            }
        }
    }

    @Override
    public BaseAdapterItem setCheck(boolean check) {

        if (AndroidInstantRuntime.support($ipChange, "25659")) {
            return (BaseAdapterItem) $ipChange.ipc$dispatch("25659", new Object[]{this, check});
        } else {
            // The flag is stored on the content DTO as well as passed to the base class, so it
            // lasts beyond this holder.
            if (content instanceof ChildHistoryDTO) {
                ((ChildHistoryDTO) content).mIsCheck = check;
            } else if (content instanceof PictureBookLogResDTO) {
                ((PictureBookLogResDTO) content).mIsCheck = check;
            }
            // The base class's return value is passed through unchanged.
            return super.setCheck(check);
        }
    }

    private void setDataViewSize(ICardData cardData) {

        if (AndroidInstantRuntime.support($ipChange, "25662")) {
            $ipChange.ipc$dispatch("25662", new Object[]{this, cardData});
        } else {
            // Child history uses the first card size and picture book logs use the second, both
            // based on the top activity; other types keep the current size.
            if (cardData instanceof ChildHistoryDTO) {
                setViewSize(CardSizeHelper.getFirstCardSize(ActivityManager.getTopActivity()));
            } else if (cardData instanceof PictureBookLogResDTO) {
                setViewSize(CardSizeHelper.getSecondCardSize(ActivityManager.getTopActivity()));
            }
        }
    }

    @Override
    public void bindViewInner(ICardData cardData, Object flags) {

        if (AndroidInstantRuntime.support($ipChange, "25651")) {
            $ipChange.ipc$dispatch("25651", new Object[]{this, cardData, flags});
        } else {
            super.bindViewInner(cardData, flags);
            // Child history hides the title view, while any other data shows its getCDTitle text.
            if (cardData instanceof ChildHistoryDTO) {
                title.setVisibility(View.GONE);
            } else {
                title.setText(cardData.getCDTitle());
                title.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void handleMark(ICardData cardData) {
        if (AndroidInstantRuntime.support($ipChange, "25654")) {
            $ipChange.ipc$dispatch("25654", new Object[]{this, cardData});
        } else {
            super.handleMark(cardData);

            // Only child history gets mark 8, refreshed with the title and the card's image view,
            // after the base marks are handled.
            if (cardData instanceof ChildHistoryDTO) {
                createMark(8).refresh(cardData.getCDTitle(), cardView.mUrlImageView);
            }
        }

    }

    @Override
    protected boolean needTitle() {

        if (AndroidInstantRuntime.support($ipChange, "25656")) {
            return (Boolean) $ipChange.ipc$dispatch("25656", new Object[]{this});
        } else {
            // This returns false for every card, whatever its data type.
            return false;
        }
    }

}
