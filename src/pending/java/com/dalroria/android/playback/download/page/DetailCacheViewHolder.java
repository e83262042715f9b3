/*
 * Binds one downloadable episode row in the detail cache list and turns taps on it into download,
 * delete or VIP actions. bindView registers the holder with the owning DetailCacheListFragment,
 * which it takes from the adapter tag. It then fills the title, cover and corner tag, and reads
 * the download service's downloading and downloaded maps to pick a state code and a status icon.
 * The click listener rereads those maps at tap time and hands the work back to the fragment
 * through deleteCache, startDownloadIfAllowed or showVipDialog, passing this holder along. Each
 * bind also sends an exposure event that carries the state code.
 */
package com.dalroria.android.playback.download.page;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.phenix.request.d;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppEnv;
import com.yc.module.player.data.BaseAdvInfo;
import com.yc.sdk.UserManager;
import com.yc.sdk.util.ToastUtil;
import com.yc.sdk.util.TrackUtil;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.business.service.TrackService;
import com.yc.sdk.business.service.VipChecker;
import com.yc.sdk.widget.CircularCornerRelativeLayout;
import com.youku.child.base.widget.ProgressImageView;
import com.dalroria.android.R;
import com.dalroria.android.playback.download.interfaces.DownloadInfo;
import com.dalroria.android.playback.download.interfaces.DownloadService;

import java.util.HashMap;
import java.util.Map;

public class DetailCacheViewHolder extends ChildBaseViewHolder<BaseAdvInfo> {
    /**
     * Its corner flag is set again on every bind from the item's download rights, and it carries
     * the bound item as its tag.
     */
    public CircularCornerRelativeLayout rootView;
    public TUrlImageView image;
    public TextView titleText;
    /**
     * Hidden at the start of each bind and shown only for downloading rows, with progress, or
     * downloaded rows.
     */
    public ProgressImageView statusView;
    public TUrlImageView tagImageView;
    public TextView tagTextView;

    @Override
    public int itemViewId() {
        return R.layout.view_child_detail_cachelist_item;
    }

    @Override
    public void afterViewCreated() {
        // bindView dereferences every one of these fields without null checks, so they must be
        // assigned before any bind.
        rootView = (CircularCornerRelativeLayout) findById(R.id.item_root);
        image = (TUrlImageView) findById(R.id.image_view);
        titleText = (TextView) findById(R.id.title_text);
        statusView = (ProgressImageView) findById(R.id.status_icon);
        tagImageView = (TUrlImageView) findById(R.id.tag_image);
        tagTextView = (TextView) findById(R.id.tag_text);
    }

