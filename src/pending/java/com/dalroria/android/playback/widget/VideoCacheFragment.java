/*
 * Shows a playlist as a grid from which the user queues videos for offline caching, and keeps each
 * cell's download status in step with the download manager. Once the activity exists, the playlist
 * id from the arguments is fetched asynchronously. The result fills the grid, derives a cache
 * definition code from the first video's play flag and the saved preference, and wires a
 * definition picker. A cell click checks cacheability, existing downloads and VIP status, then
 * builds a DownloadInfo carrying the current definition code and hands it to the download manager.
 * Download changes arrive through a listener registered only between onResume and onPause, and VIP
 * updates arrive through the event bus between onCreate and onDestroy.
 */
package com.dalroria.android.playback.widget;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draralor.utils.Logger;
import com.draralor.utils.UTUtils;
import com.eltevel.download.sdk.DownloadInfo;
import com.eltevel.download.sdk.OnChangeListener;
import com.eltevel.download.sdk.Profile;
import com.youku.player.util.PreferenceUtils;
import com.dalroria.android.CustomUI.VipDialog;
import com.dalroria.android.Donwload.AppOnCreateDownloadListener;
import com.dalroria.android.R;
import com.dalroria.android.User.Activity.LoginActivity;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.User.Utils.Util;
import com.dalroria.android.User.Utils.VipInfoState;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.playback.PlaybackActivity;
import com.dalroria.android.playback.PlaybackModel;
import com.dalroria.android.playback.adapter.VideoCacheVideoListAdapter;
import com.dalroria.android.playback.vo.IPVideosData;
import com.dalroria.android.playback.vo.Video;
import com.dalroria.android.playback.vo.VideoList;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 视频缓存fragment
 */
public class VideoCacheFragment extends Fragment {

    /**
     * Read from the arguments in initData and reused by both retry buttons, so a retry reloads the
     * same list.
     */
    private String playlistId;
    private String title;
    private TextView titleText;
    private Button backButton;

    /**
     * showState toggles these views against the grid, so the loading, error and no-network states
     * replace the list rather than overlay it.
     */
    private View loadingView;
    private View errorView, noNetworkView;
    private View retryButton, noNetRetryButton;
    /**
     * Optional hooks run by exit, the before-task first and then the after-task, both ahead of the
     * fragment's removal.
     */
    private Runnable afterExitTask;
    private Runnable beforeExitTask;

    private GridView playlistGrid;
    private VideoCacheVideoListAdapter listAdapter;
    private TextView vipEntry;
    /**
     * Storage usage bar, refreshed on every resume.
     */
    private DiskInfoProgress diskProgress;
    /**
     * Video and cell holder from the latest grid click. downloadSelected needs both to be
     * non-null, and they stay set so that a later VIP event can still start that download.
     */
    Video selectedVideo;
    VideoCacheVideoListAdapter.PlaylistItemHolder selectedHolder;
    /**
     * Held in a field so that the dialog's own callback can dismiss it once the user turns out to
     * be VIP.
     */
    VipDialog vipDialog;


    private static final String logTag = VideoCacheFragment.class.getSimpleName();
    /**
     * Play flag parsed from the first video of the loaded list and normalized in initFormatFlag;
     * its value selects how initFormats sets cacheDefinition.
     */
    private int formatFlag;
    VideoList videoList;
    ArrayList<String> formats;
    private boolean initialized = true;

    /**
     * Definition code written into each new DownloadInfo. It stays 0 until initFormats, a saved
     * preference or a handler message sets it; the codes assigned in this class are 1, 5 and 7,
     * each paired with its own label.
     */
    int cacheDefinition;
    public TextView definitionText;
    public ImageView definitionArrow;
    /**
     * Text of the definition button, captured when the picker opens and cleared when it is
     * dismissed.
     */
    private String definitionLabel;
    CacheDefinitionWindow definitionWindow;


    /**
     * Handed to CacheDefinitionWindow and also used by loadPlaylist. Messages that arrive while
     * the fragment is not resumed are dropped, so they cannot change the code during a pause.
     */
    Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (!VideoCacheFragment.this.isResumed())
                return;

