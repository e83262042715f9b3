/*
 * Shows an audio album's detail screen: a cover and title header, an episode list, a favourite
 * checkbox, buttons for play-all, reverse order and download-all, and a purchase button. The
 * showId comes from the launch URI. If the shared full-screen player state already holds a video
 * list and first detail, the screen draws from it. Otherwise it requests the play detail and then
 * the download flags and purchase status. Download-change callbacks, favour events on the event
 * bus and the pay-state callback refresh the list rows. Header scroll, touch and size events are
 * handed to an AlbumScrollHandler.
 */
package com.dalroria.android.audio.album;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.player.PlayerApiService;
import com.yc.module.player.data.PageDto;
import com.yc.module.player.data.PlayerDetailDTO;
import com.yc.module.player.data.Result;
import com.yc.module.player.data.VideoItemDTO;
import com.yc.module.player.dto.VideoListDTO;
import com.yc.module.player.dto.VideoModelDTO;
import com.yc.module.player.frame.AudioPlayer;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.module.player.frame.ShowDetailState;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.module.player.util.FavorUtil;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.SingleTypeMapper;
import com.yc.sdk.base.fragment.PageStateView;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.sdk.business.favor.IFavor;
import com.yc.sdk.business.favor.IFavorCallback;
import com.yc.sdk.business.service.IAccount;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.ChildRecyclerView;
import com.yc.sdk.widget.ChildTextView;
import com.yc.sdk.widget.rounded.RoundedImageView;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.dalroria.android.R;
import com.dalroria.android.audio.album.vh.AlbumListItemViewHolder;
import com.dalroria.android.audio.utils.AudioListHelper;
import com.dalroria.android.playback.download.interfaces.DownloadInfo;
import com.dalroria.android.playback.download.interfaces.IDownload;
import com.dalroria.android.playback.download.util.DownloadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as the click listener for the two title views only, and as the scroll callback
 * of ChildAlbumScrollView so scroll and touch handling can be forwarded to mScrollListener.
 */
public class ChildAlbumActivity extends ChildBaseActivity implements View.OnClickListener, ChildAlbumScrollView.OnScrollChanged {
    /**
     * Most methods first ask AndroidInstantRuntime.support whether a replacement exists for their
     * id string. If one does, they pass their arguments to $ipChange.ipc$dispatch and skip their
     * own body, or return its result.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "ChildAlbumActivity";
    /**
     * Route prefix that ends with the showId query key; parseIntent reads that same key back from
     * the launch URI.
     */
    public static final String URI = "youkukids://child/audio_album?showId=";

    /**
     * Shared full-screen player instance, taken once at construction. getCurrentNum reads its
     * currentVideo to find the playing row, and the play-all button reads coreData.showId from it.
     */
    public PlayerInstance playerGod = PlayerInstanceManager.getFullScreenInstance();

    private ViewGroup bottomContainer;
    private RoundedImageView albumIv;
    private ImageView playAll;
    private ImageView albumOrder;
    private ImageView albumDownloadAll;

    private CheckBox favorCb;
    private ChildTextView titleTv;
    private ChildTextView titleMore;
    private ChildTextView descTv;
    private Button shopAlbum;
    private ChildTextView albumSize;
    private ChildRecyclerView recyclerView;

    private ChildAlbumScrollView mScrollView;
    private ConstraintLayout mTitleConstraintLayout;
    private AlbumScrollHandler mScrollListener;

    private IDownload.OnChangeListener mDownloadListener;

