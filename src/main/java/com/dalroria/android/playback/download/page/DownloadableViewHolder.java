/*
 * Binds one video card in a download list: it shows the title and cover, reads the download
 * service's in-progress and finished maps to draw a progress or done badge, and sends an exposure
 * event. The adapter's tag must be the DownloadListPanel. This holder registers itself with the
 * panel by video id, and clicks go to the panel to start, cancel or gate a download. Each click
 * also sends a tracking event, built by getCacheInfoMap from the state found at bind time.
 */
package com.dalroria.android.playback.download.page;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.module.player.data.VideoCardModel;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.LayoutDimens;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.business.service.IAccount;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.util.ChildUTUtils;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.rounded.RoundedImageView;
import com.dalroria.android.R;
import com.dalroria.android.playback.download.interfaces.DownloadInfo;
import com.dalroria.android.playback.download.interfaces.IDownload;
import com.youku.child.base.widget.ProgressImageView;

import java.util.HashMap;
import java.util.Map;

public class DownloadableViewHolder extends BaseAdapterItem<VideoCardModel> {
    private static transient IpChange $ipChange;
    /**
     * These views are looked up in afterViewCreated, so bindView depends on that having run first.
     */
    public ConstraintLayout rootView;
    public RoundedImageView image;
    public TextView titleText;
    public ProgressImageView statusView;

