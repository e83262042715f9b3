/*
 * Drives the trial-end pay guide inside the player, using events on the player's event bus. When a
 * trial with a time limit starts, or when loading video info fails with one of two error codes, it
 * fetches VIP pay info and stores the returned pay scenes in the player's video data. It then
 * posts either a tip event or a pay page request. When onPayPageShow runs, it switches to the
 * small screen, or during synchronized learning forces the controls and may defer the switch to
 * the next real video start through pendingShowAfterStart. The bound view calls back through the
 * presenter methods to read texts from the pay scene components keyed by videoId and to handle
 * pay, login and subscribe clicks, with getPayMode deciding both text blanking and tracking tags.
 */
package com.yc.module.player.plugin.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.data.PlayerPayScenes;
import com.yc.module.player.data.pay.BuyComponents;
import com.yc.module.player.data.pay.RecommendResponse;
import com.yc.module.player.data.pay.VipPayInfoFetcher;
import com.yc.module.player.data.pay.getVipPayInfoCallback;
import com.yc.module.player.dto.LogoAttribute;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.AppInfo2;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.common.dto.RightDTO;
import com.yc.sdk.business.inls.IPlayTTSService;
import com.yc.sdk.business.learn.LearnManager;
import com.yc.sdk.business.service.ILock;
import com.yc.sdk.business.service.IVipRights;
import com.yc.sdk.business.user.UserManager;
import com.yc.sdk.widget.dialog.util.DialogDisplay;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.upsplayer.module.Component;
import com.youku.upsplayer.module.PayScene;
import com.youku.upsplayer.module.VipPayInfo;

import java.util.Map;

/**
 * 播放器小试看付费提示弹窗
 *
 * @see BasePayPlugin
 */
public class ChildPayPlugin extends BasePayPlugin implements ChildPayContract.Presenter {
    /**
     * Created once in the constructor and bound back to this presenter. It is shown by showView
     * and hidden on each new request, and its isShow state gates onPayPageShow and answers both
     * request subscriptions.
     */
    private ChildPayView payGuideView;

    /**
     * Set only in onPayPageShow during course or by-watch learning. onRealVideoStart clears it
     * when a timed trial reloads pay info, or when the learn type is by-watch, where it also
     * switches to the small screen; under course learning it stays set.
     */
    private boolean pendingShowAfterStart = false; // 同步学习时弹出付费页，等待播放开始后再处理切小屏

    public ChildPayPlugin(PlayerContext context, PluginConfig2 config) {
        super(context, config);
        // videoId is the key every text getter and the subscribe pay page use to pick components
        // from the player pay scenes.
        videoId = BuyComponents.trialEnd;
        payGuideView = new ChildPayView(mContext, context.getLayerManager(), getLayerId());
        payGuideView.bindPresenter(this);
        mAttachToParent = true;
        // Without this registration the @Subscribe methods here, such as onGetVideoInfoFailed and
        // onLoginChange, receive no events.
        context.getEventBus().register(this);
    }

    @Override
    public void onRealVideoStart(Event event) {
        // Each level is null-checked before trialInfo is read. Only a trial whose type is "time"
        // (any case) with a positive time takes this branch; for example, time 0 or an empty type
        // falls through to the pending small-screen handling.
        if (getPlayerInstance() != null && getPlayerInstance().getPlayer() != null && getPlayerInstance().getPlayer().getVideoInfo() != null
                && getPlayerInstance().getPlayer().getVideoInfo().getPayInfo() != null
                && getPlayerInstance().getPlayer().getVideoInfo().getPayInfo().trialInfo != null
                && !TextUtils.isEmpty(getPlayerInstance().getPlayer().getVideoInfo().getPayInfo().trialInfo.type)
                && "time".equalsIgnoreCase(getPlayerInstance().getPlayer().getVideoInfo().getPayInfo().trialInfo.type)
                && getPlayerInstance().getPlayer().getVideoInfo().getPayInfo().trialInfo.time > 0) { // 有时间限制，播放后重新请求接口获取信息，然后展示tip
            // Clearing the flag drops any deferred small-screen switch. The reload with showTip
            // true ends in the tip event rather than a pay page request.
            pendingShowAfterStart = false;
            loadPayInfo(true);
        } else {
            if (pendingShowAfterStart) { // 如果等待播放后切小屏
                // Only by-watch learning performs the deferred switch; course learning leaves the
                // flag set and the screen as it is.
                if (isLearnByWatch()) {
                    pendingShowAfterStart = false;
                    PlayerInstance playerInstance = getPlayerInstance();
                    if (playerInstance == null)
                        return;
                    playerInstance.switchToSmallScreen();
                }
            }
        }
    }

