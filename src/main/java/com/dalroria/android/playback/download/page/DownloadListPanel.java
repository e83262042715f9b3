/*
 * Runs a floating panel with two tabbed grids for the current show: episodes that can be
 * downloaded, fetched from the player API, and episodes already downloaded, read from the local
 * download service and filtered by show id. initContent builds the views and both adapters, and
 * loadData fills them. Each grid falls back to a single placeholder item when its source is empty
 * or the request fails. A download request passes a wifi check and a storage-permission check
 * before reaching the download service; the vip dialog's confirm leads instead through lock
 * verification to the cashier. show registers a download change listener and hide unregisters it,
 * so progress and completion events update the grids only while the panel is shown.
 */
package com.dalroria.android.playback.download.page;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ColorUtil;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.player.PlayerApiService;
import com.yc.module.player.data.Result;
import com.yc.module.player.data.VideoCardModel;
import com.yc.module.player.dto.VideoListDTO;
import com.yc.module.player.dto.VideoModelDTO;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.module.player.plugin.pay.PayUtil;
import com.yc.module.simplebase.speech.TtsManager;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.ViewTypeMapper;
import com.yc.sdk.business.service.ILock;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.ChildGridLayoutManager;
import com.yc.sdk.widget.ChildRecyclerView;
import com.yc.sdk.widget.ChildTextView;
import com.yc.sdk.widget.FloatingLayer;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.util.DialogBuilder;
import com.yc.sdk.widget.dialog.util.DialogDisplay;
import com.dalroria.android.R;
import com.dalroria.android.playback.download.bean.TypeHolder;
import com.dalroria.android.playback.download.interfaces.DownloadInfo;
import com.dalroria.android.playback.download.interfaces.IDownload;
import com.dalroria.android.playback.download.util.DownloadUtils;
import com.dalroria.android.utils.PermissionSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载列表面板
 */
public class DownloadListPanel extends FloatingLayer {
    /*------ UI start -------*/
    private ChildRecyclerView downloadableList;
    /**
     * Both lists are two-column grids, and only one is visible at a time, switched by the tab
     * clicks in onClick.
     */
    private ChildRecyclerView downloadedList;
    private ImageView ivBack;
    /**
     * Tab labels and underline images; a tab's label and its line react to clicks in the same way.
     */
    private ChildTextView downloadableTab;
    private ImageView downloadableTabLine;
    private ChildTextView downloadedTab;
    private ImageView downloadedTabLine;
    /**
     * 可下载的视频adapter
     */
    private CommonAdapter downloadableAdapter;
    /**
     * 已下载的视频adapter
     */
    private CommonAdapter downloadedAdapter;
    /*------ UI end -------*/

    private List<VideoCardModel> downloadableItems = new ArrayList<>();
    /**
     * Rebuilt from scratch on every refresh and handed to the downloaded adapter; it is cleared
     * even when the refresh returns early.
     */
    private List<DownloadInfo> downloadedItems = new ArrayList<>(10);

    /**
     * Player instance taken once in initContent; the loaders, dialogs and removal checks all read
     * it, and loadDownloadableVideos also writes the fetched episode list back into it.
     */
    private PlayerInstance mPlayerInstance;

    /**
     * Downloadable item holders keyed by video id; the download listener looks them up to push
     * progress to the matching status view and to find the adapter position to redraw on
     * completion.
     */
    public HashMap<String, DownloadableViewHolder> downloadViewHolders = new HashMap<>();

    @Override
    protected void initContent() {
        super.initContent();

        // The layer's own layout is made transparent and the default title and scroll areas are
        // hidden, so only the inflated two-tab content shows.
        mLayout.setBackgroundColor(Color.TRANSPARENT);

        mFloatingTitleArea.setVisibility(View.GONE);
        mScrollView.setVisibility(View.GONE);
        mFloatingSecondContent.setVisibility(View.VISIBLE);


        final LayoutInflater inflater = LayoutInflater.from(mFloatingSecondContent.getContext());
        // Both loaders return without loading anything when this instance is null.
        mPlayerInstance = PlayerInstanceManager.getVideoPlayerInstance();

        initViews(inflater);
    }