    @Override
    public int itemViewId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22228")) {
            return (int) change.ipc$dispatch("22228", new Object[]{this});
        } else {
            return R.layout.view_child_downloadable_list_item;
        }
    }


    @Override
    public void afterViewCreated() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22215")) {
            change.ipc$dispatch("22215", new Object[]{this});
            return;
        }

        rootView = (ConstraintLayout) findById(R.id.cl_root_view);
        image = (RoundedImageView) findById(R.id.iv_download_img);
        titleText = (TextView) findById(R.id.tv_download_title);
        statusView = (ProgressImageView) findById(R.id.pi_status_icon);


    }

    @Override
    public void bindView(VideoCardModel data, CommonAdapter adapter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22218")) {
            change.ipc$dispatch("22218", new Object[]{this, data, adapter});
            return;
        }
        // Without a download service nothing is rebound, so the views keep whatever an earlier
        // bind put in them.
        if (ServiceManager.getService(IDownload.class) == null) {
            return;
        }
        // The cast requires the adapter's tag to be a DownloadListPanel. Registering by vid lets
        // the panel find this holder later, and a later bind with the same vid replaces the
        // earlier entry.
        DownloadListPanel panel = (DownloadListPanel) adapter.getTag();
        panel.downloadViewHolders.put(data.getVid(), this);
        statusView.setVisibility(View.INVISIBLE);
        titleText.setText(data.getTitle());

        // Cards without an image URL get the bundled default card picture instead.
        if (!TextUtils.isEmpty(data.getImage())) {
            image.setImageUrl(data.getImage());
        } else {
            image.setImageDrawable(ServiceManager.getService(IResourceService.class).getDrawableById(com.yc.module.player.R.drawable.child_ip_card_small_normal, getContext().getResources()));
        }

        image.setRadius(LayoutDimens.gap8);

        Map<String, DownloadInfo> downingData = ServiceManager.getService(IDownload.class).getDownloadingData();
        Map<String, DownloadInfo> downedData = ServiceManager.getService(IDownload.class).getDownloadedData();
        // cache state reported to tracking: 0 not cached, 1 downloading, 2 downloaded
        final int state;
        // The in-progress map is checked first, so a vid found in both maps gets the progress
        // badge and state 1.
        if (downingData.get(data.getVid()) != null) {
            DownloadInfo info = downingData.get(data.getVid());


            if (info != null) {

                statusView.setVisibility(View.VISIBLE);
                statusView.setImageResource(R.drawable.downloading_icon, true, true);
                // The progress value is narrowed with an int cast before it is drawn.
                statusView.setProgress((int) info.progress);
            }

            state = 1;


        } else if (downedData.get(data.getVid()) != null) {

            DownloadInfo downloadInfo = downedData.get(data.getVid());

            if (downloadInfo != null) {
                statusView.setVisibility(View.VISIBLE);
                statusView.setImageResource(R.drawable.download_complete_icon, false, false);
            }
            state = 2;
        } else {
            statusView.setVisibility(View.INVISIBLE);
            state = 0;
        }

        // The listener captures state and data from this bind. The tracking map uses that
        // bind-time state, while the branches below read the service maps again at click time.
        rootView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "22362")) {
                    change.ipc$dispatch("22362", new Object[]{this, v});
                    return;
                }

                HashMap<String, String> map = getCacheInfoMap(state, data);

                // The position is split as if the list shows two cards per row. For example,
                // viewPosition 5 gives row 2 and col 1, so the spm ends in 2_1.
                int row = viewPosition / 2;
                int col = viewPosition % 2;


                ServiceManager.getService(IUTBase.class).unionOnControlHitEvent("Page_Xkid_Playdetail",
                        "click_download_show", IUTBase.SITE + ".Page_Xkid_Playdetail.download_show" + "." + row + "_" + col,
                        map);

                // A card without a video item cannot be downloaded; the tip is shown after the
                // click event has already been sent.
                if (data.getVideoItem() == null) {
                    Application application= AppInfo2.getApplication();
                    ChildUtils.showTipsFromResId(application, R.string.can_not_download_byversion);
                    return;
                }
                // A finished download is removed through the panel. The runnable passed along does
                // nothing unless $ipChange dispatches it.
                if (ServiceManager.getService(IDownload.class).getDownloadedData().get(data.getVid()) != null) {

                    DownloadInfo info = ServiceManager.getService(IDownload.class).getDownloadedData().get(data.getVid());

                    Runnable runnable = new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "22376")) {
                                change.ipc$dispatch("22376", new Object[]{this});
                                return;
                            }
                        }
                    };

                    panel.removeDownload(info, runnable);


                } else if (ServiceManager.getService(IDownload.class).getDownloadingData().get(data.getVid()) != null) {
                    // An in-progress download is removed in the same way, through
                    // panel.removeDownload.
                    DownloadInfo info = ServiceManager.getService(IDownload.class).getDownloadingData().get(data.getVid());

                    int lastPosition = viewPosition;
                    Runnable runnable = new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "22162")) {
                                change.ipc$dispatch("22162", new Object[]{this});
                                return;
                            }
                        }
                    };

                    panel.removeDownload(info, runnable);

                } else {

                    // For videos not yet downloaded, a VIP-only video starts only for a logged-in
                    // VIP and otherwise opens the VIP dialog. Any other video starts only when
                    // limit is 0; any other limit shows the same can't-download tip.
                    if (data.getVideoItem().onlyVipDownload()) {

                        if (ServiceManager.getService(IAccount.class).isLogined() && ServiceManager.getService(IAccount.class).isVIP()) {

                            panel.downloadVideo(data, DownloadableViewHolder.this);

                        } else {

                            panel.showVipCacheDialog(data, DownloadableViewHolder.this);
                        }
                    } else {
                        if (data.getVideoItem().limit == 0) {

                            panel.downloadVideo(data, DownloadableViewHolder.this);
                        } else {
                            Application application = AppInfo2.getApplication();
                            ChildUtils.showTipsFromResId(application, R.string.can_not_download_byversion);
                        }
                    }

                }
            }
        });
        // The exposure event is sent on every bind that gets this far, with the same two-per-row
        // position suffix as the click event.
        HashMap<String, String> map1 = getCacheInfoMap(state, data);

        int row = viewPosition / 2;
        int col = viewPosition % 2;
        ChildUTUtils.sendExposureWithSpm("Page_Xkid_Playdetail",
                "exp_download_show",
                IUTBase.SITE + ".Page_Xkid_Playdetail.download_show" + "." + row + "_" + col,
                map1);
    }

    /**
     * Builds the tracking fields: state (0, 1 or 2 as set in bindView), login and VIP flags as "1"
     * or "0", the title and the vid. For example, a logged-in user without VIP on a downloading
     * card gives state 1, is_login 1 and is_vip 0.
     */
    private HashMap<String, String> getCacheInfoMap(int state, VideoCardModel data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22222")) {
            return (HashMap<String, String>) change.ipc$dispatch("22222", new Object[]{this, state, data});
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("state", String.valueOf(state));
        hashMap.put("is_login", SdkServiceLocator.isLogin() ? "1" : "0");
        hashMap.put("is_vip", SdkServiceLocator.isVip() ? "1" : "0");
        hashMap.put("video name", data.getTitle());
        hashMap.put("vid", data.getVid());
        return hashMap;

    }


}
