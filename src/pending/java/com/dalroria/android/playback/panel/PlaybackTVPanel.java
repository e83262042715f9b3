/*
 * Drives the on-screen controls of the TV playback screen: play/pause, seek bar, volume and
 * settings popups, previous/next buttons, loading and error overlays, and a vertical list of TV
 * categories. The owning PlaybackActivity must inflate it, must call setYoukuPlayer before any
 * player-dependent button is pressed, and should call setPlayParams before loadTVCategories so a
 * preselected category can be applied. Player callbacks such as onVideoInfoResult,
 * onProgressUpdate, updateBufferProgress and onPlayerError feed into the same overlays and seek
 * bar. Much of the shared state lives on the activity, such as currentVideoInfo, isPlayerActive
 * and tvVideos. This panel reads and writes that state rather than keeping its own copy.
 */
package com.dalroria.android.playback.panel;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.draralor.utils.Logger;
import com.draralor.utils.UTUtils;
import com.draralor.utils.Util;
import com.youku.player.base.YoukuPlayer;
import com.youku.player.goplay.GoplayException;
import com.youku.player.plugin.MediaPlayerDelegate;
import com.youku.player.util.PreferenceUtils;
import com.youku.statistics.UTAnalyticsPlayerAction;
import com.dalroria.android.R;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApi;
import com.dalroria.android.playback.PlaybackActivity;
import com.dalroria.android.playback.PlaybackModel;
import com.dalroria.android.playback.PlaybackRootView;
import com.dalroria.android.playback.adapter.VideoTVCategoryAdapter;
import com.dalroria.android.playback.plugin.small.PluginMultiScreen;
import com.dalroria.android.playback.vo.TVCategory;
import com.dalroria.android.playback.widget.LinearLayoutManagerWithOffset;
import com.dalroria.android.playback.widget.PlayWindowLoading;
import com.dalroria.android.playback.widget.SettingMorePanel;
import com.dalroria.android.playback.widget.VolumePanel;

import java.util.ArrayList;
import java.util.HashMap;

public class PlaybackTVPanel extends RelativeLayout {
    private static final String logTag = PlaybackTVPanel.class.getSimpleName();

    private Button backButton;
    private ToggleButton volumeButton;
    private Button moreButton;
    private ToggleButton playPauseButton;
    private SeekBar seekBar;
    private TextView durationText;
    private TextView titleText;
    private Button hintButton;
    private View hint3gLayout;
    private View hint3gButton;
    private PlayWindowLoading playWindowLoading;
    private FrameLayout playWindowErrorLayout;
    private Button retryButton;
    private View noRightLayout;
    private TextView noRightText;
    public View categoryLoading;
    private Button nextButton;
    private Button previousButton;
    private RecyclerView categoryList;
    private View categoryErrorView;
    private Button categoryRetryButton;

    public PlaybackRootView.OnTVCategoryChangeListener tvCategoryChangeListener;

    /**
     * Stored by setPlayParams; nothing else in this class reads it.
     */
    private PlaybackActivity.PLAYFROM playFrom;
    private PlaybackActivity activity;
    YoukuPlayer youkuPlayer;
    private AudioManager audioManager;
    private VolumePanel volumePanel;
    private SettingMorePanel settingMorePanel;
    /**
     * True while the user drags the seek bar and for one second after release; while set,
     * onProgressUpdate leaves the thumb and time text alone so player ticks do not pull the thumb
     * back.
     */
    private boolean seeking = false;
    /**
     * Last progress value seen by the seek bar listener, in milliseconds; onProgressUpdate resets
     * it to -1.
     */
    private int seekProgress = -1;

    /**
     * Category id to preselect when categories first arrive; -1 means none, and loadTVCategories
     * sets it back to -1 once used.
     */
    public int initialCategoryId;

    private ArrayList<TVCategory> categories;
    private TVCategory currentCategory;
    VideoTVCategoryAdapter categoryAdapter;

    /**
     * Guards the one-time setup (global layout listener, layout manager, item decoration) so that
     * reinitViews, which re-runs onFinishInflate, does not stack duplicates.
     */
    private boolean decorationAdded = false;


