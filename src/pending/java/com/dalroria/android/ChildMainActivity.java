/*
 * Main screen of the app and owner of the daily usage-time count. onCreate sets the shared
 * DalroRiaApplication.appReady and mainActive flags, shows a HomePageFragment, starts a ten-second
 * RecordHandler loop and then acts on the launching intent's skip-ad and link extras.
 * RecordHandler adds foreground time to two ChildSettings counters and restarts them each new day,
 * and onResume reports the first counter in seconds when a user is logged in. The back key either
 * asks before leaving during an update download or, on a repeated press, backgrounds the task
 * while audio plays and otherwise ends the process.
 */
package com.dalroria.android;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.draralor.service.YoukuService;
import com.draralor.service.jump.IJump;
import com.draralor.utils.Logger;
import com.youku.analytics.AnalyticsAgent;
import com.dalroria.android.Base.DalroRiaBaseActivity;
import com.dalroria.android.CustomUI.NormalDialog;
import com.dalroria.android.HomePage.HomePageFragment;
import com.dalroria.android.HomePage.HomeResult;
import com.dalroria.android.HomePage.UpdateManager;
import com.dalroria.android.management.BabyInfoEditFragment;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.db.ChildSettings;
import com.dalroria.android.playback.PlaybackActivity;
import com.dalroria.android.playback.PlaybackModel;
import com.dalroria.android.playback.widget.AudioFloatingWindow;

import java.util.Calendar;
import java.util.List;

/**
 * 主界面
 */
public class ChildMainActivity extends DalroRiaBaseActivity {
    /**
     * Link fields copied from the launch extras by handleSchemeIntent and read by startPlayback.
     */
    private String scheme;
    private String vidStr; //获取视频vid
    private String showIdStr; //获取视频showid
    private String typeStr; //获取视频播放方式
    private String mediaTypeStr; //获取播放视频还是音频

    /**
     * Set in onCreate before the first tick, which isAppOnForeground needs for its screen check.
     */
    PowerManager powerManager;
    /**
     * handleMessage reschedules through this field, which is the same handler object, so the loop
     * stays on this instance.
     */
    public RecordHandler recordHandler = new RecordHandler();

    /**
     * When logged in and "app.use.time.locked" is not set, uploads the stored "app.use.time"
     * divided by 1000, e.g. 125400 ms is sent as 125; the other upload arguments are null, 0 or
     * empty.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (UserUtil.getInstance().isLoggedIn()) {
            long currentTime = ChildSettings.System.getLong(getContentResolver(), "app.use.time", 0) / 1000;
            boolean timeReached = ChildSettings.System.getBoolean(getContentResolver(), "app.use.time.locked");
            if (!timeReached) {
                new PlaybackModel().uploadPlayAction(ChildMainActivity.this, null, null, null, null, null, null, 0, (currentTime), "");
                Logger.debug("Management--------->hh", "Activity_onResume------>" + currentTime);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before anything else, so BlankLaunchActivity, seeing appReady, dispatches later
        // links directly.
        DalroRiaApplication.mainActive = true;
        DalroRiaApplication.appReady = true;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.child_main_activity);
        DalroRiaApplication.setCurrentActivity(this);

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        HomePageFragment homePageFragment = new HomePageFragment();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(R.id.root, homePageFragment);
        // commitAllowingStateLoss lets the replace go through even after state was saved; the same
        // fragment setup runs again in onNewIntent.
        transaction.commitAllowingStateLoss();
        initApp();

        powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // reset drops any pending tick and clears lastTickTime before the first tick is sent, so
        // only one ten-second loop is scheduled from here.
        recordHandler.reset();
        recordHandler.sendEmptyMessage(1);

        handleSkipAd(getIntent());

        int ort = getResources().getConfiguration().orientation;
        // The extras carry the same keys that BlankLaunchActivity puts into its SplashActivity
        // bundle.
        handleSchemeIntent(getIntent());
    }

    private void initApp() {
        DalroRiaApplication.getAppLifecycle().onAppStarted();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending message 1 stops the tick loop, because each tick schedules only the
        // next one from handleMessage.
        recordHandler.reset();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are passed on, and only to BabyInfoEditFragment instances held
        // by the support fragment manager; null entries in the list are skipped.
        if (resultCode == RESULT_OK) {
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragmentList) {
                if (fragment != null && fragment instanceof BabyInfoEditFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Every back press is consumed and reported to appState.onBackPressed, whichever branch
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // During an update download the pendingExit flag is set and the user is asked first.
            if (UpdateManager.getInstance(this).isDownloading()) {
                DalroRiaApplication.pendingExit = true;
                showExitDialog();
            } else {
                // Nothing else happens on a single press; on a repeat, playing audio keeps the
                // process by moving the task back, otherwise the process is killed.
                if (Utils.isRepeatedBackPress()) {
                    AudioFloatingWindow audioWindow = (AudioFloatingWindow) findViewById(R.id.main_audiofloatingwindow);
                    boolean playing = false;
                    // A missing floating window or player throws here and is treated as not
                    // playing.
                    try {
                        playing = audioWindow.audioPlayer.isPlaying();
                    } catch (Exception e) {

                    }
                    if (playing) {
                        moveTaskToBack(true);
                    } else {
                        exitProcess();
                    }
                }
            }
            handled = true;
            DalroRiaApplication.appState.onBackPressed();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    private void exitProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        AnalyticsAgent.a((Context) this, UserUtil.getInstance().getUserId());
    }

    /**
     * Confirming cancels the update download, clears mainActive, closes the dialog and then leaves
     * the same way a repeated back press does; cancelling only closes the dialog.
     */
    public void showExitDialog() {
        final NormalDialog dialog = new NormalDialog(this, new NormalDialog.DialogInfo("您还有正在下载的更新包没有完成，是否确定退出？", NormalDialog.DialogType.TYPE_TWO_BUTTON));
        dialog.show();
        dialog.setButtonTexts("确定", "取消");
        dialog.setButtonListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateManager.getInstance(getApplicationContext()).cancelDownload(getApplicationContext());

                DalroRiaApplication.mainActive = false;
                dialog.dismiss();
                AudioFloatingWindow audioWindow = (AudioFloatingWindow) findViewById(R.id.main_audiofloatingwindow);
                boolean playing = false;
                try {
                    playing = audioWindow.audioPlayer.isPlaying();
                } catch (Exception e) {

                }
                if (playing) {
                    moveTaskToBack(true);
                } else {
                    exitProcess();
                }

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Looks for a serialized SkipInfo under "skip_ad" and hands it to SkipInfo.skip; no extras or
     * no such entry does nothing.
     */
    private void handleSkipAd(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            HomeResult.SkipInfo skip = (HomeResult.SkipInfo) bundle.getSerializable("skip_ad");
            if (skip != null) {
                HomeResult.SkipInfo.skip(this, skip, null);
            }
        }
    }

