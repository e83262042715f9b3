/*
 * Drives the course-schedule playback screen. It binds the control bar, seek bar, status overlays
 * and a RecyclerView of one day's courses, and turns taps and player callbacks into calls on the
 * hosting PlaybackActivity and the YoukuPlayer's MediaPlayerDelegate. Data flows from fetchData,
 * which loads every day's course lists asynchronously, through showCoursesOfDay, which picks the
 * day and entry, to handlePlay, which resolves a single video and asks the activity to play it;
 * for an album it fetches the video list first. The current day, course, video and list index live
 * in fields shared by the click handlers, playNextVideo and the retry paths, and each weekday's
 * position is persisted in ChildSettings. setYoukuPlayer must be called before any handler or
 * player callback runs, since most of them dereference the player.
 */
package com.dalroria.android.playback.panel;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.dalroria.android.db.ChildSettings;
import com.dalroria.android.playback.PlaybackActivity;
import com.dalroria.android.playback.PlaybackModel;
import com.dalroria.android.playback.adapter.VideoCourseslistAdapter;
import com.dalroria.android.playback.plugin.small.PluginMultiScreen;
import com.dalroria.android.playback.vo.Courses;
import com.dalroria.android.playback.vo.CoursesOfDay;
import com.dalroria.android.playback.vo.IPVideosData;
import com.dalroria.android.playback.vo.Video;
import com.dalroria.android.playback.vo.VideoList;
import com.dalroria.android.playback.widget.PlayWindowLoading;
import com.dalroria.android.playback.widget.SettingMorePanel;
import com.dalroria.android.playback.widget.VolumePanel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A RelativeLayout whose children come from XML. Every view field is bound in onFinishInflate, so
 * none of the handlers or public update methods work before inflation finishes.
 */
public class PlaybackCoursesPanel extends RelativeLayout {

    /**
     * Tag used for every Logger.b call in this panel.
     */
    private static final String logTag = PlaybackCoursesPanel.class.getSimpleName();

    /**
     * Read only to check whether the music stream volume is zero in onVolumeChanged.
     */
    private AudioManager audioManager;
    /**
     * Host activity, taken from the inflation context. Handlers call it to play videos, play click
     * sounds and exit, and to read and write isPlayerActive, allow3gPlay and courses3gPending.
     */
    private PlaybackActivity playbackActivity;

    /**
     * Set through setYoukuPlayer and null until then, while nearly every handler and callback
     * dereferences it.
     */
    YoukuPlayer youkuPlayer;

    private Button backButton;
    private ToggleButton volumeButton;
    private Button moreButton;
    private ToggleButton playPauseButton;
    private SeekBar videoSeekBar;
    private TextView durationText;
    private TextView titleText;
    private View online3gLayout;
    private View online3gButton;
    private PlayWindowLoading playWindowLoading;
    private FrameLayout playWindowErrorLayout;
    private Button retryButton;
    private View noRightLayout;
    private TextView noRightText;
    public RecyclerView coursesList;
    private VolumePanel volumePanel;
    private SettingMorePanel settingMorePanel;
    public View coursesLoadingView;
    public ViewGroup coursesContentView;
    private View coursesErrorView;
    private Button coursesRetryButton;
    public Button coursesButton;
    public TextView coursesOfDayText;
    private FrameLayout videoErrorTipLayout;
    private ImageView errorTipImage;

    /**
     * Rebuilt by each showCoursesOfDay call for the day being shown.
     */
    public VideoCourseslistAdapter coursesListAdapter;
    /**
     * All days from the last successful non-empty fetch. switchCourses and the list's item
     * decoration read it, and it stays null until such a fetch.
     */
    public ArrayList<CoursesOfDay> coursesOfDayList;
    /**
     * True from the start of a seek drag until one second after release. onPlayProgress skips its
     * updates while it is set, so player ticks do not move the thumb under the user's finger.
     */
    private boolean isSeeking = false;
    /**
     * Latest seek-bar progress from onProgressChanged, reset to -1 after each onPlayProgress
     * update.
     */
    private int seekProgress = -1;
    /**
     * Position in milliseconds last passed to reportPlayProgress. -1 means no position yet, so the
     * first report counts zero elapsed time.
     */
    private long lastReportedPosition = -1;
    /**
     * Weekday number of the day on show, set by fetchData and switchCourses only when a day
     * actually matched; -1 before that.
     */
    public int selectedDayOfWeek = -1;
    /**
     * Day whose list is on screen. Its mCurrentSelection is the active course and also the value
     * persisted as that day's history.
     */
    private CoursesOfDay curCoursesOfDay;
    /**
     * Course handed to the last non-null handlePlay. The retry paths use null here to choose
     * between replaying and refetching the schedule.
     */
    private Courses curCourses;
    /**
     * Video last picked from a course's video list. playNextVideo looks up its mVid to find the
     * next list entry.
     */
    private Video curVideo;
    /**
     * Position within an album's video list. Retry replays from it for courses whose type is not
     * "video", and playNextVideo advances it, going back to 0 when play moves to the next course.
     */
    private int videoListIndex = 0;

    /**
     * The cast requires the panel to be inflated with a PlaybackActivity as its context; any other
     * context throws ClassCastException here.
     */
    public PlaybackCoursesPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.playbackActivity = (PlaybackActivity) context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        backButton = (Button) findViewById(R.id.playback_root_view_btn_back);

        volumeButton = (ToggleButton) findViewById(R.id.playback_root_view_btn_vol);

        moreButton = (Button) findViewById(R.id.playback_root_view_btn_more);

        playPauseButton = (ToggleButton) findViewById(R.id.playback_root_view_btn_playpause);

        videoSeekBar = (SeekBar) findViewById(R.id.playback_root_view_video_seekbar);
        durationText = (TextView) findViewById(R.id.playback_root_view_text_duration);
        titleText = (TextView) findViewById(R.id.playback_root_view_title);
        online3gLayout = findViewById(R.id.plugin_root_view_3gonline_layout);
        online3gButton = findViewById(R.id.plugin_root_view_3gonline_btn);
        playWindowLoading = (PlayWindowLoading) findViewById(R.id.playback_playwindow_loading);
        playWindowErrorLayout = (FrameLayout) findViewById(R.id.playback_playwindow_error);
        retryButton = (Button) findViewById(R.id.playback_playwindow_btn_retry);
        noRightLayout = findViewById(R.id.plugin_root_view_noright_layout);
        noRightText = (TextView) findViewById(R.id.plugin_root_view_noright_text);