    @Override
    public void bindView(final BaseAdvInfo item, CommonAdapter adapter) {
        final DetailCacheListFragment fragment = (DetailCacheListFragment) adapter.getTag();
        // Entries are keyed by vid; when this recycled holder is rebound to another vid, the
        // earlier vid's entry is not removed here and still refers to this holder.
        fragment.viewHolders.put(item.getVid(), this);
        rootView.setTag(item);
        // Both resets come first because holders are reused; the later branches only turn the icon
        // and the corner back on for their own case.
        statusView.setVisibility(View.INVISIBLE);
        rootView.setCornerEnabled(false);
        titleText.setText(item.getTitle());
        // A null or empty image URL falls back to a bundled placeholder drawable.
        if (!TextUtils.isEmpty(item.getImage())) {
            image.setImageUrl(item.getImage());
        } else {
            image.setImageUrl(d.iQ(R.drawable.child_card_small_normal));
        }
        Map<String, DownloadInfo> downloadingMap = ServiceManager.getService(DownloadService.class).getDownloadingData();
        Map<String, DownloadInfo> downloadedMap = ServiceManager.getService(DownloadService.class).getDownloadedData();

        // Tag priority: a server corner mark with both icon and text wins, then VIP, then the
        // matching showVideoType literal, and otherwise a transparent placeholder keeps the tag's
        // space.
        if (item.cornerMark != null && item.cornerMark.icon != null && item.cornerMark.text != null) {
            tagImageView.setImageUrl(item.cornerMark.icon);
            tagTextView.setText(item.cornerMark.text);
        } else if (item.isVip()) {
            tagImageView.setImageUrl(d.iQ(R.drawable.child_player_tag_vip));
            tagTextView.setText("VIP");
        } else if ("预告片".equals(item.showVideoType)) {
            tagImageView.setImageUrl(d.iQ(R.drawable.child_player_tag_prevideo));
            tagTextView.setText("预告");
        } else {
            tagImageView.setImageUrl(d.iQ(R.drawable.transparent));// 此处设置透明图片用于占位，至此已处理无角标时仍保持占位
            tagTextView.setText("");
        }
        // 0 means neither map has the vid, 1 downloading and 2 downloaded. Downloading is tested
        // first, so a vid present in both maps counts as 1. The value is fixed at bind time and
        // reused by the click and exposure tracking.
        final int stateCode;
        if (downloadingMap.get(item.getVid()) != null) {
            stateCode = 1;
            final DownloadInfo downloadInfo = downloadingMap.get(item.getVid());
            if (downloadInfo != null) {
                statusView.setVisibility(View.VISIBLE);
                statusView.setImageResource(R.drawable.downloading_icon, true, true);
                statusView.setProgress((int) downloadInfo.progress);
            }
        } else if (downloadedMap.get(item.getVid()) != null) {
            stateCode = 2;
            final DownloadInfo downloadInfo = downloadedMap.get(item.getVid());
            if (downloadInfo != null) {
                statusView.setVisibility(View.VISIBLE);
                statusView.setImageResource(R.drawable.download_complete_icon, false, false);
            }
        } else {
            stateCode = 0;
            statusView.setVisibility(View.INVISIBLE);
            // Corner rule for rows not yet downloaded: on when there is no DRM info, off when
            // vipCanDownload is true, otherwise on only when limit is 1 (limit 0 or 2 leaves it
            // off).
            if (item.getDrmInfo() != null) {
                if (item.getDrmInfo().vipCanDownload()) {
                    rootView.setCornerEnabled(false);
                } else {
                    rootView.setCornerEnabled(item.getDrmInfo() != null && item.getDrmInfo().limit == 1);
                }
            } else {
                rootView.setCornerEnabled(true);
            }
        }

        // The maps are read again at tap time instead of using stateCode, so the action follows
        // the current download state. Here downloaded is checked before downloading, the reverse
        // of the order used in bind.
        rootView.setOnClickListener(view -> {
            if (item.getDrmInfo() == null) {
                ToastUtil.show(AppEnv.getApplication(), R.string.can_not_download_byversion);
            } else {
                if (ServiceManager.getService(DownloadService.class).getDownloadedData().get(item.getVid()) != null) {
                    DownloadInfo info = ServiceManager.getService(DownloadService.class).getDownloadedData().get(item.getVid());
                    // The runnable only sends the click event; when it runs is decided by the
                    // fragment's deleteCache.
                    fragment.deleteCache(info, new Runnable() {
                        @Override
                        public void run() {
                            HashMap hashMap = new HashMap();
                            hashMap.put("state", String.valueOf(stateCode));
                            hashMap.put("is_login", UserManager.isLogin() ? "1" : "0");
                            hashMap.put("is_vip", UserManager.isVip() ? "1" : "0");
                            hashMap.put("video name", item.getTitle());
                            hashMap.put("vid", item.getVid());
                            hashMap.put("spm", TrackService.SITE + ".Page_Xkid_Playdetail.click_downloadAllVideo");
                            TrackUtil.trackClick("Page_Xkid_Playdetail", "click_downloadAllVideo", hashMap);
                        }
                    });
                } else if (ServiceManager.getService(DownloadService.class).getDownloadingData().get(item.getVid()) != null) {
                    DownloadInfo info = ServiceManager.getService(DownloadService.class).getDownloadingData().get(item.getVid());
                    // The position is captured at tap time and appended to the spm, so position 3
                    // gives ".click_downloadAllVideo.show_3".
                    int pos = viewPosition;
                    fragment.deleteCache(info, new Runnable() {
                        @Override
                        public void run() {
                            HashMap hashMap = new HashMap();
                            hashMap.put("state", String.valueOf(stateCode));
                            hashMap.put("is_login", UserManager.isLogin() ? "1" : "0");
                            hashMap.put("is_vip", UserManager.isVip() ? "1" : "0");
                            hashMap.put("video name", item.getTitle());
                            hashMap.put("vid", item.getVid());
                            ServiceManager.getService(TrackService.class).trackClick("Page_Xkid_Playdetail",
                                    "click_downloadAllVideo", TrackService.SITE + ".Page_Xkid_Playdetail.click_downloadAllVideo.show_" + pos, hashMap);
                        }
                    });
                } else {
                    // A VIP-only item starts downloading only when VIP is enabled and the user is
                    // a VIP; every other user gets the fragment's VIP dialog.
                    if (item.getDrmInfo().onlyVipDownload()) {  //需要VIP才可以下载
                        if (ServiceManager.getService(VipChecker.class).isVipEnabled() && ServiceManager.getService(VipChecker.class).isVipUser()) {  //如果开通VIP，同时又是VIP用户
                            fragment.startDownloadIfAllowed(item, DetailCacheViewHolder.this);
                        } else {
                            fragment.showVipDialog(item, DetailCacheViewHolder.this);
                        }
                    } else if (item.getDrmInfo().limit == 0) {
                        // start download
                        fragment.startDownloadIfAllowed(item, DetailCacheViewHolder.this);
                    } else {
                        // 弹出无法下载提示
                        ToastUtil.show(AppEnv.getApplication(), R.string.can_not_download_byversion);
                    }
                }
            }
        });

        // Runs on every bind, so each rebinding of a row sends another exposure event with the
        // state computed above.
        HashMap hashMap = new HashMap();
        hashMap.put("state", String.valueOf(stateCode));
        hashMap.put("is_login", UserManager.isLogin() ? "1" : "0");
        hashMap.put("is_vip", UserManager.isVip() ? "1" : "0");
        hashMap.put("video name", item.getTitle());
        hashMap.put("vid", item.getVid());
        TrackUtil.trackExposure("Page_Xkid_Playdetail", "exp_downloadAllVideo",
                TrackService.SITE + ".Page_Xkid_Playdetail.exp_downloadAllVideo", hashMap);
    }
}