            switch (msg.what) {
                // A what of 10020 carries the code as an Integer in obj; for example, obj 7 makes
                // every later download use code 7.
                case 10020:
                    int mode = (Integer) msg.obj;
                    cacheDefinition = mode;

                    break;
            }
        }
    };


    /**
     * Grid cells refresh from change events only while this listener is registered, which happens
     * in onResume and ends in onPause. Added-download events are ignored.
     */
    OnChangeListener downloadListener = new OnChangeListener() {

        @Override
        public void onDownloadChanged(DownloadInfo info) {
            syncDownloadState(info);
        }

        @Override
        public void onDownloadAdded(DownloadInfo arg0) {
        }
    };

    //显示播放列表
    public void showPlaylist(VideoList vl) {
        Logger.d(logTag, "updateUI");
        // A null list leaves the current adapter, list and click handler untouched.
        if (vl != null) {
            videoList = vl;
            // A new adapter is built on each call, and videoList is stored first so that
            // updateVipEntry can read the show info of the list just loaded.
            listAdapter = new VideoCacheVideoListAdapter(getActivity(), vl);
            updateVipEntry();

            playlistGrid.setAdapter(listAdapter);
            playlistGrid.setOnItemClickListener((AdapterView.OnItemClickListener) new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The no-network toast does not end the click; the checks below still run, and
                    // startCache shows its own toast and skips creating the download while
                    // offline.
                    if(!Util.isNetworkAvailable()){
                        Utils.showToastResAt(R.string.none_network,com.draralor.utils.Util.dpToPx(110));
                    }
                    if (getActivity() instanceof PlaybackActivity) {
                        ((PlaybackActivity) getActivity()).playSoundIfEnabled(PlaybackActivity.pressIconSoundId);
                    }
                    selectedVideo = (Video) parent.getAdapter().getItem(position);
                    // The holder comes from the clicked cell's tag and is used to redraw that cell
                    // right after queuing.
                    selectedHolder = (VideoCacheVideoListAdapter.PlaylistItemHolder) view.getTag();
                    Logger.d(logTag, "onItemClickListener");
                    if (isCacheable(selectedVideo.isLimit)) {
                        // A new download is created only for a video the manager neither knows nor
                        // is still creating; in every other case one of two toasts tells the user
                        // which situation applies.
                        if (!DalroRiaApplication.getDownloadManager().existsDownloadInfo(selectedVideo.mVid)
                                && !DalroRiaApplication.getDownloadManager().isDownloadCreating(selectedVideo.mVid)) {

                            // VIP users, and any video whose paid value is not 1, download at
                            // once; a paid video for a non-VIP user opens the dialog instead.
                            if (UserUtil.getInstance().isVip() || selectedVideo.paid != 1) {
                                downloadSelected();
                            } else {
                                vipDialog = new VipDialog(getActivity(), new VipDialog.LoginCallBack() {
                                    @Override
                                    public void onDialogAction(int action) {
                                        // Action 1 downloads only if VIP status now holds;
                                        // otherwise the dialog stays open and nothing is queued.
                                        if (action == 1) {
                                            if (UserUtil.getInstance().isVip()) {
                                                if (vipDialog != null && vipDialog.isShowing()) {
                                                    vipDialog.dismiss();
                                                }
                                                downloadSelected();
                                            }

                                        }
                                    }
                                }, VipDialog.DialogType.TYPE_DOWNLOAD,"page_xxykdownload","a2h19.8263554");
                                vipDialog.show();
                            }

                        } else {
                            // A creation still in progress gets a rate-limit toast, while an
                            // existing unfinished entry gets the string-resource message.
                            if (DalroRiaApplication.getDownloadManager().isDownloadCreating(selectedVideo.mVid)) {
                                Utils.showToastTextAt("操作太频繁了",com.draralor.utils.Util.dpToPx(110));
                            } else {
                                Utils.showToastResAt(R.string.download_exist_not_finished,com.draralor.utils.Util.dpToPx(110));
                            }
                        }
                    } else {
                        Utils.showToastTextAt("该视频不可缓存",com.draralor.utils.Util.dpToPx(110));
                    }

                }
            });

        }
    }

    /**
     * Starts caching the last clicked video and redraws its cell, and does nothing until a cell
     * has been clicked. It is reached from the click handler, the VIP dialog and VIP events.
     */
    public void downloadSelected() {
        if (selectedVideo != null && selectedHolder != null) {
            startCache(selectedVideo);
            selectedHolder.syncDownloadState(selectedVideo);
        }
    }

    /**
     * Each VIP info event refreshes the VIP entry, and a loaded event retries the last selected
     * video, so a user who becomes VIP after the prompt gets the download. startCache skips a
     * video the manager already has, which prevents a second download record.
     */
    @Subscribe
    public void onVipInfoEvent(VipInfoState event) {
        updateVipEntry();
        if (event != null && event.loaded) {
            downloadSelected();
        }
    }

    /**
     * VIP users never see the entry. For other users it is shown only when the loaded list's show
     * info asks for VIP display, and it stays hidden while no list has been loaded.
     */
    public void updateVipEntry() {
        if (UserUtil.getInstance().isVip()) {
            vipEntry.setVisibility(View.GONE);
        } else {
            if (videoList != null && videoList.mYoukuShowAllBaseRBO != null && videoList.mYoukuShowAllBaseRBO.isVipShow()) {
                vipEntry.setVisibility(View.VISIBLE);
            }else{
                vipEntry.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Cacheable means isLimit is not 4 and its lowest bit is clear. For example, 0, 2 and 6 give
     * true; 1, 3 and 5 fail the bit test; and 4 passes the bit test but is excluded explicitly.
     */
    public static boolean isCacheable(int isLimit) {
        if (isLimit != 4 && (isLimit & 1) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Second gate before a download is created, and the only one on the VIP-event path. It needs a
     * non-empty vid, no existing download info and a cacheable limit, and then checks the network.
     * An existing download returns silently here, unlike the click handler.
     */
    public void startCache(Video v) {
        if (TextUtils.isEmpty(v.mVid)) {
            Utils.showToastTextAt("视频信息不完整,无法缓存。",com.draralor.utils.Util.dpToPx(110));
            return;
        }
        if (!DalroRiaApplication.getDownloadManager().existsDownloadInfo(v.mVid) && isCacheable(v.isLimit)) {
            if(!Util.isNetworkAvailable()){
                Utils.showToastResAt(R.string.none_network,com.draralor.utils.Util.dpToPx(110));
            }else {
                downloadVideo(v);
            }
        }
    }


    /**
     * Builds the download record with the current cacheDefinition, sends a tracking hit, and asks
     * the manager to create the download. Results come back through the listener below, not
     * through a return value.
     */
    public void downloadVideo(final Video v) {
        Logger.d(logTag, "v.miid : " + v.mVid + "   v.mAlbumName : " + v.mShowName);
        String downtype="video";
        // Only a stream type of exactly MUSIC is stored as audio; a null, empty or any other type
        // is stored as video.
        if (!TextUtils.isEmpty(v.mStreamType) && v.mStreamType.equals("MUSIC")){
            downtype="audio";
        }

        DownloadInfo info = new DownloadInfo(v.mShowName, v.mTitle, v.mShowId,
                v.mVid, v.mImgHd, cacheDefinition, v.mShowVideoSeq
                , v.mChannelId, downtype);
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("vid", info.videoid);
        // The tracking type tells a click inside the player activity apart from one on a
        // standalone download page.
        if (getActivity() instanceof PlaybackActivity) {
            properties.put("type", "播放器");
        } else {
            properties.put("type", "下载页面");
        }
        UTUtils.sendControlHitWithProperties("page_xxykdownload", "downloadnewvideo", "a2h19.8263554.download.newvideo", properties);
        DalroRiaApplication.getDownloadManager().createDownload(info, new AppOnCreateDownloadListener() {
            @Override
            public void onCreateResult(boolean success) {
                Logger.d(logTag, "onAllReady");

            }

            @Override
            public void onCreateError(int error, String errorMsg) {
                super.onCreateError(error, errorMsg);
                Logger.d(logTag, "onOneReady");
                // The queued-for-wifi toast appears only when the device is online, not on wifi,
                // and mobile data is disallowed; any other creation error is only logged.
                if (Util.isNetworkAvailable() && !Util.isWifi() && !DalroRiaApplication.getDownloadManager().canUseMobileNetwork()) {
                    Utils.showToastText("已加入队列，连接wifi后将自动缓存");
                }

            }

            @Override
            public void onCreateFailure(int error, String errorMsg) {
                super.onCreateFailure(error, errorMsg);
                Logger.d(logTag, "onOneFailed");
                // Only cells currently attached to the grid are visited, and in each cell whose
                // video id matches, the status icon is cleared to a transparent drawable.
                int count = playlistGrid.getChildCount();
                for (int i = 0; i < count; i++) {
                    VideoCacheVideoListAdapter.PlaylistItemHolder holder = (VideoCacheVideoListAdapter.PlaylistItemHolder) playlistGrid.getChildAt(i).getTag();
                    Logger.d(logTag, "iid = " + holder.video.mVid + " vid = " + v.mVid);
                    // Cells with an empty vid are skipped, so they can never match.
                    if (!TextUtils.isEmpty(holder.video.mVid) && holder.video.mVid.equals(v.mVid)) {
                        holder.statusView.setImageDrawable(new ColorDrawable(0));
                    }
                }
            }
        });

    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        Logger.d(logTag, "onInflate");
        super.onInflate(activity, attrs, savedInstanceState);
    }


    /**
     * show true displays loading and hides everything else. show false with error picks the
     * no-network view when there is no internet, or the error view otherwise, plays the matching
     * audio cue and hides the grid. show false without error reveals the grid and hides the error
     * view.
     */
    public void showState(boolean show, boolean error) {
        Logger.d(logTag, "showLoading show = " + show + " error = " + error);
        if (show) {
            loadingView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            playlistGrid.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);

        } else {
            loadingView.setVisibility(View.GONE);
            if (error) {
                if (!com.draralor.utils.Util.hasInternet()) {
                    AudioUtils.playResource((Context) getActivity(), R.raw.audio_no_internet, (MediaPlayer.OnCompletionListener) null);
                    noNetworkView.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                } else {
                    AudioUtils.playResource((Context) getActivity(), R.raw.audio_error, (MediaPlayer.OnCompletionListener) null);
                    errorView.setVisibility(View.VISIBLE);
                    noNetworkView.setVisibility(View.GONE);
                }
                playlistGrid.setVisibility(View.GONE);
            } else {
                playlistGrid.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onAttach(Activity activity) {
        Logger.d(logTag, "onAttach");
        super.onAttach(activity);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d(logTag, "onCreate");
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so VIP events keep reaching the fragment even while
        // its view is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.d(logTag, "onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.playback_video_cache_fragment, container, false);
    }

    public void setBeforeExitTask(Runnable beforeExit) {
        this.beforeExitTask = beforeExit;
    }

    public void setAfterExitTask(Runnable afterExit) {
        this.afterExitTask = afterExit;
    }

    /**
     * Binds views and click handlers. The lifecycle runs this before onActivityCreated, which
     * matters because showState, showPlaylist and initFormats use these fields without null
     * checks.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.d(logTag, "onViewCreated");
        loadingView = view.findViewById(R.id.playback_video_cache_fragment_playlist_loading);
        errorView = view.findViewById(R.id.playback_video_cache_fragment_playlist_error);
        noNetworkView = view.findViewById(R.id.playback_video_cache_fragment_playlist_error_none_net);
        noNetRetryButton = view.findViewById(R.id.playback_video_cache_fragment_playlist_btn_retry_none_net);
        retryButton = view.findViewById(R.id.playback_video_cache_fragment_playlist_btn_retry);

        definitionText = (TextView) view.findViewById(R.id.cache_definition);
        definitionArrow = (ImageView) view.findViewById(R.id.cache_definition_arrow);
        noNetRetryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both retry buttons behave the same way: offline, they toast and keep the
                // no-network state; online, they reload the stored playlist id.
                if (!com.draralor.utils.Util.hasInternet()) {
                    Utils.showToastResAt(R.string.none_network,com.draralor.utils.Util.dpToPx(110));
                    showState(false, true);
                } else {
                    loadPlaylist(playlistId);
                }
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!com.draralor.utils.Util.hasInternet()) {
                    Utils.showToastResAt(R.string.none_network,com.draralor.utils.Util.dpToPx(110));
                    showState(false, true);
                } else {
                    loadPlaylist(playlistId);
                }
            }
        });

        titleText = (TextView) view.findViewById(R.id.playback_video_cache_fragment_title);
        vipEntry = (TextView) view.findViewById(R.id.playback_video_cache_fragment_vip_entry);
        diskProgress = (DiskInfoProgress) view.findViewById(R.id.playback_video_cache_fragment_diskprogress);
        playlistGrid = (GridView) view.findViewById(R.id.playback_video_cache_fragment_playlist_grid);

        backButton = (Button) view.findViewById(R.id.playback_video_cache_fragment_btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exit();
            }
        });

        vipEntry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A user who is not logged in is sent to login. A logged-in non-VIP user gets the
                // purchase page and a tracking hit. A click from a VIP user does nothing.
                if (!UserUtil.getInstance().isLogin()) {
                    gotoLogin();
                } else if (UserUtil.getInstance().isLogin() && !UserUtil.getInstance().isVip()) {
                    Utils.openVipPurchase(getActivity());
                    UTUtils.sendControlHit("page_xxykdownload", "vippay", "a2h19.8263554.vip.pay");
                }
            }
        });
    }

    /**
     * Records this screen's page name and tracking id as the previous page in the login intent's
     * extras.
     */
    private void gotoLogin() {
        Intent intent=new Intent();
        intent.setClass(getActivity(),LoginActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("prePageName", "page_xxykdownload");
        bundle.putString("prePageSpm", "a2h19.8263554");
        intent.putExtras(bundle);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
    }

    /**
     * Runs the exit hooks, stops any playing audio cue, then removes this fragment with slide-out
     * animations. Any exception is caught, so a hook that throws skips every later step, including
     * the removal.
     */
    public void exit() {
        try {
            if (beforeExitTask != null) {
                beforeExitTask.run();
            }

            if (afterExitTask != null) {
                afterExitTask.run();
            }

            if (AudioUtils.isPlaying()) {
                AudioUtils.stopPlayback();
            }
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.playback_slide_in_right_528, R.anim.playback_slide_out_right_528);
            ft.remove(this).commit();
        } catch (Exception e) {

        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.d(logTag, "onActivityCreated");
        // initData must run first so that loadPlaylist receives the argument id; when there are no
        // arguments, the id stays null.
        initData(getArguments());
        loadPlaylist(playlistId);
    }

    private void loadPlaylist(String id) {
        Logger.d(logTag, "getPlaylist mId = " + id);
        // The loading state is shown before the request so that stale error or grid content is
        // hidden while it runs.
        showState(true, false);

        final PlaybackModel model = new PlaybackModel();
        model.getVideoListAsync(getActivity(), id, 0L, PlaybackActivity.PLAYFROM.NET, false,
                new PlaybackModel.OnVideoListGettedListener() {

                    @Override
                    public void onVideoListGotten(final boolean success, final VideoList list, IPVideosData ipVideosData) {
                        Logger.d(logTag, "onVideoListGetted success = " + success);
                        try {
                            // The result is posted to the UI thread because everything below
                            // touches views.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (success) {
                                        // A successful but empty list falls to the error state,
                                        // just like a failed request.
                                        if (list != null && list.getCount() > 0) {
                                            showPlaylist(list);

                                            final Message msg = Message.obtain(uiHandler, 1);
                                            // Runs after showPlaylist, which guarantees that the
                                            // list is non-empty for initFormatFlag's read of item
                                            // 0, and sets the definition text before the picker
                                            // can be opened.
                                            initFormatFlag(list);
                                            definitionText.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    // The captured label and the shared handler are
                                                    // given to the picker. The arrow points up while the
                                                    // picker is open and turns down again on dismiss.
                                                    definitionLabel = definitionText.getText().toString();
                                                    definitionWindow = new CacheDefinitionWindow(getActivity(),
                                                            list, definitionText, definitionArrow, definitionLabel, uiHandler);
                                                    definitionWindow.showAsDropDown(definitionText, com.draralor.utils.Util.dpToPx(-23), com.draralor.utils.Util.dpToPx(10));

                                                    definitionWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                                                        @Override
                                                        public void onDismiss() {
                                                            definitionArrow.setImageDrawable(getResources().getDrawable(R.drawable.setting_arrow_down));
                                                            // Cleared on every dismiss, so the next open
                                                            // captures a fresh value from the button text.
                                                            definitionLabel = "";
                                                        }
                                                    });

                                                    definitionArrow.setImageDrawable(getResources().getDrawable(R.drawable.setting_arrow_up));

                                                }
                                            });

                                            // Reveals the grid once the adapter and definition
                                            // controls are in place.
                                            showState(false, false);
                                            Logger.d(logTag, "----------------------------------->1" +
                                                    "video_get_playlist");
                                            if (list == null || list.getCount() <= 0) {
                                                msg.what = 2;
                                                showState(false, true);
                                            } else {
                                                msg.obj = list;
                                            }
                                            // audio playlists do not get the definition message
                                            if (list == null || list.getCount() <= 0 || list.get(0).mStreamType == null
                                                    || !list.get(0).mStreamType.equals("MUSIC")) {
                                                uiHandler.sendMessageDelayed(msg, 50);
                                            }
                                            showState(false, false);
                                        } else {
                                            showState(false, true);
                                        }
                                    } else {
                                        showState(false, true);
                                    }
                                }
                            });
                        } catch (Exception e) {

                        }
                    }
                }, null, null);
    }

    @Override
    public void onStart() {
        Logger.d(logTag, "onStart");
        super.onStart();
    }

    /**
     * Refreshes the status of every visible cell whose video id equals the changed download's id,
     * and does nothing before a list has loaded. A null vid in the info matches no cell.
     */
    public void syncDownloadState(DownloadInfo info) {

        if (listAdapter != null) {
            int count = playlistGrid.getChildCount();
            Logger.d(logTag, "syncDownloadState count = " + count);
            VideoCacheVideoListAdapter.PlaylistItemHolder tag;
            for (int i = 0; i < count; i++) {
                tag = (VideoCacheVideoListAdapter.PlaylistItemHolder) playlistGrid.getChildAt(i).getTag();
                if (null != info.getVid() && info.getVid().equals(tag.video.mVid)) {
                    tag.syncDownloadState(tag.video);
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger.d(logTag, "onResume");
        // The disk refresh is posted to this thread's queue, so it runs after onResume returns
        // instead of inside it.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                diskProgress.updateDiskInfo();
            }
        });
        // Paired with the unregister in onPause, so listener callbacks never arrive while the
        // fragment is paused.
        DalroRiaApplication.getDownloadManager().registerOnChangeListener(downloadListener);
    }

    private void initData(Bundle bundle) {
        // A null bundle leaves both the id and the title unchanged.
        if (bundle != null) {
            playlistId = bundle.getString("bundle.extra.id");
            title = bundle.getString("bundle.extra.title");
            Logger.d(logTag, "initData mId = " + playlistId + " mTitle = " + title);
        }
    }

    @Override
    public void onPause() {
        Logger.d(logTag, "onPause");
        super.onPause();
        DalroRiaApplication.getDownloadManager().unregisterOnChangeListener(downloadListener);
    }

    @Override
    public void onStop() {
        Logger.d(logTag, "onStop");
        super.onStop();
    }


    @Override
    public void onDestroyView() {
        Logger.d(logTag, "onDestroyView");
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        Logger.d(logTag, "onDestroy");
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onDetach() {
        Logger.d(logTag, "onDetach");
        super.onDetach();
    }

    /**
     * Maps the saved preference to a code and label: "1" gives 1, "5" gives 5 and "7" gives 7,
     * each with the arrow reset to point down. Any other value leaves the code and label as they
     * were. The switch needs a non-null preference, and initFormats calls it only after checking
     * that the preference is non-empty.
     */
    public void applySavedDefinition() {
        String persFormat = PreferenceUtils.getPreference("set_cache_definition");
        switch (persFormat) {
            case "1":
                cacheDefinition = 1;
                definitionLabel = "高清";
                definitionText.setText("高清");
                definitionArrow.setImageDrawable(getResources().getDrawable(R.drawable.setting_arrow_down));

                break;
            case "5":
                cacheDefinition = 5;
                definitionLabel = "标清";
                definitionText.setText("标清");
                definitionArrow.setImageDrawable(getResources().getDrawable(R.drawable.setting_arrow_down));
                break;
            case "7":
                cacheDefinition = 7;
                definitionLabel = "超清";
                definitionText.setText("超清");
                definitionArrow.setImageDrawable(getResources().getDrawable(R.drawable.setting_arrow_down));
                break;
            default:
                break;
        }
    }

    /**
     * Same mapping as applySavedDefinition, except that a saved "7" is capped to code 1 with the
     * code-1 label. So "1" gives 1, "5" gives 5 and "7" also gives 1.
     */
    public void applySavedDefinitionLimited(){
        String persFormat = PreferenceUtils.getPreference("set_cache_definition");
        switch (persFormat) {
            case "1":
                cacheDefinition = 1;
                definitionLabel = "高清";
                definitionText.setText("高清");
                definitionArrow.setImageDrawable(getResources().getDrawable(R.drawable.setting_arrow_down));
                break;
            case "5":
                cacheDefinition = 5;
                definitionLabel = "标清";
                definitionText.setText("标清");
                definitionArrow.setImageDrawable(getResources().getDrawable(R.drawable.setting_arrow_down));
                break;
            case "7":
                cacheDefinition = 1;
                definitionLabel = "高清";
                definitionText.setText("高清");
                definitionArrow.setImageDrawable(getResources().getDrawable(R.drawable.setting_arrow_down));
                break;
            default:
                break;
        }
    }
    /**
     * Parses the first video's play flag; a non-numeric flag keeps the previous value, which is 0
     * on the first load. A 4 then becomes 0, and without HD support the flag is forced to 1. For
     * example, "3" with HD support stays 3, which applies the capped saved preference, but the
     * same flag without HD support becomes 1, which gives code 5.
     */
    private void initFormatFlag(VideoList video) {
        try {
            formatFlag = Integer.parseInt(video.get(0).mPlayFlag);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        formatFlag = (formatFlag == 4) ? 0 : formatFlag;
        if (!Profile.hdSupported) {
            formatFlag = 1;
        }
        formats = this.initFormats();
    }

    /**
     * With no saved preference, returns early and leaves the code and label untouched. Otherwise
     * flag 2 fixes code 1, flag 3 applies the capped saved value, flag 1 fixes code 5 and flag 7
     * applies the saved value unchanged; flag 0 changes nothing.
     */
    private ArrayList<String> initFormats() {
        ArrayList<String> formats = new ArrayList<String>();

        String persFormat = PreferenceUtils.getPreference("set_cache_definition");
        Logger.d(logTag, "initFormat mPersFormat " + persFormat
                + " mFormatFlag = " + formatFlag);
        if (TextUtils.isEmpty(persFormat)) {
            return formats;
        }
        if (formatFlag == 2) {
            definitionLabel = "高清";
            cacheDefinition = 1;

            definitionText.setText("高清");
            definitionArrow.setImageDrawable(getResources().getDrawable(R.drawable.setting_arrow_down));
        } else if (formatFlag == 3) {
            applySavedDefinitionLimited();
        } else if (formatFlag == 4) {
            cacheDefinition = 7;
            definitionLabel = "超清";
            definitionText.setText("超清");
            definitionArrow.setImageDrawable(getResources().getDrawable(R.drawable.setting_arrow_down));
        } else if (formatFlag == 1) {
            cacheDefinition = 5;
            definitionLabel = "标清";
            definitionText.setText("标清");
            definitionArrow.setImageDrawable(getResources().getDrawable(R.drawable.setting_arrow_down));
        } else if (formatFlag != 0 && formatFlag == 7) {
            applySavedDefinition();
        }

        return formats;
    }
}
