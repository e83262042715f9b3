/*
 * Shows one selectable track in the album download screen, with its title, a two-digit number, a
 * lock icon and a checkbox. Each bind works out a rights code for the track from the activity's
 * video list and enables the checkbox from it, unless the show needs payment. Checked rows are
 * tracked in the activity's position-keyed mCheckStates and in its download list, through
 * addDownLoadItem and removeDownLoadItem. Tapping a row whose checkbox is disabled explains why,
 * with a VIP dialog or a tip. The context must be an AlbumDownloadActivity.
 */
package com.dalroria.android.audio.album.vh;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.data.VideoItemDTO;
import com.yc.module.player.dto.VideoListDTO;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.module.player.frame.ShowDetailState;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.sdk.business.service.IAccount;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.ChildTextView;
import com.dalroria.android.R;
import com.dalroria.android.audio.album.AlbumDownloadActivity;
import com.dalroria.android.audio.utils.AudioDownloadUtil;
import com.dalroria.android.playback.download.util.DownloadUtils;

/**
 * 可下载音频列表
 */
public class DownloadListItemViewHolder extends BaseAdapterItem<ChildVideoDTO> {
    private ChildTextView itemTitle;
    private ChildTextView itemNumText;
    private ImageView itemLock;
    private CheckBox item_check;
    private View item_bg;
    /**
     * Rights code, using the same values as the album list: 1 for VIP-only, 2 for limit 0, 3 for
     * other limits, 4 when the track is not in the list. It stays unchanged when there is no video
     * list.
     */
    private int downloadVideoInfo = 0;

    @Override
    protected int itemViewId() {
        return R.layout.audio_down_list_item;
    }

    @Override
    protected void afterViewCreated() {
        itemTitle = (ChildTextView) findById(R.id.audio_item_title);
        itemNumText = (ChildTextView) findById(R.id.item_num);
        itemLock = (ImageView) findById(R.id.item_lock);
        item_check = (CheckBox) findById(R.id.item_check_box);
        item_bg = findById(R.id.item_bg);
    }

    @Override
    protected void bindView(ChildVideoDTO data, final CommonAdapter adapter) {
        if (data == null || adapter == null) {
            return;
        }

        itemTitle.setText(data.title);

        // The track's index in the adapter, or -1 when it is absent, in which case the number
        // label is left as is.
        int currentNum = adapter.getItems().indexOf(data);

        if (currentNum >= 0) {
            setItemNumText(currentNum);
        }

        // Sets the rights code and a first enabled state. The block below may override that state.
        setDownloadInfo(data);

        ShowDetailState wordWidget = PlayerInstanceManager.getFullScreenInstance().showData;
        // A show that needs payment disables every checkbox, whatever the rights code is.
        if (wordWidget != null && wordWidget.isNeedPay()) {
            item_check.setEnabled(false);
        } else {
            // Code 0, left when no video list exists, keeps whatever enabled state the reused view
            // already had.
            if (1 == downloadVideoInfo) {
                IAccount accountService = ServiceManager.getService(IAccount.class);
                if (!SdkServiceLocator.isLogin() || !accountService.isVIP()) {
                    item_check.setEnabled(false);
                } else {
                    item_check.setEnabled(true);
                }
            } else if (3 == downloadVideoInfo || 4 == downloadVideoInfo) {
                item_check.setEnabled(false);
            } else if (2 == downloadVideoInfo) {
                item_check.setEnabled(true);
            }
        }

        final AlbumDownloadActivity albumDownloadActivity = (AlbumDownloadActivity) getContext();

        item_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                albumDownloadActivity.reportClick("click_select_" + getViewPosition());
                dealUnable(albumDownloadActivity);
            }
        });
        // The old listener is detached before the saved check state is restored. Otherwise
        // setChecked would fire it, reporting a click and adding or removing the item.
        item_check.setOnCheckedChangeListener(null);
        item_check.setChecked(albumDownloadActivity.mCheckStates.get(this.getViewPosition(), false));
        item_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                albumDownloadActivity.reportClick("click_select_" + getViewPosition());
                if (isChecked) {
                    // The checked state and the download list are both keyed by the current
                    // adapter position.
                    albumDownloadActivity.mCheckStates.put(getViewPosition(), true);
                    albumDownloadActivity.addDownLoadItem((ChildVideoDTO) adapter.getItem(getViewPosition()));
                    Logger2.debug("DownloadListItemViewHolder add ViewPosition:" + getViewPosition());
                } else {
                    albumDownloadActivity.mCheckStates.delete(getViewPosition());
                    albumDownloadActivity.removeDownLoadItem((ChildVideoDTO) adapter.getItem(getViewPosition()));
                    Logger2.debug("DownloadListItemViewHolder remove ViewPosition:" + getViewPosition());
                }
            }
        });
    }

    public void dealUnable(AlbumDownloadActivity activity) {
        // Only disabled rows react. Tapping an enabled row's background does not toggle its
        // checkbox.
        if (!item_check.isEnabled()) {
            if (1 == downloadVideoInfo) {
                AudioDownloadUtil.showVipDialog(activity);
            } else if (3 == downloadVideoInfo || 4 == downloadVideoInfo) {
                ChildUtils.showTipsFromResId(AppInfo2.getApplication(),R.string.album_can_not_download_by_version);
            }
        }
    }

    private void setDownloadInfo(ChildVideoDTO vo) {
        VideoListDTO videoList = getVideoList();
        if (null != videoList) {
            VideoItemDTO video = DownloadUtils.findVideoItem(videoList, vo.videoId);
            // A missing track returns before the checkbox is touched, so bindView's code-4 branch
            // disables it.
            if (null == video) {
                downloadVideoInfo = 4;
                return;
            }

            if (video.onlyVipDownload()) {
                //付费，仅会员可下载
                downloadVideoInfo = 1;
                IAccount accountService = ServiceManager.getService(IAccount.class);
                if (!SdkServiceLocator.isLogin() || !accountService.isVIP()) {
                    item_check.setEnabled(false);
                } else {
                    item_check.setEnabled(true);
                }
                return;
            } else if (0 == video.limit) {
                downloadVideoInfo = 2;
                item_check.setEnabled(true);
                return;
            } else {
                downloadVideoInfo = 3;
                item_check.setEnabled(false);
                return;
            }

        }
    }

    private VideoListDTO getVideoList() {
        return ((AlbumDownloadActivity) getContext()).videoList;
    }

    private boolean hasPaid() {
        ShowDetailState wordWidget = PlayerInstanceManager.getFullScreenInstance().showData;
        if (wordWidget != null) {
            return wordWidget.isPaid();
        } else {
            return ((AlbumDownloadActivity) getContext()).purchaseStatus;
        }
    }

    private void setItemLockState(int drawable) {
        itemLock.setImageResource(drawable);
        if (itemLock.getVisibility() == View.GONE) {
            itemLock.setVisibility(View.VISIBLE);
        }
    }

    private void setItemNumText(int currentNum) {
        // Indexes 0 to 8 are padded to two digits: index 0 shows "01" and index 8 shows "09".
        // Index 9 shows "10" unpadded.
        if (currentNum < 9) {
            itemNumText.setText(String.format("%02d", currentNum + 1));
        } else {
            itemNumText.setText(String.valueOf(currentNum + 1));
        }
    }

    public boolean isLock() {
        // Only items marked paid can be locked, and then only while the show is not paid.
        if (content.paid) {
            return !hasPaid();
        }
        return false;
    }
}
