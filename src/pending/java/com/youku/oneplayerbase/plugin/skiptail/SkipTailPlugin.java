/*
 * Ends playback early when the position nears the video's tail, for videos flagged to skip their
 * tail. Position updates arrive on the posting thread through the event bus and are unpacked into
 * integers. They are passed to trySkipTail, which needs a player, the skip-tail flag, a non-DLNA
 * mode and a known tail position. From 20 before the tail it posts work to the activity's UI
 * thread that either plays the post ad or calls onComplete on the player. The posted work does
 * nothing once the activity is finishing.
 */
package com.youku.oneplayerbase.plugin.skiptail;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.player.util.PlayerLog2;
import com.youku.playerservice.Player;
import com.youku.playerservice.data.SdkVideoInfo;

import java.util.Map;

public class SkipTailPlugin extends AbsPlugin {
    private static transient IpChange $ipChange;
    private Player mPlayer;

    public SkipTailPlugin(PlayerContext playerContext, PluginConfig2 playerConfig) {
        super(playerContext, playerConfig);
        this.mPlayer = playerContext.getPlayer();
        this.mAttachToParent = true;
        // Registering here is what lets the @Subscribe handler below receive position changes.
        playerContext.getEventBus().register(this);
    }

    @Subscribe(eventType = {"kubus://player/notification/on_current_position_change"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onCurrentPositionUpdate(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9104")) {
            ipChange.ipc$dispatch("9104", new Object[]{this, event});
            return;
        }
        // A null payload is ignored; otherwise both "currentPosition" and "buffer" must hold
        // Integers, since they are unboxed directly.
        Map data = (Map) event.data;
        if (data != null) {
            onCurrentPositionUpdate(((Integer) data.get("currentPosition")).intValue(), ((Integer) data.get("buffer")).intValue());
        }
    }

    public void onCurrentPositionUpdate(int mediaPlayerPosition, int bufferPercentage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9106")) {
            ipChange.ipc$dispatch("9106", new Object[]{this, Integer.valueOf(mediaPlayerPosition), Integer.valueOf(bufferPercentage)});
            return;
        }
        // Only the position drives the tail check; the buffer percentage is dropped.
        trySkipTail(mediaPlayerPosition);
    }

    private void trySkipTail(final int currentPosition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9113")) {
            ipChange.ipc$dispatch("9113", new Object[]{this, Integer.valueOf(currentPosition)});
        } else if (this.mPlayer != null && this.mPlayer.getPlayVideoInfo().isSkipTail() && !ModeManager.isDlna(this.mPlayerContext)) {
            SdkVideoInfo videoInfo = this.mPlayer.getVideoInfo();
            if (videoInfo != null && videoInfo.hasTailPosition()) {
                // Example: with tailPosition 5000, position 4980 gives 5000 - 4980 = 20 and
                // triggers, and any later position, even past the tail, gives a smaller or
                // negative difference and triggers too.
                final int tailPosition = videoInfo.getTailPosition();
                // Near the tail: play the post ad if there is one, otherwise finish playback.
                if (tailPosition - currentPosition <= 20) {
                    final Activity activity = getPlayerContext().getActivity();
                    // The post ad is played only when one exists and the video type is not 9; with
                    // a null activity neither branch posts anything.
                    if (videoInfo.hasPostAd() && !isPostAdType(videoInfo) && activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "9061")) {
                                    ipChange.ipc$dispatch("9061", new Object[]{this});
                                } else if (!activity.isFinishing()) {
                                    SkipTailPlugin.this.getPlayerContext().getPlayer().playPostAd();
                                }
                            }
                        });
                    } else if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "9099")) {
                                    ipChange.ipc$dispatch("9099", new Object[]{this});
                                } else if (!activity.isFinishing()) {
                                    PlayerLog2.playLog("skipTail onComplete! currentPosition=" + currentPosition + ", tailPosition=" + tailPosition);
                                    SkipTailPlugin.this.mPlayer.onComplete();
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    private static boolean isPostAdType(SdkVideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9102")) {
            return ((Boolean) ipChange.ipc$dispatch("9102", new Object[]{videoInfo})).booleanValue();
        } else if (videoInfo != null) {
            // Only a non-null videoInfo whose type equals 9 counts; a null one gives false.
            return videoInfo.getVideoType() == 9;
        } else {
            return false;
        }
    }
}