    /**
     * A "dalroria" value fills the four link fields from the extras and starts playback; an
     * app-scheme value opens the intent's data Uri through IJump if one is set; no extras or any
     * other scheme does nothing.
     */
    private void handleSchemeIntent(Intent intent) {
        Log.v("ChildMain", "childmain gotoplayPage...");
        Bundle b = intent.getExtras();
        if (b != null) {
            scheme = b.getString("scheme");
            if ("dalroria".equals(scheme)) {
                vidStr = b.getString("vidStr");
                typeStr = b.getString("typeStr");
                mediaTypeStr = b.getString("mediaTypeStr");
                showIdStr = b.getString("showIdStr");
                startPlayback();
            } else if (getString(R.string.app_schema).equals(scheme)) {
                Uri uri = intent.getData();
                if (uri != null) {
                    YoukuService.getService(IJump.class).jumpToUri(this, uri);
                }
            }
        }
    }

    /**
     * Same mapping as BlankLaunchActivity.dispatch: audio gives MUSIC and any other media type
     * VIDEO, download opens the cache sub-page and any other type plays from NET. With neither a
     * vid nor a showid nothing is launched.
     */
    private void startPlayback() {
        if (!TextUtils.isEmpty(vidStr) || !TextUtils.isEmpty(showIdStr)) {
            Bundle b = new Bundle();
            b.putString("intent.extra.video.id", vidStr);
            b.putString("intent.extra.show.id", showIdStr);
            if ("audio".equals(mediaTypeStr)) {
                b.putString("intent.extra.playtype", "MUSIC");
            } else if ("video".equals(mediaTypeStr)) {
                b.putString("intent.extra.playtype", "VIDEO");
            } else {
                b.putString("intent.extra.playtype", "VIDEO");
            }
            if ("play".equals(typeStr)) {
                b.putString("intent.extra.play.from", "NET");
            } else if ("download".equals(typeStr)) {
                b.putString("intent.extra.sub.page", PlaybackActivity.CACHE_PAGE_STATE_NAME);
            } else {
                b.putString("intent.extra.play.from", "NET");
            }
            PlaybackActivity.goAndPlay(this, b);
        }
    }

    /**
     * setIntent makes getIntent return this intent from now on; only the home fragment is rebuilt,
     * and the new intent's extras are not acted on here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        HomePageFragment homePageFragment = new HomePageFragment();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(R.id.root, homePageFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Drives the usage count through message 1, keeping milliseconds in the ChildSettings counters
     * "app.use.time" and "app.use.time.". lastTickTime is 0 while no interval is open, and
     * foreground records what the previous tick saw.
     */
    class RecordHandler extends Handler {
        public long lastTickTime = 0;
        public boolean foreground = false;

