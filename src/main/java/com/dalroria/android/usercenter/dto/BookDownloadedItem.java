/*
 * Adapts a locally stored picture book, held in mLocalPicBookInfoWrapper, to the ICardData
 * contract that a card view holder reads. The title, image and card mode are forwarded to the
 * wrapper, and fall back to null or 0 when no wrapper is set. The size is fixed at the poster size
 * from CardSizes. A long press opens the ChildBlackRecommondDialog for the book's id, and the
 * dialog's answer is passed with the holder's position to the shared
 * DownloadedItemAddBlackNotifier. Each method first asks AndroidInstantRuntime whether an override
 * is registered; if so, it forwards the call through $ipChange and returns that result instead.
 */
package com.dalroria.android.usercenter.dto;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.buss.picturebook.dto.LocalPicBookInfoWrapper;
import com.yc.module.common.usercenter.CardSizes;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.module.route.RouteParams;
import com.dalroria.android.dialog.ChildBlackRecommondDialog;
import com.dalroria.android.usercenter.DownloadedItemAddBlackNotifier;

import java.util.HashMap;

public class BookDownloadedItem extends BaseDTO implements ICardData {
    /**
     * Checked through AndroidInstantRuntime.support at the top of every method here; when support
     * reports an override, the method's own body is skipped.
     */
    private transient static IpChange $ipChange;
    /**
     * Source of all displayed data and may be null. In that case the getters return null or 0, and
     * a long press shows no dialog but is still reported as handled.
     */
    public LocalPicBookInfoWrapper mLocalPicBookInfoWrapper;

    @Override
    public String getCDTitle() {
        if (AndroidInstantRuntime.support($ipChange, "31362")) {
            return (String) $ipChange.ipc$dispatch("31362", new Object[]{this});
        }
        if (mLocalPicBookInfoWrapper != null) {
            return mLocalPicBookInfoWrapper.getCDTitle();
        }
        return null;
    }

    @Override
    public String getCDImgUrl() {
        if (AndroidInstantRuntime.support($ipChange, "31357")) {
            return (String) $ipChange.ipc$dispatch("31357", new Object[]{this});
        }
        if (mLocalPicBookInfoWrapper != null) {
            return mLocalPicBookInfoWrapper.getCDImgUrl();
        }
        return null;
    }

    @Override
    public String getCDMarkIcon() {
        if (AndroidInstantRuntime.support($ipChange, "31359")) {
            return (String) $ipChange.ipc$dispatch("31359", new Object[]{this});
        }
        return null;
    }

    @Override
    public String getCDMarkText() {
        if (AndroidInstantRuntime.support($ipChange, "31361")) {
            return (String) $ipChange.ipc$dispatch("31361", new Object[]{this});
        }
        return null;
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        if (AndroidInstantRuntime.support($ipChange, "31363")) {
            return (HashMap) $ipChange.ipc$dispatch("31363", new Object[]{this});
        }
        return null;
    }

    @Override
    public int cardMode() {
        if (AndroidInstantRuntime.support($ipChange, "31354")) {
            return (int) $ipChange.ipc$dispatch("31354", new Object[]{this});
        }
        if (mLocalPicBookInfoWrapper != null) {
            return mLocalPicBookInfoWrapper.cardMode();
        }
        return 0;
    }

    @Override
    public RouteParams clickAction(final BaseCardVH vh, boolean longClickCard) {
        if (AndroidInstantRuntime.support($ipChange, "31356")) {
            return (RouteParams) $ipChange.ipc$dispatch("31356", new Object[]{this, vh, new Boolean(longClickCard)});
        }
        return null;
    }

    @Override
    public float[] viewSize() {
        if (AndroidInstantRuntime.support($ipChange, "31366")) {
            return (float[]) $ipChange.ipc$dispatch("31366", new Object[]{this});
        }
        // The same size is used for every book card, whether or not a wrapper is set.
        return CardSizes.getPosterSize();
    }

    @Override
    public void handleMark(BaseCardVH vh) {
        if (AndroidInstantRuntime.support($ipChange, "31364")) {
            $ipChange.ipc$dispatch("31364", new Object[]{this, vh});
        }
    }

    @Override
    public boolean longClickAction(final BaseCardVH vh) {
        if (AndroidInstantRuntime.support($ipChange, "31365")) {
            return ((Boolean) $ipChange.ipc$dispatch("31365", new Object[]{this, vh})).booleanValue();
        }
        // The dialog is keyed by the type string "picturebook" and the wrapper's id turned into
        // text.
        if (this.mLocalPicBookInfoWrapper != null) {
            ChildBlackRecommondDialog.showAddBlackDialogWithResult(vh.getContext(), "picturebook", String.valueOf(this.mLocalPicBookInfoWrapper.id), null, new ChildBlackRecommondDialog.IBlackResult() {
                private transient static IpChange $ipChange;

                public void onAddResult(boolean isSuccess) {
                    if (AndroidInstantRuntime.support($ipChange, "31352")) {
                        $ipChange.ipc$dispatch("31352", new Object[]{this, new Boolean(isSuccess)});
                    } else {
                        // The holder's position is read inside the callback, so it is the position
                        // when the result arrives, not when the card was pressed.
                        DownloadedItemAddBlackNotifier.getInstance().notifyItemAdd(vh.getViewPosition(), isSuccess);
                    }
                }
            });
        }
        // Returns true even when no wrapper is set and no dialog was shown, so the long press
        // counts as consumed either way.
        return true;
    }
}
