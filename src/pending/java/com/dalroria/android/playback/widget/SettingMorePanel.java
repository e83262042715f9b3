/*
 * Shows a compact settings strip in the playback screen with lock, sleep, loop, collect and
 * download entries, shaped by the play type passed in. The constructor sizes the panel per play
 * type, hides entries that type does not use and wires one click listener per entry layout. It
 * also syncs the collect state, either marking it as loading or querying it asynchronously. Clicks
 * send analytics events chosen by play type and act on the owning PlaybackActivity, whose
 * currentVideoInfo collected flag is shared with this panel. A collect-update listener is
 * registered in showAsDropDown and removed in dismiss, so it only reacts while the panel is shown
 * that way.
 */
package com.dalroria.android.playback.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.draralor.utils.UTUtils;
import com.draralor.utils.Util;
import com.youku.player.goplay.Profile;
import com.dalroria.android.PlayHistory.CollectManager;
import com.dalroria.android.R;
import com.dalroria.android.DalroRiaApi;
import com.dalroria.android.playback.PlaybackActivity;

import java.util.HashMap;

public class SettingMorePanel extends PopupWindow {
    private static final String TAG = SettingMorePanel.class.getSimpleName();
    private View splitView;
    private ToggleButton loopModeButton;
    private Button lockButton;
    private Button downloadButton;
    private Button sleepButton;
    private SwitchButton collectButton;
    private PlaybackActivity activity;
    /**
     * Chosen at construction; it drives the width, which entries are visible and which analytics
     * events are sent.
     */
    private PlaybackActivity.PLAYTYPE playType;

    private LinearLayout lockLayout;
    private LinearLayout sleepLayout;
    private LinearLayout loopLayout;
    private LinearLayout collectLayout;
    private LinearLayout downloadLayout;

