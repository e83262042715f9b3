/*
 * Shows and hides a cover layer over the player by driving a ChildPlayerCoverView from event-bus
 * notifications and player callbacks, and acts as that view's presenter. The constructor builds
 * the view, registers this object on the event bus, then asks the bus whether a cover is needed at
 * startup. A new play request shows a cover image, taken from the request URL or fetched from the
 * bus by video id. A 3G pending notice shows the icon-less cover, and a page-data failure shows
 * the error panel. Real playback start, ad start, video-info failure, image ads and player errors
 * hide it. A later retry click posts back the action saved from the last page-data error.
 */
package com.yc.module.player.plugin.playercover;

import android.app.Activity;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.error.PageDataErrorEvent;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.plugin.ChildAbsPlugin;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.business.service.IAppConfig;
import com.youku.kubus.Event;
import com.youku.kubus.Response;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.view.OnInflateListener;
import com.youku.playerservice.PlayVideoInfo;

/**
 * 小窗封面
 */
public class ChildPlayerCoverPlugin extends ChildAbsPlugin implements ChildPlayerCoverContract.Presenter<ChildPlayerCoverView>, OnInflateListener {
    /**
     * Checked at the top of each method: when AndroidInstantRuntime reports support for the
     * method's key, the call is passed to this hook and the method body is skipped.
     */
    private static transient IpChange $ipChange;
    private static String TAG = "ChildPlayerCoverPlugin";

    private ChildPlayerCoverView coverView;
    /**
     * Action from the most recent PageDataErrorEvent, sent with the retry event; null until
     * onShowError has stored one.
     */
    private String mAction;
    private Activity mActivity;

    public ChildPlayerCoverPlugin(PlayerContext context, PluginConfig2 config) {
        super(context, config);
        // The view must exist before registration and the startup check, because the event
        // handlers and showCoverIfNeeded both use it.
        coverView = new ChildPlayerCoverView(mPlayerContext.getContext(), mPlayerContext.getLayerManager(), mLayerId);
        coverView.setCoverPresenter(this);
        coverView.setOnInflateListener(this);
        mActivity = mPlayerContext.getActivity();
        mAttachToParent = true;
        // Registration lets the @Subscribe handlers below receive bus events, and it happens
        // before the startup cover request.
        context.getEventBus().register(this);
        showCoverIfNeeded();
    }


