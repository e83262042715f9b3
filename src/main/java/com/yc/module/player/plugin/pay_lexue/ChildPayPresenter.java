/*
 * Drives the paid-content layer of the player. It reacts to player events by fetching pay info,
 * storing the returned pay scenes on the player instance, and asking the event bus for either the
 * purchase page or a trial tip. When the pay page is shown, it either forces the learning control
 * state or switches to small screen, then shows ChildPayView and logs an exposure chosen by
 * getMode(). The view calls back into the text getters, which read components from the pay-scene
 * data keyed by videoId, and into the click handlers, which log clicks, stop TTS and start
 * payment, login or rights flows. The waitingForVideo flag carries state from onPayPageShow to the
 * next onRealVideoStart.
 */
package com.yc.module.player.plugin.pay_lexue;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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
 * 付费引导插件的 Presenter：负责付费弹窗的展示、埋点以及各按钮的点击处理。
 */
public class ChildPayPresenter extends ChildPayBasePlugin implements ChildPayContract.Presenter {

    /**
     * Each method below first checks this field: when AndroidInstantRuntime.support accepts it for
     * that method's key, the arguments go to ipc$dispatch and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * The one pay layer, created in the constructor. Its isShow() decides whether a repeat show
     * request is skipped and how visibility queries are answered.
     */
    private ChildPayView payLayer;
    /**
     * Set when the pay page is shown in a learning mode instead of switching screens. It is
     * cleared by onRealVideoStart, which performs the delayed small-screen switch in
     * learn-by-watch mode.
     */
    private boolean waitingForVideo = false;

    public ChildPayPresenter(PlayerContext playerContext, PluginConfig2 config) {
        super(playerContext, config);
        // videoId holds the BuyComponents.trialEnd constant. Every component lookup in the text
        // getters and the product payment launch use it as their key.
        videoId = BuyComponents.trialEnd;
        payLayer = new ChildPayView(mContext, playerContext.getLayerManager(), getLayerId());
        // The view gets this presenter, so its buttons and text fields call back into the methods
        // below.
        payLayer.setPresenter3(this);
        mAttachToParent = true;
        // Registration is needed for the @Subscribe handlers in this class to receive events.
        playerContext.getEventBus().register(this);
    }

    /**
     * Two cases are handled. A timed trial triggers a pay-info fetch that ends in a trial tip.
     * Otherwise, a small-screen switch that onPayPageShow deferred is carried out.
     */
    @Override
    public void onRealVideoStart(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13125")) {
            ipChange.ipc$dispatch("13125", new Object[]{this, event});
            return;
        }