    public PlaybackTVPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast means this view can only be inflated inside a PlaybackActivity; any other
        // context throws ClassCastException here.
        activity = (PlaybackActivity) context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    protected void onFinishInflate() {
        // Looks up every child view and attaches all listeners; it is safe to run again because
        // click listeners are simply replaced and the list setup is gated by decorationAdded.
        super.onFinishInflate();
        backButton = (Button) findViewById(R.id.playback_root_view_btn_back);
        volumeButton = (ToggleButton) findViewById(R.id.playback_root_view_btn_vol);
        moreButton = (Button) findViewById(R.id.playback_root_view_btn_more);
        playPauseButton = (ToggleButton) findViewById(R.id.playback_root_view_btn_playpause);
        seekBar = (SeekBar) findViewById(R.id.playback_root_view_video_seekbar);
        durationText = (TextView) findViewById(R.id.playback_root_view_text_duration);
        titleText = (TextView) findViewById(R.id.playback_root_view_title);
        hint3gLayout = findViewById(R.id.plugin_root_view_3gonline_layout);
        hint3gButton = findViewById(R.id.plugin_root_view_3gonline_btn);
        playWindowLoading = (PlayWindowLoading) findViewById(R.id.playback_playwindow_loading);
        playWindowErrorLayout = (FrameLayout) findViewById(R.id.playback_playwindow_error);
        retryButton = (Button) findViewById(R.id.playback_playwindow_btn_retry);
        noRightLayout = findViewById(R.id.plugin_root_view_noright_layout);
        noRightText = (TextView) findViewById(R.id.plugin_root_view_noright_text);
        categoryLoading = findViewById(R.id.playback_root_view_videolist_loading);
        nextButton = (Button) findViewById(R.id.playback_root_view_btn_next);
        previousButton = (Button) findViewById(R.id.playback_root_view_btn_pre);
        categoryList = (RecyclerView) findViewById(R.id.playback_root_view_tv_category);
        categoryErrorView = findViewById(R.id.playback_root_view_tv_category_error_view);
        if (!decorationAdded) categoryList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // cap the category list width at 188dp
                int widthDp = (int) (categoryList.getWidth() / activity.density);
                if (widthDp >= 188) {
                    categoryList.getLayoutParams().width = Util.dip2px(188.0F);
                    invalidate();
                }
            }
        });
        categoryRetryButton = (Button) findViewById(R.id.playback_root_view_tv_category_error_view_btn_retry);
        categoryRetryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Util.hasInternet()) {
                    // With no connection the error view is shown again; the no-network drawable is
                    // chosen by showTVCategoryLoading.
                    showTVCategoryLoading(false, true);
                    AudioUtils.playResource(getContext(), R.raw.audio_no_internet, null);
                    Utils.showToastRes(R.string.none_network);
                } else {
                    activity.playSoundIfEnabled(PlaybackActivity.pressIconSoundId);
                    loadTVCategories();
                }
            }
        });

        if (!decorationAdded) {
            LinearLayoutManagerWithOffset layoutManager = new LinearLayoutManagerWithOffset(getContext());
            layoutManager.setOrientation(LinearLayoutManagerWithOffset.VERTICAL);
            // Gives the layout manager a 54dp offset, the same base height the item decoration
            // below subtracts, so scrolled-to items land at a matching position.
            layoutManager.scrollOffset = Util.dip2px(54.0F);
            categoryList.setLayoutManager(layoutManager);

            RecyclerView.ItemDecoration dec = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Every item except the first gets a negative top offset of scale × 54dp, so
                    // neighbours overlap. For example, scale 0.5 pulls each later row up by 27dp.
                    // The adapter's scale field decides how much.
                    if (parent.getChildAdapterPosition(view) != 0) {
                        float scale = ((VideoTVCategoryAdapter) parent.getAdapter()).scale;
                        outRect.top -= Util.dip2px(scale * 54.0F);
                    }

                }
            };

            categoryList.addItemDecoration(dec);
            decorationAdded = true;
        }
        previousButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Util.hasInternet()) {
                    AudioUtils.playResource(getContext(), R.raw.audio_no_internet, null);
                    Utils.showToastRes(R.string.none_network);
                } else {
                    // When the multi-screen plugin reports a connection, this shared static flag
                    // is set before switching episodes.
                    if (PluginMultiScreen.connected) {
                        PluginMultiScreen.playNextVideo = true;
                    }
                    // The activity chooses and starts the previous episode and returns its number,
                    // which is used only as object_num in the analytics hit below.
                    int videoNum=activity.playPreviousTvVideo();
                    // The payload reads through activity.currentVideoInfo.mCurVideo; a
                    // NullPointerException on that chain drops the analytics hit silently and does
                    // not affect playback.
                    try{
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("object_id", activity.currentVideoInfo.mCurVideo.mVid);
                        map.put("object_type","1");
                        map.put("object_title", activity.currentVideoInfo.mCurVideo.mTitle);
                        map.put("object_num",videoNum+"");
                        map.put("videotype", "视频");
                        UTUtils.sendCustomHitWithoutDuration("page_xxykTV",
                                "selectionup",
                                "a2h19.8261747.selection.up",
                                map);
                    }catch(NullPointerException e){
                    }
                }
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Util.hasInternet()) {
                    AudioUtils.playResource(getContext(), R.raw.audio_no_internet, null);
                    Utils.showToastRes(R.string.none_network);
                } else {
                    if (PluginMultiScreen.connected) {
                        PluginMultiScreen.playNextVideo = true;
                    }
                    // Advances through activity.tvVideos with wrap-around; the returned index is
                    // reported as object_num.
                    int index = playNextVideo(false);
                    try{
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("object_id", activity.currentVideoInfo.mCurVideo.mVid);
                        map.put("object_type","1");
                        map.put("object_title", activity.currentVideoInfo.mCurVideo.mTitle);
                        map.put("object_num",""+index);
                        map.put("videotype", "视频");
                        UTUtils.sendCustomHitWithoutDuration("page_xxykTV",
                                "selectionnext",
                                "a2h19.8261747.selection.next",
                                map);
                    }catch(Exception e){
                        Logger.e(logTag,"",e);
                    }
                }
            }
        });
        // Starts with the category list visible and both the loading and error views hidden, until
        // loadTVCategories runs.
        showTVCategoryLoading(false, false);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaPlayerDelegate mpDelegate = youkuPlayer.getMediaPlayerDelegate();
                if (!Util.hasInternet()) {
                    AudioUtils.playResource(getContext(), R.raw.audio_no_internet, null);
                    Utils.showToastRes(R.string.none_network);
                } else {
                    // Shows the loading overlay and hides the error overlay before any reload
                    // starts.
                    updatePlayState(true, false);
                    updatePlayState(true, false);
                    // Retries in decreasing order of specificity: replay the current video from
                    // the network, else re-apply the current category so its listener reloads,
                    // else fetch the category list again.
                    if (activity.currentVideoInfo.mCurVideo != null) {
                        activity.playVideo(activity.currentVideoInfo.mCurVideo.mVid, "", PlaybackActivity.PLAYFROM.NET, activity.currentVideoInfo.isNotForbbiden);
                    } else {
                        if (currentCategory != null) {
                            changeTVCategory(currentCategory);
                        } else {
                            loadTVCategories();
                        }
                    }
                }
            }
        });

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.playSoundIfEnabled(PlaybackActivity.pressIconSoundId);
                ((PlaybackActivity) getContext()).handleExit();
                UTUtils.sendControlHit("page_xxykTV",
                        "returnclick",
                        "a2h19.8261747.return.click");
            }
        });
        volumeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DalroRiaApi.trackEvent(activity,"s1.tv_stv.volume",(HashMap<String, String>)null);
                UTUtils.sendControlHit("page_xxykTV",
                        "playervoice",
                        "a2h19.8261747.player.voice");
                activity.playSoundIfEnabled(PlaybackActivity.pressIconSoundId);
                // Auto-hide of the controls is stopped while the popup opens; touches inside the
                // popup restart it.
                activity.delayHandler.cancelAutoHide();
                volumeButton.toggle();
                // A new panel is built on every click; its callback refreshes the mute state of
                // volumeButton through onVolumeChanged.
                volumePanel = new VolumePanel(getContext(), new Runnable() {
                    @Override
                    public void run() {
                        onVolumeChanged();
                    }
                });
                volumePanel.setTouchInterceptor(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        activity.delayHandler.resetAutoHide();
                        activity.delayHandler.startAutoHide();
                        // Returning false lets the popup handle the touch normally after the
                        // auto-hide timer is restarted.
                        return false;
                    }
                });
                // The negative vertical offset of 143dp opens the panel over the button instead of
                // below it.
                volumePanel.showAsDropDown(volumeButton, 0, -Util.dip2px(143.0F));
            }
        });
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rest of this handler only runs when Util.checkClickEvent, keyed on this
                // string with a 1000 ms argument, returns true.
                if (Util.checkClickEvent("setting_more_panel_onclick", 1000L)) {
                    DalroRiaApi.trackEvent(activity,"s1.tv_stv.setting",(HashMap<String, String>)null);
                    activity.playSoundIfEnabled(PlaybackActivity.pressIconSoundId);
                    activity.delayHandler.cancelAutoHide();
                    settingMorePanel = new SettingMorePanel(
                            getContext(),
                            PlaybackActivity.PLAYTYPE.TV);
                    settingMorePanel.setTouchInterceptor(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            activity.delayHandler.resetAutoHide();
                            activity.delayHandler.startAutoHide();
                            return false;
                        }
                    });
                    // Shifts the popup 100dp to the left and 41dp up from the button's bottom-left
                    // corner; any exception while showing it is swallowed and the analytics hit is
                    // still sent.
                    int xOffset = -Util.dip2px(100.0F);
                    try {
                        settingMorePanel.showAsDropDown(
                                moreButton,
                                xOffset,
                                -Util.dip2px(41.0F));
                    } catch (Exception e) {
                    }
                    UTUtils.sendControlHit("page_xxykTV",
                            "setclick",
                            "a2h19.8261747.set.click");
                }
            }
        });
        if (hint3gButton != null) {
            hint3gButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    activity.playSoundIfEnabled(PlaybackActivity.pressIconSoundId);
                    Logger.d(logTag, "mHint3GOnLineBtn onClick isPlaying = " + youkuPlayer.getMediaPlayerDelegate().isPlaying() + " isADShow = " + youkuPlayer.getMediaPlayerDelegate().adShowing);
                    // Pressing while the mobile-data hint is visible records consent through
                    // setEnable3GPlay before toggling playback.
                    if (hint3gLayout != null && hint3gLayout.getVisibility() == View.VISIBLE) {
                        activity.setEnable3GPlay(true);
                    }

                    if (youkuPlayer.getMediaPlayerDelegate().isPlaying()) {
                        pausePlayback();
                    } else {
                        // While an ad is showing, start is not called, but the button and
                        // isPlayerActive still switch to the playing state.
                        if (!youkuPlayer.getMediaPlayerDelegate().adShowing) {
                            youkuPlayer.getMediaPlayerDelegate().start();
                        }
                        playPauseButton.setChecked(false);
                        activity.isPlayerActive = true;
                    }
                }
            });
        }
        // The checked state of this toggle means paused: pausePlayback sets it to true, and
        // starting playback sets it to false.
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.playSoundIfEnabled(PlaybackActivity.pressIconSoundId);
                Logger.d(logTag, "mBtnPlayPause onClick isPlaying = " + youkuPlayer.getMediaPlayerDelegate().isPlaying() + " isADShow = " + youkuPlayer.getMediaPlayerDelegate().adShowing + " mPlayWindowErrorLayout.getVisibility() = " + playWindowErrorLayout.getVisibility());
                if (hint3gLayout != null && hint3gLayout.getVisibility() == View.VISIBLE) {
                    activity.setEnable3GPlay(true);
                }
                // While the error overlay is up, the button acts as retry, with the same fallback
                // order as retryButton.
                if (playWindowErrorLayout.getVisibility() == View.VISIBLE) {
                    MediaPlayerDelegate mpDelegate = youkuPlayer.getMediaPlayerDelegate();
                    if (!Util.hasInternet()) {
                        AudioUtils.playResource(getContext(), R.raw.audio_no_internet, null);
                        Utils.showToastRes(R.string.none_network);
                    } else {
                        updatePlayState(true, false);
                        if (activity.currentVideoInfo.mCurVideo != null) {
                            activity.playVideo(activity.currentVideoInfo.mCurVideo.mVid, "", PlaybackActivity.PLAYFROM.NET, activity.currentVideoInfo.isNotForbbiden);
                        } else {
                            if (currentCategory != null) {
                                changeTVCategory(currentCategory);
                            } else {
                                loadTVCategories();
                            }
                        }
                    }
                } else if (youkuPlayer.getMediaPlayerDelegate().isPlaying()) {
                    // Clears the activity's real-start flag before pausing; the start branch below
                    // sets it again only when the player is actually started.
                    activity.setRealVideoStarted(false);
                    pausePlayback();
                    UTUtils.sendControlHit("page_xxykTV",
                            "playerpause",
                            "a2h19.8261747.player.pause");
                } else {
                    if (!youkuPlayer.getMediaPlayerDelegate().adShowing) {
                        youkuPlayer.getMediaPlayerDelegate().start();
                        activity.setRealVideoStarted(true);
                    }
                    playPauseButton.setChecked(false);
                    activity.isPlayerActive = true;
                }
            }
        });
        playPauseButton.setChecked(false);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                Logger.d(logTag, "onStopTrackingTouch isPlaying = " + youkuPlayer.getMediaPlayerDelegate().isPlaying());
                // Keeps seeking true for one more second, so late progress callbacks from before
                // the seek do not move the thumb back.
                seekBar.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        seeking = false;

                    }
                }, 1000L);
                if (youkuPlayer.getMediaPlayerDelegate().mediaPlayer != null) {
                    // Progress and max are in milliseconds, because setMax uses getDurationMills,
                    // so the thumb value goes to the player unchanged.
                    youkuPlayer.getMediaPlayerDelegate().mediaPlayer.setProgress(seekBar.getProgress());
                }
                youkuPlayer.getMediaPlayerDelegate().seekTo(seekBar.getProgress());
                ((PlaybackActivity) getContext()).pausePlayer();
                playPauseButton.setChecked(false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    seekProgress = progress;
                    // Only drags by the user update the time text here; programmatic changes come
                    // through onProgressUpdate, which writes the text itself.
                    if (fromUser) {
                        durationText.setText
                                (
                                        Util.formatTime((double) (progress / 1000))
                                                + "/"
                                                + Util.formatTime((double) (youkuPlayer.getMediaPlayerDelegate().mediaPlayer.getDurationMills() / 1000))
                                );
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    public void onPlayingChanged(boolean isPlaying) {

    }

    public void hideLoading() {
        playWindowLoading.setVisibility(View.GONE);
    }


    /**
     * Sets the loading and error overlays separately, so (true, true) shows both and (false,
     * false) hides both. Showing the error also plays a no-internet or generic error sound, chosen
     * by connectivity, and switches the toggle to paused.
     */
    public void updatePlayState(boolean showLoading, boolean showError) {
        playWindowLoading.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        playWindowErrorLayout.setVisibility(showError ? View.VISIBLE : View.GONE);
        if (showError) {
            if (!Util.hasInternet()) {
                AudioUtils.playResource(getContext(), R.raw.audio_no_internet, null);
            } else {
                AudioUtils.playResource(getContext(), R.raw.audio_error, null);
            }
            playPauseButton.setChecked(true);
        }
    }

    public void setYoukuPlayer(YoukuPlayer youkuPlayer) {
        this.youkuPlayer = youkuPlayer;
    }

    public void onVolumeChanged() {
        Logger.d(logTag, "onVolumnChange");
        // A music-stream volume of exactly 0 checks the volume toggle to show the muted state; any
        // other level unchecks it.
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            volumeButton.setChecked(true);
        } else {
            volumeButton.setChecked(false);
        }
    }

    /**
     * Lock and sleep options in an open settings panel follow whether real playback has started.
     * On start, the seek bar max is set to the duration in milliseconds, with all errors ignored.
     */
    public void setRealVideoStarted(boolean started) {
        if (settingMorePanel != null && settingMorePanel.isShowing()) {
            settingMorePanel.setLockAndSleepEnabled(started);
        }
        try {
            if (started && seekBar != null && youkuPlayer != null && youkuPlayer.getMediaPlayerDelegate().mediaPlayer != null) {
                seekBar.setMax(youkuPlayer.getMediaPlayerDelegate().mediaPlayer.getDurationMills());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns false only when the settings panel is showing with its collect option checked; in
     * that case the panel stays open while the volume panel is still closed. An
     * IllegalArgumentException from either dismiss is ignored and the result stays true.
     */
    public boolean dismissPopupWindows() {
        Logger.d(logTag, "dismissPopupWindows");
        boolean dismissed = true;

        try {
            if (volumePanel != null && volumePanel.isShowing()) {
                Logger.d(logTag, "dismissPopupWindows mVolumePanel");
                volumePanel.dismiss();
            }
            if (settingMorePanel != null && settingMorePanel.isShowing()) {
                if (!settingMorePanel.isCollectChecked()) {
                    Logger.d(logTag, "dismissPopupWindows mVolumePanel");
                    settingMorePanel.dismiss();
                } else {
                    dismissed = false;
                }
            }
        } catch (IllegalArgumentException e) {

        }

        return dismissed;
    }

    /**
     * Pauses through the player delegate and marks the panel and activity as paused; needs
     * setYoukuPlayer to have been called.
     */
    public void pausePlayback() {
    	youkuPlayer.getMediaPlayerDelegate().pause();
        playPauseButton.setChecked(true);
        activity.isPlayerActive = false;
    }

    /**
     * show=true shows only the spinner. show=false hides the spinner and shows either the error
     * view or the list, depending on error. The error view's background depends on whether a
     * network is available at that moment.
     */
    private void showTVCategoryLoading(boolean show, boolean error) {
        Logger.d(logTag, "showTVCategoryLoading show = " + show + " error = " + error);
        if (show) {
            categoryLoading.setVisibility(View.VISIBLE);
            categoryList.setVisibility(View.GONE);
            categoryErrorView.setVisibility(View.GONE);
        } else {
            categoryLoading.setVisibility(View.GONE);
            if (error) {
                if (com.dalroria.android.User.Utils.Util.isNetworkAvailable()) {
                    categoryErrorView.setBackgroundResource(R.drawable.playback_root_view_tv_category_error_view);
                } else {
                    categoryErrorView.setBackgroundResource(R.drawable.playback_root_view_tv_category_error_view_none_net);
                }
                categoryErrorView.setVisibility(View.VISIBLE);
                categoryList.setVisibility(View.GONE);
            } else {
                categoryErrorView.setVisibility(View.GONE);
                categoryList.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fetches categories asynchronously through the activity's PlaybackModel. The spinner stays up
     * until the callback arrives, and on failure both the category error view and the playback
     * error overlay are shown.
     */
    public void loadTVCategories() {
        showTVCategoryLoading(true, false);
        activity.playbackModel.getTVCategoryAsync(activity, new PlaybackModel.OnTVCategoryGettedListener() {
            @Override
            public void onTVCategoriesGotten(boolean success, ArrayList<TVCategory> categoriesGotten) {
                Logger.d(logTag, "onTVCategory success = " + success);
                showTVCategoryLoading(false, !success);
                if (success) {
                    // Preselection only happens on a successful, non-empty result and only once;
                    // initialCategoryId is reset to -1 even when no id matches, so later reloads
                    // keep whatever selected flags the server sent.
                    if (initialCategoryId != -1 && categoriesGotten != null && categoriesGotten.size() > 0) {
                        // the last category whose id matches becomes the selected one
                        TVCategory selectedTVCategory = null;
                        for (TVCategory tvCategory : categoriesGotten) {
                            if (tvCategory.tvId == initialCategoryId) {
                                selectedTVCategory = tvCategory;
                            }
                        }
                        if (selectedTVCategory != null) {
                            // Makes the matched category the only selected one; when no id
                            // matches, the list's own selected flags are kept.
                            for (TVCategory tvCategory : categoriesGotten) {
                                tvCategory.selected = false;
                            }
                            selectedTVCategory.selected = true;
                        }
                        initialCategoryId = -1;
                    }
                    categoryAdapter = new VideoTVCategoryAdapter(activity, categoriesGotten);
                    categoryAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (PluginMultiScreen.connected) {
                                PluginMultiScreen.playNextVideo = true;
                            }
                            // Reads the categories field rather than categoriesGotten; the field
                            // is set just after setAdapter, which is before any click can arrive.
                            changeTVCategory(categories.get(position));
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("object_num", ""+position);
                            map.put("object_id", ""+categories.get(position).tvId);
                            map.put("object_title", categories.get(position).name);
                            map.put("videotype", "视频");
                            UTUtils.sendCustomHitWithoutDuration("page_xxykTV",
                                    "navigatecategory",
                                    "a2h19.8261747.navigate.category",
                                    map);
                        }
                    });
                    categoryList.setAdapter(categoryAdapter);
                    categories = categoriesGotten;

                    // changeTVCategory clears every selected flag except its own, so once the
                    // first selected category is applied, later entries are no longer selected. As
                    // a result, at most one change fires here, and none if nothing is selected.
                    for (TVCategory category : categories) {
                        if (category.selected) {
                            changeTVCategory(category);
                        }
                    }
                } else {
                    // Failure also raises the playback error overlay, so the retry button and the
                    // play/pause toggle can reload categories.
                    updatePlayState(false, true);
                }
            }
        });
    }

    public void syncPlayPauseButton() {
        if (playPauseButton != null) {
            // Checked means paused, so the toggle is the inverse of the activity's isPlayerActive
            // flag.
            playPauseButton.setChecked(!activity.isPlayerActive);
        }
    }

    /**
     * Needs a prior successful loadTVCategories, because both categories and categoryAdapter are
     * dereferenced. It makes the given category the only selected one, scrolls to it and
     * highlights it, then notifies tvCategoryChangeListener, which is expected to start that
     * category's videos.
     */
    public void changeTVCategory(TVCategory category) {
        currentCategory = category;
        for (TVCategory c : categories) {
            c.selected = false;
        }
        currentCategory.selected = true;
        // indexOf relies on TVCategory equality; a category not in the list gives -1, which is
        // then passed to scrollToPosition and setSelectedPosition.
        int index = categories.indexOf(currentCategory);
        Logger.d(logTag, "changeTVCategory index = " + index);
        categoryList.scrollToPosition(index);
        categoryAdapter.setSelectedPosition(index);
        if (tvCategoryChangeListener != null) {
            tvCategoryChangeListener.onCategoryChanged(category);
        }
    }

    public void resetVideoInfo() {
        // Puts the panel back to a fresh-video state: zeroed time text, hints hidden, and the
        // loading overlay shown until info arrives.
        durationText.setText(Util.formatTime(0.0) + "/" + Util.formatTime(0.0));
        if (hintButton != null) {
            hintButton.setVisibility(GONE);
        }
        noRightLayout.setVisibility(View.GONE);
        hint3gLayout.setVisibility(View.GONE);
        updatePlayState(true, false);
    }

    public void onVideoInfoResult(boolean success, GoplayException exception) {
        if (success) {
            Logger.d(logTag, "onVideoInfoGetted title = " + youkuPlayer.getMediaPlayerDelegate().mediaPlayer.getTitle());
            titleText.setText(youkuPlayer.getMediaPlayerDelegate().mediaPlayer.getTitle());
            // The total time is the duration in milliseconds divided by 1000 with integer
            // division, and the seek bar works in milliseconds.
            durationText.setText(Util.formatTime(0.0) + "/" + Util.formatTime((double) (youkuPlayer.getMediaPlayerDelegate().mediaPlayer.getDurationMills() / 1000)));
            seekBar.setMax(youkuPlayer.getMediaPlayerDelegate().mediaPlayer.getDurationMills());
            // Playback is held for confirmation only when every check holds: the activity has not
            // allowed mobile playback, there is a connection but not Wi-Fi, the stored
            // allowONline3G preference is false, and the play type is "net".
            if ((!activity.allow3gPlay) && Util.hasInternet() && (!Util.isWifi()) && (!PreferenceUtils.getPreferenceBoolean("allowONline3G", false)) && "net".equals(youkuPlayer.getMediaPlayerDelegate().mediaPlayer.getPlayType())) {
                updatePlayState(false, false);
                activity.isPlayerActive = false;
                // waitingFor3GConfirm is set on the activity, and the visible hint layout makes
                // the next play/pause or hint button press call setEnable3GPlay(true).
                activity.waitingFor3GConfirm = true;
                syncPlayPauseButton();
                hint3gLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // The listed error codes show the exception's own message text; every other code falls
            // back to a fixed message.
            switch (exception.getErrorCode()) {
                case -202:
                case -120:
                case -112:
                case -107:
                case -106:
                case -105:
                case -104:
                case -102:
                case -101:
                case -100:
                    noRightText.setText(exception.getErrorInfo());
                    break;
                default:
                    noRightText.setText("该视频不存在或无效,请观看其他视频。");
                    break;
            }
            AudioUtils.playResource(getContext(), R.raw.audio_error, null);
            // Both overlays are cleared so the no-rights layout is the only message shown.
            updatePlayState(false, false);
            noRightLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must be called before loadTVCategories for the category id to be applied; pass -1 for no
     * preselection.
     */
    public void setPlayParams(PlaybackActivity.PLAYFROM playFrom, int initialCategoryId) {
        this.initialCategoryId = initialCategoryId;
        this.playFrom = playFrom;
    }

    /**
     * Takes buffering as a percentage and scales it to milliseconds for the secondary progress.
     * For example, with duration 120000 ms and progress 25, 120000 × 25 / 100 = 30000. Multiplying
     * before dividing keeps the precision of the integer result.
     */
    public void updateBufferProgress(int progress) {
        MediaPlayerDelegate mpDelegate = youkuPlayer.getMediaPlayerDelegate();
        if (mpDelegate != null && mpDelegate.mediaPlayer != null) {
            int updatingProgress = mpDelegate.mediaPlayer.getDurationMills() * progress / 100;
            if (seekBar != null) {
                seekBar.setSecondaryProgress(updatingProgress);
            }
        }
    }

    /**
     * Reuses the no-rights layout with fixed text; the exception argument is not read.
     */
    public void showNoClientRightsError(GoplayException error) {
        noRightText.setText("该视频暂无客户端版权");
        noRightLayout.setVisibility(VISIBLE);
    }

    public void resetProgress() {
        seekBar.setProgress(0);
        durationText.setText(Util.formatTime(0.0) + "/" + Util.formatTime(0.0));
    }

    /**
     * Returns true without touching the UI when the activity is finishing. Otherwise it disables
     * lock and sleep on the settings panel, shows the paused toggle and error overlay, adds a
     * no-network toast if offline, and returns false.
     */
    public boolean onPlayerError(int what, int extra) {
        Logger.d(logTag, "onErrorListener what = " + what + " extra = " + extra);
        if (activity != null && activity.isFinishing()) {
            return true;
        }
        if (settingMorePanel != null) {
            settingMorePanel.setLockAndSleepEnabled(false);
        }
        playPauseButton.setChecked(true);
        updatePlayState(false, true);
        if (!com.dalroria.android.User.Utils.Util.isNetworkAvailable()) {
            Utils.showToastRes(R.string.none_network);
        }
        return false;
    }

    /**
     * Player position from the previous progress tick in milliseconds; -1 means none has been seen
     * yet.
     */
    private long lastPlayerPosition = -1L;

    /**
     * Runs on each player progress tick unless the user is seeking. It reports elapsed time to
     * analytics, updates the time text and thumb, and clears seekProgress.
     */
    public void onProgressUpdate(int progress) {
        if (!seeking) {
            reportPlayProgress(progress);
            durationText.setText
                    (
                            Util.formatTime((double) (progress / 1000))
                                    + "/"
                                    + Util.formatTime((double) (youkuPlayer.getMediaPlayerDelegate().mediaPlayer.getDurationMills() / 1000))
                    );
            seekBar.setProgress(progress);
            seekProgress = -1;
        }
    }

    private void reportPlayProgress(long currentProgress) {
        // Only small steps count as played time. For example, going from 5000 to 5800 ms adds 800.
        // A jump from 5800 to 9000 adds 0, as does the first tick. Because of abs, a backward step
        // of up to one second also counts.
        if (lastPlayerPosition != -1L && Math.abs(currentProgress - lastPlayerPosition) <= 1000L) {
            UTAnalyticsPlayerAction.addAirplayTime(Math.abs(currentProgress - lastPlayerPosition));
        } else {
            UTAnalyticsPlayerAction.addAirplayTime(0L);
        }
        lastPlayerPosition = currentProgress;
    }

    /**
     * Returns the new index into activity.tvVideos, or -1 when that list is null. byEvent is
     * passed through to playVideoWithLanguage unchanged.
     */
    public int playNextVideo(boolean byEvent) {
        int index=-1;
        if (activity.tvVideos != null) {

            index=activity.tvVideos.indexOf(activity.currentVideoInfo.mCurVideo);
            // The tracking event uses the current video id and its index before advancing.
            String eventId="s1.tv_stv.selection.1_"+activity.getCurrentVid()+"_"+index;
            HashMap<String, String> tvnext = new HashMap<String, String>();
            tvnext.put("type","下一集");
            DalroRiaApi.trackEvent(getContext(),
                    eventId, tvnext);


            // Wraps around the list. For example, with 10 videos, index 9 becomes 0, and a current
            // video not found in the list (-1) also becomes 0.
            index = (index + 1) % activity.tvVideos.size();
            Logger.d(logTag,"playNextVideo index = "+index+"");
            // The activity is given the new index so it can update the previous button before the
            // new video is set and played.
            activity.updatePreButton(index);
            activity.currentVideoInfo.mCurVideo = activity.tvVideos.get(index);
            activity.playVideoWithLanguage(activity.currentVideoInfo.mCurVideo.mVid, "", PlaybackActivity.PLAYFROM.NET, null, PlaybackActivity.PLAYTYPE.TV, byEvent);
        }
        return index;
    }

    public void hidePlayState() {
        updatePlayState(false, false);
    }

    public void showPlayState() {
        updatePlayState(true, false);
    }

    /**
     * Re-runs onFinishInflate so views are looked up again and click listeners are reattached. The
     * list setup is skipped because decorationAdded is already true.
     */
    public void reinitViews() {
        onFinishInflate();
    }

}