    public SettingMorePanel(final Context ctx, final PlaybackActivity.PLAYTYPE playType) {
        super(ctx);
        this.playType = playType;
        activity = (PlaybackActivity) ctx;

        LayoutInflater inflater = LayoutInflater.from(ctx);
        setAnimationStyle(R.style.Playback_Animation_SettingWindow);

        // The width follows the number of visible entries: 274 dp for VIDEO, 226 dp for MUSIC and
        // for any other type, 138 dp for COURSES and 100 dp for TV.
        int width = Util.dpToPx(226f);
        if (playType == PlaybackActivity.PLAYTYPE.MUSIC) {
            width = Util.dpToPx(226f);
        } else if (playType == PlaybackActivity.PLAYTYPE.VIDEO) {
            width = Util.dpToPx(274f);
        } else if (playType == PlaybackActivity.PLAYTYPE.TV) {
            width = Util.dpToPx(100f);
        } else if (playType == PlaybackActivity.PLAYTYPE.COURSES) {
            width = Util.dpToPx(138f);
        }

        setWidth(width);
        // All entries sit in one 51 dp row.
        setHeight(Util.dpToPx(51f));
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(inflater.inflate(R.layout.playback_setting_more_panel, null));

        splitView = getContentView().findViewById(R.id.playback_setting_more_btn_split);
        loopModeButton = (ToggleButton) getContentView().findViewById(R.id.playback_setting_more_btn_loop_mode);
        lockButton = (Button) getContentView().findViewById(R.id.playback_setting_more_btn_lock);
        downloadButton = (Button) getContentView().findViewById(R.id.playback_setting_more_btn_download);
        sleepButton = (Button) getContentView().findViewById(R.id.playback_setting_more_btn_sleepmode);
        collectButton = (SwitchButton) getContentView().findViewById(R.id.playback_setting_more_btn_collect);
        collectButton.setDrawableNormal(R.drawable.playback_setting_more_btn_collect_normal);
        collectButton.setDrawableChecked(R.drawable.playback_setting_more_btn_collect_checked);
        collectButton.setChecked(false);

        lockLayout = (LinearLayout) getContentView().findViewById(R.id.lock_mode_layout);
        sleepLayout = (LinearLayout) getContentView().findViewById(R.id.sleep_mode_layout);
        loopLayout = (LinearLayout) getContentView().findViewById(R.id.loop_mode_layout);
        collectLayout = (LinearLayout) getContentView().findViewById(R.id.collect_mode_layout);
        downloadLayout = (LinearLayout) getContentView().findViewById(R.id.download_mode_layout);

        // With the inner buttons not clickable, touches fall through to the enclosing layouts,
        // which hold the click listeners below.
        sleepButton.setClickable(false);
        lockButton.setClickable(false);
        downloadButton.setClickable(false);
        loopModeButton.setClickable(false);
        collectButton.setClickable(false);

        // 3 is the loop play mode
        loopModeButton.setChecked(Profile.getPlayMode(activity) == 3);
        // VIDEO shows every entry; TV and COURSES keep only lock and loop; MUSIC hides lock.
        if (playType == PlaybackActivity.PLAYTYPE.VIDEO) {
            downloadLayout.setVisibility(View.VISIBLE);
        } else if (playType == PlaybackActivity.PLAYTYPE.TV) {
            splitView.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.GONE);
            collectLayout.setVisibility(View.GONE);
            sleepLayout.setVisibility(View.GONE);
        } else if (playType == PlaybackActivity.PLAYTYPE.COURSES) {
            splitView.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.GONE);
            collectLayout.setVisibility(View.GONE);
            sleepLayout.setVisibility(View.GONE);
        } else if (playType == PlaybackActivity.PLAYTYPE.MUSIC) {
            lockLayout.setVisibility(View.GONE);
        }

        // Dismisses before starting the cache flow; analytics are sent only for MUSIC and VIDEO.
        downloadLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
                activity.onBtnCacheClicked();

                HashMap<String, String> kv = new HashMap<String, String>();
                kv.put("type","缓存");
                if (playType == PlaybackActivity.PLAYTYPE.MUSIC) {
                    DalroRiaApi.trackEvent(activity,"s1.detail_sdetail.setcontent",kv);
                    UTUtils.sendControlHit("page_xxykdetail", "setdownload", "a2h19.8261756.set.download");
                } else if (playType == PlaybackActivity.PLAYTYPE.VIDEO) {
                    DalroRiaApi.trackEvent(activity,"s1.detail_sdetail.setcontent",kv);
                    UTUtils.sendControlHit("page_xxykdetail", "setdownload", "a2h19.8261756.set.download");
                }
            }
        });

        // Closes the panel first. Locking happens only once playback has really started; it flags
        // the activity as suspended and pauses the player UI.
        lockLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
                PlaybackActivity activity = (PlaybackActivity) ctx;
                if (activity.isRealVideoStarted2()) {
                    activity.isSuspended = true;
                    activity.pausePlayerUi();

                    HashMap<String, String> kv = new HashMap<String, String>();
                    kv.put("type","童锁");
                    if (playType == PlaybackActivity.PLAYTYPE.MUSIC) {
                        DalroRiaApi.trackEvent(activity,"s1.detail_sdetail.setcontent",kv);
                        UTUtils.sendControlHit("page_xxykdetail", "setunlock", "a2h19.8261756.set.unlock");
                    } else if (playType == PlaybackActivity.PLAYTYPE.VIDEO) {
                        DalroRiaApi.trackEvent(activity,"s1.detail_sdetail.setcontent",kv);
                        UTUtils.sendControlHit("page_xxykdetail", "setunlock", "a2h19.8261756.set.unlock");
                    } else if (playType == PlaybackActivity.PLAYTYPE.TV) {
                        DalroRiaApi.trackEvent(activity,"s1.tv_stv.setcontent",kv);
                        UTUtils.sendControlHit("page_xxykTV", "setunlock", "a2h19.8261747.set.unlock");
                    } else if (playType == PlaybackActivity.PLAYTYPE.COURSES) {
                        UTUtils.sendControlHit("page_xxyksyllabus", "setunlock", "a2h19.8275008.set.unlock");
                    }
                }
            }
        });

        // The loop entry toggles in place without dismissing the panel, so the user sees the
        // switch flip.
        loopLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (!loopModeButton.isChecked()) {
                    Profile.setPlayMode(3);
                    loopModeButton.setChecked(true);

                    HashMap<String, String> kv = new HashMap<String, String>();
                    kv.put("type","循环播放");
                    if (playType == PlaybackActivity.PLAYTYPE.MUSIC) {
                        DalroRiaApi.trackEvent(activity,"s1.detail_sdetail.setcontent",kv);
                        UTUtils.sendControlHit("page_xxykdetail", "setcycle", "a2h19.8261756.set.cycle");
                    } else if (playType == PlaybackActivity.PLAYTYPE.VIDEO) {
                        DalroRiaApi.trackEvent(activity,"s1.detail_sdetail.setcontent",kv);
                        UTUtils.sendControlHit("page_xxykdetail", "setcycle", "a2h19.8261756.set.cycle");
                    } else if (playType == PlaybackActivity.PLAYTYPE.TV) {
                        DalroRiaApi.trackEvent(activity,"s1.tv_stv.setcontent",kv);
                        UTUtils.sendControlHit("page_xxykTV", "setcycle", "a2h19.8261747.set.cycle");
                    } else if (playType == PlaybackActivity.PLAYTYPE.COURSES) {
                        UTUtils.sendControlHit("page_xxyksyllabus", "setcycle", "a2h19.8275008.set.cycle");
                    }
                } else {
                    // Turning loop off stores mode 1; only turning it on sends analytics.
                    Profile.setPlayMode(1);
                    loopModeButton.setChecked(false);
                }
            }
        });

        // Closes the panel; the sleep layer is set up only if playback has really started,
        // mirroring the lock entry.
        sleepLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
                PlaybackActivity activity = (PlaybackActivity) ctx;
                if (activity.isRealVideoStarted2()) {
                    activity.setupSleepModeLayer();

                    HashMap<String, String> kv = new HashMap<String, String>();
                    kv.put("type","睡眠模式");
                    if (playType == PlaybackActivity.PLAYTYPE.MUSIC) {
                        DalroRiaApi.trackEvent(activity,"s1.detail_sdetail.setcontent",kv);
                        UTUtils.sendControlHit("page_xxykdetail", "setsleep", "a2h19.8261756.set.sleep");
                    } else if (playType == PlaybackActivity.PLAYTYPE.VIDEO) {
                        DalroRiaApi.trackEvent(activity,"s1.detail_sdetail.setcontent",kv);
                        UTUtils.sendControlHit("page_xxykdetail", "setsleep", "a2h19.8261756.set.sleep");
                    }
                }
            }
        });

        // The button starts from the cached collected flag so it shows a state before the check
        // below returns.
        String vid = activity.getCurrentVidWithType();
        collectButton.setChecked(activity.currentVideoInfo.isCollected);
        // If a collect request for this vid is already running, the button stays in loading until
        // the listener reports a result.
        if (CollectManager.isCollecting(vid)) {
            collectButton.setLoading(true);
        } else {
            // Otherwise the collected state is queried; the result updates both the shared
            // currentVideoInfo flag and the button.
            CollectManager.checkCollected(activity, vid, new CollectManager.checkState() {
                @Override
                public void onResult(boolean isCollected) {
                    activity.currentVideoInfo.isCollected = isCollected;
                    collectButton.setLoading(false);
                    if (isCollected) {
                        collectButton.setChecked(true);
                    } else {
                        collectButton.setChecked(false);
                    }
                }
            });
        }
        // Uses the collect button's checked state to choose between cancelling and adding.
        collectLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                String type = "video";
                // The collect type comes from currentVideoInfo's play type, not from this panel's
                // playType field.
                if (activity.currentVideoInfo.playType == PlaybackActivity.PLAYTYPE.MUSIC) {
                    type = "audio";
                }

                // Without video info nothing is sent, because the ids, names and image come from
                // the activity.
                if (!activity.isHasVideoInfo()) {
                    Util.showToast("视频信息尚未成功获取，请稍后再试。");
                } else {
                    if (collectButton.isChecked()) { //true显示已收藏
                        CollectManager.cancelCollect(activity, activity.getCurrentShowIdWithType(), activity.getCurrentVidWithType());
                        // The shared flag is set at once, before CollectManager reports success;
                        // the listener later corrects the button.
                        activity.currentVideoInfo.isCollected = false;
                    } else {
                        CollectManager.addCollect(collectButton.getContext(), activity.getCurrentShowIdWithType(), activity.getCurrentShowNameWithType(), activity.getCurrentVidWithType(), type, activity.getCurrentImgWithType(), activity.getCurrentTitleWithType());
                        activity.currentVideoInfo.isCollected = true;

                        if (playType == PlaybackActivity.PLAYTYPE.MUSIC) {
                            UTUtils.sendControlHit("page_xxykdetail", "setcollection", "a2h19.8261756.set.collection");
                        } else if (playType == PlaybackActivity.PLAYTYPE.VIDEO) {
                            UTUtils.sendControlHit("page_xxykdetail", "setcollection", "a2h19.8261756.set.collection");
                        }
                    }
                }

            }
        });

        // Lock and sleep start dimmed until playback has really started; callers can update this
        // later.
        setLockAndSleepEnabled(activity.isRealVideoStarted2());
    }

    /**
     * Only changes how the two buttons look and whether they are enabled; the layout click
     * handlers run their own isRealVideoStarted2 check.
     */
    public void setLockAndSleepEnabled(boolean enabled) {
        if (enabled) {
            sleepButton.setAlpha(1f);
            sleepButton.setEnabled(true);
            lockButton.setAlpha(1f);
            lockButton.setEnabled(true);
        } else {
            sleepButton.setAlpha(0.5f);
            sleepButton.setEnabled(false);
            lockButton.setAlpha(0.5f);
            lockButton.setEnabled(false);
        }
    }

    /**
     * Reports the button's current checked state, which may still be waiting on a pending result.
     */
    public boolean isCollectChecked() {
        return collectButton.isChecked();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        // Pairs with the removal in dismiss, so updates reach the button only while the panel is
        // open.
        CollectManager.addListener(collectListener);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removes the listener on every dismiss, including the dismiss calls made by the entry
        // click handlers.
        CollectManager.removeListener(collectListener);
    }

    /**
     * Shows loading when a collect change starts for any vid. On the result, the button is checked
     * only if the item was collected and the request succeeded. For example, itemCollected true
     * with result false unchecks the button and shows a retry toast.
     */
    CollectManager.CollectUpdateListener collectListener = new CollectManager.CollectUpdateListener() {
        @Override
        public void onCollectUpdated(String vid, boolean itemCollected) {
            collectButton.setLoading(true);
        }

        @Override
        public void onCollectUpdatedWithResult(String vid, boolean itemCollected, boolean result) {
            collectButton.setLoading(false);
            collectButton.setChecked(itemCollected && result);
            if (itemCollected && !result) {
                Util.showToast("收藏失败，请重试");
            }
        }
    };
}