    /**
     * Main-looper handler used by the network callbacks so adapter notifications run on the UI
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Per-episode download metadata (limits, VIP-only flags); updateDownloadUI matches episodes
     * against it by video id.
     */
    public VideoListDTO videoList;
    /**
     * Album detail holding the show header data and the episode list; the report and click methods
     * dereference its show field, so they assume it has been set.
     */
    public PlayerDetailDTO playerDetailDTO;
    private String showId;
    /**
     * True while dataList is in the order it was loaded; each press of the order button flips it
     * and reverses dataList.
     */
    public boolean isOrder = true;
    public boolean purchaseStatus = false;
    /**
     * Set to true by updateDownloadUI when at least one episode can be downloaded; no code in this
     * class sets it back to false.
     */
    public boolean canDownload = false;
    /**
     * Set after the reverse-order padding is applied, so the first list scroll afterwards removes
     * that padding.
     */
    public boolean needReSetPadding = false;
    private CommonAdapter mAdapter;
    /**
     * Backing list handed to mAdapter.setList; it is reversed in place and appended to, so changes
     * to it are changes to what the adapter shows.
     */
    private List<Object> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "18919")) {
            $ipChange.ipc$dispatch("18919", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // The order of these calls matters. parseIntent must run before initView, because
        // initFavorCb inside initView queries favour state by showId. initView must run before
        // initData, because the UI updates write into the views and into mAdapter.
        pageFrame.enableTitleBar(true);
        setContentView(R.layout.child_audio_album);
        parseIntent();
        initView();
        setDownloadListener();
        initData();
        // Registering here is what lets onFavorChange receive favour-change events; onDestroy
        // unregisters it.
        EventBusManager.getInstance().getEventBus().register(this);
    }

    @Override
    protected void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "18922")) {
            $ipChange.ipc$dispatch("18922", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Unregisters both the event-bus subscriber and the download listener, so neither callback
        // reaches this activity after destruction.
        EventBusManager.getInstance().getEventBus().unregister(this);
        if (ServiceManager.getService(IDownload.class) != null) {
            ServiceManager.getService(IDownload.class).unregisterOnChangeListener(mDownloadListener);
        }
    }

    private void initData() {
        if (AndroidInstantRuntime.support($ipChange, "18896")) {
            $ipChange.ipc$dispatch("18896", new Object[]{this});
            return;
        }
        // Cache path: it is taken only when the shared state has both a video list and a first
        // detail. In that case no network request is made, and the pay status comes from
        // state.isPaid() rather than loadPayState.
        ShowDetailState state = PlayerInstanceManager.getFullScreenInstance().showData;
        if (state != null && state.getVideoList() != null && state.getFirstDetail() != null) {
            videoList = state.getVideoList();
            playerDetailDTO = state.getFirstDetail();
            purchaseStatus = state.isPaid();
            updateUI();
            // Same page state that loadData sets on a successful load.
            pageFrame.setState(3);
        } else {
            loadData();
        }
    }

    private void setDownloadListener() {
        if (AndroidInstantRuntime.support($ipChange, "18981")) {
            $ipChange.ipc$dispatch("18981", new Object[]{this});
            return;
        }
        // Both callbacks do the same thing: they find the row whose video id matches the changed
        // download and post notifyItemChanged for it to the main looper, so the notification runs
        // on the UI thread whatever thread calls in.
        mDownloadListener = new IDownload.OnChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onChanged(DownloadInfo info) {
                if (AndroidInstantRuntime.support($ipChange, "18864")) {
                    $ipChange.ipc$dispatch("18864", new Object[]{this, info});
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            if (AndroidInstantRuntime.support($ipChange, "18714")) {
                                $ipChange.ipc$dispatch("18714", new Object[]{this});
                            } else {
                                mAdapter.notifyItemChanged(getChangeItem(info));
                            }
                        }
                    });
                }
            }

            @Override
            public void onFinish(DownloadInfo info) {
                if (AndroidInstantRuntime.support($ipChange, "18867")) {
                    $ipChange.ipc$dispatch("18867", new Object[]{this, info});
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            if (AndroidInstantRuntime.support($ipChange, "18381")) {
                                $ipChange.ipc$dispatch("18381", new Object[]{this});
                            } else {
                                mAdapter.notifyItemChanged(getChangeItem(info));
                            }
                        }
                    });
                }
            }
        };
        // The listener is registered only when the download service is available; onDestroy
        // applies the same null check before unregistering.
        if (ServiceManager.getService(IDownload.class) != null) {
            ServiceManager.getService(IDownload.class).registerOnChangedListener(mDownloadListener);
        }
    }

    /**
     * Finds the adapter item whose video id equals info.videoid. It searches the adapter's current
     * items, so the lookup works in either list order.
     */
    private ChildVideoDTO getChangeItem(DownloadInfo info) {
        if (AndroidInstantRuntime.support($ipChange, "18879")) {
            return (ChildVideoDTO) $ipChange.ipc$dispatch("18879", new Object[]{this, info});
        }
        String videoid = info.videoid;
        return AudioListHelper.findByVideoId(mAdapter.getItems(), videoid);
    }

    /**
     * Index of the playing video in the adapter's current order, with -1 (not found) mapped to 0
     * so scrolling falls back to the first row. Example: with 10 rows and the playing video at
     * index 2, reversing the list makes this return 7.
     */
    public int getCurrentNum() {
        if (AndroidInstantRuntime.support($ipChange, "18882")) {
            return ((Integer) $ipChange.ipc$dispatch("18882", new Object[]{this})).intValue();
        }
        int currentNum = AudioListHelper.indexOfDto(mAdapter.getItems(), playerGod.currentVideo);
        if (currentNum == -1) {
            return 0;
        }
        return currentNum;
    }


    private void initView() {
        if (AndroidInstantRuntime.support($ipChange, "18903")) {
            $ipChange.ipc$dispatch("18903", new Object[]{this});
            return;
        }
        bottomContainer = (ViewGroup) findById(R.id.album_bottom);
        albumIv = (RoundedImageView) findViewById(R.id.album_iv);
        playAll = (ImageView) findViewById(R.id.play_pic);
        // Rounds the cover image's corners with an 8dp radius converted to pixels.
        albumIv.setRadius(ScreenUtils.dip2px(8.0f));
        favorCb = (CheckBox) findViewById(R.id.album_fav);
        titleTv = (ChildTextView) findViewById(R.id.album_title);
        titleMore = (ChildTextView) findById(R.id.album_title_more);
        titleTv.setOnClickListener(this);
        titleMore.setOnClickListener(this);
        descTv = (ChildTextView) findViewById(R.id.album_desc);
        shopAlbum = (Button) findViewById(R.id.shop_album_button);
        albumSize = (ChildTextView) findViewById(R.id.album_size);
        albumOrder = (ImageView) findViewById(R.id.album_order);
        shopAlbum.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "19207")) {
                    $ipChange.ipc$dispatch("19207", new Object[]{this, v});
                    return;
                }
                // Opens the cashier and then reports the buy click. onActivityResult reloads the
                // pay state when request code 1123 comes back.
                AudioListHelper.openCashier(ChildAlbumActivity.this);
                reportClick("click_buy");
            }
        });
        playAll.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "18277")) {
                    $ipChange.ipc$dispatch("18277", new Object[]{this, v});
                    return;
                }
                reportClick("click_playall");
                if (playerGod != null && playerGod.coreData != null) {
                    Uri.Builder builder = Uri.parse("youkukids://child/audio_player").buildUpon();
                    builder.appendQueryParameter("showId", playerGod.coreData.showId);
                    RouterUtils.openRoute(v.getContext(), builder.toString());
                }
            }
        });
        albumOrder.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "18202")) {
                    $ipChange.ipc$dispatch("18202", new Object[]{this, v});
                    return;
                }
                reportClick("click_order");
                // Flips the icon and isOrder together, then reverses dataList in place and re-sets
                // it on the adapter with a full refresh, because every row position changes.
                if (isOrder) {
                    albumOrder.setImageResource(R.drawable.audio_album_reverse_order);
                    isOrder = false;
                } else {
                    albumOrder.setImageResource(R.drawable.audio_album_order);
                    isOrder = true;
                }
                Collections.reverse(dataList);
                mAdapter.setList(dataList);
                mAdapter.notifyDataSetChanged();
                // In reversed order the list gets 44dp of bottom padding, and needReSetPadding
                // marks it for removal on the next scroll. Back in loaded order the padding is
                // cleared at once.
                if (!isOrder) {
                    recyclerView.setPadding(0, 0, 0, ScreenUtils.dip2px(44.0f));
                    needReSetPadding = true;
                } else {
                    recyclerView.setPadding(0, 0, 0, 0);
                }
                // The current index is computed after the reversal, so the scroll follows the
                // playing row to its new position.
                ChildUtils.scrollToItem(getCurrentNum(), (LinearLayoutManager) recyclerView.getLayoutManager(), recyclerView);
            }
        });
        albumDownloadAll = (ImageView) findViewById(R.id.album_download_all);
        albumDownloadAll.setImageResource(R.drawable.audio_album_download_all);
        albumDownloadAll.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "18215")) {
                    $ipChange.ipc$dispatch("18215", new Object[]{this, v});
                    return;
                }
                reportClick("click_downloadAll");
                // Download-all opens only for a show whose paid flag is false and when
                // updateDownloadUI found a downloadable episode; every other case shows a tip
                // instead.
                if (!playerDetailDTO.show.paid && canDownload) {
                    RouterUtils.openRoute(ChildAlbumActivity.this, "youkukids://child/album_download?showId=" + showId);
                } else {
                    ChildUtils.showTipsFromResId(AppInfo2.getApplication(), R.string.album_can_not_download_by_version);
                }
            }
        });
        // In restricted mode the download-all button is hidden, although its listener stays
        // attached.
        if (ChildConfig.isRestricted()) {
            albumDownloadAll.setVisibility(View.GONE);
        }
        recyclerView = (ChildRecyclerView) findById(R.id.album_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Each list row is bound by AlbumListItemViewHolder through a single-type mapper.
        mAdapter = new CommonAdapter(this, new SingleTypeMapper(AlbumListItemViewHolder.class));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (AndroidInstantRuntime.support($ipChange, "18222")) {
                    $ipChange.ipc$dispatch("18222", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                // Removes the reverse-order bottom padding on the first scroll callback after it
                // was applied, and clears the flag so later scrolls do nothing here.
                if (needReSetPadding) {
                    recyclerView.setPadding(0, 0, 0, 0);
                    needReSetPadding = false;
                }
            }
        });
        mTitleConstraintLayout = (ConstraintLayout) findById(R.id.album_top);
        mScrollView = (ChildAlbumScrollView) findViewById(R.id.audio_album_scroll_view);
        mScrollView.setOnScrollChanged(this);
        // Must exist before the scroll view delivers layout, size or touch callbacks, since each
        // of those forwards to it.
        mScrollListener = new AlbumScrollHandler();
        // Runs last so that favorCb and showId are both already set.
        initFavorCb();
    }

    private void loadPayState() {
        if (AndroidInstantRuntime.support($ipChange, "18910")) {
            $ipChange.ipc$dispatch("18910", new Object[]{this});
            return;
        }
        // Queries the purchase status for showId. Only a successful, non-null result with an
        // existing shared state changes anything; a failure or missing data leaves purchaseStatus
        // and the list untouched.
        AudioPlayer.queryPurchaseStatus(showId, new MtopResultCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onFinish(boolean success, Object result, MtopTask task, MtopException e) {
                onPayStatusResult(success, (HLWBaseMtopPojo) result, task, e);
            }

            public void onPayStatusResult(boolean success, HLWBaseMtopPojo<Boolean> result, MtopTask task, MtopException e) {
                if (AndroidInstantRuntime.support($ipChange, "18371")) {
                    $ipChange.ipc$dispatch("18371", new Object[]{this, Boolean.valueOf(success), result, task, e});
                    return;
                }
                ShowDetailState state = PlayerInstanceManager.getFullScreenInstance().showData;
                if (success && result != null && result.getResult() != null && state != null) {
                    purchaseStatus = result.getResult().booleanValue();
                    // Stores the result in the shared show state as well, so other users of the
                    // full-screen instance see the same pay status.
                    state.payStatusResult = new Result<>(true, Boolean.valueOf(purchaseStatus));
                    mainHandler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            if (AndroidInstantRuntime.support($ipChange, "18245")) {
                                $ipChange.ipc$dispatch("18245", new Object[]{this});
                            } else {
                                // A full refresh, because the purchase status can change how every
                                // row is drawn.
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
    }

    private void updateDownloadUI() {
        if (AndroidInstantRuntime.support($ipChange, "19002")) {
            $ipChange.ipc$dispatch("19002", new Object[]{this});
            return;
        }
        // For a show whose paid flag is false, this scans the detail's episodes in order and stops
        // at the first one that can be downloaded. An episode found in videoList qualifies if it
        // is VIP-only and the user is logged in and VIP, or if it is not VIP-only and its limit is
        // 0. Example: episode A is VIP-only and the user is not VIP, so it is skipped; episode B
        // has limit 0, so canDownload becomes true and the loop ends.
        if (!playerDetailDTO.show.paid) {
            int i = 0;
            while (true) {
                if (i >= playerDetailDTO.videoList.size()) {
                    break;
                }
                ChildVideoDTO videoDTO = playerDetailDTO.videoList.get(i);
                // Episodes with no matching download entry are skipped without affecting
                // canDownload.
                VideoItemDTO video = DownloadUtils.findVideoItem(videoList, videoDTO.videoId);
                if (video != null) {
                    if (video.onlyVipDownload()) {
                        if (SdkServiceLocator.isLogin() && ServiceManager.getService(IAccount.class).isVIP()) {
                            canDownload = true;
                            break;
                        }
                    } else if (video.limit == 0) {
                        canDownload = true;
                        break;
                    }
                }
                i++;
            }
            if (canDownload) {
                albumDownloadAll.setImageResource(R.drawable.audio_album_download_all);
            } else {
                albumDownloadAll.setImageResource(R.drawable.audio_album_download_all_disable);
            }
        } else {
            // A show with the paid flag set always shows the disabled download icon.
            albumDownloadAll.setImageResource(R.drawable.audio_album_download_all_disable);
        }
        // Hides the purchase button on every call, whichever branch ran above.
        shopAlbum.setVisibility(View.GONE);
    }

    private void showShopAlbumButton() {
        if (AndroidInstantRuntime.support($ipChange, "18988")) {
            $ipChange.ipc$dispatch("18988", new Object[]{this});
            return;
        }
        shopAlbum.setVisibility(View.VISIBLE);
        reportExposure("exp_buy");
    }

    private void loadData() {
        if (AndroidInstantRuntime.support($ipChange, "18906")) {
            $ipChange.ipc$dispatch("18906", new Object[]{this});
            return;
        }
        // Requests the album detail for showId. On success it draws the header and list, then
        // starts the download-flag and pay-status requests, which both depend on the detail being
        // set. On failure it switches the page frame to its error state.
        ChildPlayerUtil.requestPlayDetail(showId, null, new MtopResultCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onFinish(boolean success, Object result, MtopTask task, MtopException e) {
                onPlayDetailResult(success, (HLWBaseMtopPojo) result, task, e);
            }

            public void onPlayDetailResult(boolean success, HLWBaseMtopPojo<PageDto<PlayerDetailDTO>> result, MtopTask task, MtopException e) {
                if (AndroidInstantRuntime.support($ipChange, "19050")) {
                    $ipChange.ipc$dispatch("19050", new Object[]{this, Boolean.valueOf(success), result, task, e});
                } else if (success && result != null && result.getResult() != null && result.getResult().data != null) {
                    playerDetailDTO = result.getResult().data;
                    updateAlbumUI();
                    loadDownloadData();
                    loadPayState();
                    pageFrame.setState(3);
                } else {
                    pageFrame.setState(2);
                }
            }
        });
    }

    public void updateUI() {
        if (AndroidInstantRuntime.support($ipChange, "19010")) {
            $ipChange.ipc$dispatch("19010", new Object[]{this});
            return;
        }
        // The download UI is updated after the album UI; it needs both playerDetailDTO and
        // videoList, which the cache path of initData sets together.
        updateAlbumUI();
        updateDownloadUI();
    }

    private void loadDownloadData() {
        if (AndroidInstantRuntime.support($ipChange, "18908")) {
            $ipChange.ipc$dispatch("18908", new Object[]{this});
            return;
        }
        ((PlayerApiService) ServiceManager.getService(PlayerApiService.class)).downloadFlag("1", showId).executeWithCallback(null, new MtopResultCallback<VideoModelDTO>() {
            private static transient IpChange $ipChange;

            @Override
            public void onFinish(boolean success, VideoModelDTO result, MtopTask task, MtopException e) {
                onDownloadResult(success, (VideoModelDTO) result, task, e);
            }

            public void onDownloadResult(boolean success, VideoModelDTO result, MtopTask task, MtopException e) {
                if (AndroidInstantRuntime.support($ipChange, "19040")) {
                    $ipChange.ipc$dispatch("19040", new Object[]{this, Boolean.valueOf(success), result, task, e});
                } else if (success && result != null && result.getModel() != null) {
                    videoList = result.getModel();
                    if (PlayerInstanceManager.getFullScreenInstance().showData != null) {
                        // Publishes the list into the shared show state, when one exists,
                        // alongside the pay status that loadPayState stores.
                        PlayerInstanceManager.getFullScreenInstance().showData.videoListResult = new Result<>(true, videoList);
                    }
                    // Recomputes canDownload and the icon from the new list; the adapter refresh
                    // is posted to the main looper separately.
                    updateDownloadUI();
                    mainHandler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            if (AndroidInstantRuntime.support($ipChange, "18387")) {
                                $ipChange.ipc$dispatch("18387", new Object[]{this});
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Delivered on the main thread. The event's data must be a Boolean; it sets the checkbox,
     * including after this activity's own favour toggle posts the event.
     */
    @Subscribe(eventType = "kubus://child/notification/audio/favor_change", threadMode = ThreadMode.MAIN)
    public void onFavorChange(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "18924")) {
            $ipChange.ipc$dispatch("18924", new Object[]{this, event});
            return;
        }
        boolean favor = ((Boolean) event.data).booleanValue();
        favorCb.setChecked(favor);
    }

    private void initFavorCb() {
        if (AndroidInstantRuntime.support($ipChange, "18900")) {
            $ipChange.ipc$dispatch("18900", new Object[]{this});
            return;
        }
        ((IFavor) ServiceManager.getService(IFavor.class)).isFavor(showId, new IFavorCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void finish(boolean success, Object obj) {
                onFavorResult(success, (Boolean) obj);
            }

            public void onFavorResult(boolean success, Boolean result) {
                if (AndroidInstantRuntime.support($ipChange, "18725")) {
                    $ipChange.ipc$dispatch("18725", new Object[]{this, Boolean.valueOf(success), result});
                } else {
                    favorCb.setChecked(result.booleanValue());
                }
            }
        });
        favorCb.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "19026")) {
                    $ipChange.ipc$dispatch("19026", new Object[]{this, v});
                    return;
                }
                // Without a connection it shows a tip and returns before reporting the click or
                // sending any request.
                if (!DeviceUtil.hasInternet()) {
                    ChildUtils.showTips(2131755648);
                    return;
                }
                reportClick("click_favor");
                // Requests the opposite of the checkbox's current checked state. On success the
                // confirmed value goes out as a favour-change event, and onFavorChange applies it
                // to the checkbox.
                FavorUtil.setFavorState(!favorCb.isChecked(), showId, new FavorUtil.Callback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(boolean favor) {
                        if (AndroidInstantRuntime.support($ipChange, "18407")) {
                            $ipChange.ipc$dispatch("18407", new Object[]{this, Boolean.valueOf(favor)});
                            return;
                        }
                        Event event = new Event("kubus://child/notification/audio/favor_change");
                        event.data = Boolean.valueOf(favor);
                        EventBusManager.getInstance().getEventBus().post(event);
                    }
                });
            }
        });
    }

    private void updateAlbumUI() {
        if (AndroidInstantRuntime.support($ipChange, "18994")) {
            $ipChange.ipc$dispatch("18994", new Object[]{this});
            return;
        }
        ChildShowDTO show = playerDetailDTO.show;
        // The header uses the show's CD image and title getters; the subtitle field fills the
        // description line.
        String url = show.getCDImgUrl();
        albumIv.setImageUrl(url);
        titleTv.setText(show.getCDTitle());
        descTv.setText(show.showSubtitle);
        List<ChildVideoDTO> list = playerDetailDTO.videoList;
        if (ListUtil.isNotEmpty(list)) {
            // The size label is filled from a format resource with the episode count; for example,
            // a list of 12 episodes passes 12. The list is appended to dataList only when it is
            // non-empty.
            albumSize.setText(String.format(getString(R.string.audio_album_set_size), new Object[]{Integer.valueOf(list.size())}));
            dataList.addAll(list);
        }
        // The adapter is re-pointed at dataList even when nothing was added, and the list then
        // scrolls to the playing episode.
        mAdapter.setList(dataList);
        ChildUtils.scrollToItem(getCurrentNum(), (LinearLayoutManager) recyclerView.getLayoutManager(), recyclerView);
    }


    private void parseIntent() {
        if (AndroidInstantRuntime.support($ipChange, "18964")) {
            $ipChange.ipc$dispatch("18964", new Object[]{this});
            return;
        }
        // Without a data URI, showId stays null and every request below is made with that null id.
        Uri uri = getIntent().getData();
        if (uri != null) {
            showId = uri.getQueryParameter("showId");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (AndroidInstantRuntime.support($ipChange, "18912")) {
            $ipChange.ipc$dispatch("18912", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1123 triggers a pay-state reload; other results are left to the base
        // class.
        if (requestCode == 1123) {
            loadPayState();
        }
    }

    @Override
    public void onInitStateView(PageStateView pageStateView) {
        if (AndroidInstantRuntime.support($ipChange, "18928")) {
            $ipChange.ipc$dispatch("18928", new Object[]{this, pageStateView});
            return;
        }
        super.onInitStateView(pageStateView);
        // Retry only does anything with a connection. It switches the page frame to state 0 and
        // then reruns initData, which may take the cache path or reload from the network.
        pageStateView.getAbnormalView().setRetryListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "18210")) {
                    $ipChange.ipc$dispatch("18210", new Object[]{this, v});
                } else if (!DeviceUtil.hasInternet()) {
                    ChildUtils.showTips(2131755648);
                } else {
                    pageFrame.setState(0);
                    initData();
                }
            }
        });
        pageStateView.getAbnormalView().updateTextColor(R.color.gray_abnormal_text_color);
    }

    @Override
    @NonNull
    public String getUTPageSPM() {
        if (AndroidInstantRuntime.support($ipChange, "18893")) {
            return (String) $ipChange.ipc$dispatch("18893", new Object[]{this});
        }
        // Joins the site constant and the page name with a dot; reportClick appends the action to
        // this string.
        return IUTBase.SITE + "." + getUTPageName();
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        if (AndroidInstantRuntime.support($ipChange, "18887")) {
            return (HashMap) $ipChange.ipc$dispatch("18887", new Object[]{this});
        }
        HashMap<String, String> args = new HashMap<>();
        args.put("controlName", "Click_albumdetail");
        args.put("spm", "albumdetail");
        return args;
    }

    /**
     * Example: action click_order gives an spm of the site, then Page_Xkid_albumdetail, then
     * click_order, joined by dots. The show id and name come from playerDetailDTO, so this needs
     * the detail to be loaded.
     */
    public void reportClick(String action) {
        if (AndroidInstantRuntime.support($ipChange, "18966")) {
            $ipChange.ipc$dispatch("18966", new Object[]{this, action});
            return;
        }
        HashMap args = new HashMap<>();
        args.put("spm", getUTPageSPM() + "." + action);
        args.put("showId", playerDetailDTO.show.showId);
        args.put("showName", playerDetailDTO.show.showName);
        ((IUTBase) ServiceManager.getService(IUTBase.class)).utControlClick(getUTPageName(), action, args);
    }

    public void reportExposure(String action) {
        if (AndroidInstantRuntime.support($ipChange, "18973")) {
            $ipChange.ipc$dispatch("18973", new Object[]{this, action});
            return;
        }
        // Builds the same spm string as reportClick but directly from the parts, and sends it as
        // an exposure under the fixed name showcontent.
        HashMap args = new HashMap<>();
        args.put("spm", IUTBase.SITE + "." + getUTPageName() + "." + action);
        args.put("showId", playerDetailDTO.show.showId);
        args.put("showName", playerDetailDTO.show.showName);
        ((IUTBase) ServiceManager.getService(IUTBase.class)).utSendExposure(getUTPageName(), "showcontent", args);
    }

    @Override
    @NonNull
    public String getUTPageName() {
        if (AndroidInstantRuntime.support($ipChange, "18889")) {
            return (String) $ipChange.ipc$dispatch("18889", new Object[]{this});
        }
        return "Page_Xkid_albumdetail";
    }

    @Override
    public void onLayout(final ViewGroup decor) {
        if (AndroidInstantRuntime.support($ipChange, "18930")) {
            $ipChange.ipc$dispatch("18930", new Object[]{this, decor});
            return;
        }
        // Gives the scroll handler the decor view, the cover image and the title bar layout it
        // needs before any offsets are applied.
        mScrollListener.initLayout(decor, albumIv, mTitleConstraintLayout);
    }

    @Override
    public void onSizeChange(int height, int oldHeight) {
        if (AndroidInstantRuntime.support($ipChange, "18953")) {
            $ipChange.ipc$dispatch("18953", new Object[]{this, Integer.valueOf(height), Integer.valueOf(oldHeight)});
            return;
        }
        // The remaining scroll-view callbacks pass straight through to mScrollListener, and the
        // touch handlers return its result as the consumed flag.
        mScrollListener.onSizeChange(height, oldHeight);
    }

    @Override
    public boolean onScrollInterceptTouchEvent(ScrollView v, MotionEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "18944")) {
            return ((Boolean) $ipChange.ipc$dispatch("18944", new Object[]{this, v, event})).booleanValue();
        }
        return mScrollListener.onScrollInterceptTouchEvent(v, event);
    }

    @Override
    public boolean onScrollTouchEvent(ScrollView v, MotionEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "18948")) {
            return ((Boolean) $ipChange.ipc$dispatch("18948", new Object[]{this, v, event})).booleanValue();
        }
        return mScrollListener.onScrollTouchEvent(v, event);
    }

    @Override
    public void onScrollChange(int left, int top, int oldLeft, int oldTop) {
        if (AndroidInstantRuntime.support($ipChange, "18934")) {
            $ipChange.ipc$dispatch("18934", new Object[]{this, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(oldLeft), Integer.valueOf(oldTop)});
        } else if (shopAlbum.getVisibility() == View.GONE) {
            mScrollListener.applyScrollOffset(top, albumIv, titleTv, descTv, null, favorCb);
        } else {
            mScrollListener.applyScrollOffset(top, albumIv, titleTv, descTv, shopAlbum, favorCb);
        }
    }


    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "18916")) {
            $ipChange.ipc$dispatch("18916", new Object[]{this, v});
            return;
        }
        // Only the title views use this listener, and both report the album click. The route opens
        // whichever view was tapped.
        if (v.equals(titleTv) || v.equals(titleMore)) {
            reportClick("click_album");
        }
        Bundle bundle = new Bundle();
        ChildShowDTO show = playerDetailDTO.show;
        // Hands the show's description background, title and description to the album-introduce
        // route in a bundle.
        bundle.putString("image_url", show.showDescBackgroundUrl);
        bundle.putString("showName", show.getCDTitle());
        bundle.putString("showDesc", show.showDesc);
        RouterUtils.routeWithBundle(this, "youkukids://child/album_introduce?en_flutter=true&flutter_path=/album_inroduce", bundle, true);
    }
}
