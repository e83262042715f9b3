/*
 * Lets the user pick episodes of one album, identified by the showId query parameter, and start
 * downloading their audio. Data comes from the full-screen player's cached show state when it is
 * complete. Otherwise a detail request runs, then a download-flag request, then a purchase-status
 * query, each started from the previous one's callback. dataList holds every episode shown,
 * canDownloadList the ones isCanDownload accepts, and downloadList plus mCheckStates the current
 * selection. updateInfo recomputes the title count, the confirm button background and the
 * select-all toggle after each change, and the confirm button hands downloadList to
 * AudioDownloadUtil.
 */
package com.dalroria.android.audio.album;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.ListUtil;
import com.yc.module.player.PlayerApiService;
import com.yc.module.player.data.PageDto;
import com.yc.module.player.data.PlayerDetailDTO;
import com.yc.module.player.data.VideoItemDTO;
import com.yc.module.player.dto.VideoListDTO;
import com.yc.module.player.dto.VideoModelDTO;
import com.yc.module.player.frame.AudioPlayer;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.module.player.frame.ShowDetailState;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.SingleTypeMapper;
import com.yc.sdk.base.fragment.PageStateView;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.sdk.business.service.IAccount;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.ChildGridLayoutManager;
import com.yc.sdk.widget.ChildRecyclerView;
import com.yc.sdk.widget.ChildTextView;
import com.dalroria.android.R;
import com.dalroria.android.audio.album.vh.DownloadListItemViewHolder;
import com.dalroria.android.audio.utils.AudioDownloadUtil;
import com.dalroria.android.playback.download.util.DownloadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumDownloadActivity extends ChildBaseActivity {

    private static transient IpChange $ipChange;
    /**
     * Deep-link prefix; the caller appends the show id, which parseIntent reads back as the showId
     * query parameter.
     */
    public static final String URI = "youkukids://child/album_download?showId=";
    private Button confirmDownLoad;
    private ChildTextView downloadTitle;
    private CommonAdapter mAdapter;
    private PlayerDetailDTO playerDetailDTO;
    private ChildRecyclerView recyclerView;
    private Button selectAll;
    private String showId;
    /**
     * Per-episode download limits, looked up by video id in isCanDownload; set from the cached
     * show state or from the download-flag request.
     */
    public VideoListDTO videoList;
    /**
     * Every episode of the show in list order; positions in this list are the keys of
     * mCheckStates.
     */
    private List<ChildVideoDTO> dataList = new ArrayList();
    /**
     * Episodes the user has selected; this list is passed to the downloader, and its size drives
     * the title count and the confirm button background.
     */
    private List<ChildVideoDTO> downloadList = new ArrayList();
    /**
     * Episodes that pass isCanDownload; updateInfo compares the selection against it to set the
     * toggle label.
     */
    private List<ChildVideoDTO> canDownloadList = new ArrayList();
    /**
     * Checked flags keyed by position in dataList, filled by checkStateAll and cleared by both
     * bulk actions.
     */
    public SparseBooleanArray mCheckStates = new SparseBooleanArray();
    /**
     * Used to move adapter refreshes out of network callbacks onto the main looper.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    public Boolean purchaseStatus = false;
    /**
     * True while the toggle offers select-all, so the next click selects everything; false while
     * it offers deselect-all.
     */
    private boolean isSelectAll = false;
    /**
     * Guards the automatic select-all so it runs only once per activity instance, on whichever
     * load path reaches it first.
     */
    private boolean firstInit = true;

    @Override
    protected void onCreate(Bundle bundle) {
        // When the runtime reports a replacement for this method, the call and its arguments are
        // forwarded to it and the body below is skipped; most methods in this class open with the
        // same check.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18810")) {
            ipChange.ipc$dispatch("18810", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        this.pageFrame.enableTitleBar(true);
        setContentView(R.layout.album_download_all);
        this.pageFrame.loadBackgroundImage("https://img.alicdn.com/imgextra/i3/O1CN01WkUT7h1weZ2zIsOit_!!6000000006333-2-tps-1334-750.png");
        // Order matters: showId must be parsed before initData may request by it, and initView
        // must create mAdapter and the buttons before updateUI and updateInfo touch them.
        parseIntent();
        initView();
        initData();
    }

    /**
     * Prefers the show state cached by the full-screen player and falls back to the remote chain
     * in loadData when the list or detail is missing; the page's retry button also re-enters here.
     */
    private void initData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18772")) {
            ipChange.ipc$dispatch("18772", new Object[]{this});
            return;
        }
        ShowDetailState showDetailState = PlayerInstanceManager.getFullScreenInstance().showData;
        if (showDetailState == null || showDetailState.getVideoList() == null || showDetailState.getFirstDetail() == null) {
            loadData();
            return;
        }
        this.videoList = showDetailState.getVideoList();
        this.playerDetailDTO = showDetailState.getFirstDetail();
        this.purchaseStatus = showDetailState.isPaid();
        updateUI();
        // Must follow updateUI, because it filters the dataList that updateUI has just refilled.
        updateCanDownloadData();
        // Pre-selects every downloadable episode on the first successful load only; a later retry
        // keeps the user's selection.
        if (this.firstInit) {
            selectAll();
            this.firstInit = false;
        }
        // Puts the page frame into the same state the remote success path uses.
        this.pageFrame.setState(3);
    }

    /**
     * Fetches show detail by showId; on success it fills the list and then chains
     * loadDownloadData, which in turn chains loadPayState.
     */
    private void loadData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18788")) {
            ipChange.ipc$dispatch("18788", new Object[]{this});
            return;
        }
        ChildPlayerUtil.requestPlayDetail(this.showId, null, new MtopResultCallback() {
            private static transient IpChange $ipChange;

            public void handleResult(boolean success, HLWBaseMtopPojo<PageDto<PlayerDetailDTO>> response, MtopTask mtopTask, MtopException mtopException) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18255")) {
                    ipChange.ipc$dispatch("18255", new Object[]{this, success, response, mtopTask, mtopException});
                } else if (!success || response == null || response.getResult() == null || response.getResult().data == null) {
                    AlbumDownloadActivity.this.pageFrame.setState(2);
                } else {
                    AlbumDownloadActivity.this.pageFrame.setState(3);
                    // updateUI reads playerDetailDTO, so it is assigned first; filtering by
                    // download rights waits for loadDownloadData because videoList is not known
                    // yet.
                    AlbumDownloadActivity.this.playerDetailDTO = response.getResult().data;
                    AlbumDownloadActivity.this.updateUI();
                    AlbumDownloadActivity.this.loadDownloadData();
                }
            }

            @Override
            public void onFinish(boolean success, Object data, MtopTask mtopTask, MtopException mtopException) {
                // Casts the untyped result so handleResult can check and read it.
                handleResult(success, (HLWBaseMtopPojo) data, mtopTask, mtopException);
            }
        });
    }

    /**
     * Requests per-episode download flags for this show; the returned model becomes videoList.
     * onActivityResult also reruns it for request code 100.
     */
    private void loadDownloadData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18792")) {
            ipChange.ipc$dispatch("18792", new Object[]{this});
            return;
        }
        ServiceManager.getService(PlayerApiService.class).downloadFlag("1", this.showId).executeWithCallback(null, new MtopResultCallback<VideoModelDTO>() {
            private static transient IpChange $ipChange;

            public void handleResult(boolean success, VideoModelDTO videoModelDTO, MtopTask mtopTask, MtopException mtopException) {
                IpChange ipChange = $ipChange;
                boolean hasModel = false;
                if (AndroidInstantRuntime.support(ipChange, "19079")) {
                    ipChange.ipc$dispatch("19079", new Object[]{this, success, videoModelDTO, mtopTask, mtopException});
                    return;
                }
                // A failed or empty response leaves videoList and the selection untouched, and no
                // error state is shown.
                if (success && videoModelDTO != null && videoModelDTO.getModel() != null) {
                    hasModel = true;
                }
                if (hasModel) {
                    AlbumDownloadActivity.this.videoList = videoModelDTO.getModel();
                    // Pay state is queried before filtering; the select-all in its callback relies
                    // on videoList, which is already assigned by this point.
                    AlbumDownloadActivity.this.loadPayState();
                    AlbumDownloadActivity.this.updateCanDownloadData();
                    // The adapter refresh is posted to the main looper and skipped while dataList
                    // is empty.
                    AlbumDownloadActivity.this.mainHandler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "18262")) {
                                ipChange.ipc$dispatch("18262", new Object[]{this});
                            } else if (ListUtil.isNotEmpty(AlbumDownloadActivity.this.dataList)) {
                                AlbumDownloadActivity.this.mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFinish(boolean success, VideoModelDTO data, MtopTask mtopTask, MtopException mtopException) {
                handleResult(success, data, mtopTask, mtopException);
            }
        });
    }

    /**
     * Asks whether the show is purchased; on a non-null result it stores the answer, refreshes the
     * list and does the one-time select-all for the remote load path. onActivityResult also reruns
     * it for request code 1123.
     */
    private void loadPayState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18795")) {
            ipChange.ipc$dispatch("18795", new Object[]{this});
        } else {
            AudioPlayer.queryPurchaseStatus(this.showId, new MtopResultCallback() {
                private static transient IpChange $ipChange;

                public void handleResult(boolean z, HLWBaseMtopPojo<Boolean> hLWBaseMtopPojo, MtopTask mtopTask, MtopException mtopException) {
                    IpChange ipChange = $ipChange;
                    boolean z2 = false;
                    if (AndroidInstantRuntime.support(ipChange, "18331")) {
                        ipChange.ipc$dispatch("18331", new Object[]{this, z, hLWBaseMtopPojo, mtopTask, mtopException});
                        return;
                    }
                    // A false success flag, or a null pojo or result, leaves purchaseStatus as it
                    // was.
                    if (z && hLWBaseMtopPojo != null && hLWBaseMtopPojo.getResult() != null) {
                        z2 = true;
                    }
                    if (z2) {
                        AlbumDownloadActivity.this.purchaseStatus = hLWBaseMtopPojo.getResult();
                        AlbumDownloadActivity.this.mainHandler.post(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "18323")) {
                                    ipChange.ipc$dispatch("18323", new Object[]{this});
                                    return;
                                }
                                if (ListUtil.isNotEmpty(AlbumDownloadActivity.this.dataList)) {
                                    AlbumDownloadActivity.this.mAdapter.notifyDataSetChanged();
                                }
                                // On the remote path the first select-all happens here, after the
                                // detail, the download flags and the pay state have all arrived.
                                if (AlbumDownloadActivity.this.firstInit) {
                                    AlbumDownloadActivity.this.selectAll();
                                    AlbumDownloadActivity.this.firstInit = false;
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFinish(boolean z, Object obj, MtopTask mtopTask, MtopException mtopException) {
                    handleResult(z, (HLWBaseMtopPojo) obj, mtopTask, mtopException);
                }
            });
        }
    }

    /**
     * Copies the detail's episode list into dataList, hands it to the adapter and refreshes the
     * header; an empty list leaves the previous dataList and header unchanged.
     */
    private void updateUI() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18857")) {
            ipChange.ipc$dispatch("18857", new Object[]{this});
            return;
        }
        List<ChildVideoDTO> list = this.playerDetailDTO.videoList;
        if (ListUtil.isNotEmpty(list)) {
            this.dataList.clear();
            this.dataList.addAll(list);
            this.mAdapter.setList(this.dataList);
            updateInfo();
        }
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18778")) {
            ipChange.ipc$dispatch("18778", new Object[]{this});
            return;
        }
        this.downloadTitle = (ChildTextView) findViewById(R.id.download_all_title);
        this.selectAll = (Button) findViewById(R.id.album_select_all);
        this.selectAll.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18871")) {
                    ipChange.ipc$dispatch("18871", new Object[]{this, view});
                    return;
                }
                AlbumDownloadActivity.this.reportClick("click_all");
                // The click does what the label offers; updateInfo then flips both the label and
                // isSelectAll.
                if (AlbumDownloadActivity.this.isSelectAll) {
                    AlbumDownloadActivity.this.selectAll();
                } else {
                    AlbumDownloadActivity.this.unSelectAll();
                }
            }
        });
        this.confirmDownLoad = (Button) findViewById(R.id.album_confirm_download);
        // Captured so the anonymous callback below can pass the activity to the network check.
        final Activity activity = this;
        this.confirmDownLoad.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange, "19064")) {
                    AlbumDownloadActivity.this.reportClick("click_download");
                    // With an empty selection the click only sends its report.
                    if (AlbumDownloadActivity.this.downloadList.size() > 0) {
                        // On Wi-Fi the download starts at once; otherwise
                        // AudioDownloadUtil.checkNetworkAndDownload takes over, and its callback
                        // runs confirmDownload.
                        if (DeviceUtil.isWifi()) {
                            AlbumDownloadActivity.this.confirmDownload();
                        } else {
                            AudioDownloadUtil.checkNetworkAndDownload(new AudioDownloadUtil.HandleDownLoadCallBack() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void doDownload() {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "18270")) {
                                        ipChange.ipc$dispatch("18270", new Object[]{this});
                                        return;
                                    }
                                    AlbumDownloadActivity.this.confirmDownload();
                                }
                            }, activity);
                        }
                    }
                } else {
                    ipChange.ipc$dispatch("19064", new Object[]{this, view});
                }
            }
        });
        this.recyclerView = (ChildRecyclerView) findViewById(R.id.album_download_list);
        this.mAdapter = new CommonAdapter(this, new SingleTypeMapper(DownloadListItemViewHolder.class));
        // Two-column grid; each cell is a DownloadListItemViewHolder created through the
        // single-type mapper.
        ChildGridLayoutManager childGridLayoutManager = new ChildGridLayoutManager(this, 2);
        this.recyclerView.setLayoutManager(childGridLayoutManager);
        this.recyclerView.setAdapter(this.mAdapter);
    }

    /**
     * Empties the selection and all checked flags, then refreshes the header (count 0, disabled
     * background) and the list.
     */
    public void unSelectAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18843")) {
            ipChange.ipc$dispatch("18843", new Object[]{this});
            return;
        }
        this.downloadList.clear();
        this.mCheckStates.clear();
        updateInfo();
        if (ListUtil.isNotEmpty(this.dataList)) {
            this.mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears first so checkStateAll can append without duplicates, then rebuilds the selection
     * from scratch.
     */
    public void selectAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18839")) {
            ipChange.ipc$dispatch("18839", new Object[]{this});
            return;
        }
        this.downloadList.clear();
        this.mCheckStates.clear();
        checkStateAll();
        updateInfo();
        if (ListUtil.isNotEmpty(this.dataList)) {
            this.mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Selects every episode that isCanDownload accepts and marks its dataList position as checked.
     * Example: three episodes, the lookup gives null for the first and third and a limit-0 item
     * for the second, so downloadList holds only the second and mCheckStates only position 1.
     */
    private void checkStateAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18745")) {
            ipChange.ipc$dispatch("18745", new Object[]{this});
            return;
        }
        for (int i = 0; i < this.dataList.size(); i++) {
            ChildVideoDTO childVideoDTO = this.dataList.get(i);
            if (isCanDownload(DownloadUtils.findVideoItem(this.videoList, childVideoDTO.videoId))) {
                this.downloadList.add(childVideoDTO);
                this.mCheckStates.put(i, true);
            }
        }
    }

    /**
     * Same filter as checkStateAll but changes no selection; it must rerun whenever dataList or
     * videoList changes, or updateInfo compares against a stale list.
     */
    private void updateCanDownloadData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18849")) {
            ipChange.ipc$dispatch("18849", new Object[]{this});
            return;
        }
        this.canDownloadList.clear();
        for (int i = 0; i < this.dataList.size(); i++) {
            ChildVideoDTO childVideoDTO = this.dataList.get(i);
            if (isCanDownload(DownloadUtils.findVideoItem(this.videoList, childVideoDTO.videoId))) {
                this.canDownloadList.add(childVideoDTO);
            }
        }
    }

    /**
     * A null item is refused, and limit 0 is always allowed. Any other limit is allowed only when
     * onlyVipDownload() is true and the user is logged in and VIP. Example: limit 1 with
     * onlyVipDownload() false is refused even for a VIP.
     */
    private boolean isCanDownload(VideoItemDTO videoItemDTO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18783")) {
            return (Boolean) ipChange.ipc$dispatch("18783", new Object[]{this, videoItemDTO});
        } else if (videoItemDTO == null) {
            return false;
        } else {
            if (videoItemDTO.limit == 0) {
                return true;
            }
            if (!videoItemDTO.onlyVipDownload()) {
                return false;
            }
            // Login is checked first, so the account service is asked about VIP status only for a
            // logged-in user.
            return SdkServiceLocator.isLogin() && ServiceManager.getService(IAccount.class).isVIP();
        }
    }

    /**
     * Hands the current downloadList to AudioDownloadUtil; called directly on Wi-Fi or from the
     * network-check callback.
     */
    public void confirmDownload() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18748")) {
            ipChange.ipc$dispatch("18748", new Object[]{this});
        } else {
            AudioDownloadUtil.downloadAudios(this, this.downloadList);
        }
    }

    /**
     * Reads showId from the launch URI built from URI; without URI data showId stays null, and any
     * detail request then uses that null.
     */
    private void parseIntent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18820")) {
            ipChange.ipc$dispatch("18820", new Object[]{this});
            return;
        }
        Uri data = getIntent().getData();
        if (data != null) {
            this.showId = data.getQueryParameter("showId");
        }
    }

    /**
     * Adds one episode unless an equal one is already selected, so repeated checks don't inflate
     * the count; mCheckStates is not touched here.
     */
    public void addDownLoadItem(ChildVideoDTO childVideoDTO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18742")) {
            ipChange.ipc$dispatch("18742", new Object[]{this, childVideoDTO});
            return;
        }
        if (!this.downloadList.contains(childVideoDTO)) {
            this.downloadList.add(childVideoDTO);
        }
        updateInfo();
    }

    /**
     * Removes the first equal entry, if any; the header is refreshed even when nothing was
     * removed.
     */
    public void removeDownLoadItem(ChildVideoDTO childVideoDTO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18825")) {
            ipChange.ipc$dispatch("18825", new Object[]{this, childVideoDTO});
            return;
        }
        this.downloadList.remove(childVideoDTO);
        updateInfo();
    }

    /**
     * The title shows the selected count over the total from playerDetailDTO.videoList, so
     * playerDetailDTO must be set before this runs. Example: 3 of 10 selected formats 3 and 10
     * into the title string and gives the enabled background.
     */
    public void updateInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18853")) {
            ipChange.ipc$dispatch("18853", new Object[]{this});
            return;
        }
        this.downloadTitle.setText(String.format(getString(R.string.audio_album_download_title), Integer.valueOf(this.downloadList.size()), Integer.valueOf(this.playerDetailDTO.videoList.size())));
        if (this.downloadList.size() == 0) {
            this.confirmDownLoad.setBackgroundResource(R.drawable.album_confirm_disable);
        } else {
            this.confirmDownLoad.setBackgroundResource(R.drawable.album_confirm_able);
        }
        // True when every downloadable episode is selected, and also when none is downloadable;
        // the toggle then offers deselect-all. Example: 4 downloadable and all 4 selected offers
        // deselect-all; 3 selected offers select-all.
        if (this.downloadList.containsAll(this.canDownloadList)) {
            this.selectAll.setText("全不选");
            this.isSelectAll = false;
            return;
        }
        this.selectAll.setText("全选");
        this.isSelectAll = true;
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18800")) {
            ipChange.ipc$dispatch("18800", new Object[]{this, i, i2, intent});
            return;
        }
        super.onActivityResult(i, i2, intent);
        if (i == 1123) {
            loadPayState();
        }
        if (i == 100) {
            loadDownloadData();
        }
    }

    @Override
    public void onInitStateView(PageStateView pageStateView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18815")) {
            ipChange.ipc$dispatch("18815", new Object[]{this, pageStateView});
            return;
        }
        super.onInitStateView(pageStateView);
        // Without internet only a tip is shown; otherwise the frame is reset to state 0 and
        // initData runs again, choosing the cached or remote path anew.
        pageStateView.getAbnormalView().setRetryListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18238")) {
                    ipChange.ipc$dispatch("18238", new Object[]{this, view});
                } else if (!DeviceUtil.hasInternet()) {
                    ChildUtils.showTips(R.string.network_unavilable_ex);
                } else {
                    AlbumDownloadActivity.this.pageFrame.setState(0);
                    AlbumDownloadActivity.this.initData();
                }
            }
        });
        pageStateView.getAbnormalView().updateTextColor(R.color.gray_abnormal_text_color);
    }

    @Override
    @NonNull
    public String getUTPageSPM() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18765")) {
            return (String) ipChange.ipc$dispatch("18765", new Object[]{this});
        }
        // Joins the site prefix and the page name with a dot.
        return IUTBase.SITE + "." + getUTPageName();
    }

    /**
     * Sends a control click with the page SPM and the show's id and name; it reads
     * playerDetailDTO.show, so the show detail must already be loaded.
     */
    public void reportClick(String controlName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18829")) {
            ipChange.ipc$dispatch("18829", new Object[]{this, controlName});
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("spm", getUTPageSPM());
        hashMap.put("showId", this.playerDetailDTO.show.showId);
        hashMap.put("showName", this.playerDetailDTO.show.showName);
        ServiceManager.getService(IUTBase.class).utControlClick(getUTPageName(), controlName, hashMap);
    }

    /**
     * Unlike reportClick, the SPM here gets the element name appended, and the event name is fixed
     * to showcontent.
     */
    public void reportExposure(String elementName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18835")) {
            ipChange.ipc$dispatch("18835", new Object[]{this, elementName});
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("spm", IUTBase.SITE + "." + getUTPageName() + "." + elementName);
        hashMap.put("showId", this.playerDetailDTO.show.showId);
        hashMap.put("showName", this.playerDetailDTO.show.showName);
        ServiceManager.getService(IUTBase.class).utSendExposure(getUTPageName(), "showcontent", hashMap);
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18754")) {
            return (HashMap) ipChange.ipc$dispatch("18754", new Object[]{this});
        }
        // No extra page arguments are supplied for tracking.
        return null;
    }

    @Override
    @NonNull
    public String getUTPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18759")) {
            return (String) ipChange.ipc$dispatch("18759", new Object[]{this});
        }
        // Page name shared by the SPM and by every tracking call in this activity.
        return "page_xkid_downloadAllAudio";
    }
}