        coursesLoadingView = findViewById(R.id.playback_root_view_courses_loading);
        coursesList = (RecyclerView) findViewById(R.id.playback_root_view_courses);
        coursesContentView = (ViewGroup) findViewById(R.id.playback_root_view_courses_content);
        coursesErrorView = findViewById(R.id.playback_root_view_courses_error_view);
        coursesRetryButton = (Button) findViewById(R.id.playback_root_view_courses_error_view_btn_retry);
        coursesOfDayText = (TextView) findViewById(R.id.playback_root_view_courses_text_courses_of_day);

        videoErrorTipLayout = (FrameLayout) findViewById(R.id.playback_video_error_tip_layout);
        errorTipImage = (ImageView) findViewById(R.id.video_eroor_tip_img);

        // Retry for the play window. When Util.a() is false it only plays the no-internet sound
        // and shows a toast. Otherwise it shows loading and either replays the current course or,
        // when no course was resolved yet, reloads the schedule.
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                youkuPlayer.a();
                if (!Util.a()) {
                    AudioUtils.playWithCallback(getContext(), R.raw.audio_no_internet, (AudioUtils.onComplete) null);
                    Utils.showToast(R.string.none_network);
                } else {
                    showPlayWindowState(true, false);
                    if (curCourses != null) {
                        // A "video" course holds one video, so index 0 is passed; other courses
                        // resume their list at videoListIndex.
                        handlePlay(curCourses, curCoursesOfDay.mCurrentSelection, "video".equals(curCourses.mVideoType) ? 0 : videoListIndex);
                    } else {
                        fetchData();
                    }
                }
            }
        });

        coursesButton = (Button) findViewById(R.id.playback_root_view_courses_btn_courses);
        // Logs an analytics click before handing control to the activity's courses button handler.
        coursesButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UTUtils.a("page_xxyksyllabus", "syllabusweekclick", "a2h19.8275008.syllabus.weekclick");
                playbackActivity.onBtnCoursesClick();
            }
        });

        // Checked means paused in this panel. pausePlayback, releasePlayer and the error overlay
        // all set it, and resuming clears it.
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playbackActivity.playSoundIfEnabled(PlaybackActivity.pressIconSoundId);

                Logger.b(logTag, "mBtnPlayPause onClick" +
                        " isPlaying = " + youkuPlayer.a().a_5() +
                        " isADShow = " + youkuPlayer.a().h +
                        " mPlayWindowErrorLayout.getVisibility() = " + playWindowErrorLayout.getVisibility());

                // Any tap while the 3G prompt is showing counts as allowing mobile playback, and
                // this runs before the button's own action.
                if (online3gLayout != null && online3gLayout.getVisibility() == View.VISIBLE) {
                    playbackActivity.setEnable3GPlay(true);
                }


                // With the error overlay up the button acts as retry, taking the same steps as
                // retryButton.
                if (playWindowErrorLayout.getVisibility() == View.VISIBLE) {
                    youkuPlayer.a();
                    if (!Util.a()) {
                        AudioUtils.playWithCallback(getContext(), R.raw.audio_no_internet, (AudioUtils.onComplete) null);
                        Utils.showToast(R.string.none_network);
                    } else {
                        showPlayWindowState(true, false);
                        if (curCourses != null) {
                            handlePlay(curCourses, curCoursesOfDay.mCurrentSelection, "video".equals(curCourses.mVideoType) ? 0 : videoListIndex);
                        } else {
                            fetchData();
                        }
                    }
                } else if (noRightLayout.getVisibility() == View.VISIBLE) {
                    playPauseButton.setChecked(true);
                } else {
                    // Otherwise it toggles. When the delegate's a_5() is true it tells the
                    // activity playback stopped and pauses. Else it calls h() on the delegate
                    // unless the delegate's h flag is set, shows the playing look and marks the
                    // player active.
                    if (youkuPlayer.a().a_5()) {
                        playbackActivity.setRealVideoStarted(false);
                        pausePlayback();
                        UTUtils.a("page_xxyksyllabus", "playerpause", "a2h19.8275008.player.pause");
                    } else {
                        if (!youkuPlayer.a().h) {
                            youkuPlayer.a().h();
                            playbackActivity.setRealVideoStarted(true);
                        }
                        // The playing look and isPlayerActive are set even when h() was skipped
                        // because the h flag was set.
                        playPauseButton.setChecked(false);
                        playbackActivity.isPlayerActive = true;
                    }
                }
            }
        });

        // Retry for the schedule list. When Util.a() is false it switches the list to its error
        // view. Otherwise it reloads through fetchData, which shows the list's loading view
        // itself.
        coursesRetryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Util.a()) {
                    setCoursesListState(false, true);
                    AudioUtils.playWithCallback(getContext(), R.raw.audio_no_internet, (AudioUtils.onComplete) null);
                    Utils.showToast(R.string.none_network);
                } else {
                    playbackActivity.playSoundIfEnabled(PlaybackActivity.pressIconSoundId);
                    fetchData();
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        coursesList.setLayoutManager(layoutManager);
        // Adds Util.a(6.0F) below the item whose position equals the last index of
        // coursesOfDayList; nothing is added while that list is null.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                if (coursesOfDayList != null && itemPosition == coursesOfDayList.size() - 1) {
                    outRect.bottom += Util.a(6.0F);
                }
            }
        };
        coursesList.addItemDecoration(itemDecoration);


        // Plays the click sound, asks the activity to exit, then logs the analytics event.
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                playbackActivity.playSoundIfEnabled(PlaybackActivity.pressIconSoundId);
                ((PlaybackActivity) getContext()).handleExit();
                UTUtils.a("page_xxyksyllabus", "returnclick", "a2h19.8275008.return.click");
            }
        });

        // A new VolumePanel is built on every tap. Its callback runs onVolumeChanged, so the
        // button's checked state follows the music stream volume.
        volumeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playbackActivity.playSoundIfEnabled(PlaybackActivity.pressIconSoundId);
                playbackActivity.audioHelper.onPopupShown();
                // toggle flips the checked state at once; onVolumeChanged later sets it again from
                // the real volume.
                volumeButton.toggle();
                volumePanel = new VolumePanel(getContext(), new Runnable() {
                    @Override
                    public void run() {
                        onVolumeChanged();
                    }
                });

                // Returning false lets the popup handle the touch normally; the interceptor only
                // informs the activity's audioHelper.
                volumePanel.setTouchInterceptor(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        playbackActivity.audioHelper.onPopupTouched();
                        playbackActivity.audioHelper.afterPopupTouched();
                        return false;
                    }
                });
                // Opens relative to the volume button with a vertical offset of -Util.a(143.0F).
                volumePanel.showAsDropDown(volumeButton, 0, -Util.a(143.0F));
                UTUtils.a("page_xxyksyllabus", "playervoice", "a2h19.8275008.player.voice");
            }
        });

        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only when Util.a returns true for this key and 1000L.
                if (Util.a("setting_more_panel_onclick", 1000L)) {
                    playbackActivity.playSoundIfEnabled(PlaybackActivity.pressIconSoundId);
                    playbackActivity.audioHelper.onPopupShown();
                    // A fresh SettingMorePanel for the COURSES play type is built each time.
                    // dismissPopupWindows, setRealVideoStarted and onPlayerError reach it through
                    // this field.
                    settingMorePanel = new SettingMorePanel(getContext(), PlaybackActivity.PLAYTYPE.COURSES);
                    settingMorePanel.setTouchInterceptor(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            playbackActivity.audioHelper.onPopupTouched();
                            playbackActivity.audioHelper.afterPopupTouched();
                            return false;
                        }
                    });
                    // Any exception from showing the popup is ignored, so the analytics event
                    // below is still logged.
                    try {
                        settingMorePanel.showAsDropDown(moreButton, -Util.a(148.0F), -Util.a(47.0F));
                    } catch (Exception e) {
                    }

                    UTUtils.a("page_xxyksyllabus", "setclick", "a2h19.8275008.set.click");

                }
            }
        });

        // The 3G prompt views may be absent from the layout, hence the null check. The handler
        // enables 3G playback, then pauses or resumes like the main button, but leaves
        // setRealVideoStarted alone.
        if (online3gButton != null) {
            online3gButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    playbackActivity.playSoundIfEnabled(PlaybackActivity.pressIconSoundId);
                    Logger.b(logTag, "mHint3GOnLineBtn onClick" +
                            " isPlaying = " + youkuPlayer.a().a_5() +
                            " isADShow = " + youkuPlayer.a().h);

                    if (online3gLayout != null && online3gLayout.getVisibility() == View.VISIBLE) {
                        playbackActivity.setEnable3GPlay(true);
                    }
                    if (youkuPlayer.a().a_5()) {
                        pausePlayback();
                    } else {
                        if (!youkuPlayer.a().h) {
                            youkuPlayer.a().h();
                        }
                        playPauseButton.setChecked(false);
                        playbackActivity.isPlayerActive = true;
                    }
                }
            });
        }

        videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
                Logger.b(logTag, "onStopTrackingTouch isPlaying = " + youkuPlayer.a().a_5());
                // isSeeking is cleared one second after release, so progress updates during that
                // second are still ignored.
                videoSeekBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isSeeking = false;
                    }
                }, 1000);
                // In an error state the bar keeps the dragged position, but the player is not
                // sought.
                if ((noRightLayout.getVisibility() == View.VISIBLE) ||
                        playWindowErrorLayout.getVisibility() == View.VISIBLE) {
                    Logger.b(logTag, "onStopTrackingTouch is Error return.");
                    return;
                }
                // The new position is pushed to a_12 when present and to the delegate's a(int) as
                // the bar's progress. The bar's max is the duration in milliseconds, so progress
                // is in milliseconds. Then the activity's pausePlayer runs and the button is
                // unchecked.
                if (youkuPlayer.a().a_12 != null) {
                    youkuPlayer.a().a_12.setProgress(seekBar.getProgress());
                }
                youkuPlayer.a().a(seekBar.getProgress());
                ((PlaybackActivity) getContext()).pausePlayer();
                playPauseButton.setChecked(false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Only user drags update the time label. Integer division drops the milliseconds,
                // so progress 65432 shows 65 seconds. Any exception, such as one from a missing
                // a_12, is ignored.
                try {
                    seekProgress = progress;
                    if (fromUser) {
                        durationText.setText(
                                Util.a((double) (progress / 1000)) + "/" + Util
                                        .a((double) (youkuPlayer.a().a_12.getDurationMills() / 1000)));
                    }
                } catch (Exception e) {
                }
            }
        });
        // The panel starts in the loading state until a video reports back.
        showPlayWindowState(true, false);

    }

    /**
     * Switches the schedule area between three exclusive views: loading, error or content. The
     * error flag is ignored while loading is true.
     */
    private void setCoursesListState(boolean loading, boolean error) {
        if (loading) {
            coursesLoadingView.setVisibility(View.VISIBLE);
            coursesContentView.setVisibility(View.GONE);
            coursesErrorView.setVisibility(View.GONE);
        } else {
            coursesLoadingView.setVisibility(View.GONE);
            if (error) {
                // The error view's background depends on network availability, giving a different
                // image for the no-network case.
                if (com.dalroria.android.User.Utils.Util.isNetworkAvailable()) {
                    coursesErrorView.setBackgroundResource(R.drawable.playback_root_view_tv_category_error_view);
                } else {
                    coursesErrorView.setBackgroundResource(R.drawable.playback_root_view_tv_category_error_view_none_net);
                }
                coursesErrorView.setVisibility(View.VISIBLE);
                coursesContentView.setVisibility(View.GONE);
            } else {
                coursesErrorView.setVisibility(View.GONE);
                coursesContentView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides only the spinner and leaves the error overlay as it is.
     */
    public void hidePlayWindowLoading() {
        playWindowLoading.setVisibility(View.GONE);
    }

    /**
     * Sets the loading spinner and the error overlay independently, so (true, true) shows both.
     * Starting to load also hides the blacklist tip.
     */
    public void showPlayWindowState(boolean loading, boolean error) {
        playWindowLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
        playWindowErrorLayout.setVisibility(error ? View.VISIBLE : View.GONE);
        if (loading) {
            setBlacklistTipVisibility(View.GONE);
        }


        // Each time the error overlay is shown a sound plays, the no-internet one when Util.a() is
        // false, and the button takes its paused look.
        if (error) {
            if (!Util.a()) {
                AudioUtils.playWithCallback(getContext(), R.raw.audio_no_internet, (AudioUtils.onComplete) null);
            } else {
                AudioUtils.playWithCallback(getContext(), R.raw.audio_error, (AudioUtils.onComplete) null);
            }
            playPauseButton.setChecked(true);
        }
    }

    public void setYoukuPlayer(YoukuPlayer player) {
        youkuPlayer = player;
    }

    /**
     * Checked marks a muted music stream: volume 0 checks the button, and any other level unchecks
     * it.
     */
    public void onVolumeChanged() {
        Logger.b(logTag, "onVolumnChange");
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            volumeButton.setChecked(true);
        } else {
            volumeButton.setChecked(false);
        }
    }

    /**
     * The settings panel's lock and sleep options follow isStarted only while that panel is
     * showing. On start the seek bar's maximum becomes the duration in milliseconds, and any
     * failure there is ignored.
     */
    public void setRealVideoStarted(boolean isStarted) {
        if (settingMorePanel != null && settingMorePanel.isShowing()) {
            settingMorePanel.setLockAndSleepEnabled(isStarted);
        }
        try {
            if (isStarted && videoSeekBar != null && youkuPlayer != null && youkuPlayer.a().a_12 != null) {
                videoSeekBar.setMax(youkuPlayer.a().a_12.getDurationMills());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns false only when the settings panel is showing with isCollectChecked true, and that
     * panel is then left open. The volume panel is closed whenever it is showing. An
     * IllegalArgumentException from a dismiss is swallowed and the result so far is returned.
     */
    public boolean dismissPopupWindows() {
        Logger.b(logTag, "dismissPopupWindows");
        boolean dismiss = true;
        try {
            if (volumePanel != null && volumePanel.isShowing()) {
                Logger.b(logTag, "dismissPopupWindows mVolumePanel");
                volumePanel.dismiss();
            }
            if (settingMorePanel != null && settingMorePanel.isShowing()) {
                if (!settingMorePanel.isCollectChecked()) {
                    Logger.b(logTag, "dismissPopupWindows mVolumePanel");
                    settingMorePanel.dismiss();
                } else {
                    dismiss = false;
                }
            }
        } catch (IllegalArgumentException e) {

        }
        return dismiss;
    }

    /**
     * Pauses through the delegate's a(). It then records the paused state in the button and in the
     * activity flag that syncPlayPauseButton reads.
     */
    public void pausePlayback() {
        youkuPlayer.a().a();
        playPauseButton.setChecked(true);
        playbackActivity.isPlayerActive = false;
    }

    /**
     * Makes the button follow isPlayerActive, checked when inactive. It does nothing before
     * inflation has found the button.
     */
    public void syncPlayPauseButton() {
        if (playPauseButton != null) {
            playPauseButton.setChecked(!playbackActivity.isPlayerActive);
        }
    }

    /**
     * Zeroes the time label and the bar, hides the no-right and 3G overlays and shows loading.
     */
    public void resetProgressUi() {
        durationText.setText(Util.a(0.0) + "/" + Util.a(0.0));
        videoSeekBar.setProgress(0);
        videoSeekBar.setSecondaryProgress(0);
        noRightLayout.setVisibility(View.GONE);
        online3gLayout.setVisibility(View.GONE);
        showPlayWindowState(true, false);
    }

    /**
     * Handles the result of the video info lookup. On success it sets the title, time label and
     * bar range, and may hold playback for mobile-network approval. On failure it picks an overlay
     * by exp.a() and releases the player.
     */
    public void onVideoInfoResult(boolean isOK, GoplayException exp) {
        if (isOK) {
            // The title reads album title, two spaces, then video title; without an album title
            // only the video title shows.
            String tAlbumTitle = youkuPlayer.a().a_12.getAlbumTitle();
            Logger.b(logTag, "onVideoInfoGetted tAlbumTitle = " + tAlbumTitle + " title = " + youkuPlayer.a().a_12.getTitle());
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(tAlbumTitle)) {
                sb.append(tAlbumTitle).append("  ");
            }
            sb.append(youkuPlayer.a().a_12.getTitle());
            titleText.setText(sb.toString());

            // The label shows the duration in whole seconds while the bar works in milliseconds:
            // 125400 ms shows as 125 with the bar max at 125400.
            durationText.setText(Util.a(0.0) + "/" + Util.a((double) (youkuPlayer.a().a_12.getDurationMills() / 1000)));
            videoSeekBar.setMax(youkuPlayer.a().a_12.getDurationMills());

            // On a mobile network, wait for the user to allow online playback
            if (!playbackActivity.allow3gPlay && Util.a() && !Util.b() && !PreferenceUtils
                    .getPreferenceBoolean("allowONline3G", false) && "net"
                    .equals(youkuPlayer.a().a_12.getPlayType())) {
                // All five conditions must hold. Then the spinner goes, the activity is marked
                // inactive with courses3gPending set, and the button shows paused while the 3G
                // prompt is up.
                showPlayWindowState(false, false);
                playbackActivity.isPlayerActive = false;
                playbackActivity.courses3gPending = true;
                syncPlayPauseButton();
                online3gLayout.setVisibility(View.VISIBLE);
            }
            noRightLayout.setVisibility(View.GONE);
        } else {
            // -9001 shows the error overlay only. The listed codes show the exception's a_3()
            // text, -120 shows the blacklist tip, and any other code shows a fixed message.
            switch (exp.a()) {
                case -9001:
                    showPlayWindowState(false, true);
                    break;
                case -101:
                case -102:
                case -100:
                case -202:
                case -105:
                case -104:
                case -106:
                case -107:
                case -112:
                    noRightText.setText(exp.a_3());
                    break;
                case -120:
                    // No text is set here, so the no-right layout shown below keeps its previous
                    // text alongside the blacklist tip.
                    setBlacklistTipVisibility(View.VISIBLE);
                    break;
                default:
                    noRightText.setText("网络不太给力哦,如需观看,请重试。");
                    break;
            }
            // Every code but -9001 ends with loading and error hidden and the no-right layout
            // visible. Every failure then plays the error sound and releases the player.
            if (exp.a() != -9001) {
                showPlayWindowState(false, false);
                noRightLayout.setVisibility(View.VISIBLE);
            }
            AudioUtils.playWithCallback(getContext(), R.raw.audio_error, (AudioUtils.onComplete) null);
            releasePlayer();
        }
    }

    /**
     * Calls the delegate's e(), returns the bar and the label to zero, shows the paused look and
     * clears any pending 3G approval.
     */
    private void releasePlayer() {
        Logger.b(logTag, "release");
        youkuPlayer.a().e();
        videoSeekBar.setMax(0);
        videoSeekBar.setSecondaryProgress(0);
        videoSeekBar.setProgress(0);
        durationText.setText(Util.a(0.0) + "/" + Util.a(0.0));
        playPauseButton.setChecked(true);
        playbackActivity.courses3gPending = false;
    }

    /**
     * Advances to the next entry and returns the selection index of the course now playing. It
     * returns -1 when curCourses is null or neither branch below applies.
     */
    public int playNextVideo(boolean isNeedShowLoading) {
        int index = -1;
        Logger.b(logTag, "playNextVideo mCurCourses = " + curCourses);
        if (curCourses != null) {
            // Single-video courses step to the next course and wrap: with 5 courses and selection
            // 4, (4 + 1) % 5 gives 0.
            if (curCourses.mVideoType.equals("video")) {
                index = curCoursesOfDay.mCurrentSelection = (curCoursesOfDay.mCurrentSelection + 1) % curCoursesOfDay.getCount();
                handlePlay(curCoursesOfDay.get(curCoursesOfDay.mCurrentSelection), curCoursesOfDay.mDayOfWeek, 0);
            } else if (curCourses.mVideoList != null) {
                int count = curCourses.mVideoList.getCount();
                int curIndex = curCourses.mVideoList.getIndexByVideoId(curVideo.mVid) + 1;
                if (curIndex < count) {
                    videoListIndex = curIndex;
                    index = curCoursesOfDay.mCurrentSelection;
                    handlePlay(curCoursesOfDay.get(curCoursesOfDay.mCurrentSelection), curCoursesOfDay.mDayOfWeek, curIndex);
                } else {
                    videoListIndex = 0;
                    index = curCoursesOfDay.mCurrentSelection = (curCoursesOfDay.mCurrentSelection + 1) % curCoursesOfDay.getCount();
                    handlePlay(curCoursesOfDay.get(curCoursesOfDay.mCurrentSelection), curCoursesOfDay.mDayOfWeek, 0);
                }
            }
            // When neither branch ran, -1 is saved, which getHistoryCoursesIndex later reads as 0.
            saveHistoryIndex(curCoursesOfDay.mDayOfWeek, index);

            Logger.b(logTag, "playNextVideo index = " + index);
            // The list highlight moves only when a selection was made.
            if (index != -1) {
                coursesListAdapter.setSelectedPosition(index);
                coursesList.scrollToPosition(index);
                coursesListAdapter.notifyDataSetChanged();
            }
        }

        return index;
    }

    /**
     * Shows the given weekday's list and starts the entry at selection. coursesOfDayList must have
     * been set by a successful fetchData, or this throws.
     */
    public void switchCourses(int dayOfWeek, int selection) {
        Logger.b(logTag, "switchCourses dayOfWeek = " + dayOfWeek + " index = " + selection);
        // Falls back to the first day when no day matches
        CoursesOfDay tempCoursesOfDay = coursesOfDayList.get(0);
        for (CoursesOfDay item : coursesOfDayList) {
            if (item.mDayOfWeek == dayOfWeek) {
                tempCoursesOfDay = item;
                selectedDayOfWeek = item.mDayOfWeek;
                break;
            }
        }

        // The day flagged mSelected gets one fixed label. Other days get a label by number 1 to 7,
        // and any other number leaves the text as it was.
        if (tempCoursesOfDay.mSelected) {
            coursesOfDayText.setText("今日课表");
        } else {
            switch (tempCoursesOfDay.mDayOfWeek) {
                case 1:
                    coursesOfDayText.setText("周一课表");
                    break;
                case 2:
                    coursesOfDayText.setText("周二课表");
                    break;
                case 3:
                    coursesOfDayText.setText("周三课表");
                    break;
                case 4:
                    coursesOfDayText.setText("周四课表");
                    break;
                case 5:
                    coursesOfDayText.setText("周五课表");
                    break;
                case 6:
                    coursesOfDayText.setText("周六课表");
                    break;
                case 7:
                    coursesOfDayText.setText("周日课表");
                    break;
            }
        }
        showCoursesOfDay(tempCoursesOfDay, selection);
    }

    /**
     * Shows the list's loading view and requests every day's schedule; the answer is applied on
     * the UI thread.
     */
    public void fetchData() {
        Logger.b(logTag, "fetchData");
        setCoursesListState(true, false);
        playbackActivity.playbackModel.getCoursesListAsync(playbackActivity, new PlaybackModel.OnCourseslistGettedListener() {
            @Override
            public void onCoursesGotten(final boolean isOK, final ArrayList<CoursesOfDay> coursesList) {
                Logger.b(logTag, "onSchedulelistGetted success = " + isOK);
                playbackActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed request shows the list error view and the play window error. A
                        // null or empty success shows the empty-schedule tip and clears the play
                        // window.
                        setCoursesListState(false, !isOK);
                        if (isOK) {
                            if (coursesList != null && coursesList.size() > 0) {
                                coursesOfDayList = coursesList;
                                // Recording must come before reading history, because it resets a
                                // day's stored index when that day's list changed.
                                recordCoursesDetails(coursesList);

                                // Falls back to the first day when none is selected
                                CoursesOfDay selectedCoursesOfDay = coursesList.get(0);
                                for (CoursesOfDay item : coursesList) {
                                    if (item.mSelected) {
                                        selectedCoursesOfDay = item;
                                        selectedDayOfWeek = item.mDayOfWeek;
                                        break;
                                    }
                                }

                                // The stored position for that day is resumed: a stored 3 replays
                                // the fourth course.
                                showCoursesOfDay(selectedCoursesOfDay, getHistoryCoursesIndex(selectedCoursesOfDay.mDayOfWeek));
                            } else {
                                setCoursesTipVisibility(View.VISIBLE);
                                showPlayWindowState(false, false);
                            }
                        } else {
                            showPlayWindowState(false, true);
                        }
                    }
                });
            }
        });
    }


    /**
     * A null day or one without courses only shows the empty-schedule tip. Otherwise the selected
     * course is saved and played before the adapter is rebuilt, so the highlight and the stored
     * history both come from selection.
     */
    private void showCoursesOfDay(CoursesOfDay coursesOfDay, int selection) {
        if (coursesOfDay != null && coursesOfDay.getCount() > 0) {
            setCoursesTipVisibility(View.GONE);
            curCoursesOfDay = coursesOfDay;
            curCoursesOfDay.mCurrentSelection = selection;
            Courses courses = curCoursesOfDay.get(curCoursesOfDay.mCurrentSelection);
            saveHistoryIndex(curCoursesOfDay.mDayOfWeek, curCoursesOfDay.mCurrentSelection);
            handlePlay(courses, curCoursesOfDay.mDayOfWeek, 0);

            coursesListAdapter = new VideoCourseslistAdapter(getContext(), coursesOfDay);
            coursesListAdapter.setSelectedPosition(curCoursesOfDay.mCurrentSelection);
            coursesListAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping the already-selected course does nothing. A new one needs Util.a()
                    // to be true before it is highlighted, saved and played.
                    if (curCoursesOfDay.mCurrentSelection != position){
                        if (!Util.a()) {
                            AudioUtils.playWithCallback(getContext(), R.raw.audio_no_internet, (AudioUtils.onComplete) null);
                            Utils.showToast(R.string.none_network);
                        } else {
                            coursesListAdapter.setSelectedPosition(position);
                            coursesList.scrollToPosition(position);
                            coursesListAdapter.notifyDataSetChanged();
                            curCoursesOfDay.mCurrentSelection = position;
                            saveHistoryIndex(curCoursesOfDay.mDayOfWeek, curCoursesOfDay.mCurrentSelection);

                            // When PluginMultiScreen.connected is set, its playNextVideo flag is
                            // raised before the new course plays.
                            if (PluginMultiScreen.connected) {
                                PluginMultiScreen.playNextVideo = true;
                            }
                            handlePlay(curCoursesOfDay.get(position), curCoursesOfDay.mDayOfWeek, 0);


                            // Analytics identify album courses by show id with type 2 and other
                            // courses by vid with type 1, plus the day, the title and the
                            // position.
                            HashMap<String, String> uTParams = new HashMap<>();
                            if ("album".equals(curCoursesOfDay.get(position).mVideoType)) {
                                uTParams.put("object_id", curCoursesOfDay.get(position).mShowId);
                                uTParams.put("object_type", "2");
                            } else {
                                uTParams.put("object_id", curCoursesOfDay.get(position).mVid);
                                uTParams.put("object_type", "1");
                            }
                            uTParams.put("ct", curCoursesOfDay.mDayOfWeek + "");
                            uTParams.put("object_title", curCoursesOfDay.get(position).mTitle);
                            uTParams.put("object_num", position + "");
                            uTParams.put("videotype", "视频");
                            UTUtils.b("page_xxyksyllabus", "syllabusvideoclick", "a2h19.8275008.syllabus.videoclick", uTParams);
                        }
                    }
                }
            });
            // Selecting and scrolling after setAdapter keeps the highlighted row in view.
            coursesList.setAdapter(coursesListAdapter);
            coursesListAdapter.setSelectedPosition(curCoursesOfDay.mCurrentSelection);
            coursesList.scrollToPosition(curCoursesOfDay.mCurrentSelection);
            coursesListAdapter.notifyDataSetChanged();
        } else {
            setCoursesTipVisibility(View.VISIBLE);
        }
    }

    /**
     * Resolves a course to one video and asks the activity to play it. Single-video courses ignore
     * index, courses with a list play entry index, and courses without a list load it first.
     */
    private void handlePlay(final Courses courses, final int dayOfWeek, final int index) {
        Logger.b(logTag, "handlePlay courses = " + courses);
        // Loading is shown first; a null course turns it at once into the error overlay.
        showPlayWindowState(true, false);
        if (courses == null) {
            showPlayWindowState(false, true);
        } else {
            curCourses = courses;
            if ("video".equals(courses.mVideoType)) {
                Video video = courses.mVideo;
                playbackActivity.playVideo(video.mVid, video.mShowId, PlaybackActivity.PLAYFROM.NET, false);
            } else if (courses.mVideoList != null) {
                // An empty list shows a fixed message in the no-right layout and releases the
                // player instead of playing.
                if (courses.mVideoList.getCount() > 0) {
                    Video video = courses.mVideoList.get(index);
                    curVideo = video;
                    playbackActivity.playVideo(video.mVid, video.mShowId, PlaybackActivity.PLAYFROM.NET, false);
                } else {
                    showPlayWindowState(false, false);
                    AudioUtils.playWithCallback(getContext(), R.raw.audio_error, (AudioUtils.onComplete) null);
                    noRightText.setText("该视频不存在或无效,请观看其他视频。");
                    noRightLayout.setVisibility(View.VISIBLE);
                    releasePlayer();
                }
            } else {
                // The album's video list is loaded first, then the chosen entry is played
                playbackActivity.playbackModel.getVideoListAsync(getContext(), courses.mShowId, 0L, PlaybackActivity.PLAYFROM.NET, false, new PlaybackModel.OnVideoListGettedListener() {
                    @Override
                    public void onVideoListGotten(final boolean isOK, final VideoList videoList, IPVideosData ipVideosData) {
                        try {
                            playbackActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isOK) {
                                        // The fetched list is stored on the course, so later calls
                                        // for the same course take the list branch without another
                                        // request.
                                        courses.mVideoList = videoList;
                                        if (courses.mVideoList != null && courses.mVideoList.getCount() > 0) {
                                            Video video = curVideo = courses.mVideoList.get(index);
                                            playbackActivity.playVideo(video.mVid, video.mShowId, PlaybackActivity.PLAYFROM.NET, false);
                                        } else {
                                            showPlayWindowState(false, false);
                                            AudioUtils.playWithCallback(getContext(), R.raw.audio_error, (AudioUtils.onComplete) null);
                                            noRightText.setText("该视频不存在或无效,请观看其他视频。");
                                            noRightLayout.setVisibility(View.VISIBLE);
                                            releasePlayer();
                                        }
                                    } else {
                                        // On failure the activity's player gets e() before the
                                        // error overlay shows. The catch below does the same when
                                        // posting to the UI thread fails.
                                        if (playbackActivity != null && playbackActivity.getPlayer() != null) {
                                            playbackActivity.getPlayer().e();
                                        }
                                        showPlayWindowState(false, true);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (playbackActivity != null && playbackActivity.getPlayer() != null) {
                                playbackActivity.getPlayer().e();
                            }
                            showPlayWindowState(false, true);
                        }
                    }
                }, null, null);
            }
        }
    }

    /**
     * Returns the course's vid, or its show id when vid is empty, or null when no course has been
     * resolved.
     */
    public String getCurrentCoursesId() {
        String currentId = null;
        if (curCourses != null) {
            currentId = curCourses.mVid;
            if (TextUtils.isEmpty(currentId)) {
                currentId = curCourses.mShowId;
            }
        }
        Logger.b(logTag, "getCurrentCoursesId mCurCourses = " + curCourses);
        return currentId;
    }

    /**
     * Reads the stored position for weekday 1 to 7. A missing setting, a stored -1 and any other
     * day number all give 0.
     */
    private int getHistoryCoursesIndex(int dayOfWeek) {
        int index = -1;
        switch (dayOfWeek) {
            case 1:
                try {
                    index = ChildSettings.System.getInt(getContext().getContentResolver(), "courses.history.index.day.1");
                } catch (ChildSettings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    index = ChildSettings.System.getInt(getContext().getContentResolver(), "courses.history.index.day.2");
                } catch (ChildSettings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    index = ChildSettings.System.getInt(getContext().getContentResolver(), "courses.history.index.day.3");
                } catch (ChildSettings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    index = ChildSettings.System.getInt(getContext().getContentResolver(), "courses.history.index.day.4");
                } catch (ChildSettings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                try {
                    index = ChildSettings.System.getInt(getContext().getContentResolver(), "courses.history.index.day.5");
                } catch (ChildSettings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                try {
                    index = ChildSettings.System.getInt(getContext().getContentResolver(), "courses.history.index.day.6");
                } catch (ChildSettings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                try {
                    index = ChildSettings.System.getInt(getContext().getContentResolver(), "courses.history.index.day.7");
                } catch (ChildSettings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
        if (index == -1) {
            index = 0;
        }
        Logger.b(logTag, "getHistoryCousesIndexByDayOfWeek index = " + index);
        return index;
    }

    /**
     * Runs recordCoursesDetail for each day; a null list is ignored.
     */
    private void recordCoursesDetails(ArrayList<CoursesOfDay> coursesOfDayList) {
        if (coursesOfDayList != null) {
            for (CoursesOfDay courses : coursesOfDayList) {
                recordCoursesDetail(courses);
            }
        }
    }

    // Stores the day's course list key and resets its history index when the list changed
    private void recordCoursesDetail(CoursesOfDay courses) {
        // Keys exist only for weekdays 1 to 7. A first-seen or changed detail key overwrites the
        // stored one and sets the history index to -1, so the day restarts at its first course. An
        // unchanged key keeps the saved position.
        if (courses != null) {

            String coursesDetailKeyName = null;
            String coursesHistoryKeyName = null;
            String newCoursesDetail = courses.getCoursesDetailKey();
            switch (courses.mDayOfWeek) {
                case 1:
                    coursesDetailKeyName = "courses.detail.day.1";
                    coursesHistoryKeyName = "courses.history.index.day.1";
                    break;
                case 2:
                    coursesDetailKeyName = "courses.detail.day.2";
                    coursesHistoryKeyName = "courses.history.index.day.2";
                    break;
                case 3:
                    coursesDetailKeyName = "courses.detail.day.3";
                    coursesHistoryKeyName = "courses.history.index.day.3";
                    break;
                case 4:
                    coursesDetailKeyName = "courses.detail.day.4";
                    coursesHistoryKeyName = "courses.history.index.day.4";
                    break;
                case 5:
                    coursesDetailKeyName = "courses.detail.day.5";
                    coursesHistoryKeyName = "courses.history.index.day.5";
                    break;
                case 6:
                    coursesDetailKeyName = "courses.detail.day.6";
                    coursesHistoryKeyName = "courses.history.index.day.6";
                    break;
                case 7:
                    coursesDetailKeyName = "courses.detail.day.7";
                    coursesHistoryKeyName = "courses.history.index.day.7";
                    break;
            }
            String lastCoursesDetail = ChildSettings.System.getString(getContext().getContentResolver(), coursesDetailKeyName);
            Logger.b(logTag, "courses.mDayOfWeek = " + courses.mDayOfWeek + "tLastCoursesDetail = " + lastCoursesDetail);
            Logger.b(logTag, "courses.mDayOfWeek = " + courses.mDayOfWeek + "newCoursesDetail = " + newCoursesDetail);
            if (TextUtils.isEmpty(lastCoursesDetail) || !lastCoursesDetail.equals(newCoursesDetail)) {
                ChildSettings.System.putString(getContext().getContentResolver(), coursesDetailKeyName, newCoursesDetail);
                ChildSettings.System.putInt(getContext().getContentResolver(), coursesHistoryKeyName, -1);
            }
        }
    }

    /**
     * Persists index under the history key for weekday 1 to 7; other day numbers write nothing.
     */
    private void saveHistoryIndex(int dayOfWeek, int index) {
        switch (dayOfWeek) {
            case 1:
                ChildSettings.System.putInt(getContext().getContentResolver(), "courses.history.index.day.1", index);
                break;
            case 2:
                ChildSettings.System.putInt(getContext().getContentResolver(), "courses.history.index.day.2", index);
                break;
            case 3:
                ChildSettings.System.putInt(getContext().getContentResolver(), "courses.history.index.day.3", index);
                break;
            case 4:
                ChildSettings.System.putInt(getContext().getContentResolver(), "courses.history.index.day.4", index);
                break;
            case 5:
                ChildSettings.System.putInt(getContext().getContentResolver(), "courses.history.index.day.5", index);
                break;
            case 6:
                ChildSettings.System.putInt(getContext().getContentResolver(), "courses.history.index.day.6", index);
                break;
            case 7:
                ChildSettings.System.putInt(getContext().getContentResolver(), "courses.history.index.day.7", index);
                break;
        }
    }

    /**
     * Moves the list highlight to the entry matching vid by video or show id, without changing
     * mCurrentSelection or the history. showCoursesOfDay sets coursesListAdapter whenever it sets
     * curCoursesOfDay.
     */
    public void setCurrentVid(String vid) {
        Logger.b(logTag, "setCurrentVid vid = " + vid);
        if (this.curCoursesOfDay != null) {
            int selection = curCoursesOfDay.getIndexByVideoIdOrShowId(vid);
            Logger.b(logTag, "setCurrentVid selection = " + selection);
            if (selection != -1) {
                coursesListAdapter.setSelectedPosition(selection);
                coursesList.scrollToPosition(selection);
                coursesListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The buffered percent becomes a bar position in milliseconds: 25 percent of a 120000 ms video
     * gives 30000.
     */
    public void updateBufferProgress(int percent) {
        MediaPlayerDelegate mediaPlayerDelegate = youkuPlayer.a();
        if (mediaPlayerDelegate != null && mediaPlayerDelegate.a_12 != null) {
            int secondaryProgress = mediaPlayerDelegate.a_12.getDurationMills() * percent / 100;
            if (videoSeekBar != null) {
                videoSeekBar.setSecondaryProgress(secondaryProgress);
            }
        }
    }

    /**
     * Shows a fixed message in the no-right layout and releases the player.
     */
    public void showClientVersionUnsupported(GoplayException exp) {
        noRightText.setText("该视频暂无客户端版权");
        noRightLayout.setVisibility(View.VISIBLE);
        releasePlayer();
    }

    /**
     * Unlike releasePlayer, this leaves the bar's maximum and the player untouched.
     */
    public void resetSeekBar() {
        videoSeekBar.setProgress(0);
        videoSeekBar.setSecondaryProgress(0);
        durationText.setText(Util.a(0.0) + "/" + Util.a(0.0));
    }

    /**
     * Returns true only when the activity is finishing, and then leaves the UI alone. Otherwise it
     * disables lock and sleep, shows the paused look and the error overlay, shows a toast when
     * offline, and returns false.
     */
    public boolean onPlayerError(int what, int extra) {
        boolean handled = true;
        Logger.b(logTag, "onErrorListener what = " + what + " extra = " + extra);
        if (playbackActivity == null || !playbackActivity.isFinishing()) {
            if (settingMorePanel != null) {
                settingMorePanel.setLockAndSleepEnabled(false);
            }
            playPauseButton.setChecked(true);
            showPlayWindowState(false, true);
            if (!com.dalroria.android.User.Utils.Util.isNetworkAvailable()) Utils.showToast(R.string.none_network);
            handled = false;
        }
        return handled;
    }

    /**
     * Ignored while isSeeking. Otherwise it reports elapsed time, updates the label in whole
     * seconds and moves the bar to position in milliseconds.
     */
    public void onPlayProgress(int position) {
        if (!isSeeking) {
            reportPlayProgress((long) position);
            durationText.setText(Util.a((double) (position / 1000)) + "/" + Util
                    .a((double) (youkuPlayer.a().a_12.getDurationMills() / 1000)));
            videoSeekBar.setProgress(position);
            seekProgress = -1;
        }
    }

    // Reports the time played since the last update; jumps over a second count as zero
    private void reportPlayProgress(long position) {
        // If the last position was 10000, a position of 10500 reports 500, while 15000 differs by
        // 4500 and reports 0. Any first call reports 0.
        if (lastReportedPosition == -1 || Math.abs(position - lastReportedPosition) > 1000l) {
            UTAnalyticsPlayerAction.a(0L);
        } else {
            UTAnalyticsPlayerAction.a(Math.abs(position - lastReportedPosition));
        }
        lastReportedPosition = position;
    }

    /**
     * True when any one of the error, no-right or 3G overlays is visible.
     */
    public boolean isErrorShowing() {
        return playWindowErrorLayout.getVisibility() == View.VISIBLE
                || noRightLayout.getVisibility() == View.VISIBLE
                || online3gLayout.getVisibility() == View.VISIBLE;
    }


    /**
     * Shares one layout and one image with setBlacklistTipVisibility. The last VISIBLE call picks
     * the image, and GONE from either method hides the tip.
     */
    public void setCoursesTipVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            errorTipImage.setBackgroundResource(R.drawable.playback_courses_null_tips);
        }
        videoErrorTipLayout.setVisibility(visibility);
    }

    public void setBlacklistTipVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            errorTipImage.setBackgroundResource(R.drawable.playback_blacklist_tips);
        }
        videoErrorTipLayout.setVisibility(visibility);
    }

    /**
     * Hides both the spinner and the error overlay.
     */
    public void hidePlayWindow() {
        showPlayWindowState(false, false);
    }

    public void showPlayWindowLoading() {
        showPlayWindowState(true, false);
    }

    /**
     * Repeats every view lookup and listener setup from onFinishInflate and returns the play
     * window to loading.
     */
    public void reinflate() {
        onFinishInflate();
    }
}
