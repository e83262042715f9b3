/*
 * Presents a downloaded show, held as a list of DownloadInfo entries, as a card. Its title, image,
 * size and long-press target all come from the first entry, and its count mark comes from the list
 * size. The image is resolved in order: the local show thumbnail, then the local video thumbnail
 * for non-audio entries, then a network URL from getInternetUrl. The map from getUtCommonParam
 * carries the first entry's show id and name. A long press on a non-audio entry that has a show id
 * opens the ChildBlackRecommondDialog and forwards the result and the holder's position to
 * DownloadedItemAddBlackNotifier. Each method first hands off to $ipChange when
 * AndroidInstantRuntime reports an override.
 */
package com.dalroria.android.usercenter.dto;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ListUtil;
import com.yc.module.common.usercenter.CardSizes;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.module.route.RouteParams;
import com.dalroria.android.dialog.ChildBlackRecommondDialog;
import com.dalroria.android.playback.download.interfaces.DownloadInfo;
import com.dalroria.android.playback.download.util.DownloadPathUtils;
import com.dalroria.android.usercenter.DownloadedItemAddBlackNotifier;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoDownloadedItem extends BaseDTO implements ICardData {
    private transient static IpChange $ipChange;
    /**
     * Entries of one show; only index 0 is read, apart from the list size. A null or empty list
     * makes the title, image and mark text return null and disables the long press.
     */
    public ArrayList<DownloadInfo> mVideoList;

    @Override
    public int cardMode() {
        if (AndroidInstantRuntime.support($ipChange, "31336")) {
            return ((Integer) $ipChange.ipc$dispatch("31336", new Object[]{this})).intValue();
        }
        // Fixed at 0 for this card, unlike DownloadingItem, which varies its mode by mType.
        return 0;
    }

    @Override
    public String getCDTitle() {
        if (AndroidInstantRuntime.support($ipChange, "31341")) {
            return (String) $ipChange.ipc$dispatch("31341", new Object[]{this});
        }
        // The first entry's showname stands for the whole list.
        if (!ListUtil.isEmpty(this.mVideoList)) {
            return this.mVideoList.get(0).showname;
        }
        return null;
    }

    @Override
    public String getCDImgUrl() {
        if (AndroidInstantRuntime.support($ipChange, "31338")) {
            return (String) $ipChange.ipc$dispatch("31338", new Object[]{this});
        }
        if (!ListUtil.isEmpty(this.mVideoList)) {
            DownloadInfo downloadInfo = this.mVideoList.get(0);
            // Local thumbnails are preferred over network ones. The video thumbnail path is tried
            // only for non-audio entries, so an audio entry without a show thumbnail goes straight
            // to getInternetUrl.
            String showThumbPath = DownloadPathUtils.getShowThumbPath(downloadInfo);
            if (TextUtils.isEmpty(showThumbPath) && !downloadInfo.isAudio) {
                showThumbPath = DownloadPathUtils.getVideoThumbPath(downloadInfo);
            }
            if (TextUtils.isEmpty(showThumbPath)) {
                return getInternetUrl(downloadInfo);
            }
            return showThumbPath;
        }
        return null;
    }

    private String getInternetUrl(DownloadInfo downloadInfo) {
        if (AndroidInstantRuntime.support($ipChange, "31342")) {
            return (String) $ipChange.ipc$dispatch("31342", new Object[]{this, downloadInfo});
        } else if (downloadInfo == null) {
            return null;
        } else {
            // Audio prefers showW1H1ThumbUrl and video prefers getShowHThumbUrl(). Either one
            // falls back to imgUrl, and the result is null when all of them are empty.
            if (downloadInfo.isAudio) {
                if (!TextUtils.isEmpty(downloadInfo.showW1H1ThumbUrl)) {
                    return downloadInfo.showW1H1ThumbUrl;
                }
            } else if (!TextUtils.isEmpty(downloadInfo.getShowHThumbUrl())) {
                return downloadInfo.getShowHThumbUrl();
            }
            if (!TextUtils.isEmpty(downloadInfo.imgUrl)) {
                return downloadInfo.imgUrl;
            }
            return null;
        }
    }

    @Override
    public String getCDMarkIcon() {
        if (AndroidInstantRuntime.support($ipChange, "31339")) {
            return (String) $ipChange.ipc$dispatch("31339", new Object[]{this});
        }
        return null;
    }

    @Override
    public String getCDMarkText() {
        if (AndroidInstantRuntime.support($ipChange, "31340")) {
            return (String) $ipChange.ipc$dispatch("31340", new Object[]{this});
        }
        if (!ListUtil.isEmpty(this.mVideoList)) {
            // For example, a list of 4 entries gives "4".
            return String.valueOf(this.mVideoList.size());
        }
        return null;
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        if (AndroidInstantRuntime.support($ipChange, "31343")) {
            return (HashMap) $ipChange.ipc$dispatch("31343", new Object[]{this});
        }
        // A new map is returned even when the list is empty, so callers get an empty map rather
        // than null.
        HashMap<String, String> hashMap = new HashMap<>();
        if (!ListUtil.isEmpty(this.mVideoList)) {
            // Both values come from the first entry, as with the title.
            hashMap.put("show_id", this.mVideoList.get(0).showid);
            hashMap.put("show_name", this.mVideoList.get(0).showname);
        }
        return hashMap;
    }

    @Override
    public RouteParams clickAction(BaseCardVH baseCardVH, boolean longClickCard) {
        if (AndroidInstantRuntime.support($ipChange, "31337")) {
            return (RouteParams) $ipChange.ipc$dispatch("31337", new Object[]{this, baseCardVH, new Boolean(longClickCard)});
        }
        return null;
    }

    @Override
    public float[] viewSize() {
        if (AndroidInstantRuntime.support($ipChange, "31350")) {
            return (float[]) $ipChange.ipc$dispatch("31350", new Object[]{this});
        } else if (ListUtil.isEmpty(this.mVideoList) || !this.mVideoList.get(0).isAudio) {
            return CardSizes.getLandscapeSize();
        } else {
            return CardSizes.getSquareSize();
        }
    }

    @Override
    public void handleMark(BaseCardVH baseCardVH) {
        if (AndroidInstantRuntime.support($ipChange, "31345")) {
            $ipChange.ipc$dispatch("31345", new Object[]{this, baseCardVH});
        } else if (!ListUtil.isEmpty(this.mVideoList)) {
            // Shows the same count as getCDMarkText, with the third argument fixed at 0. Nothing
            // is drawn for an empty list.
            baseCardVH.createMark(10).refresh(String.valueOf(this.mVideoList.size()), "#CC284D73", 0);
        }
    }

    @Override
    public boolean longClickAction(final BaseCardVH baseCardVH) {
        if (AndroidInstantRuntime.support($ipChange, "31348")) {
            return ((Boolean) $ipChange.ipc$dispatch("31348", new Object[]{this, baseCardVH})).booleanValue();
        } else if (ListUtil.isEmpty(this.mVideoList) || TextUtils.isEmpty(this.mVideoList.get(0).showid) || this.mVideoList.get(0).isAudio) {
            return false;
        } else {
            // The dialog is keyed by the type string "show" and the first entry's showid. The
            // holder's position is read only when the result arrives.
            ChildBlackRecommondDialog.showAddBlackDialogWithResult(baseCardVH.getContext(), "show", this.mVideoList.get(0).showid, null, new ChildBlackRecommondDialog.IBlackResult() {
                private transient static IpChange $ipChange;

                public void onAddResult(boolean isSuccess) {
                    if (AndroidInstantRuntime.support($ipChange, "31334")) {
                        $ipChange.ipc$dispatch("31334", new Object[]{this, new Boolean(isSuccess)});
                    } else {
                        DownloadedItemAddBlackNotifier.getInstance().notifyItemAdd(baseCardVH.getViewPosition(), isSuccess);
                    }
                }
            });
            // Returned as soon as the dialog is requested, before the user has answered.
            return true;
        }
    }
}