        public void reset() {
            lastTickTime = 0;
            removeMessages(1);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Foreground tick. A missing record date, or one more than a day old, starts a new
                // day: the date becomes today's start and both counters go to 0 without adding the
                // current interval. Otherwise the time since the previous tick is added to both,
                // e.g. ticks at 10:00:00 and 10:00:10 add 10000.
                case 1:
                    if (isAppOnForeground()) {
                        long lastRecordDate = ChildSettings.System.getLong(getContentResolver(), "app.use.time.record.date", 0);
                        long now = System.currentTimeMillis();
                        if (lastRecordDate == 0) {
                            lastTickTime = 0;
                            ChildSettings.System.putLong(getContentResolver(), "app.use.time.record.date", startOfDay(now));
                            ChildSettings.System.putLong(getContentResolver(), "app.use.time", 0);
                            ChildSettings.System.putLong(getContentResolver(), "app.use.time.", 0);
                        } else if (lastRecordDate + DateUtils.DAY_IN_MILLIS < now) {
                            lastTickTime = 0;
                            ChildSettings.System.putLong(getContentResolver(), "app.use.time.record.date", startOfDay(now));
                            ChildSettings.System.putLong(getContentResolver(), "app.use.time", 0);
                            ChildSettings.System.putLong(getContentResolver(), "app.use.time.", 0);
                        } else {
                            if (lastTickTime != 0) {
                                long currentTime = now - lastTickTime;
                                long recorded = ChildSettings.System.getLong(getContentResolver(), "app.use.time", 0);
                                long recorded_unreported = ChildSettings.System.getLong(getContentResolver(), "app.use.time.", 0);
                                ChildSettings.System.putLong(getContentResolver(), "app.use.time", recorded + currentTime);
                                ChildSettings.System.putLong(getContentResolver(), "app.use.time.", recorded_unreported + currentTime);
                                Logger.debug("Management--------->hh", "Activity---------->1" + (int) recorded_unreported);
                            }
                        }
                        // Opens the next interval at this tick.
                        lastTickTime = now;
                        foreground = true;
                    } else {
                        // Background tick: the first one after a foreground tick credits the
                        // interval up to now under the same day rules; later background ticks only
                        // keep lastTickTime at 0.
                        if (foreground) {
                            long lastRecordDate = ChildSettings.System.getLong(getContentResolver(), "app.use.time.record.date", 0);
                            long now = System.currentTimeMillis();
                            if (lastRecordDate == 0) {
                                lastTickTime = 0;
                                ChildSettings.System.putLong(getContentResolver(), "app.use.time.record.date", startOfDay(now));
                                ChildSettings.System.putLong(getContentResolver(), "app.use.time", 0);
                                ChildSettings.System.putLong(getContentResolver(), "app.use.time.", 0);
                            } else if (lastRecordDate + DateUtils.DAY_IN_MILLIS < now) {
                                lastTickTime = 0;
                                ChildSettings.System.putLong(getContentResolver(), "app.use.time.record.date", startOfDay(now));
                                ChildSettings.System.putLong(getContentResolver(), "app.use.time", 0);
                                ChildSettings.System.putLong(getContentResolver(), "app.use.time.", 0);
                            } else {
                                if (lastTickTime != 0) {
                                    long currentTime = now - lastTickTime;
                                    long recorded = ChildSettings.System.getLong(getContentResolver(), "app.use.time", 0);
                                    long recorded_unreported = ChildSettings.System.getLong(getContentResolver(), "app.use.time.", 0);
                                    ChildSettings.System.putLong(getContentResolver(), "app.use.time", recorded + currentTime);
                                    ChildSettings.System.putLong(getContentResolver(), "app.use.time.", recorded_unreported + currentTime);
                                    Logger.debug("Management--------->hh", "Activity---------->2" + (int) recorded_unreported);
                                }
                            }
                        }
                        lastTickTime = 0;
                        foreground = false;
                    }
                    // Rescheduled on every tick, foreground or not, so the loop runs until reset
                    // removes the message.
                    recordHandler.sendEmptyMessageDelayed(1, DateUtils.SECOND_IN_MILLIS * 10);
                    break;
            }
        }

        /**
         * False whenever the screen is off; otherwise true when a running process whose name
         * equals the package name has IMPORTANCE_FOREGROUND.
         */
        public boolean isAppOnForeground() {
            ActivityManager activityManager = (ActivityManager) ChildMainActivity.this.getApplicationContext().getSystemService(
                    Context.ACTIVITY_SERVICE);
            String packageName = ChildMainActivity.this.getApplicationContext().getPackageName();

            boolean screenOn = powerManager.isScreenOn();
            boolean forground = false;
            if (screenOn) {
                List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    boolean pkg = appProcess.processName.equals(packageName);
                    boolean fg = appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;

                    forground = forground || pkg && fg;
                }
            }
            Logger.debug("devuser", "isAppOnForeground forground = " + forground + " screenOn = " + screenOn);
            return forground;
        }

        /**
         * Only hour, minute and second are set, so the input's milliseconds remain: 14:23:45.678
         * gives 00:00:01.678 of the same day in the default time zone.
         */
        private long startOfDay(long time) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 1);
            return c.getTimeInMillis();
        }
    }
}