    private void showCoverIfNeeded() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13964")) {
            ipChange.ipc$dispatch("13964", new Object[]{this});
            return;
        }
        // Synchronous request; only a body of true shows the cover, while a null or false body
        // leaves it hidden.
        Response newsNeedShowCover = mPlayerContext.getEventBus().request(new Event("kubus://child/request/request_need_show_cover"));
        if (newsNeedShowCover.body!=null) {
            if ((boolean) newsNeedShowCover.body) {
                // An empty URL shows the cover layer with its icon but loads no image, because the
                // view returns before loading.
                coverView.showCover("");
            }
        }
    }

    @Override
    protected void onNewRequest(PlayVideoInfo videoInfo) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13932")) {
            ipChange.ipc$dispatch("13932", new Object[]{this, videoInfo});
            return;
        }
        // A null request leaves the cover unchanged. A URL in the request is used directly;
        // otherwise the cover URL is requested from the bus with the video id as event data.
        if(videoInfo!=null){
            if(videoInfo.getUrl()!=null){
                coverView.showCover(videoInfo.getUrl());
            }else{
                Event event=new Event("kubus://child/request/request_show_cover_url");
                event.data=videoInfo.getVid();
                Response url = this.getPlayerContext().getEventBus().request(event);
                if(url!=null && url.body!=null){
                    // String.valueOf turns any non-string body into its toString form before it is
                    // loaded as a URL.
                    coverView.showCover(String.valueOf(url.body));
                }
            }

        }

    }



    /**
     * 3g网络下,暂停播放
     */
    @Subscribe(eventType = "kubus://flow/notification/play_3g_tip_pending",priority = 1,threadMode = ThreadMode.MAIN)
    public void onPendingStartIntercept(Event event){
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13941")) {
            ipChange.ipc$dispatch("13941", new Object[]{this, event});
            return;
        }
        Logger2.debug(TAG, "ON_3G_TIP_PENDING");
        // Hides the play icon, so only the cover stays up while playback waits on the 3G prompt.
        coverView.show3gCover();
    }
    /**
     * 3g网络下，继续播放
     */
    @Subscribe(eventType = "kubus://flow/request/play_3g_tip_continue_play",priority = 1,threadMode = ThreadMode.MAIN)
    public void on3GTipContinuePlay(Event event){
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13893")) {
            ipChange.ipc$dispatch("13893", new Object[]{this, event});
            return;
        }
        Logger2.debug(TAG, "ON_3G_TIP_CONTINUE_PLAY");
        // After hiding, it posts the same cover-click event that trackCoverClick posts, but makes
        // no click tracking call.
        coverView.hide();
        Event event1=new Event("kubus://player/notification/on_player_cover_click");
        mPlayerContext.getEventBus().post(event1);
    }


    @Override
    public void onRealVideoStart(){
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13947")) {
            ipChange.ipc$dispatch("13947", new Object[]{this});
            return;
        }
        // The cover comes down once real video starts; the handlers below also hide it for ad
        // starts, video-info failures, player errors and image ads.
        coverView.hide();
    }

    @Subscribe(eventType = "kubus://player/notification/on_ad_play_start", priority = 1, threadMode = ThreadMode.MAIN)
    public void onStartPlayAD(Event event) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13960")) {
            ipChange.ipc$dispatch("13960", new Object[]{this, event});
            return;
        }
        coverView.hide();
    }

    @Subscribe(eventType = "kubus://player/notification/on_get_video_info_failed", priority = 1, threadMode = ThreadMode.MAIN)
    public void onGetVideoInfoFailed(Event event) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13909")) {
            ipChange.ipc$dispatch("13909", new Object[]{this, event});
            return;
        }
        coverView.hide();
    }


    @Subscribe(eventType = "kubus://player/notification/on_get_video_info_success", priority = 1, threadMode = ThreadMode.MAIN)
    public void onGetVideoInfoSuccess(Event event) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13914")) {
            ipChange.ipc$dispatch("13914", new Object[]{this, event});
            return;
        }
        PlayerInstance mPlayerInstance = getPlayerInstance();
        // Only for trial playback while the cover is visible: the cover is swapped for the video's
        // logo, and an empty logo keeps the current image.
        if (mPlayerInstance.playerConfig.isTrial && coverView.isShow() && mPlayerInstance.videoInfoData != null) {
            String coverUrl = mPlayerInstance.videoInfoData.getLogo();
            if (!TextUtils.isEmpty(coverUrl)) {
                coverView.showCover(coverUrl);
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13898")) {
            return ((Boolean) ipChange.ipc$dispatch("13898", new Object[]{this, mp, what, extra})).booleanValue();
        }
        // hide() removes the whole layer, including the error panel.
        coverView.hide();
        return false;
    }

    @Subscribe(eventType = "kubus://advertisement/notification/image_ad_showing", priority = 1, threadMode = ThreadMode.MAIN)
    public void onImageAdShowing(Event event) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13918")) {
            ipChange.ipc$dispatch("13918", new Object[]{this, event});
            return;
        }
        coverView.hide();
    }


    @Override
    public void trackCoverClick() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13969")) {
            ipChange.ipc$dispatch("13969", new Object[]{this});
            return;
        }
        // Without video info on the player, nothing is posted or tracked, so a click before video
        // info arrives does nothing.
        if(mPlayerContext.getPlayer().getVideoInfo()!=null){
            Event event=new Event("kubus://player/notification/on_player_cover_click");
            mPlayerContext.getEventBus().post(event);
            utControlClick("click_cover_play");
        }

    }

    @Override
    public void trackErrorClick() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13976")) {
            ipChange.ipc$dispatch("13976", new Object[]{this});
            return;
        }
        // Posts mAction from the last page-data error as event data, so the data is null if no
        // error has been shown yet.
        getPlayerContext().getEventBus().post(new Event("kubus://child/notification/on_error_clicked",mAction));
    }

    @Subscribe(eventType = "kubus://child/notification/get_page_data_failed")
    public void onShowError(Event event) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13952")) {
            ipChange.ipc$dispatch("13952", new Object[]{this, event});
            return;
        }
        Logger2.debug(TAG, "onShowError");
        // In the isXXYK configuration the cover is hidden instead of showing an error; otherwise
        // only PageDataErrorEvent data is handled and any other data is ignored.
        if(ServiceManager.getService(IAppConfig.class).isXXYK()){
            coverView.hide();
        }else if ((event.data instanceof PageDataErrorEvent)){
            // The action is kept for trackErrorClick; the button label comes from btnName and the
            // message from the errorMsgRedId string resource.
            mAction = ((PageDataErrorEvent) event.data).action;
            coverView.showError(((PageDataErrorEvent) event.data).btnName, mContext.getString((((PageDataErrorEvent) event.data).errorMsgRedId)));
        }

    }

    @Override
    public void onInflate() {
        // Nothing runs here after the hook check; the view binds its own children in its
        // onInflate.
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13925")) {
            ipChange.ipc$dispatch("13925", new Object[]{this});
            return;
        }

    }


}