    private void setupDownloadableList(View view, RecyclerView.ItemDecoration itemDecoration) {
        downloadableList = view.findViewById(R.id.rv_downloadable_list);

        // Both adapters use the same type mapper, so either grid can show cards, downloaded items
        // or a placeholder.
        downloadableAdapter = new CommonAdapter(mContext, getDataViewHolderMapping());
        downloadableAdapter.setTag(this);

        final GridLayoutManager layoutManager = new ChildGridLayoutManager(mContext, 2);
        // A TypeHolder placeholder fills both columns while a normal item takes one, so five cards
        // fill three rows and an empty result shows one full-width placeholder.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (downloadableAdapter.getItem(position) instanceof TypeHolder) {
                    return 2;
                }
                return 1;
            }
        });
        downloadableList.setNeedEnterAnimator(false);
        // The shared decoration adds right and bottom spacing to every cell.
        downloadableList.addItemDecoration(itemDecoration);
        downloadableList.setLayoutManager(layoutManager);
        downloadableList.setAdapter(downloadableAdapter);
    }

    private void setupDownloadedList(View view, RecyclerView.ItemDecoration itemDecoration) {
        downloadedList = view.findViewById(R.id.rv_downloaded_list);

        downloadedAdapter = new CommonAdapter(mContext, getDataViewHolderMapping());
        downloadedAdapter.setTag(this);

        final GridLayoutManager layoutManager = new ChildGridLayoutManager(mContext, 2);
        // Same span rule as the downloadable grid: placeholders span both columns.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (downloadedAdapter.getItem(position) instanceof TypeHolder) {
                    return 2;
                }
                return 1;
            }
        });
        downloadedList.setNeedEnterAnimator(false);
        downloadedList.addItemDecoration(itemDecoration);
        downloadedList.setLayoutManager(layoutManager);
        downloadedList.setAdapter(downloadedAdapter);
    }

    /**
     * 资源与ViewHolder的映射关系
     */
    protected ViewTypeMapper getDataViewHolderMapping() {
        return new ViewTypeMapper() {
            @Override
            public Class<? extends BaseAdapterItem> resolveHolderClass(Object object) {
                // Picks the holder class by data type; any other object yields null, so only card
                // models, download infos and TypeHolder placeholders belong in either adapter.
                if (object instanceof VideoCardModel) {
                    return DownloadableViewHolder.class;
                } else if (object instanceof DownloadInfo) {
                    return DownloadedViewHolder.class;
                } else if (object instanceof TypeHolder) {
                    return DownloadNoDataViewHolder.class;
                }
                return null;
            }
        };
    }

    private void initViews(final LayoutInflater inflater) {
        // Inflated with attachToRoot set to false and then added explicitly, so layout params are
        // resolved against mFloatingSecondContent and the view is added only once.
        final View view = inflater.inflate(R.layout.child_player_download_list_wicket, mFloatingSecondContent, false);
        mFloatingSecondContent.addView(view);

        ivBack = view.findViewById(R.id.iv_back);
        // All clickable views route to this panel's onClick, which dispatches by view id.
        ivBack.setOnClickListener(this);

        downloadableTab = view.findViewById(R.id.tv_downloadable_tab);
        downloadableTabLine = view.findViewById(R.id.iv_downloadable_tab_line);
        downloadedTab = view.findViewById(R.id.tv_downloaded_tab);
        downloadedTabLine = view.findViewById(R.id.iv_downloaded_tab_line);

        downloadableTab.setOnClickListener(this);
        downloadableTabLine.setOnClickListener(this);
        downloadedTab.setOnClickListener(this);
        downloadedTabLine.setOnClickListener(this);

        final RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Converts dp to pixels on each call: 14dp to the right of and 12dp below every
                // item, the last column and row included.
                outRect.right = ScreenUtils.dip2px(14);
                outRect.bottom = ScreenUtils.dip2px(12);
            }
        };

        // The same stateless decoration instance is reused on both grids.
        setupDownloadableList(view, itemDecoration);
        setupDownloadedList(view, itemDecoration);
    }

    @Override
    protected void loadData() {
        // The downloadable list loads asynchronously through a network callback, while the
        // downloaded list is built synchronously from local data.
        loadDownloadableVideos();

        refreshDownloadedList();
    }

    private void loadDownloadableVideos() {
        // Without coreData there is no show id to query, so the grid keeps whatever it already
        // showed.
        if (mPlayerInstance == null || mPlayerInstance.coreData == null) {
            return;
        }
        String showId = mPlayerInstance.coreData.showId;
        // Requests the downloadable episodes of the current show; onFinish receives a success
        // flag, the DTO and any exception.
        ServiceManager.getService(PlayerApiService.class).downloadFlag("1",showId)
                .executeWithCallback(null, new MtopResultCallback<VideoModelDTO>() {
                    @Override
                    public void onFinish(boolean succeed, VideoModelDTO videoModelDTO, MtopTask task, MtopException exception) {

                        if (succeed) {
                            // Only a successful call with a non-null model fills the grid; success
                            // with an empty body and outright failure both show placeholder type 2
                            // and store a failed Result in the player.
                            if (videoModelDTO != null && videoModelDTO.getModel() != null) {
                                VideoListDTO videoListDTO = videoModelDTO.getModel();
                                fillDownloadableList(videoListDTO);
                                Result<VideoListDTO> videoListResult = new Result<>(true, videoListDTO);
                                // The fetched list is also stored in the player instance as a
                                // successful Result.
                                mPlayerInstance.setVideoList(videoListResult);
                            } else {
                                showPlaceholder(2, downloadableAdapter);
                                Result<VideoListDTO> videoListResult = new Result<>(false, null);
                                mPlayerInstance.setVideoList(videoListResult);
                            }
                        } else {
                            showPlaceholder(2, downloadableAdapter);
                            Result<VideoListDTO> videoListResult = new Result<>(false, null);
                            mPlayerInstance.setVideoList(videoListResult);
                        }

                    }
                });
    }

    private void refreshDownloadedList() {
        downloadedItems.clear();

        // Reads showData here, whereas the downloadable loader reads coreData; if showData or the
        // download service is missing, or the show id is empty, the list stays cleared and no
        // placeholder is set.
        if (mPlayerInstance == null || mPlayerInstance.showData == null) {
            return;
        }
        String showId = mPlayerInstance.showData.showId;
        // 从本地下载服务中获取数据
        if (ServiceManager.getService(IDownload.class) == null || TextUtils.isEmpty(showId)) {
            return;
        }

        // The service returns every downloaded video keyed by vid; only entries whose showid
        // matches the current show are kept.
        Map<String, DownloadInfo> downloadedData = ServiceManager.getService(IDownload.class).getDownloadedData();
        if (downloadedData != null) {
            for (String vid : downloadedData.keySet()) {
                DownloadInfo downloadedInfo = downloadedData.get(vid);
                if (downloadedInfo != null && TextUtils.equals(showId, downloadedInfo.showid)) {
                    downloadedItems.add(downloadedInfo);
                }
            }
        }
        // Sorts ascending by episode sequence by subtracting the two values, so sequences 3, 1, 2
        // become 1, 2, 3.
        Collections.sort(downloadedItems, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                DownloadInfo info1 = (DownloadInfo) o1;
                DownloadInfo info2 = (DownloadInfo) o2;
                return info1.show_videoseq - info2.show_videoseq;
            }
        });

        // An empty result after filtering shows placeholder type 1 in the downloaded grid.
        if (ListUtil.isEmpty(downloadedItems)) {
            showPlaceholder(1, downloadedAdapter);
        } else {
            downloadedAdapter.setList(downloadedItems);
        }
    }

    @Override
    public void onClick(View v) {
        // Base class handling runs first; the branches below cover only the tab and back views.
        super.onClick(v);
        int vid = v.getId();
        // Selecting a tab darkens its label, shows its underline and its grid, and greys out and
        // hides the other tab's; the color strings fall back to black or gray if parsing fails.
        if (vid == R.id.tv_downloadable_tab || vid == R.id.iv_downloadable_tab_line) {
            downloadableTab.setTextColor(ColorUtil.parseColorOrDefault("#E6000000", Color.BLACK));
            downloadableTabLine.setVisibility(View.VISIBLE);
            downloadedTab.setTextColor(ColorUtil.parseColorOrDefault("#66000000", Color.GRAY));
            downloadedTabLine.setVisibility(View.GONE);

            downloadedList.setVisibility(View.GONE);
            downloadableList.setVisibility(View.VISIBLE);
        } else if (vid == R.id.tv_downloaded_tab || vid == R.id.iv_downloaded_tab_line) {
            downloadableTab.setTextColor(ColorUtil.parseColorOrDefault("#66000000", Color.GRAY));
            downloadableTabLine.setVisibility(View.GONE);
            downloadedTab.setTextColor(ColorUtil.parseColorOrDefault("#E6000000", Color.BLACK));
            downloadedTabLine.setVisibility(View.VISIBLE);

            downloadedList.setVisibility(View.VISIBLE);
            downloadableList.setVisibility(View.GONE);
        } else if (vid == R.id.iv_back) {
            // Back closes the panel through hide, which also unregisters the download listener.
            hide();
        }
    }


    /**
     * 填充系列剧集列表
     */
    private void fillDownloadableList(VideoListDTO data) {
        downloadableItems.clear();
        // Builds card models from the response together with the player's normal list; the items
        // were cleared first, so a reload replaces the list instead of appending to it.
        List<VideoCardModel> list = DownloadUtils.buildChildVideoList(data,mPlayerInstance.getNormalList());
        downloadableItems.addAll(list);
        if (ListUtil.isEmpty(downloadableItems)) {
            showPlaceholder(2, downloadableAdapter);
        } else {
            downloadableAdapter.setList(downloadableItems);
        }

    }

    private void showPlaceholder(int type, CommonAdapter adapter) {
        // Replaces the adapter's whole content with a one-item list holding only the placeholder.
        adapter.setList(buildPlaceholderList(type));
    }

    /**
     * Resolves a string resource through the panel's context.
     */
    public String getString(int res) {
        return mContext.getString(res);
    }


    /**
     * 点击下载按钮时弹出会员缓存提示
     */
    protected void showVipCacheDialog(final VideoCardModel videoModelDTO, DownloadableViewHolder downloadableViewHolder) {
        // 暂停当前播放内容
        if (mPlayerInstance.isPlaying()) {
            // Pauses only when the video is playing; resumePlayback later restarts it when the
            // player state allows.
            mPlayerInstance.pauseWithReason(18);
        }
        final String vipCacheAlert = getString(R.string.child_vip_cache);
        // The same alert text is spoken aloud and shown as the dialog body.
        TtsManager.getInstance().playTTS(vipCacheAlert);

        final ChildBaseDialog.IDialogCallback dialogCallback = new ChildBaseDialog.IDialogCallback() {
            @Override
            public void onConfirm(Dialog dialog) {
                // Confirm cancels this dialog and moves on to lock verification, leaving playback
                // paused until the payment step; cancel and close stop the speech and resume
                // playback.
                dialog.cancel();
                checkLockThenDownload(dialog);
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.cancel();
                resumePlayback();
            }

            @Override
            public void onClose(Dialog dialog) {
                resumePlayback();
            }
        };

        // mContext is cast to an Activity for the builder; the two button titles are the cancel
        // and login-vip strings.
        DialogBuilder.create((Activity) mContext)
                .setTitle((CharSequence) getString(R.string.friendly_tips_title))
                .setContentText(vipCacheAlert)
                .setTitleResIds(R.string.child_alert_dialog_cancel, R.string.child_login_vip)
                .setDialogCallback(dialogCallback)
                .show();
    }

    private void checkLockThenDownload(final Dialog dialog) {
        ILock lockService = ServiceManager.getService(ILock.class);
        final Activity activity = (Activity) mContext;
        // Without the lock service the flow stops here, with the vip dialog already cancelled and
        // playback still paused.
        if(lockService == null || activity == null){
            return;
        }

        // Only a successful verification proceeds to the cashier; failure and close do nothing.
        final Dialog lockDialog = lockService.createLockDialog(activity, new ILock.IVertifyCallback() {
            @Override
            public void onSuccess() {
                openVipPayment(dialog);
            }

            @Override
            public void onFail() {

            }

            @Override
            public void onClose() {

            }
        });
        // The lock dialog is shown in immersive mode over the activity.
        DialogDisplay.showImmersive(lockDialog, activity);
    }

    private void openVipPayment(Dialog dialog) {
        // Opens the cashier for the current player, then tries to resume playback at once rather
        // than after payment.
        PayUtil.launchCashierFor((Activity) mContext, mPlayerInstance, -1);
        resumePlayback();
    }

    private void resumePlayback() {
        // Stops any alert speech first, then restarts the video only when it is not playing, its
        // state is known and that state reports it can resume.
        TtsManager.getInstance().stopTTS();

        // 如果视频没有播放，则重新播放。
        if (mPlayerInstance != null && !mPlayerInstance.isPlaying() && mPlayerInstance.playerState != null && mPlayerInstance.playerState.canResume()) {
            mPlayerInstance.start();
        }
    }

    /**
     * 下载视频
     */
    protected void downloadVideo(final VideoCardModel videoModelDTO, final DownloadableViewHolder downloadableViewHolder) {
        // On wifi the download starts directly; otherwise a non-wifi confirmation dialog is shown,
        // and only its confirm starts the download.
        if (DeviceUtil.isWifi()) {//wifi
            startDownload(videoModelDTO, downloadableViewHolder);
        } else {
            DownloadUtils.showNotWifiDialog((Activity) mContext, new DownloadUtils.NotWifiDownloadCallback() {
                @Override
                public void onConfirm() {
                    startDownload(videoModelDTO, downloadableViewHolder);
                }
            });
        }
    }


    /***
     * 开始下载
     */
    protected void startDownload(final VideoCardModel videoModelDTO, final DownloadableViewHolder downloadableViewHolder) {
        // Without the download service or storage permission this returns before creating any
        // download.
        if (ServiceManager.getService(IDownload.class) == null) {
            return;
        }
        if(!PermissionSettings.hasStoragePermissions(mContext)){
            return ;
        }
        //调用下载服务
        ServiceManager.getService(IDownload.class).createDownload(videoModelDTO.getVid(), videoModelDTO.getTitle(), null, false,videoModelDTO.getTag());

        // The download is created even without a holder; the holder only drives the visual
        // downloading state.
        if (downloadableViewHolder == null) {
            return;
        }
        //显示 下载中
        downloadableViewHolder.statusView.setVisibility(View.VISIBLE);
        // Switches the status view to the downloading icon at zero progress; later progress
        // arrives through mDownloadListener.onChanged.
        downloadableViewHolder.statusView.setImageResource(R.drawable.downloading_icon, true, true);
        downloadableViewHolder.statusView.setProgress(0);

        // The tip text depends on a ChildConfig flag.
        if(ChildConfig.isSpecialPidOne()){
            ChildUtils.showTips(R.string.bbk_built_in_downloading_tips);
        }else{
            ChildUtils.showTips(R.string.video_downloading_tips);
        }
    }

    /**
     * Walks from the player through the video info to the vid, returning null if any step is
     * missing.
     */
    private String getCurrentVid(){
        if(mPlayerInstance.getPlayer() != null){
            if(mPlayerInstance.getPlayer().getVideoInfo() != null){
                if(mPlayerInstance.getPlayer().getVideoInfo().getVid() != null){
                    return mPlayerInstance.getPlayer().getVideoInfo().getVid();
                }
            }
        }
        return null;
    }

    /***
     * 删除下载的缓存
     */
    protected void removeDownload(DownloadInfo downloadInfo, final Runnable callback) {
        // Returns without showing anything on null input, on a missing service, or on an empty
        // show name.
        if (downloadInfo == null) return;
        if (ServiceManager.getService(IDownload.class) == null) {
            return;
        }
        // Deletion is refused only when the video is the one now playing, is in the downloaded map
        // and the player is in cache mode; a playing video that is still downloading or is
        // streamed can be removed.
        if(TextUtils.equals(getCurrentVid(),downloadInfo.videoid) && ServiceManager.getService(IDownload.class).getDownloadedData().get(downloadInfo.videoid) != null){
            //do not delete the video currently played
            if(isFromCache()){
                ChildUtils.showTipsFromResId(mContext,R.string.cannot_remove_playing_video);
                return;
            }
        }
        if (TextUtils.isEmpty(downloadInfo.showname)) return;
        final DownloadInfo info = downloadInfo;
        // The confirmation dialog uses the delete-cache title and names the show in its body.
        DialogBuilder.create((Activity) mContext)
                .setTitle((CharSequence) getString(R.string.child_delete_cache_title))
                .setContentText("《" + downloadInfo.showname + "》")
                .setTitleResIds(com.yc.module.common.R.string.cancel, com.yc.module.common.R.string.confirm)
                .setDialogCallback(new ChildBaseDialog.AbstractDialogCallback() {
                    public void onConfirm(Dialog dialog) {
                        boolean deleteSuccess = false;
                        // The store holding the video is checked at confirm time: a downloaded
                        // entry is deleted as a one-element list, an in-progress one as a
                        // one-entry map keyed by vid, and if neither holds it nothing is deleted.
                        if (ServiceManager.getService(IDownload.class).getDownloadedData().get(info.videoid) != null) {
                            final ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>(1);
                            list.add(info);
                            deleteSuccess = ServiceManager.getService(IDownload.class).deleteDownloadeds(list);
                        } else if (ServiceManager.getService(IDownload.class).getDownloadingData().get(info.videoid) != null) {
                            final HashMap<String, DownloadInfo> map = new HashMap<String, DownloadInfo>();
                            map.put(info.videoid, info);
                            deleteSuccess = ServiceManager.getService(IDownload.class).deleteDownloadingVideos(map);
                        }

                        // The caller's callback runs whether or not anything was deleted.
                        if (callback != null) {
                            callback.run();
                        }
                        dialog.dismiss();

                        // 更新列表状态
                        if (deleteSuccess) {
                            // Only a successful delete rebuilds the downloaded grid and redraws
                            // every downloadable item.
                            refreshDownloadedList();
                            downloadableAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .show();
    }

    /**
     * Paired with unregisterDownloadListener; show and hide call the two, so the same listener
     * instance is added and then removed.
     */
    public void registerDownloadListener() {
        if (ServiceManager.getService(IDownload.class) != null) {
            ServiceManager.getService(IDownload.class).registerOnChangedListener(mDownloadListener);
        }
    }

    public void unregisterDownloadListener() {
        if (ServiceManager.getService(IDownload.class) != null) {
            ServiceManager.getService(IDownload.class).unregisterOnChangeListener(mDownloadListener);
        }
    }


    /**
     * Service callbacks are posted to the UI thread before they touch views, which relies on
     * mContext being an Activity.
     */
    private IDownload.OnChangeListener mDownloadListener = new IDownload.OnChangeListener() {
        @Override
        public void onChanged(final DownloadInfo info) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 更新可缓存列表的状态，下载中的状态，下载中的进度
                    if(downloadViewHolders.get(info.videoid) != null) {
                        // Progress is cast to int for the status view; videos without a holder in
                        // the map are ignored.
                        downloadViewHolders.get(info.videoid).statusView.setProgress((int) info.progress);
                    }
                }
            });
        }

        @Override
        public void onFinish(final DownloadInfo info) {
            // On completion the downloaded grid is rebuilt and the finished item is redrawn at its
            // holder's current position; nothing happens if the activity is finishing.
            final Activity activity = (Activity) mContext;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 如果页面已经关闭（恰好完成了下载），则这里不处理了。
                    if (activity.isFinishing()) return;

                    // 更新已下载列表
                    refreshDownloadedList();


                    // 更新可下载列表的状态，去掉下载中的状态
                    if (info != null && downloadViewHolders != null) {
                        // Only items that have a holder in the map are redrawn.
                        if (downloadViewHolders.get(info.videoid) != null) {
                            downloadableAdapter.notifyItemChanged(downloadViewHolders.get(info.videoid).getViewPosition());
                        }
                    }
                }
            });
        }

    };


    protected List<Object> buildPlaceholderList(int type) {
        // Builds the single-element list used as an empty or error state; type 1 is used for the
        // downloaded grid and type 2 for the downloadable one.
        List<Object> temp = new ArrayList<Object>();
        TypeHolder typeHolder = new TypeHolder();
        typeHolder.type = type;
        temp.add(typeHolder);
        return temp;
    }

    public boolean isFromCache(){
        // Reports whether the player is in cache mode; removeDownload uses it to keep the playing
        // video from being deleted.
        return mPlayerInstance.isCacheMode();
    }

    @Override
    public void hide() {
        // After the base hide, the listener is unregistered and the layer is removed.
        super.hide();

        unregisterDownloadListener();

        remove();
    }

    @Override
    public void show(Activity activity) {
        // Registers after the base show, so download events reach the grids only once the panel is
        // displayed.
        super.show(activity);

        registerDownloadListener();
    }

    @Override
    protected int getDuration() {
        // Supplies 10 as the duration value the base layer asks for.
        return 10;
    }
}
