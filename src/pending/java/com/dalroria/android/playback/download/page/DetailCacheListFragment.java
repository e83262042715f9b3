/*
 * Shows the download panel of a show's detail page, with two horizontal lists: episodes that can
 * still be cached, and episodes of this show already downloaded. A player host supplies the show
 * info, and the fragment uses it to fetch the episode list and to filter the download service's
 * finished downloads by show id. A download listener pushes progress into row holders looked up by
 * video id, and on finish it rebuilds both lists. VIP shows skip the episode request and open on
 * the downloaded tab only. Tapping an episode of a non-VIP show can open a cashier, and the tapped
 * episode is held until a pay-success event arrives. The player host should be set before the view
 * is built, and listeners registered in setup are removed in onDestroy.
 */
package com.dalroria.android.playback.download.page;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.framework.network.MtopCallback;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResponse;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.player.VideoModelService;
import com.yc.module.player.host.PlayerHost;
import com.yc.module.player.host.PlayerHostProvider;
import com.yc.module.player.controller.PlaybackController;
import com.yc.module.player.data.VideoItem;
import com.yc.module.player.dto.VideoListDTO;
import com.yc.module.player.dto.VideoModelDTO;
import com.yc.sdk.util.AnalyticsTracker;
import com.yc.sdk.util.Toaster;
import com.yc.sdk.base.SdkRuntime;
import com.yc.sdk.base.adapter.CardAdapter;
import com.yc.sdk.base.adapter.SpaceItemDecoration;
import com.yc.sdk.base.adapter.ViewHolderFactory;
import com.yc.sdk.base.fragment.ChildBaseFragment;
import com.yc.sdk.business.cashier.CashierService;
import com.yc.sdk.business.common.PaymentService;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.widget.dialog.listener.DialogListeners;
import com.yc.sdk.widget.dialog.builder.DialogBuilder;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.dalroria.android.R;
import com.dalroria.android.tip.ChildTipHelper;
import com.dalroria.android.playback.download.helper.DownloadHelper;
import com.dalroria.android.playback.download.interfaces.DownloadConfigService;
import com.dalroria.android.playback.download.interfaces.DownloadService;
import com.dalroria.android.playback.download.interfaces.DownloadInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 详情页缓存列表
 */
