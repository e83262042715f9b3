/*
 * Specializes the player instance for audio playback. It decides whether to release on destroy
 * from the shared player state, and finishes the hosting activity after a release. On resume it
 * hands a replay action to doOrPending when a purchase is needed, then posts a UI notification
 * whose message carries that case.
 */
package com.yc.module.player.frame;

import com.yc.foundation.framework.network.IMtopCallback;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.player.PlayerApiService;
import com.yc.module.player.util.ChildPlayerUtil;
import com.youku.kubus.Event;

public class AudioPlayer extends PlayerInstance {

    public AudioPlayer(){
        super("audio");
    }

    @Override
    protected boolean shouldReleaseOnDestroy() {
        // Releases unless the state shows a natural end with no user pause, trial error or play
        // error, and a missing state always releases. E.g. ended true, paused false, no trial
        // failure and no playError gives false, so the player is kept.
        return playerState==null || !playerState.ended || playerState.isPausedByUser() || playerState.isPlayError() || playerState.hasError();
    }

    public String getThumbUrl() {
        String url = null;
        if (getShowDTO() != null) {
            url = getShowDTO().showW1H1ThumbUrl;
        }
        return url;
    }

    @Override
    protected void onReleaseFinish(boolean release) {
        super.onReleaseFinish(release);
        // Only after a release that actually happened, and the isFinishing check skips an activity
        // that is already finishing.
        if (release && getActivity()!=null && !getActivity().isFinishing()) {
            playerHolder.getActivity().finish();
        }
    }

    @Override
    protected boolean isPayModeReady() {
        return playerState!=null && playerState.needsPurchase();
    }

    @Override
    public void log(String subTag,String text) {
      ChildPlayerUtil.logAudioPlayer(subTag,text);
    }

    @Override
    protected void resumePlay() {
        // The notification is posted either way, and its message stays empty when no purchase is
        // needed.
        String visibleEvent = "";
        if (playerState!=null && playerState.needsPurchase()) {
            doOrPending(ResumeAction.createReplay(this));
            visibleEvent = "GET_PURCHARSE_WHEN_PAUSE_TRIAL_END";

        }
        Event event = new Event("kubus://child/notification/purtrace_change_ui");
        event.message = visibleEvent;
        playerHolder.getEventBus().post(event);
    }

    @Override
    public boolean isSupplyNeeded() {
        return false;
    }


    /**
     * The result reaches only the given callback, and nothing is returned here.
     */
    public static void queryPurchaseStatus(final String showId, IMtopCallback callback) {
        ServiceManager.getService(PlayerApiService.class)
                .getPurchaseStatus(showId).executeWithCallback(null, callback);
    }

    @Override
    protected boolean updateShowInfo() {
        return true;
    }


    @Override
    protected boolean canResumeAfterLogin() {
        return true;
    }

    @Override
    protected boolean isActivityResumed() {
        return true;
    }

}
