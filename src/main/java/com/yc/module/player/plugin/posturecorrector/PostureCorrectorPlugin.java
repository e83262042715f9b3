/*
 * Pauses the player and covers the activity with a tips image plus a spoken reminder when the
 * sensor monitor reports a z-direction change with a true flag. When a false flag arrives, it
 * removes the overlay and resumes playback. All setup runs only on supported devices: the
 * constructor registers for sensor and audio callbacks, picks an image size from the screen width,
 * and resolves the image either locally or from a URL. Three flags (image ready, reminder audio
 * finished, feature switched on) gate both showing and hiding. When the player is destroyed, the
 * callbacks are unregistered and any overlay is hidden.
 */
package com.yc.module.player.plugin.posturecorrector;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.b_2;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.c_2;
import com.taobao.phenix.intf.event.e_2;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.player.R;
import com.yc.module.player.plugin.ChildAbsPlugin;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.module.player.util.ChildSensorMonitor;
import com.yc.sdk.business.inls.AudioPlayerCallback;
import com.yc.sdk.business.inls.IPlayTTSService;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.util.ChildUTUtils;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;

import java.util.HashMap;

public class PostureCorrectorPlugin extends ChildAbsPlugin implements ChildSensorMonitor.SensorMonitorListener, AudioPlayerCallback {
    private static transient IpChange $ipChange;
    /**
     * Chosen in the constructor from the screen width; it stays null on unsupported devices.
     */
    private String cdnUrl;
    private boolean audioStopped = true;//音频是否播完
    private boolean cdnLoaded = false;//图片是否加载成功
    private boolean switchOn = false;//是否开启这个功能
    /**
     * Drawable returned by the resource service. When it is null, the overlay loads cdnUrl
     * instead.
     */
    private Drawable tipsDrawable = null;
    /**
     * Created on the first showTips and reused afterwards.
     */
    private ChildPostureCorrector postureCorrector = null;
    private boolean supported;//当前设备是否支持这个功能

