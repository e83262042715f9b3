/*
 * Describes one in-progress download as a card, with mType choosing between the book, video and
 * audio layouts. mType picks the card mode and the size from CardSizes. mIsDownloading decides
 * whether the title shows the formatted speed. handleMark draws marks from mTotalSize and mTitle
 * through getCDMarkText and getState. Taps and long presses are not handled: they return null or
 * false. As in the other card classes, each method first forwards to $ipChange when
 * AndroidInstantRuntime reports an override.
 */
package com.dalroria.android.usercenter.dto;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.FileUtils2;
import com.yc.module.common.usercenter.CardSizes;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.module.route.RouteParams;

import java.util.HashMap;

public class DownloadingItem extends BaseDTO implements ICardData {
    /**
     * These are the values of mType. cardMode, viewSize and handleMark compare only against
     * TYPE_BOOK and TYPE_AUDIO, so TYPE_VIDEO and any unknown value take the default branches.
     */
    public static final int TYPE_AUDIO = 3;
    public static final int TYPE_BOOK = 1;
    public static final int TYPE_VIDEO = 2;
    private transient static IpChange $ipChange;
    public boolean mIsDownloading;
    public String mTitle;
    public int mTotalSize;
    public long mTotalSpeed;
    public int mType;

    @Override
    public String getCDTitle() {
        if (AndroidInstantRuntime.support($ipChange, "31373")) {
            return (String) $ipChange.ipc$dispatch("31373", new Object[]{this});
        }
        // While downloading, the title is the speed in mTotalSpeed formatted by FileUtils2 with
        // "/S" appended. Otherwise it is the empty string rather than null.
        if (this.mIsDownloading) {
            return FileUtils2.formatFileSizeDecimal(this.mTotalSpeed) + "/S";
        }
        return "";
    }

    @Override
    public String getCDImgUrl() {
        if (AndroidInstantRuntime.support($ipChange, "31369")) {
            return (String) $ipChange.ipc$dispatch("31369", new Object[]{this});
        }
        return null;
    }

    @Override
    public String getCDMarkIcon() {
        if (AndroidInstantRuntime.support($ipChange, "31370")) {
            return (String) $ipChange.ipc$dispatch("31370", new Object[]{this});
        }
        return null;
    }

    @Override
    public String getCDMarkText() {
        if (AndroidInstantRuntime.support($ipChange, "31371")) {
            return (String) $ipChange.ipc$dispatch("31371", new Object[]{this});
        }
        // Returns mTotalSize as text, for example 3 gives "3". handleMark shows it only when the
        // value is above 1.
        return String.valueOf(this.mTotalSize);
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        if (AndroidInstantRuntime.support($ipChange, "31375")) {
            return (HashMap) $ipChange.ipc$dispatch("31375", new Object[]{this});
        }
        return null;
    }

    public String getState() {
        if (AndroidInstantRuntime.support($ipChange, "31374")) {
            return (String) $ipChange.ipc$dispatch("31374", new Object[]{this});
        }
        // The state text passed to createMark(11) in handleMark is whatever was stored in mTitle.
        return this.mTitle;
    }

    @Override
    public int cardMode() {
        if (AndroidInstantRuntime.support($ipChange, "31367")) {
            return ((Integer) $ipChange.ipc$dispatch("31367", new Object[]{this})).intValue();
        }
        // TYPE_BOOK maps to 1, TYPE_AUDIO maps to 8, and everything else, video included, maps to
        // 0.
        if (this.mType == TYPE_BOOK) {
            return 1;
        }
        if (this.mType == TYPE_AUDIO) {
            return 8;
        }
        return 0;
    }

    @Override
    public RouteParams clickAction(BaseCardVH baseCardVH, boolean longClickCard) {
        if (AndroidInstantRuntime.support($ipChange, "31368")) {
            return (RouteParams) $ipChange.ipc$dispatch("31368", new Object[]{this, baseCardVH, new Boolean(longClickCard)});
        }
        return null;
    }

    @Override
    public float[] viewSize() {
        if (AndroidInstantRuntime.support($ipChange, "31379")) {
            return (float[]) $ipChange.ipc$dispatch("31379", new Object[]{this});
        }
        // Books use the poster size and audio uses the square size; video and any other value use
        // the landscape size.
        if (this.mType == TYPE_BOOK) {
            return CardSizes.getPosterSize();
        }
        if (this.mType == TYPE_AUDIO) {
            return CardSizes.getSquareSize();
        }
        return CardSizes.getLandscapeSize();
    }

    @Override
    public void handleMark(BaseCardVH baseCardVH) {
        if (AndroidInstantRuntime.support($ipChange, "31377")) {
            $ipChange.ipc$dispatch("31377", new Object[]{this, baseCardVH});
        } else if (this.mTotalSize > 1) {
            baseCardVH.createMark(10).refresh(getCDMarkText(), "#CC284D73", this.mType == TYPE_BOOK ? 1 : 0);
            baseCardVH.createMark(11).refresh(getState());
        } else {
            baseCardVH.createMark(11).refresh(getState());
        }
    }

    @Override
    public boolean longClickAction(BaseCardVH baseCardVH) {
        if (AndroidInstantRuntime.support($ipChange, "31378")) {
            return ((Boolean) $ipChange.ipc$dispatch("31378", new Object[]{this, baseCardVH})).booleanValue();
        }
        // Long presses are never consumed for a download in progress.
        return false;
    }
}