        // 按时长试看的视频开始播放时，拉取付费信息并展示试看提示
        if (getPlayerInstance() != null && getPlayerInstance().getPlayer() != null && getPlayerInstance().getPlayer().getVideoInfo() != null && getPlayerInstance().getPlayer().getVideoInfo().getPayInfo() != null && getPlayerInstance().getPlayer().getVideoInfo().getPayInfo().trialInfo != null && !TextUtils.isEmpty(getPlayerInstance().getPlayer().getVideoInfo().getPayInfo().trialInfo.type) && "time".equalsIgnoreCase(getPlayerInstance().getPlayer().getVideoInfo().getPayInfo().trialInfo.type) && getPlayerInstance().getPlayer().getVideoInfo().getPayInfo().trialInfo.time > 0){

            // The trial must have type "time" (compared case-insensitively) and a positive time.
            // loadVipPayInfo(true) then makes a successful fetch post the trial tip rather than
            // the purchase page. The pending flag is cleared as well.
            waitingForVideo = false;
            loadVipPayInfo(true);
        } else if (waitingForVideo && isLearnByWatch()) {
            // The deferred switch happens once and only in learn-by-watch mode. In
            // learn-by-courses mode the flag stays set until a later start finds learn-by-watch,
            // or a timed trial clears it.
            waitingForVideo = false;
            PlayerInstance playerInstance = getPlayerInstance();
            if (playerInstance == null) {
                return;
            }
            playerInstance.switchToSmallScreen();
        }
    }

    /**
     * Runs on the main thread with priority 1. The event data is cast to a map, and the error is
     * read from the "go_play_exception" key.
     */
    @Subscribe(eventType = "kubus://player/notification/on_get_video_info_failed", priority = 1, threadMode = ThreadMode.MAIN)
    public void onGetVideoInfoFailed(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13090")) {
            ipChange.ipc$dispatch("13090", new Object[]{this, event});
            return;
        }
        PlayErrorInfo errorInfo = ((Map<String, PlayErrorInfo>) event.data).get("go_play_exception");

        // 这两个错误码时拉取付费信息并展示购买页
        if (errorInfo.getErrorCode() == -3001 || errorInfo.getErrorCode() == -3007) {
            // Only error codes -3001 and -3007 lead to a fetch. It uses showTip false, so success
            // requests the purchase page. Any other code is ignored here.
            loadVipPayInfo(false);
        }

    }

    /**
     * Fetches pay info asynchronously through VipPayInfoFetcher. Success hands the response and
     * the captured showTip to applyPayInfo. Failure shows a long toast in debug builds and posts a
     * show_fail error event. A player instance must be present, because its player is passed to
     * the fetcher.
     */
    private void loadVipPayInfo(boolean showTip) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13148")) {
            ipChange.ipc$dispatch("13148", new Object[]{this, Boolean.valueOf(showTip)});
            return;
        }

        if (mPlayerContext == null){
            return;
        }

        VipPayInfoFetcher.fetch(mPlayerContext, getPlayerInstance().getPlayer(), new getVipPayInfoCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(RecommendResponse recommendResponse) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12974")) {
                    ipChange.ipc$dispatch("12974", new Object[]{this, recommendResponse});
                    return;
                }
                // showTip is captured from the enclosing call, so the response is applied in the
                // same mode that started the fetch.
                applyPayInfo(recommendResponse, showTip);
            }

            @Override
            public void onFailed(MtopException e) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12958")) {
                    ipChange.ipc$dispatch("12958", new Object[]{this, e});
                    return;
                }
                if (AppInfo2.isDebug()) {
                    Toast.makeText(mPlayerContext.getContext(), "获取视频付费信息失败", Toast.LENGTH_LONG).show();
                }

                // No retry is made. The failure is only reported through this event.
                if(mPlayerContext != null){
                    Event event1 = new Event("kubus://child/notification/get_video_info_failed/show_fail/error");
                    mPlayerContext.getEventBus().post(event1);
                }
            }
        });


    }

    /**
     * Nothing happens unless the response carries player attributes with a "pay_scenes" entry. The
     * parsed PayScene and the whole attribute set are stored only when videoInfoData and its SDK
     * video info exist, but the show event is posted in either case.
     */
    private void applyPayInfo(RecommendResponse response, boolean showTip) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13153")) {
            ipChange.ipc$dispatch("13153", new Object[]{this, response, Boolean.valueOf(showTip)});
            return;
        }

        if (mPlayerContext == null){
            return;
        }

        if (response != null) {
            VipPayInfo buyPlayerAttributes = response.getPlayerAttrs();

            if (buyPlayerAttributes != null && buyPlayerAttributes.get("pay_scenes") != null){
                // The pay_scenes value is turned back into its string form and re-parsed, which
                // gives a typed PayScene.
                PayScene payScene = JSON.parseObject(buyPlayerAttributes.get("pay_scenes").toString(), PayScene.class);

                if (getPlayerInstance() != null && getPlayerInstance().videoInfoData != null && getPlayerInstance().videoInfoData.getSdkVideoInfo() != null) {
                    getPlayerInstance().videoInfoData.initPayScenes(payScene);
                    getPlayerInstance().videoInfoData.getSdkVideoInfo().setVipPayInfo(buyPlayerAttributes);
                }

                // showTip true comes from onRealVideoStart and posts the trial tip. False comes
                // from onGetVideoInfoFailed and requests the purchase page.
                if(!showTip) {
                    // 显示购买页
                    Event event = new Event("kubus://pay/request/pay_page_show");
                    mPlayerContext.getEventBus().post(event);
                }else{
                    // 显示试看提示
                    Event event = new Event("kubus://pay/notification/pay_tip_show");
                    mPlayerContext.getEventBus().post(event);
                }
            }
        }
    }

    @Override
    protected void onPayPageShow(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13145")) {
            ipChange.ipc$dispatch("13145", new Object[]{this, event});
            return;
        }
        Logger2.error("ChildPayPlugin", "onShowPayPage " + event + " will goto small");

        PlayerInstance playerInstance = getPlayerInstance();
        if (playerInstance == null) {
            return;
        }

        // 如果已经在显示了就不做处理
        if (payLayer != null && payLayer.isShow()){
            // A request that arrives while the layer is visible changes no screen state and logs
            // no second exposure.
            return;
        }
        // In a learning mode, the control layer is forced on with data true and message "force",
        // and the small-screen switch waits for the next real video start. Otherwise the player
        // switches to small screen at once. A failure while posting is printed and does not stop
        // the show.
        if (isLearnByCourses() || isLearnByWatch()) {
            try {
                Event event1 = new Event("kubus://child/notification/on_control_status");
                event1.data = true;
                event1.message = "force";
                mPlayerContext.getEventBus().post(event1);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            waitingForVideo = true;
        } else
            playerInstance.switchToSmallScreen();

        // The mode picks the exposure name: 1 gives open_vip, 2 ticket, 3 vod and 4 edupackagepay.
        // Any other value logs no mode exposure, though showView may still log exp_login.
        int mode = getMode();

        showView();
        if (getPlayerContext() != null && getPlayerContext().getEventBus() != null) {
            // Both the player context and its event bus are checked before this request is posted.
            getPlayerContext().getEventBus().post(new Event("kubus://child/request/need_hide_more_setting"));
        }
        if (mode == 3) {
            utSendExposure("payguide_pop.vod");
        } else if (mode == 1) {
            utSendExposure("payguide_pop.open_vip");
        } else if (mode == 2) {
            utSendExposure("payguide_pop.ticket");
        } else if (mode == 4) {
            utSendExposure("payguide_pop.edupackagepay");
        }
    }

    /**
     * True only when LearnManager reports LearnByWatch.
     */
    private boolean isLearnByWatch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13068")) {
            return ((Boolean) ipChange.ipc$dispatch("13068", new Object[]{this})).booleanValue();
        }
        return LearnManager.getInstance().getLearnType() == LearnManager.LearnType.LearnByWatch;
    }

    /**
     * Counts both LearnByCourses and LearnByCoursesLexue as learning by courses.
     */
    private boolean isLearnByCourses() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13066")) {
            return ((Boolean) ipChange.ipc$dispatch("13066", new Object[]{this})).booleanValue();
        }
        return LearnManager.getInstance().getLearnType() == LearnManager.LearnType.LearnByCourses || LearnManager.LearnType.LearnByCoursesLexue == LearnManager.getInstance().getLearnType();
    }

    /**
     * Besides showing the layer, logs a login-button exposure when the user is not logged in.
     */
    private void showView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13169")) {
            ipChange.ipc$dispatch("13169", new Object[]{this});
            return;
        }
        payLayer.show();
        if (!isLogin()) {
            utSendExposure("exp_login");
        }
    }

    @Override
    public String getSubTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13059")) {
            return (String) ipChange.ipc$dispatch("13059", new Object[]{this});
        }
        PlayerPayScenes mPaySceneResult = ChildPlayerUtil.getPlayerData(getPlayerContext());
        if (mPaySceneResult == null)
            return null;
        Component component = mPaySceneResult.getFifthComponent(videoId);
        if (component != null){
            return component.text;
        }
        return null;
    }

    @Override
    public String getPayBubbleText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13042")) {
            return (String) ipChange.ipc$dispatch("13042", new Object[]{this});
        }

        PlayerPayScenes mPaySceneResult = ChildPlayerUtil.getPlayerData(getPlayerContext());
        Component component = null;
        if (mPaySceneResult != null)
            component = mPaySceneResult.getFirstComponent(videoId);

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
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13038")) {
            return ((Integer) ipChange.ipc$dispatch("13038", new Object[]{this})).intValue();
        }

        return getPayMode();
    }

    @Override
    public RightDTO getRightsInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13056")) {
            return (RightDTO) ipChange.ipc$dispatch("13056", new Object[]{this});
        }
        return JSON.parseObject(AppPreferences.getUserRightInfo(), RightDTO.class);
    }

    @Override
    public boolean isOlderUser() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13076")) {
            return ((Boolean) ipChange.ipc$dispatch("13076", new Object[]{this})).booleanValue();
        }
        return ServiceManager.getService(IVipRights.class).hasGetRight();
    }

    @Override
    public void onRightsBtnClicked() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13134")) {
            ipChange.ipc$dispatch("13134", new Object[]{this});
            return;
        }
        utControlClick("payguide_pop.free_vip");
        ServiceManager.getService(IVipRights.class).gainVipBenefit(getRightsInfo(), getPlayerInstance().getActivity());
    }

    @Subscribe(eventType = {"kubus://child/request/request_is_show_vip"})
    public void RequestShowVip(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13016")) {
            ipChange.ipc$dispatch("13016", new Object[]{this, event});
            return;
        }
        // Answers the request on the bus with whether the pay layer is visible. The answer is
        // false when the layer is null.
        getPlayerContext().getEventBus().response(event, payLayer != null && payLayer.isShow());
    }

    @Subscribe(eventType = {"kubus://pay/request:/pay_page_show"})
    public void RequestShowVip2(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13020")) {
            ipChange.ipc$dispatch("13020", new Object[]{this, event});
            return;
        }
        // Gives the same visibility answer as RequestShowVip, for a second event type.
        getPlayerContext().getEventBus().response(event, payLayer != null && payLayer.isShow());
    }

    @Override
    public void onNewRequest(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13108")) {
            ipChange.ipc$dispatch("13108", new Object[]{this, event});
            return;
        }
        // After the base handling, any speech stops and the pay layer hides, so pay UI from the
        // previous request does not stay on screen.
        super.onNewRequest(event);
        ServiceManager.getService(IPlayTTSService.class).stopTTS();
        payLayer.hide();
    }

    @Override
    public void onPayBtnClicked() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13113")) {
            ipChange.ipc$dispatch("13113", new Object[]{this});
            return;
        }
        // DeviceUtil.isFastClick drops rapid repeat taps before any logging or speech stop.
        if (DeviceUtil.isFastClick()) {
            return;
        }
        ServiceManager.getService(IPlayTTSService.class).stopTTS();
        // The click names mirror the exposure names in onPayPageShow, though the checks run in a
        // different order. Any mode outside 1 to 4 logs nothing, but showLockDialog is still
        // called.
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
        showLockDialog();
    }

    @Override
    public void onLoginClicked() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13103")) {
            ipChange.ipc$dispatch("13103", new Object[]{this});
            return;
        }
        // Fast repeat taps are dropped. Otherwise speech stops and login starts through the player
        // instance, and the click is logged after login starts.
        if (DeviceUtil.isFastClick()) {
            return;
        }
        ServiceManager.getService(IPlayTTSService.class).stopTTS();
        getPlayerInstance().goLogin();

        utControlClick("click_login");
    }
    @Override
    public boolean isLogin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13071")) {
            return ((Boolean) ipChange.ipc$dispatch("13071", new Object[]{this})).booleanValue();
        }
        return SdkServiceLocator.isLogin();
    }

    @Subscribe(eventType = {"kubus://child/notification/player/on_login_state_changed"})
    public void onLoginChange(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13096")) {
            ipChange.ipc$dispatch("13096", new Object[]{this, event});
            return;
        }
        // The bubble text is recomputed at the moment of the login change, so the layer reflects
        // the current mode and pay-scene data.
        payLayer.refreshView(getPayBubbleText());
    }

    @Subscribe(eventType = {"kubus://activity/notification/on_activity_pause"})
    public void onActivityPause(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13088")) {
            ipChange.ipc$dispatch("13088", new Object[]{this, event});
            return;
        }
        // Speech stops whenever the activity pauses, so it does not keep playing in the
        // background.
        ServiceManager.getService(IPlayTTSService.class).stopTTS();
    }

    @Override
    public void onActivityDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13083")) {
            ipChange.ipc$dispatch("13083", new Object[]{this});
            return;
        }
        // Speech stops again on destroy, whether or not a pause came first.
        ServiceManager.getService(IPlayTTSService.class).stopTTS();
    }

    @Override
    public void onRightsButtonShow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13141")) {
            ipChange.ipc$dispatch("13141", new Object[]{this});
            return;
        }
        // Logs the exposure when the view reports that the rights button is shown.
        utSendExposure("payguide_pop.free_vip");
    }

    @Override
    public String getPayBug() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13046")) {
            return (String) ipChange.ipc$dispatch("13046", new Object[]{this});
        }

        PlayerPayScenes mPaySceneResult = ChildPlayerUtil.getPlayerData(getPlayerContext());
        Component component = null;
        if (mPaySceneResult != null)
            component = mPaySceneResult.getSecondComponent(videoId);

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
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13051")) {
            return (String) ipChange.ipc$dispatch("13051", new Object[]{this});
        }

        PlayerPayScenes mPaySceneResult = ChildPlayerUtil.getPlayerData(getPlayerContext());
        Component component = null;
        if (mPaySceneResult != null)
            component = mPaySceneResult.getFourthComponent(videoId);
        if (component == null) {
            return null;
        }
        int mode = getMode();
        if (mode == 4 || mode == 3) {
            return "";
        }
        // The exposure is logged on every call that returns non-empty text, so repeated calls log
        // again.
        if(!TextUtils.isEmpty(component.text)){
            utSendExposure("payguide_pop.lexue_vip");
        }
        return component.text;
    }

    @Override
    public void onPaySubscribeClicked() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13120")) {
            ipChange.ipc$dispatch("13120", new Object[]{this});
            return;
        }

        if (getPlayerContext() == null) {
            return;
        }

        ILock iLockService = ServiceManager.getService(ILock.class);
        Activity activity = getPlayerContext().getActivity();
        // Without the ILock service or an activity, the click has no effect.
        if (iLockService != null && activity != null) {
            DialogDisplay.showImmersive(iLockService.createLockDialog(activity,
                    new ILock.IVertifyCallback() {

                        private static transient IpChange $ipChange;

                        @Override
                        public void onSuccess() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "12996")) {
                                ipChange.ipc$dispatch("12996", new Object[]{this});
                                return;
                            }
                            utControlClick("payguide_pop.lexue_vip");
                            if (SdkServiceLocator.isLogin()) {
                                PayUtil.launchPayViewForProduct(getPlayerInstance(), videoId);
                            } else {
                                UserManager.getInstance().goLogin(getPlayerContext().getActivity());
                            }
                        }

                        @Override
                        public void onClose() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "12985")) {
                                ipChange.ipc$dispatch("12985", new Object[]{this});
                                return;
                            }

                        }

                        @Override
                        public void onFail() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "12991")) {
                                ipChange.ipc$dispatch("12991", new Object[]{this});
                                return;
                            }

                        }
                    }), activity);
        }
    }

    @Override
    public String getIpUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13024")) {
            return (String) ipChange.ipc$dispatch("13024", new Object[]{this});
        }
        PlayerPayScenes mPaySceneResult = ChildPlayerUtil.getPlayerData(getPlayerContext());
        Component component = null;
        if (mPaySceneResult != null)
            component = mPaySceneResult.getSixthComponent(videoId);
        if (component == null) {
            return null;
        }
        int mode = getMode();
        if (mode == 4 || mode == 3) {
            return "";
        }
        // A parse failure is swallowed and yields null, the same result as a parse that produces
        // no object.
        try {
            LogoAttribute logoAttribute = JSON.parseObject(component.attribute, LogoAttribute.class);
            if (logoAttribute != null)
                return logoAttribute.little_icon;
        } catch (Throwable t) {
        }
        return null;
    }

    @Override
    public String getLearnMemberColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13032")) {
            return (String) ipChange.ipc$dispatch("13032", new Object[]{this});
        }
        PlayerPayScenes mPaySceneResult = ChildPlayerUtil.getPlayerData(getPlayerContext());
        Component component = null;
        if (mPaySceneResult != null)
            component = mPaySceneResult.getSixthComponent(videoId);
        if (component == null) {
            return null;
        }
        int mode = getMode();
        if (mode == 4 || mode == 3) {
            return "";
        }
        // Any exception from parsing is caught here, so a malformed attribute makes the method
        // return null rather than throw.
        try {
            LogoAttribute logoAttribute = JSON.parseObject(component.attribute, LogoAttribute.class);
            if (logoAttribute != null)
                return logoAttribute.little_backgroud_color;
        } catch (Throwable t) {
        }
        return null;
    }

}