    /**
     * 视频预处理失败时查看是否是无权限
     */
    @Subscribe(eventType = "kubus://player/notification/on_get_video_info_failed", priority = 1, threadMode = ThreadMode.MAIN)
    public void onGetVideoInfoFailed(Event event) {
        // Expects event data to be a Map holding a PlayErrorInfo under "go_play_exception".
        PlayErrorInfo errorInfo = (PlayErrorInfo) ((Map) event.data).get("go_play_exception");
        // Only these two codes trigger a load. With showTip false, a successful fetch requests the
        // full pay page instead of the tip.
        if (errorInfo.getErrorCode() == -3001
                || errorInfo.getErrorCode() == -3007) {
            loadPayInfo(false);
        }
    }

    /**
     * The fetch is asynchronous, so handlePayInfo runs later from the callback and checks
     * mPlayerContext again before using it.
     */
    private void loadPayInfo(final boolean showTip) {
        if (mPlayerContext == null) {
            return;
        }
        // The showTip value captured from the caller travels through the callback unchanged to
        // handlePayInfo.
        VipPayInfoFetcher.fetch(mPlayerContext, getPlayerInstance().getPlayer(), new getVipPayInfoCallback() {
            @Override
            public void onSuccess(RecommendResponse response) {
                handlePayInfo(response, showTip);
            }

            @Override
            public void onFailed(MtopException e) {
                // On failure a toast appears only in debug builds, then a failure event is posted
                // so other listeners can react.
                if (AppInfo2.isDebug()) {
                    Toast.makeText(mPlayerContext.getContext(), "获取视频付费信息失败", Toast.LENGTH_LONG).show();
                }
                if (mPlayerContext != null) {
                    Event event = new Event("kubus://child/notification/get_video_info_failed/show_fail/error");
                    mPlayerContext.getEventBus().post(event);
                }
            }
        });
    }

    /**
     * 处理vip信息
     *
     * @param showTip  是否展示小气泡弹窗
     */
    private void handlePayInfo(RecommendResponse response, boolean showTip) {
        if (mPlayerContext == null) {
            return;
        }
        if (response != null) {// 加载试看结束后的推荐信息
            VipPayInfo playerAttrs = response.getPlayerAttrs();
            // Nothing is posted when the response or its "pay_scenes" attribute is missing, so
            // that fetch shows neither tip nor pay page.
            if (playerAttrs != null && playerAttrs.get("pay_scenes") != null) {
                // The attribute is turned back into a string and parsed by fastjson into a
                // PayScene.
                PayScene scene = JSON.parseObject(playerAttrs.get("pay_scenes").toString(), PayScene.class);

                // The pay scenes and VIP pay info are written into the player's video data before
                // either event below is posted.
                if (getPlayerInstance() != null && getPlayerInstance().videoInfoData != null
                        && getPlayerInstance().videoInfoData.getSdkVideoInfo() != null) { // 更新播放器里的付费信息
                    getPlayerInstance().videoInfoData.initPayScenes(scene);
                    getPlayerInstance().videoInfoData.getSdkVideoInfo().setVipPayInfo(playerAttrs);
                }
                // showTip false comes from the video-info failure path and requests the pay page;
                // true comes from a timed trial start and only announces the tip.
                if (!showTip) {
                    Event event = new Event("kubus://pay/request/pay_page_show");
                    mPlayerContext.getEventBus().post(event);
                } else {
                    Event event = new Event("kubus://pay/notification/pay_tip_show");
                    mPlayerContext.getEventBus().post(event);
                }
            }
        }
    }