public class DetailCacheListFragment extends ChildBaseFragment implements View.OnClickListener{
    /**
     * Opaque white for the selected tab label.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#ffffffff");
    /**
     * Same white with alpha 0x9A of 0xFF, so the label of the tab that is not selected looks
     * dimmed.
     */
    private static final int COLOR_UNSELECTED = Color.parseColor("#9affffff");
    private RecyclerView cacheList;
    private RecyclerView downloadList;
    private CardAdapter cacheAdapter;
    /**
     * Episodes that pass DownloadHelper.filterVideos; the same list instance is handed to the
     * cache adapter, so it is refilled in place rather than replaced.
     */
    private List<VideoItem> videoItems = new ArrayList();
    private CardAdapter downloadAdapter;
    /**
     * Downloads of the current show only, sorted by episode sequence; cleared and refilled by
     * loadDownloadedVideos.
     */
    private List<DownloadInfo> downloadInfos = new ArrayList(10);
    private PlayerHost playerHost;
    /**
     * Row holders keyed by video id; the listener updates progress only for ids found here, so a
     * download with no entry changes nothing on screen.
     */
    public HashMap<String, DetailCacheViewHolder> viewHolderMap = new HashMap<>();
    private DownloadService.DownloadListener downloadListener = new DownloadService.DownloadListener() {
        // Callbacks may arrive off the main thread, so each one posts its UI work through the
        // activity's runOnUiThread.
        @Override
        public void onChanged(final DownloadInfo downloadInfo) {
            DetailCacheListFragment.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Looks the holder up by the download's videoid; the progress value is cast to
                    // int before it is applied, so a fractional value such as 42.7 shows as 42.
                    if (DetailCacheListFragment.this.viewHolderMap.get(downloadInfo.videoid) != null) {
                        DetailCacheListFragment.this.viewHolderMap.get(downloadInfo.videoid).statusView.setProgressSmooth((int) downloadInfo.progress);
                    }
                }
            });
        }

        // A finished download changes which items are downloaded, so the whole list is reloaded
        // instead of updating one row.
        @Override
        public void onFinish(DownloadInfo downloadInfo) {
            DetailCacheListFragment.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DetailCacheListFragment.this.notifyAdapters();
                }
            });
        }
    };
    /**
     * Supplied from outside through setDownloadIcon; while it is null, updateDownloadIcon does
     * nothing.
     */
    private ImageView downloadIcon;
    private View cachePanel;
    private View allTab;
    private TextView allTabText;
    private View allTabUnderline;
    private View downloadedTab;
    private TextView downloadedTabText;
    private View downloadedTabUnderline;


    @Override
    public int getLayoutRes() {
        return R.layout.fragment_child_detail_cachelist;
    }
    public void setPlayerHost(PlayerHost playerHost) {
        this.playerHost = playerHost;
        if (this.playerHost != null && this.playerHost.getPlayerContext() != null) {
            this.playerHost.getPlayerContext().registerSubscriber(this);
        }
        EventBus eventBus = SdkRuntime.getInstance().getEventBus();
        // Checks isRegistered first so that calling setPlayerHost a second time does not register
        // twice on the event bus.
        if (eventBus != null && !eventBus.isRegistered(this)){
            eventBus.register(this);
        }
    }

    /**
     * Returns true only when the host, its player data and its show info are all present and the
     * show reports isVip(); any missing link counts as non-VIP.
     */
    public boolean isVip() {
        boolean z = true;
        if (this.playerHost == null || this.playerHost.getPlayerData() == null || this.playerHost.getPlayerData().getShowInfo() == null) {
            z = false;
        } else if (!this.playerHost.getPlayerData().getShowInfo().isVip()) {
            z = false;
        }
        return z;
    }

    /**
     * Reacts only when the event payload is a HashMap, then sets the download language through the
     * config service; any exception from the service lookup or the call is printed and ignored.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_change_language"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void subscribeChangeLanguage(Event event) {
        if (event != null && (event.data instanceof HashMap)) {
            try {
                ((DownloadConfigService) ServiceManager.getService(DownloadConfigService.class)).setDownloadLanguage(11);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Binds the tab views and both lists, then registers the download listener last, because
     * onFinish reaches loadDownloadedVideos, which calls downloadAdapter.setDataList with no null
     * check.
     */
    @Override
    public void initView() {
        this.cachePanel = findById(R.id.cache_panel);
        this.allTab = findById(R.id.cache_all_tab);
        this.allTabText = (TextView) findById(R.id.cache_all_text);
        this.allTabUnderline = findById(R.id.cache_all_underline);
        this.downloadedTab = findById(R.id.cache_downloaded_tab);
        this.downloadedTabText = (TextView) findById(R.id.cache_downloaded_text);
        this.downloadedTabUnderline = findById(R.id.cache_downloaded_underline);
        this.allTab.setOnClickListener(this);
        this.downloadedTab.setOnClickListener(this);
        this.cacheList = (RecyclerView) findById(R.id.cache_list);
        this.downloadList = (RecyclerView) findById(R.id.download_list);
        initCacheList();
        initDownloadList();
        registerDownloadListener();

    }

    /**
     * Entry point for filling the panel; VIP shows only refresh the icon, and other shows start
     * the async episode request and meanwhile redraw from the download service.
     */
    public void loadData() {
        // Falls back to the hosting activity's player host when none was injected, so isVip and
        // the request below can read show info.
        if (this.playerHost == null && (getActivity() instanceof PlayerHostProvider)) {
            this.playerHost = ((PlayerHostProvider) getActivity()).getPlayerHost();
        }
        if (isVip()) {
            updateDownloadIcon();
        } else {
            requestVideoModel();
            notifyAdapters();
        }
    }
    /**
     * Detaches this fragment's download listener, both subscriptions and the pending purchase, so
     * no callback reaches this fragment after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ServiceManager.getService(DownloadService.class) != null) {
            ServiceManager.getService(DownloadService.class).removeDownloadListener(this.downloadListener);
        }
        // Dropping the pending episode means a pay-success event after destruction starts no
        // download.
        this.pendingVideo = null;
        this.pendingHolder = null;
        if (this.playerHost != null && this.playerHost.getPlayerContext() != null) {
            this.playerHost.getPlayerContext().unregisterSubscriber(this);
        }
        EventBus eventBus = SdkRuntime.getInstance().getEventBus();
        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }
    public void showCachePanel() {
        this.cachePanel.setVisibility(View.VISIBLE);
    }
    /**
     * Fetches the show's episode model by show id; failures and empty models are ignored, leaving
     * the current list in place.
     */
    protected void requestVideoModel() {
        if (this.playerHost != null && this.playerHost.getPlayerData() != null && this.playerHost.getPlayerData().getShowInfo() != null) {
            String showId = this.playerHost.getPlayerData().getShowInfo().getShowId();
            ((VideoModelService) ServiceManager.getService(VideoModelService.class)).fetchVideoModel("1", showId).enqueue(new MtopCallback<VideoModelDTO>() {
                @Override
                public void onResult(boolean success, VideoModelDTO dto, MtopResponse response, MtopException exception) {
                    if (success) {
                        // The response is async, so the host and activity are checked again before
                        // any view is touched; if the host is gone or the activity is finishing,
                        // only a log line is written.
                        if (DetailCacheListFragment.this.playerHost == null || DetailCacheListFragment.this.playerHost.getPlayerData() == null || (DetailCacheListFragment.this.playerHost.getActivity() != null && DetailCacheListFragment.this.playerHost.getActivity().isFinishing())) {
                            Logger2.d("DetailCacheListFragment", "activity is finishing!");
                        } else if (dto != null && dto.getModel() != null) {
                            VideoListDTO videoListDTO = dto.getModel();
                            DetailCacheListFragment.this.updateVideoList(videoListDTO);
                            DetailCacheListFragment.this.updateDownloadIcon();
                        }
                    }
                }
            });
        }
    }

    /**
     * Sets both the image and a Boolean tag, so other code can read the enabled state from the
     * view's tag.
     */
    private void updateDownloadIcon() {
        if (this.downloadIcon != null) {
            if (canDownloadAny()) {
                this.downloadIcon.setTag(Boolean.valueOf(true));
                this.downloadIcon.setImageResource(R.drawable.child_player_icon_download);
                return;
            }
            this.downloadIcon.setTag(Boolean.valueOf(false));
            this.downloadIcon.setImageResource(R.drawable.child_icon_download_disable);
        }
    }

    /**
     * VIP shows can always download; for other shows, an empty episode list means nothing can be
     * downloaded.
     */
    private boolean canDownloadAny() {
        if (isVip()) {
            return true;
        }
        if (this.videoItems.size() == 0) {
            return false;
        }
        try {
            DownloadConfigService downloadConfigService = (DownloadConfigService) ServiceManager.getService(DownloadConfigService.class);
            for (VideoItem videoItem : this.videoItems) {
                // An episode qualifies if its vid is allowed for download or cache, or if it has
                // vip info that either reports vipCanDownload() or has limit equal to 0; the first
                // match returns true.
                if (downloadConfigService.isDownloadAllowed(videoItem.getVid()) || downloadConfigService.isCacheAllowed(videoItem.getVid()) || !((videoItem.getVipInfo() == null || !videoItem.getVipInfo().vipCanDownload()) && (videoItem.getVipInfo() == null || videoItem.getVipInfo().limit != 0))) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            // Any exception from the config service is treated as no episode being downloadable.
            return false;
        }
    }



    /**
     * Highlights the "all" tab, shows the cache list and sends a click event to analytics.
     */
    protected void selectAllTab() {
        this.allTabText.setTextColor(COLOR_SELECTED);
        this.allTabUnderline.setVisibility(View.VISIBLE);
        this.downloadedTabText.setTextColor(COLOR_UNSELECTED);
        this.downloadedTabUnderline.setVisibility(View.INVISIBLE);
        // INVISIBLE rather than GONE keeps the hidden list's space in the layout, so switching
        // tabs does not move the panel.
        this.cacheList.setVisibility(View.VISIBLE);
        this.downloadList.setVisibility(View.INVISIBLE);
        HashMap hashMap = new HashMap();
        hashMap.put("spm", IUTBase.SITE + ".Page_Xkid_Playdetail.click_downloadAllTab");
        AnalyticsTracker.trackEvent("Page_Xkid_Playdetail", "click_downloadAllTab", hashMap);
    }

    protected void selectDownloadedTab() {
        this.allTabText.setTextColor(COLOR_UNSELECTED);
        this.allTabUnderline.setVisibility(View.INVISIBLE);
        this.downloadedTabText.setTextColor(COLOR_SELECTED);
        this.downloadedTabUnderline.setVisibility(View.VISIBLE);
        this.cacheList.setVisibility(View.INVISIBLE);
        this.downloadList.setVisibility(View.VISIBLE);
        HashMap hashMap = new HashMap();
        hashMap.put("spm", IUTBase.SITE + ".Page_Xkid_Playdetail.click_downloadFinishTab");
        AnalyticsTracker.trackEvent("Page_Xkid_Playdetail", "click_downloadFinishTab", hashMap);
    }

    /**
     * Only the two tab views are registered with this listener in initView.
     */
    @Override
    public void onClick(View view) {
        if (view == this.allTab) {
            selectAllTab();
        } else if (view == this.downloadedTab) {
            selectDownloadedTab();
        }
    }

    /**
     * Called on the main thread after a cashier payment; resumes the episode saved when the VIP
     * dialog was confirmed.
     */
    @Subscribe(eventType = { "kubus://child/cashier/pay_success" }, threadMode = ThreadMode.MAIN)
    public void onPaySuccess(Event event) {
        // Resumes only when an episode and its holder are pending and the payment service reports
        // a logged-in user with active VIP; if not, the pending pair stays for a later event.
        if (this.pendingVideo != null && this.pendingHolder != null && ((PaymentService) ServiceManager.getService(PaymentService.class)).isLoggedIn() && ((PaymentService) ServiceManager.getService(PaymentService.class)).isVipActive()) {
            startDownloadIfAllowed(this.pendingVideo, this.pendingHolder);
            // Cleared after use so that a repeated pay-success event does not start the same
            // download again.
            this.pendingVideo = null;
            this.pendingHolder = null;
        }
    }

    public PlayerHost getPlayerHost() {
        return this.playerHost;
    }

    /**
     * Sets up a horizontal, fixed-size list whose rows are built as DetailCacheViewHolder.
     */
    private void initCacheList() {
        this.cacheList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.cacheList.setLayoutManager(linearLayoutManager);
        this.cacheList.setItemAnimator(new DefaultItemAnimator());
        // The decoration receives the "right" spacing dimension twice and the "left" one once, in
        // the order shown.
        this.cacheList.addItemDecoration(new SpaceItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.dchild_detail_item_videolist_decoration_right),
                getResources().getDimensionPixelSize(R.dimen.dchild_detail_item_videolist_decoration_left),
                getResources().getDimensionPixelSize(R.dimen.dchild_detail_item_videolist_decoration_right)));
        this.cacheAdapter = new CardAdapter(getContext(), new ViewHolderFactory<>(DetailCacheViewHolder.class));
        this.cacheList.setAdapter(this.cacheAdapter);
        // Setting the fragment as the adapter tag lets row holders reach it.
        this.cacheAdapter.setTag(this);
    }

    /**
     * Same setup as the cache list, with DownloadedViewHolder rows, and it fills the list right
     * away.
     */
    private void initDownloadList() {
        this.downloadList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.downloadList.setLayoutManager(linearLayoutManager);
        this.downloadList.setItemAnimator(new DefaultItemAnimator());
        this.downloadList.addItemDecoration(new SpaceItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.dchild_detail_item_videolist_decoration_right),
                getResources().getDimensionPixelSize(R.dimen.dchild_detail_item_videolist_decoration_left),
                getResources().getDimensionPixelSize(R.dimen.dchild_detail_item_videolist_decoration_right)));
        this.downloadAdapter = new CardAdapter(getContext(), new ViewHolderFactory<>(DownloadedViewHolder.class));
        this.downloadList.setAdapter(this.downloadAdapter);
        this.downloadAdapter.setTag(this);
        // Reads the player host, so a host set after initView leaves this list empty until the
        // next reload.
        loadDownloadedVideos();
    }

    /**
     * Synchronized because it is reached from loadData, the async episode callback and listener
     * callbacks, all of which clear and refill the shared downloadInfos list.
     */
    private synchronized void loadDownloadedVideos() {
        // The list is cleared before any checks, but it is handed to the adapter only when a show
        // id and the download service are both available.
        this.downloadInfos.clear();
        if (this.playerHost != null && this.playerHost.getPlayerData() != null && this.playerHost.getPlayerData().getShowInfo() != null) {
            String showId = this.playerHost.getPlayerData().getShowInfo().getShowId();
            if (ServiceManager.getService(DownloadService.class) != null) {
                Map<String, DownloadInfo> downloadedVideos = ServiceManager.getService(DownloadService.class).getDownloadedVideos();
                if (downloadedVideos != null) {
                    for (String str : downloadedVideos.keySet()) {
                        DownloadInfo downloadInfo = downloadedVideos.get(str);
                        if (downloadInfo != null && TextUtils.equals(showId, downloadInfo.showid)) {
                            this.downloadInfos.add(downloadInfo);
                        }
                    }
                }
                // Sorts by show_videoseq in ascending order, so sequences 3, 1, 2 become 1, 2, 3.
                Collections.sort(this.downloadInfos, new Comparator<DownloadInfo>() {
                    @Override
                    public int compare(DownloadInfo downloadInfo, DownloadInfo downloadInfo2) {
                        return compareBySeq(downloadInfo, downloadInfo2);
                    }

                    public int compareBySeq(DownloadInfo downloadInfo, DownloadInfo downloadInfo2) {
                        // Uses comparisons instead of subtraction, so large sequence values cannot
                        // overflow the result.
                        return downloadInfo.show_videoseq < downloadInfo2.show_videoseq ? -1 : (downloadInfo.show_videoseq == downloadInfo2.show_videoseq ? 0 : 1);
                    }
                });
                this.downloadAdapter.setDataList(this.downloadInfos);
            }
        }
    }

    /**
     * Replaces the episode list first and then reloads downloads, so both lists reflect the same
     * response.
     */
    private void updateVideoList(VideoListDTO videoListDTO) {
        applyVideoList(videoListDTO);
        loadDownloadedVideos();
    }

    /**
     * Called only after the callback has confirmed that playerHost is non-null; the filter also
     * receives the host's normal list.
     */
    private void applyVideoList(VideoListDTO videoListDTO) {
        this.videoItems.clear();
        List filterVideos = DownloadHelper.filterVideos(videoListDTO, this.playerHost.getNormalList());
        this.videoItems.addAll(filterVideos);
        this.cacheAdapter.setDataList(this.videoItems);
    }

    /**
     * Episode and row saved when the VIP dialog is confirmed; consumed by onPaySuccess and cleared
     * in onDestroy.
     */
    private VideoItem pendingVideo;
    private DetailCacheViewHolder pendingHolder;

    /**
     * 显示Vip弹框
     */
    protected void showVipDialog(final VideoItem videoItem, final DetailCacheViewHolder detailCacheViewHolder) {
        // Pauses playback before showing the tip and the dialog.
        if (this.playerHost != null) {
            this.playerHost.getPlayer().pause();
        }
        ChildTipHelper.getInstance().showTip(getActivity().getString(R.string.child_vip_cache));
        // Confirm saves the tapped episode and row, then opens the cashier with the activity's
        // simple class name; cancel only closes the dialog, and the neutral button does nothing.
        DialogBuilder.create(getActivity()).setTitle(getString(R.string.friendly_tips_title)).setMessage(getString(R.string.child_vip_cache)).setButtons(R.string.child_alert_dialog_cancel, R.string.child_login_vip).setListener(new DialogListeners.Full() {
            @Override
            public void confirm(Dialog dialog) {
                DetailCacheListFragment.this.pendingVideo = videoItem;
                DetailCacheListFragment.this.pendingHolder = detailCacheViewHolder;
                ((CashierService) ServiceManager.getService(CashierService.class)).openCashier(DetailCacheListFragment.this.getActivity(), null, DetailCacheListFragment.this.getActivity().getClass().getSimpleName());
                dialog.cancel();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.cancel();
            }

            @Override
            public void neutral(Dialog dialog) {
            }
        }).show();
    }

    /**
     * On Wi-Fi the download starts at once; on other networks it starts only if the user confirms
     * the Wi-Fi warning, and declining starts nothing.
     */
    protected void startDownloadIfAllowed(final VideoItem videoItem, final DetailCacheViewHolder detailCacheViewHolder) {
        if (DeviceUtil.isWifi()) {
            startDownload(videoItem, detailCacheViewHolder);
        } else {
            DownloadHelper.showWifiConfirm(getActivity(), new DownloadHelper.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    DetailCacheListFragment.this.startDownload(videoItem, detailCacheViewHolder);
                }
            });
        }
    }

    /**
     * Asks the download service to start, then switches the row to its downloading icon at zero
     * progress; after that, the listener drives the progress.
     */
    protected void startDownload(VideoItem videoItem, DetailCacheViewHolder detailCacheViewHolder) {
        ((DownloadService) ServiceManager.getService(DownloadService.class)).download(videoItem.getVid(), videoItem.getTitle(), null, false, videoItem.getDownloadExtra());
        // The holder may be null, in which case only the service call happens.
        if (detailCacheViewHolder != null) {
            detailCacheViewHolder.statusView.setVisibility(View.VISIBLE);
            detailCacheViewHolder.statusView.setImageResource(R.drawable.downloading_icon, true, true);
            detailCacheViewHolder.statusView.setProgress(0);
        }
    }

    /**
     * Returns null when the host, the player or the current video is missing.
     */
    private String getPlayingVid() {
        return (this.playerHost == null || this.playerHost.getPlayer() == null || this.playerHost.getPlayer().getCurrentVideo() == null) ? null : this.playerHost.getPlayer().getCurrentVideo().getVid();
    }

    /**
     *删除缓存
     *
     * @param info 要删除的缓存信息
     * @param deleteOperationRunnable  删除操作后执行的Runnable
     */
    protected void deleteCache(final DownloadInfo info, final Runnable deleteOperationRunnable) {
        // A null info does nothing at all, with no dialog and no toast.
        if (info != null) {
            // Refuses deletion when the item is the video now playing, is already fully downloaded
            // and the show is VIP; TextUtils.equals also matches when both ids are null.
            if (TextUtils.equals(getPlayingVid(), info.videoid) && ((DownloadService) ServiceManager.getService(DownloadService.class)).getDownloadedVideos().get(info.videoid) != null && isVip()) {
                // 正在播放的已缓存视频，提示不能删除
                Toaster.showToast(getActivity(), R.string.cannot_remove_playing_video);
                return;
            }
            DialogBuilder.create(getActivity()).setTitle(getString(R.string.child_delete_cache_title)).setMessage(info.title).setCancelableOutside().setListener(new DialogListeners.Confirm() {
                @Override
                public void confirm(Dialog dialog) {
                    boolean z = false;
                    // A finished download is removed through the list API; otherwise an item still
                    // in progress is removed through the map API; if neither set holds the id,
                    // nothing is deleted and z stays false.
                    if (((DownloadService) ServiceManager.getService(DownloadService.class)).getDownloadedVideos().get(info.videoid) != null) {
                        ArrayList arrayList = new ArrayList(1);
                        arrayList.add(info);
                        z = ((DownloadService) ServiceManager.getService(DownloadService.class)).deleteDownloadedVideos(arrayList);
                    } else if (((DownloadService) ServiceManager.getService(DownloadService.class)).getDownloadingData().get(info.videoid) != null) {
                        HashMap hashMap = new HashMap();
                        hashMap.put(info.videoid, info);
                        z = ((DownloadService) ServiceManager.getService(DownloadService.class)).deleteDownloadingVideos(hashMap);
                    }
                    // The caller's runnable runs whether or not deletion succeeded, and before the
                    // dialog is dismissed.
                    if (deleteOperationRunnable != null) {
                        deleteOperationRunnable.run();
                    }
                    dialog.dismiss();
                    // Only a successful delete refreshes the lists and, when the host is a
                    // PlaybackController, its download state.
                    if (z) {
                        DetailCacheListFragment.this.notifyAdapters();
                        if (!(DetailCacheListFragment.this.playerHost == null || !(DetailCacheListFragment.this.playerHost instanceof PlaybackController))) {
                            ((PlaybackController) DetailCacheListFragment.this.playerHost).refreshDownloadState();
                        }
                    }
                }
            }).show();
        }
    }

    /**
     * Does nothing if the download service is not available.
     */
    public void registerDownloadListener() {
        if (ServiceManager.getService(DownloadService.class) != null) {
            ((DownloadService) ServiceManager.getService(DownloadService.class)).addDownloadListener(this.downloadListener);
        }
    }

    /**
     * Reloads the downloaded items first, so the notifications that follow redraw with current
     * data; both adapters are null-checked, since the listener can fire while they are not yet
     * built.
     */
    protected void notifyAdapters() {
        loadDownloadedVideos();
        if (this.downloadAdapter != null) {
            this.downloadAdapter.notifyDataSetChanged();
        }
        if (this.cacheAdapter != null) {
            this.cacheAdapter.notifyDataSetChanged();
        }
    }

    /**
     * For VIP shows, the "all" tab is hidden and the downloaded tab is forced on every visibility
     * change, hidden or shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isVip()) {
            this.allTab.setVisibility(View.GONE);
            selectDownloadedTab();
        }
        // On becoming visible, the panel is shown and a download-click event is sent to analytics.
        if (!hidden) {
            showCachePanel();
            HashMap hashMap = new HashMap();
            hashMap.put("spm", IUTBase.SITE + ".Page_Xkid_Playdetail.click_download");
            AnalyticsTracker.trackEvent("Page_Xkid_Playdetail", "click_download", hashMap);
        }
    }
    /**
     * Until this is called, icon updates from loadData and the episode request have no view to
     * change.
     */
    public void setDownloadIcon(ImageView imageView) {
        this.downloadIcon = imageView;
    }

}