    public PostureCorrectorPlugin(PlayerContext context, PluginConfig2 config) {
        super(context, config, false);
        // When this is false, neither the monitor nor the audio callback is registered and
        // cdnLoaded stays false, so shouldShowTips can never pass.
        supported = ChildSensorMonitor.getInstance().isSupport();
        mAttachToParent = true;
        if (supported) {
            ChildSensorMonitor.getInstance().startMonitor(this);
            ServiceManager.getService(IPlayTTSService.class).addAudioPlayerCallback(this);

            // Example: a cached width of 1920 or more selects the 3x drawable name and its URL,
            // while a width of 1080 selects the 2x pair.
            boolean useLarge = ScreenUtils.getCachedScreenWidth(mContext) >= 1920 ? true : false;
            String drawableName = useLarge ? "child_ip_posture_img_3x" : "child_ip_posture_img_2x";
            cdnUrl = useLarge ? "https://cdn.example/child/picture/df421f94-a9ba-465c-9ae6-a45a4ad202ed.png" : "https://cdn.example/child/picture/84d7cdd6-25ce-4a76-a5a5-cd88a7ba7393.png";
            // cdnLoaded becomes true either when the service reports success or when the listener
            // attached in the failure path fires. Until then shouldShowTips stays false, even if a
            // drawable was returned.
            tipsDrawable = ((IResourceService) ServiceManager.getService(IResourceService.class)).getDrawableByName(drawableName, new IResourceService.RemoteResourceNotFoundCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onFindRemoteResourceFail() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "14136")) {
                        change.ipc$dispatch("14136", new Object[]{this});
                        return;
                    }

                    //设置本地化资源失败，加载远程资源
                    b_2.a().a_12(getCdnUrl()).b(new IPhenixListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public boolean onHappen(c_2 event) {
                            return handleSuccess((e_2) event);
                        }

                        // Any event delivered here marks the image ready, which unblocks
                        // shouldShowTips.
                        public boolean handleSuccess(e_2 event) {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "14125")) {
                                return ((Boolean) change.ipc$dispatch("14125", new Object[]{this, event})).booleanValue();
                            }
                            cdnLoaded = true;
                            return false;
                        }
                    }).a_6();
                }

                @Override
                public void onFindRemoteResourceSuccess(Drawable drawable) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "14141")) {
                        change.ipc$dispatch("14141", new Object[]{this, drawable});
                        return;
                    }

                    //加载成功,标记下。
                    cdnLoaded = true;
                }
            });
            // Read once here; after this, onSwitchStateChange keeps it current.
            switchOn = ChildSensorMonitor.getInstance().isSwitchOn();
        } else {
            Logger2.error("PostureCorrector", "device not support posture corrector");
        }
        // Registered whether or not the device is supported; the pause and destroy handlers do
        // nothing when supported is false.
        context.getEventBus().register(this);
    }

    public String getCdnUrl() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "14171") ? (String) change.ipc$dispatch("14171", new Object[]{this}) : cdnUrl;
    }

    /**
     * Cuts off any spoken reminder when the activity pauses. Playback is not resumed and the
     * overlay is not touched.
     */
    @Subscribe(eventType = {"kubus://activity/notification/on_activity_pause"}, priority = 1, threadMode = ThreadMode.POSTING, sticky = true)
    public void onActivityPause(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14185")) {
            change.ipc$dispatch("14185", new Object[]{this, event});
            return;
        }

        if (supported) {
            ServiceManager.getService(IPlayTTSService.class).stopTTS();
        }
    }

    /**
     * Reverses the constructor's setup: stops the monitor, drops this audio callback, and hides
     * the overlay if one was ever created.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_player_destroy"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void onPlayerDestroy(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14188")) {
            change.ipc$dispatch("14188", new Object[]{this, event});
            return;
        }

        if (supported) {
            ChildSensorMonitor.getInstance().stopMonitor();
            ServiceManager.getService(IPlayTTSService.class).removeAudioPlayerCallback(this);
            if (postureCorrector != null) {
                postureCorrector.hide();
            }
        }
    }

    @Override
    public void onSwitchStateChange(boolean on) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14195")) {
            change.ipc$dispatch("14195", new Object[]{this, on});
            return;
        }

        // Takes effect at the next shouldShowTips check; turning the switch off does not remove an
        // overlay that is already showing.
        switchOn = on;
    }

    @Override
    public void onScreenZDirectionChange(boolean animation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14190")) {
            change.ipc$dispatch("14190", new Object[]{this, animation});
            return;
        }

        handleScreenDirection(animation);
    }

    private void handleScreenDirection(boolean animation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14201")) {
            change.ipc$dispatch("14201", new Object[]{this, animation});
            return;
        }

        // Example: a true flag while the video plays, audio has finished, the image is ready, the
        // switch is on and the video is not VIP shows tips. A later false flag, arriving while the
        // overlay is visible and audio has finished, resumes playback.
        if (animation && shouldShowTips()) {
            showTips();
        } else if (!animation && shouldHideTips()) {
            resumePlayback();
        }

    }

    private boolean shouldShowTips() {
        IpChange change = $ipChange;
        // All six conditions must hold. The isVisible check stops a second show while the overlay
        // is up, and audioStopped blocks showing while earlier audio is still playing.
        return AndroidInstantRuntime.support(change, "14184") ? ((Boolean) change.ipc$dispatch("14184", new Object[]{this})).booleanValue() : !isVisible() && mPlayer.isPlaying() && audioStopped && cdnLoaded && switchOn && !ChildPlayerUtil.isVipVideo(getPlayerContext().getPlayer());
    }

    private boolean shouldHideTips() {
        IpChange change = $ipChange;
        // Because this waits for audioStopped, recovering during the reminder leaves the overlay
        // up and playback paused; playOver only sets the flag, so another false flag is needed.
        return AndroidInstantRuntime.support(change, "14182") ? ((Boolean) change.ipc$dispatch("14182", new Object[]{this})).booleanValue() : isVisible() && audioStopped;
    }

    private void showTips() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14203")) {
            change.ipc$dispatch("14203", new Object[]{this});
            return;
        }

        // An exposure event is sent each time tips are shown, before the overlay appears.
        HashMap<String, String> props = new HashMap();
        props.put("spm", IUTBase.SITE + ".Page_Xkid_Playdetail.badgestrue");
        ChildUTUtils.sendExposureWithSpm("Page_Xkid_Playdetail", "badgestrue", IUTBase.SITE + ".Page_Xkid_Playdetail.badgestrue", props);

        // The overlay is attached first, then the player pauses and the reminder audio is
        // requested.
        toggleCorrector(true);
        mPlayer.pause();
        ((IResourceService) ServiceManager.getService(IResourceService.class)).playRawAudio("child_posture_tips",
                new IResourceService.ResourceCallbackAdapter() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onFindRemoteResourceFail() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "14151")) {
                            change.ipc$dispatch("14151", new Object[]{this});
                            return;
                        }

                        // The TTS fallback runs only when the raw audio is not found. If mContext
                        // is null, no reminder is spoken, but the overlay stays and playback
                        // remains paused.
                        if (mContext != null) {
                            String tts = mContext.getResources().getString(R.string.child_player_plugin_posture_corrector);
                            ((IPlayTTSService) ServiceManager.getService(IPlayTTSService.class)).playTTS(tts);
                        }
                    }
                });
    }

    /**
     * A true argument attaches the overlay to the window's decor view, creating it on first use;
     * false hides it. The method returns early, without logging, when there is no activity, window
     * or ViewGroup decor view, and showTips still pauses the player in that case.
     */
    private void toggleCorrector(boolean animation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14169")) {
            change.ipc$dispatch("14169", new Object[]{this, animation});
            return;
        }

        Activity activity = mPlayerContext.getActivity();
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();

        if (decorView == null || !(decorView instanceof ViewGroup)) {
            return;
        }

        if (animation) {
            if (postureCorrector == null) {
                postureCorrector = new ChildPostureCorrector(getPlayerContext().getContext(), new ChildPostureCorrector.PostureCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onHide() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "14161")) {
                            change.ipc$dispatch("14161", new Object[]{this});
                        }
                    }
                }, (ViewGroup) activity.getWindow().getDecorView());
                // The image is set only when the overlay is created, so later calls reuse whatever
                // source was chosen here.
                if (tipsDrawable != null) {
                    postureCorrector.getTipsImage().setImageDrawable(tipsDrawable);
                } else {
                    postureCorrector.getTipsImage().setImageUrl(getCdnUrl());
                }
                postureCorrector.show();
            } else {
                // show re-adds the existing view, so it ends up as the decor view's last child.
                postureCorrector.show();
            }


        } else {  //recover
            if (postureCorrector != null) {
                postureCorrector.hide();
            }
        }
        Logger2.debug(activity + " openEyesProtectMode:" + animation);

    }

    private boolean isVisible() {
        IpChange change = $ipChange;
        // Returns false until the overlay has been created at least once.
        return AndroidInstantRuntime.support(change, "14179") ? ((Boolean) change.ipc$dispatch("14179", new Object[]{this})).booleanValue() : postureCorrector != null && postureCorrector.isShow();
    }


    private void resumePlayback() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14175")) {
            change.ipc$dispatch("14175", new Object[]{this});
            return;
        }

        // Hides the overlay before the player restarts.
        toggleCorrector(false);
        mPlayer.start();
    }

    @Override
    public void playStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14198")) {
            change.ipc$dispatch("14198", new Object[]{this});
            return;
        }

        // Any audio started through the TTS service clears this flag, which blocks both showing
        // and hiding tips until playOver.
        audioStopped = false;
    }

    @Override
    public void playOver() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14197")) {
            change.ipc$dispatch("14197", new Object[]{this});
            return;
        }

        audioStopped = true;
    }

}