    @Override
    protected void onPayPageShow(Event event) {
        Logger2.error("ChildPayPlugin", "onShowPayPage " + event + " will goto small");
        final PlayerInstance playerInstance = getPlayerInstance();
        // Skips everything when there is no player instance or the guide is already showing, so a
        // repeated pay page event neither shows it twice nor resends exposure.
        if (playerInstance != null && (payGuideView == null || !payGuideView.isShow())) {
            // In synchronized learning the page is not switched now. A control status event
            // carrying true and the message "force" is posted, and the flag is set for
            // onRealVideoStart.
            if (isLearnByCourses() || isLearnByWatch()) { // 同步学习课程，不切换页面
                // Any throwable from the post is only printed, so the flag is still set
                // afterwards.
                try {
                    Event eventSticky = new Event("kubus://child/notification/on_control_status");
                    eventSticky.data = true;
                    eventSticky.message = "force";
                    mPlayerContext.getEventBus().post(eventSticky);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                pendingShowAfterStart = true;
            } else {
                playerInstance.switchToSmallScreen();
            }

            // The mode selects the exposure tag below; for example, mode 2 sends
            // "payguide_pop.ticket", and a value outside 1 to 4 sends none.
            int showPayMode = getMode();
            showView();

            if (getPlayerContext() != null && getPlayerContext().getEventBus() != null) {
                // Asks other listeners to hide the more-setting panel once the guide is shown.
                getPlayerContext().getEventBus().post(new Event("kubus://child/request/need_hide_more_setting"));
            }
            if (showPayMode == 3) {// 点播付费
                utSendExposure("payguide_pop.vod");
            } else if (showPayMode == 1) {// vip付费
                utSendExposure("payguide_pop.open_vip");
            } else if (showPayMode == 2) {// 票券购买
                utSendExposure("payguide_pop.ticket");
            } else if (showPayMode == 4) {
                utSendExposure("payguide_pop.edupackagepay");
            }
        }
    }

    private boolean isLearnByWatch() {
        return (LearnManager.getInstance().getLearnType() == LearnManager.LearnType.LearnByWatch);
    }

    /**
     * Both LearnByCourses and LearnByCoursesLexue count as course learning.
     */
    private boolean isLearnByCourses() {
        return (LearnManager.getInstance().getLearnType() == LearnManager.LearnType.LearnByCourses
                || LearnManager.LearnType.LearnByCoursesLexue == LearnManager.getInstance().getLearnType());
    }

    @Override
    public String getSubTitle() {
        // Returns the fifth component's text, or null when the scenes or the component are absent.
        // Unlike the other text getters, it does not blank the text for modes 3 and 4.
        PlayerPayScenes playerPayScenes = ChildPlayerUtil.getPlayerData(getPlayerContext());
        if (playerPayScenes != null) {
            Component component = playerPayScenes.getFifthComponent(videoId);
            if (component != null) {
                return component.text;
            }
            return null;
        }
        return null;
    }

    @Override
    public String getPayBubbleText() {
        PlayerPayScenes playerPayScenes = ChildPlayerUtil.getPlayerData(getPlayerContext());
        Component component = null;
        if (playerPayScenes != null) {
            component = playerPayScenes.getFirstComponent(videoId);
        }
        // The getters share one rule: null means no component, and an empty string means the
        // component exists but mode 3 or 4 hides it. For example, mode 4 yields "" even when the
        // component has text.
        if (component == null) {
            return null;
        }
        int mode = getMode();
        if (mode == 4 || mode == 3) {
            return "";
        }
        return component.text;
    }

    @Override
    public int getMode() {
        // Every mode check in this class follows the base class's getPayMode through this method.
        int payMode = getPayMode();
        return payMode;
    }

    @Override
    public RightDTO getRightsInfo() {
        // The rights are parsed afresh on each call from the JSON string kept in AppPreferences.
        return JSON.parseObject(AppPreferences.getUserRightInfo(), RightDTO.class);
    }

    @Override
    public boolean isOlderUser() {
        return ServiceManager.getService(IVipRights.class).hasGetRight();
    }

    @Override
    public void onRightsBtnClicked() {
        utControlClick("payguide_pop.free_vip");
        // The click is tracked first, then the parsed rights and the player's activity are passed
        // to the VIP rights service.
        ServiceManager.getService(IVipRights.class).gainVipBenefit(getRightsInfo(), getPlayerInstance().getActivity());
    }

    @Subscribe(eventType ={"kubus://child/request/request_is_show_vip"})
    public void RequestShowVip(Event event){
        // Answers with whether the guide is showing, or false when there is no view.
        getPlayerContext().getEventBus().response(event, payGuideView != null ? payGuideView.isShow() : false);
    }
    @Subscribe(eventType ={"kubus://pay/request:/pay_page_show"})
    public void RequestShowVip2(Event event){
        getPlayerContext().getEventBus().response(event, payGuideView != null ? payGuideView.isShow() : false);
    }
    /**
     * 播放器内部结束后展示弹窗
     */
    private void showView() {
        payGuideView.show();
        // The login exposure is sent only for users who are not logged in.
        if (!isLogin()) {
            utSendExposure("exp_login");
        }
    }

    @Override
    public void onNewRequest(Event event) {
        // Each new play request stops TTS and hides the guide, so a prompt from the previous video
        // does not remain on screen.
        super.onNewRequest(event);
        ServiceManager.getService(IPlayTTSService.class).stopTTS();
        payGuideView.hide();
    }

    /**
     * 购买按钮点击
     */
    @Override
    public void onPayBtnClicked() {
        // Quick repeated clicks are dropped before any TTS stop, tracking or payment.
        if (DeviceUtil.isFastClick()) {
            return;
        }
        ServiceManager.getService(IPlayTTSService.class).stopTTS();
        int mode = getMode();

        if (mode == 3) {
            utControlClick("payguide_pop.vod");
        } else if (mode == 2) {
            utControlClick("payguide_pop.ticket");
        } else if (mode == 1) {
            utControlClick("payguide_pop.open_vip");
        } else if (mode == 4) {
            utControlClick("payguide_pop.edupackagepay");
        }
        // The click tag for the current mode is sent before handing off to checkLockAndPay.
        checkLockAndPay();
    }

    @Override
    public void onLoginClicked() {
        if (DeviceUtil.isFastClick()) {
            return;
        }
        ServiceManager.getService(IPlayTTSService.class).stopTTS();
        // Login goes through the player instance, and the click is tracked afterwards.
        getPlayerInstance().goLogin();
        utControlClick("click_login");
    }

    @Override
    public boolean isLogin() {
        return SdkServiceLocator.isLogin();
    }

    /**
     * 切换用户登录
     */
    @Subscribe(eventType = {"kubus://child/notification/player/on_login_state_changed"})
    public void onLoginChange(Event event) {
        // On each login state change the view is refreshed with the current bubble text.
        payGuideView.refreshView(getPayBubbleText());
    }

    /**
     * 切换页面
     */
    @Subscribe(eventType = "kubus://activity/notification/on_activity_pause")
    public void onActivityPause(Event event) {
        // TTS is stopped on pause, as it is on destroy, on a new request and on the pay and login
        // clicks.
        ServiceManager.getService(IPlayTTSService.class).stopTTS();
    }

    /**
     * 销毁页面
     */
    @Override
    public void onActivityDestroy() {
        ServiceManager.getService(IPlayTTSService.class).stopTTS();
    }

    /**
     * 权益条订购按钮上报
     */
    @Override
    public void onRightsButtonShow() {
        utSendExposure("payguide_pop.free_vip");
    }

    @Override
    public String getPayBug() {
        // Reads the second component, with the same null and empty-string rules as
        // getPayBubbleText.
        PlayerPayScenes playerPayScenes = ChildPlayerUtil.getPlayerData(getPlayerContext());
        Component component = null;
        if (playerPayScenes != null) {
            component = playerPayScenes.getSecondComponent(videoId);
        }
        if (component == null) {
            return null;
        }
        int mode = getMode();
        if (mode == 4 || mode == 3) {
            return "";
        }
        return component.text;
    }

    @Override
    public String getPaySubscribe() {
        PlayerPayScenes playerPayScenes = ChildPlayerUtil.getPlayerData(getPlayerContext());
        Component component = null;
        if (playerPayScenes != null) {
            component = playerPayScenes.getFourthComponent(videoId);
        }
        if (component == null) {
            return null;
        }
        int mode = getMode();
        if (mode == 4 || mode == 3) {
            return "";
        }
        // The subscribe exposure is sent on every call that finds non-empty text, not once per
        // display.
        if(!TextUtils.isEmpty(component.text)){
            utSendExposure("payguide_pop.lexue_vip");
        }
        return component.text;
    }

    @Override
    public void onPaySubscribeClicked() {
        if (getPlayerContext() == null) {
            return;
        }
        // Nothing happens unless both the lock service and an activity exist.
        final ILock lockService = ServiceManager.getService(ILock.class);
        Activity activity = getPlayerContext().getActivity();
        if (lockService != null && activity != null) { // 弹出锁验证
            DialogDisplay.showImmersive(lockService.createLockDialog(activity, new ILock.IVertifyCallback() {
                @Override
                public void onSuccess() {
                    // After lock verification succeeds, the click is tracked. Logged-in users then
                    // open the alternate pay page for videoId, and others are sent to login; fail
                    // and close do nothing.
                    utControlClick("payguide_pop.lexue_vip");
                    if (SdkServiceLocator.isLogin()) {
                        PayUtil.openPayPageAlt(getPlayerInstance(), videoId);
                    } else {
                        UserManager.getInstance().goLogin(getPlayerContext().getActivity());
                    }
                }

                @Override
                public void onFail() {
                }

                @Override
                public void onClose() {
                }
            }), activity);
        }
    }

    @Override
    public String getIpUrl() {
        // Parses the sixth component's attribute JSON as a LogoAttribute and returns little_icon.
        // A parse error is swallowed and yields null.
        PlayerPayScenes playerPayScenes = ChildPlayerUtil.getPlayerData(getPlayerContext());
        Component component = null;
        if (playerPayScenes != null) {
            component = playerPayScenes.getSixthComponent(videoId);
        }
        if (component == null) {
            return null;
        }
        int mode = getMode();
        if (mode == 4 || mode == 3) {
            return "";
        }
        try {
            LogoAttribute attribute = JSON.parseObject(component.attribute, LogoAttribute.class);
            if (attribute == null) {
                return null;
            }
            return attribute.little_icon;
        } catch (Throwable e) {

        }
        return null;
    }

    @Override
    public String getLearnMemberColor() {
        // Uses the same sixth component as getIpUrl but returns little_backgroud_color. It gives
        // null for a missing component, attribute or parse failure, and an empty string for modes
        // 3 and 4.
        PlayerPayScenes playerPayScenes = ChildPlayerUtil.getPlayerData(getPlayerContext());
        Component component = null;
        if (playerPayScenes != null) {
            component = playerPayScenes.getSixthComponent(videoId);
        }
        if (component == null) {
            return null;
        }
        int mode = getMode();
        if (mode == 4 || mode == 3) {
            return "";
        }
        try {
            LogoAttribute attribute = JSON.parseObject(component.attribute, LogoAttribute.class);
            if (attribute == null) {
                return null;
            }
            return attribute.little_backgroud_color;
        } catch (Throwable e) {

        }
        return null;
    }
}
