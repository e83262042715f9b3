/*
 * Binds a DownloadingItem to a card that stands for items still downloading. The card shows a
 * fixed placeholder image chosen by item type and downloading flag, and a delete mark. bindView
 * reads the delete status from whichever cached fragment is the adapter's tag and passes it to
 * needShowMark. That method either hides the mark and routes taps on the whole card to
 * handleCustomClick, or refreshes the mark and clears the card's own click listener. Taps on the
 * delete mark go to onItemClickListener with this holder and its viewPosition.
 */
package com.dalroria.android.usercenter.viewholder;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.common.card.tag.mark.DeleteMarkView;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;
import com.dalroria.android.usercenter.ChildUserCenterPicBookCachedFragment;
import com.dalroria.android.usercenter.ChildUserCenterVideoCachedFragment;
import com.dalroria.android.usercenter.dto.DownloadingItem;

public class DownloadingItemCardVH extends BaseCardVH<DownloadingItem> {
    private static transient IpChange $ipChange;
    private DeleteMarkView mDelMarkView;

    @Override
    protected boolean needTitle() {
        if (AndroidInstantRuntime.support($ipChange, "30973")) {
            return ((Boolean) $ipChange.ipc$dispatch("30973", new Object[]{this})).booleanValue();
        }
        // No title is shown by the base card; handleMark passes the title text to mark 8 instead.
        return false;
    }

    @Override
    public void afterViewCreated() {
        if (AndroidInstantRuntime.support($ipChange, "30961")) {
            $ipChange.ipc$dispatch("30961", new Object[]{this});
            return;
        }
        super.afterViewCreated();
    }

    @Override
    public void bindView(DownloadingItem data, CommonAdapter adapter) {
        if (AndroidInstantRuntime.support($ipChange, "30962")) {
            $ipChange.ipc$dispatch("30962", new Object[]{this, data, adapter});
            return;
        }
        super.bindView(data, adapter);
        // Types 1 and 3 each have their own pair of fixed image URLs, and every other type uses a
        // third pair. Within a pair, the first URL is used while mIsDownloading is true. No image
        // is set when the card has no URL image view.
        if (data.mType == 1) {
            if (this.cardView.mUrlImageView != null) {
                if (data.mIsDownloading) {
                    this.cardView.setImgUrl("https://img.alicdn.com/imgextra/i3/O1CN01FYSJDW1UNnJZEh3pz_!!6000000002506-2-tps-348-435.png");
                } else {
                    this.cardView.setImgUrl("https://img.alicdn.com/imgextra/i4/O1CN01ItCkbn1zmIb2LZyLc_!!6000000006756-2-tps-348-435.png");
                }
            }
        } else if (data.mType == 3) {
            if (this.cardView.mUrlImageView != null) {
                if (data.mIsDownloading) {
                    this.cardView.setImgUrl("https://img.alicdn.com/imgextra/i4/O1CN01uzsFjX1EP8cr9qN7P_!!6000000000343-2-tps-320-320.png");
                } else {
                    this.cardView.setImgUrl("https://img.alicdn.com/imgextra/i2/O1CN01P8Z75K1SV0JpE6m01_!!6000000002251-2-tps-320-320.png");
                }
            }
        } else if (this.cardView.mUrlImageView != null) {
            if (data.mIsDownloading) {
                this.cardView.setImgUrl("https://img.alicdn.com/imgextra/i4/O1CN01QEygih1t1ECEr6UXw_!!6000000005841-2-tps-480-270.png");
            } else {
                this.cardView.setImgUrl("https://img.alicdn.com/imgextra/i2/O1CN01O2fGgw25X587cdeTc_!!6000000007535-2-tps-480-270.png");
            }
        }
        // The delete mark's listener is set again on every bind. It reads viewPosition when the
        // tap happens, so it reports the position from the latest bind.
        this.mDelMarkView = (DeleteMarkView) createMark(6);
        this.mDelMarkView.setClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "30958")) {
                    $ipChange.ipc$dispatch("30958", new Object[]{this, v});
                } else if (DownloadingItemCardVH.this.onItemClickListener != null) {
                    DownloadingItemCardVH.this.onItemClickListener.onItemClick(DownloadingItemCardVH.this, DownloadingItemCardVH.this.viewPosition);
                }
            }
        });
        // The adapter's tag decides where the delete status comes from. With neither fragment type
        // the delete mark is hidden and the card's click listener is left unchanged.
        if (adapter.getTag() instanceof ChildUserCenterVideoCachedFragment) {
            needShowMark(((ChildUserCenterVideoCachedFragment) adapter.getTag()).mDeleteStatus);
        } else if (adapter.getTag() instanceof ChildUserCenterPicBookCachedFragment) {
            needShowMark(((ChildUserCenterPicBookCachedFragment) adapter.getTag()).mDeleteStatus);
        } else {
            this.mDelMarkView.hide();
        }
    }

    void needShowMark(int deleteStatus) {
        if (AndroidInstantRuntime.support($ipChange, "30971")) {
            $ipChange.ipc$dispatch("30971", new Object[]{this, Integer.valueOf(deleteStatus)});
        } else if (deleteStatus == 1) {
            this.mDelMarkView.hide();
            this.view.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    if (AndroidInstantRuntime.support($ipChange, "30984")) {
                        $ipChange.ipc$dispatch("30984", new Object[]{this, v});
                        return;
                    }
                    DownloadingItemCardVH.this.handleCustomClick();
                }
            });
        } else {
            // Any other status hides mark 0 if it exists, refreshes the delete mark and removes
            // the card-wide click listener.
            if (getMarkView(0) != null) {
                getMarkView(0).hide();
            }
            this.mDelMarkView.refresh();
            this.view.setOnClickListener(null);
        }
    }

    @Override
    public void handleMark(ICardData data) {
        if (AndroidInstantRuntime.support($ipChange, "30969")) {
            $ipChange.ipc$dispatch("30969", new Object[]{this, data});
            return;
        }
        super.handleMark(data);
        // Mark 8 shows the item's title over the URL image view in white.
        createMark(8).refresh(data.getCDTitle(), this.cardView.mUrlImageView, false, "#FFFFFF");
    }
}
