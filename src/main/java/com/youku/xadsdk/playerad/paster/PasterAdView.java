/*
 * Builds and drives an overlay of the player ad on top of the player: init() takes a preloaded
 * layout or inflates one, finds its child views, wires the click listeners and adds the layout to
 * the parent ViewGroup. show() then binds the presenter's current AdInfo and BidInfo to the
 * countdown, skip text, DSP label, the "more" button, the shake prompt, the product card, the VIP
 * area and the interaction container. updateProgress() turns the remaining count into countdown
 * and skip text. User actions go back to the presenter or to the ad player. close() clears the
 * state kept for one ad (mute, countdown width flag, SkipableAd, passport listener, VIP views), so
 * show() can run again on the same views.
 */
package com.youku.xadsdk.playerad.paster;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.alimm.ads.interaction.InteractionResult;
import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.model.AdCreativeInfo;
import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.LandingInfo;
import com.alimm.xadsdk.base.model.MonitorInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.detail.constant.PageMode;
import com.youku.mediationad.api.MediationManager;
import com.youku.mediationad.api.serverbidding.IServerBiddingCallback;
import com.youku.noveladsdk.config.AdConfigCenter;
import com.youku.noveladsdk.util.DisplayUtil;
import com.youku.oneadsdk.utils.AdViewUtils;
import com.youku.oneadsdk.base.monitor.AdMonitorTracker;
import com.youku.toutiaobiz.ToutiaoAdConfig;
import com.youku.toutiaobiz.utils.BUnionHelper;
import com.youku.toutiaobiz.utils.BUnionInitCallback;
import com.youku.usercenter.passport.api.IPassportListener;
import com.youku.usercenter.passport.api.Passport;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.app.AppEnvironment;
import com.youku.xadsdk.base.interaction.AdInteractionManager;
import com.youku.xadsdk.base.interaction.InteractionHelper;
import com.youku.xadsdk.base.interaction.interfaces.InteractionCallback;
import com.youku.xadsdk.base.interaction.interfaces.OnInteractionClickListener;
import com.youku.xadsdk.base.nav.AdClickProxy;
import com.youku.xadsdk.base.ut.AdActionReporter;
import com.youku.xadsdk.base.util2.AdUtils2;
import com.youku.xadsdk.base.util2.DspUtils;
import com.youku.xadsdk.base.util2.InteractionTypeUtils;
import com.youku.xadsdk.base.util2.NotchCompatUtils;
import com.youku.xadsdk.base.util2.VipErrorUtils;
import com.youku.xadsdk.config.AdConfigManager;
import com.youku.xadsdk.playerad.DetailAdLayoutPreLoader;
import com.youku.xadsdk.playerad.PlayerAdContext;
import com.youku.xadsdk.playerad.PlayerAdManager;
import com.youku.xadsdk.playerad.model.VipErrorInfo;
import com.youku.xadsdk.playerad.pause.TaoBaoItemCardView;
import com.youku.xadsdk.ui.AdDspView;
import com.youku.xadsdk.ui.shake.InteractiveCallback;
import com.youku.xadsdk.ui.shake.ShakeIconView;
import com.dalroria.android.R;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.info.DeviceInfoProvider;
import com.youku.middlewareservice.provider.youku.YoukuAppRunningStateClient;
import com.youku.onepage.service.detail.playmode.PlayModeServiceProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 片头和暂停广告的视图
 * 逻辑处理都放在Presenter中
 */
public class PasterAdView {
    private static final String TAG = "PasterAdView";
    private final static int postDelayMs = 3000;
    /**
     * True only after setupDlna() made the cast button visible; postDlnaSticky() checks it, so
     * screen-mode changes post the cast event only while the button is shown.
     */
    private boolean dlnaShown = false;
    // 总的背景容器
    private View adView;

    private RelativeLayout pageHolder = null;
    private ConstraintLayout bottomTextLayout = null;
    private PlayerAdContext playerAdContext;
    private RelativeLayout muteLayout = null;
    private FrameLayout interactiveContainer = null;
    private TextView countText;// 秒
    private TextView secondText;// 秒
    private TextView skipText;
    private LinearLayout countAndSkipLayout; // 计时器布局
    private boolean countWidthSet;// 标注第一次更新countText，需要设置它的宽度
    /**
     * Last MotionEvent from the touch listener; calcClickPercent() reads it on the click that
     * follows, and stays null until the first touch.
     */
    private MotionEvent touchEvent;
    private TextView moreText;

    private AdInteractionManager interactionView;

    //摇一摇相关ui
    private LinearLayout backButton;
    private LinearLayout shakeMoreLayout;
    private ShakeIconView shakeIcon;
    private TextView shakeMoreText;

    /**
     * Mute state kept across show() calls for one ad; show() applies it to the player and close()
     * sets it back to unmuted.
     */
    private boolean mIsMute = false;
    // 0为其他样式，1为淘宝小卡片
    private int shakeMode = 0;
    private LinearLayout vipTextWrap;
    private ImageView soundButton, fullscreenButton;
    private View fullscreenContainer;
    private Context mContext;
    /**
     * Ad type code passed in by the caller; the code compares it with 7 (cast button, shake
     * threshold) and 8 (shake threshold) and passes it to AdClickProxy and AdMonitorTracker.
     */
    private int mAdType;
    private IPassportListener mIPassportListener;
    private TextView vipErrorText;
    private ImageView countSeparator;
    private TextView dspText;
    private TextView labelText;
    private AdDspView dspView; // 替换dspText

    private IPasterAdPresenter adPresenter;

    private SkipableAd skipAd;
    /**
     * Set to 1 by createSkipAd() and passed to presenter.onAdSkip() when the skip area is tapped.
     */
    private int skipAdType;
    private int initialCount = 0; // 当前广告播放时的初时进度
    private TaoBaoItemCardView taoBaoCard;
    /**
     * Result of the last TaoBaoItemCardView.setBidInfo(); while true the "more" text is hidden and
     * the shake text is fixed instead of timed.
     */
    private boolean taoBaoCardShown;
    private ViewGroup parentView;

    /**
     * One shared callback handed to ShakeIconView in startShake() and removed in stopShake(); a
     * detected shake ends the gesture interaction through the presenter with the current bid.
     */
    private InteractiveCallback shakeCallback;

    /**
     * Every field is stored before init() runs, because init() reads playerAdContext, mContext and
     * parentView right away.
     */
    public PasterAdView(@NonNull IPasterAdPresenter presenter, @NonNull Context context,
            @NonNull PlayerAdContext playerAdContext,
            @NonNull ViewGroup parentView, int adType) {
        this.mContext = context;
        this.playerAdContext = playerAdContext;
        this.parentView = parentView;
        this.adPresenter = presenter;
        this.mAdType = adType;

        init();
    }

    /**
     * Safe to call twice: once adView exists it returns at once, so the views are bound and added
     * to parentView only once per instance.
     */
    public void init() {
        if (adView != null) {
            if (DebugConfig.DEBUG) {
                LogUtils.d(TAG, "initView: mAdView != null");
            }
            return;
        } else if (AdConfigManager.getInstance().getOrangeConfig().getPreConfig().isPreloadLayoutEnabled()) {
            // With layout preloading switched on in the config, a view inflated ahead of time is
            // taken from the preloader; if none is cached, popView's null result makes the inflate
            // below run.
            adView = DetailAdLayoutPreLoader.popView(R.layout.xadsdk_yp_player_ad_youku);
            if (DebugConfig.DEBUG) {
                LogUtils.d(TAG, "initView: cache mAdView = " + adView);
            }
        }
        if (adView == null) {
            // Inflated with a null root, so the layout params come from parentView.addView()
            // further down.
            adView = LayoutInflater.from(mContext).inflate(R.layout.xadsdk_yp_player_ad_youku, null);
        }

        // Starts hidden; only show() makes it visible and close() hides it again.
        adView.setVisibility(View.GONE);

        countText = (TextView) adView.findViewById(R.id.xadsdk_player_ad_count);
        secondText = (TextView) adView.findViewById(R.id.xadsdk_player_ad_second);
        skipText = (TextView) adView.findViewById(R.id.xadsdk_player_ad_skip);
        countSeparator = (ImageView) adView.findViewById(R.id.xadsdk_player_ad_count_separator);

        vipTextWrap = (LinearLayout) adView.findViewById(R.id.xadsdk_player_ad_vip_text_wrap);
        backButton = (LinearLayout) adView.findViewById(R.id.xadsdk_player_ad_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerAdContext.getAdPlayer().onClickBackButton();
            }
        });

        pageHolder = (RelativeLayout) adView.findViewById(R.id.xadsdk_player_ad_page_holder);

        bottomTextLayout = (ConstraintLayout) adView.findViewById(R.id.xadsdk_player_ad_bottom_text_layout);

        // 计时器布局
        countAndSkipLayout = adView.findViewById(R.id.xadsdk_player_ad_count_and_skip);
        // TalkBack 开启时，计时器布局先于 VIP 文字被读到
        if (DeviceInfoProvider.isTalkBackOpen()) {
            // setAccessibilityTraversalBefore needs API 22, so older devices keep the default
            // reading order.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                countAndSkipLayout.setAccessibilityTraversalBefore(R.id.xadsdk_player_ad_vip_text_wrap);
            }
        }
        interactiveContainer = (FrameLayout) adView.findViewById(R.id.xadsdk_player_ad_interactive_container);

        muteLayout = (RelativeLayout) adView.findViewById(R.id.xadsdk_player_ad_mute_layout);
        muteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMute();
            }
        });

        soundButton = (ImageView) adView.findViewById(R.id.xadsdk_player_ad_sound);
        fullscreenContainer = adView.findViewById(R.id.xadsdk_player_ad_fullscreen_container);
        fullscreenButton = (ImageView) adView.findViewById(R.id.xadsdk_player_ad_fullscreen_button);
        moreText = (TextView) adView.findViewById(R.id.xadsdk_player_ad_more);
        if (AppInfoProvider2.isKuflixApp()) {
            moreText.setBackgroundResource(R.drawable.xadsdk_bg_paster_detail_selector_flix);
        }
        moreText.setVisibility(View.GONE);

        // 摇一摇支持
        shakeMoreLayout = (LinearLayout) adView.findViewById(R.id.xadsdk_player_ad_shake_more_layout);
        shakeMoreLayout.setVisibility(View.GONE);

        shakeIcon = (ShakeIconView) adView.findViewById(R.id.xadsdk_player_ad_shake_icon);
        shakeMoreText = (TextView) adView.findViewById(R.id.xadsdk_player_ad_shake_more_text);
        // Fires only when local shake detection is active, which startShake() picks.
        shakeCallback = new InteractiveCallback() {
            @Override
            public void onShake() {
                if (adPresenter != null) {
                    adPresenter.onGestureInteractionEnd(adPresenter.getBidInfo());
                }
            }
        };
        taoBaoCard = (TaoBaoItemCardView) adView.findViewById(R.id.rightTaoBaoPanel);
        vipErrorText = (TextView) adView.findViewById(R.id.xadsdk_player_ad_vip_error);
        dspText = (TextView) adView.findViewById(R.id.xadsdk_player_ad_dsp);
        labelText = (TextView) adView.findViewById(R.id.xadsdk_player_ad_label);
        dspView = (AdDspView) adView.findViewById(R.id.xadsdk_player_ad_dsp_view);

        // Passes the current fullscreen state, so the player can switch to the other mode.
        fullscreenContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerAdContext.getAdPlayer().onClickSwitchButton(playerAdContext.getAdPlayer().isFullscreen());
            }
        });
        // Back button, fullscreen icon and margins are set from the player's state before the view
        // is attached; later changes come through onScreenModeChange().
        setBackButtonVisible(playerAdContext.getAdPlayer().isFullscreen());
        setFullscreenButton(playerAdContext.getAdPlayer().isFullscreen());

        // dlnaShown is still false here, so applyScreenMode() posts no cast event during init.
        applyScreenMode(playerAdContext.getAdPlayer().isFullscreen(), playerAdContext.getPlayerVideoInfo().isVertical());
        parentView.addView(adView);

        // 区分优酷和土豆样式
        if (AppEnvironment.isTudou()) {
            moreText.setBackground(mContext.getResources().getDrawable(R.drawable.xadsdk_bg_paster_addetail_tudou));
        }

        // 淘宝关联推广
        if (taoBaoCard != null) {
            // The product card gets the bottom text layout and the root view, so it can reach the
            // sibling views it needs.
            taoBaoCard.setParentControl(bottomTextLayout);
            taoBaoCard.findOtherView(adView);
            taoBaoCard.setPlayerAdContext(playerAdContext);
        }
    }

    /**
     * Stores where the last touch fell inside the ad view as percentages in the bid's extend map.
     * Example: visible rect 0..1080 wide and 0..600 tall with a touch at (540, 150) gives "50.0"
     * and "25.0", since the rounded int is kept in a float. If no touch was recorded, the
     * exception is caught and both stay 0.
     */
    private void calcClickPercent() {
        if (adPresenter == null) {
            return;
        }
        BidInfo bidInfo = adPresenter.getBidInfo();
        if (bidInfo == null || adView == null) {
            return;
        }
        Rect r = new Rect();
        // Fills r with the view's visible area in screen coordinates; its width and height are the
        // bases of the percentages.
        adView.getGlobalVisibleRect(r);
        float clickXPercent = 0;
        float clickYPercent = 0;
        try {
            clickXPercent = Math.round((touchEvent.getX() - r.left) / (r.right - r.left) * 100);
            clickYPercent = Math.round((touchEvent.getY() - r.top) / (r.bottom - r.top) * 100);
        } catch (Exception e) {
            Log.e(TAG, "caclClick: ", e);
        }
        // Written on every click, before presenter.onAdClick() runs, so the values are in the bid
        // when the click is handled.
        bidInfo.putExtend("clickXPercent", String.valueOf(clickXPercent));
        bidInfo.putExtend("clickYPercent", String.valueOf(clickYPercent));
    }

    /**
     * Binds the current ad to the overlay. With no AdInfo only the bottom text layout is hidden,
     * but interaction, VIP, cast and DSP binding still run. currentTime 0, or an empty VIP wrap
     * (as after close()), rebuilds the VIP view and the cast button; other calls keep them as they
     * are.
     */
    public void show(int currentTime) {
        // Reapplies the mute state kept from an earlier show() of the same ad.
        playerAdContext.getAdPlayer().enableVoice(!mIsMute);
        adView.setVisibility(View.VISIBLE);
        if (adPresenter.getAdInfo() != null) {
            setAdVisible(true);
            final BidInfo bidInfo = adPresenter.getBidInfo();
            // Must run before updateMoreText() and startShake(), as both read taoBaoCardShown, and
            // the shake layout mode is switched here.
            bindTaoBaoCard(bidInfo);
            // bind more text
            updateMoreText(bidInfo);

            //摇一摇相关控件UI控制逻辑
            if ((hasInteraction() && AdClickProxy.hasClickAction(mAdType, adPresenter.getBidInfo()))
                || (!TextUtils.isEmpty(getAdmToken()) && PlayerAdManager.isYlhShakeEnabled())) {
                // Reached when the ad has a type-42 interaction with a click action, or when the
                // bid's ADM data carries a string token and PlayerAdManager.isYlhShakeEnabled() is
                // on; otherwise the shake prompt is hidden.
                AdMonitorTracker.forObject(bidInfo).setAdTypeCode(mAdType).debug("op_showStart", "展示摇一摇");
                startShake();
            } else {
                AdMonitorTracker.forObject(bidInfo).setAdTypeCode(mAdType).debug("op_showStart", "隐藏摇一摇");
                stopShake();
            }
            // Builds the SkipableAd before showVipView() runs below, since the VIP params include
            // whether a skip exists.
            ensureSkipAd();
            // With DSP info the richer AdDspView replaces the plain DSP text and the label;
            // otherwise only the DSP name is bound into dspText.
            if (DspUtils.hasDspInfo(bidInfo)) {
                dspView.setTextSizePx(mContext.getResources().getDimensionPixelSize(R.dimen.xadsdk_player_ad_text_size));
                dspView.setTextColor(Color.parseColor("#333333"));
                dspText.setVisibility(View.GONE);
                dspView.setVisibility(View.VISIBLE);
                labelText.setVisibility(View.GONE);
                DspUtils.updateDspView(dspView, bidInfo);
            } else {
                DspUtils.bindDspName(dspText, bidInfo);
                dspView.setVisibility(View.GONE);
                labelText.setVisibility(View.VISIBLE);
            }

            // 设置其他事件
            countAndSkipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the countdown skips only after SkipableAd.refresh() has marked it
                    // skippable; before that, or with no skippable creative, the tap does nothing.
                    if (skipAd != null && skipAd.isSkippable()) {
                        adPresenter.onAdSkip(skipAdType);
                    }
                }
            });
            adView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Returns false, so the event is not consumed and the click listener below
                    // still fires after the touch has been recorded.
                    touchEvent = motionEvent;
                    return false;
                }
            });
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click position must be stored before onAdClick(), so the presenter sees
                    // it in the bid.
                    calcClickPercent();
                    adPresenter.onAdClick();
                }
            });

            // Also registers the passport listener once, so a logout clears the VIP error text.
            showVipError(playerAdContext.getVipErrorInfo());
        } else {
            setAdVisible(false);
        }
        // Runs whether or not AdInfo is present; startInteraction() does its own checks on the
        // bid.
        startInteraction();
        // The VIP view is built only on the first show of an ad or after the wrap was emptied, so
        // other show() calls do not rebuild it.
        if (0 == currentTime || 0 == vipTextWrap.getChildCount()) {
            showVipView();
            setupDlna();
        }
        // 按DSP绑定：18为穿山甲，45为服务端竞价
        if (getDspIdAsInt() == 18) {
            setupBUnion(adView);
        } else if (getDspIdAsInt() == 45) {
            bindServerBidding(adView);
        }

    }

    /**
     * Binds the product card for display position 2; the card's own return value decides whether
     * it is shown, and the shake layout follows it (mode 1 when shown, else 0).
     */
    private void bindTaoBaoCard(BidInfo bidInfo) {
        if (bidInfo == null) {
            return;
        }
        taoBaoCardShown = taoBaoCard.setBidInfo(bidInfo, 2);
        AdViewUtils.setVisible(taoBaoCardShown, taoBaoCard);
        applyShakeLayout(taoBaoCardShown ? 1 : 0);
        // reset() runs after the bind, so each show() starts the card from a clean state.
        taoBaoCard.reset();
    }

    /**
     * @param newMode 0=其他样式，1=淘宝小卡片
     */
    private void applyShakeLayout(int newMode) {
        // shakeMode starts at 0, so a first call with 0 keeps the constraints from the XML layout;
        // only an actual change rewrites them.
        if (newMode == shakeMode) {
            return;
        }
        shakeMode = newMode;
        // Mode 0 pins the shake prompt to the bottom of the bottom text layout, left of the mute
        // button.
        if (shakeMode == 0) {
            ConstraintSet cs = new ConstraintSet();
            cs.clone(bottomTextLayout);
            cs.connect(R.id.xadsdk_player_ad_shake_more_layout, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            cs.clear(R.id.xadsdk_player_ad_shake_more_layout, ConstraintSet.TOP);
            cs.connect(R.id.xadsdk_player_ad_shake_more_layout, ConstraintSet.RIGHT, R.id.xadsdk_player_ad_mute_layout, ConstraintSet.LEFT);
            cs.applyTo(bottomTextLayout);
        } else if (shakeMode == 1) {
            ConstraintSet cs = new ConstraintSet();
            cs.clone(bottomTextLayout);
            cs.connect(R.id.xadsdk_player_ad_shake_more_layout, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            cs.clear(R.id.xadsdk_player_ad_shake_more_layout, ConstraintSet.BOTTOM);
            cs.connect(R.id.xadsdk_player_ad_shake_more_layout, ConstraintSet.RIGHT, R.id.xadsdk_player_ad_count_and_skip, ConstraintSet.LEFT, DisplayUtil.getDimenSize(R.dimen.xadsdk_pause_ad_image_margin));
            cs.applyTo(bottomTextLayout);
        }
    }

    /**
     * Example: dspId "18" gives 18; null, "" or "abc" give 0, and a parse failure is caught.
     */
    private int getDspIdAsInt(){
        BidInfo bidInfo = adPresenter.getBidInfo();
        if (bidInfo == null) {
            return 0;
        }
        String dspId = bidInfo.getDspId();

        if (TextUtils.isEmpty(dspId)) {
            return 0;
        }
        try {
            return Integer.parseInt(dspId);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    // 获取广告数据源 ADM json STRING
    private String getAdmJson() {
        BidInfo bidInfo = adPresenter.getBidInfo();

        // Returns the ADM object as JSON only when ToutiaoAdConfig.isEnableTtAd() is on; with it
        // off, both the BUnion setup and the shake choice in startShake() take the non-ADM path.
        if (bidInfo != null && bidInfo.getExtjInfo() != null && bidInfo.getExtjInfo().getAdm() != null&&
                ToutiaoAdConfig.isEnableTtAd()) {
            return bidInfo.getExtjInfo().getAdm().toJSONString();
        }
        return null;
    }

    //获取数据源 ADM Token
    private String getAdmToken() {
        // Only a String value under "token" counts; any other type, or a missing key, gives null.
        String token = null;
        BidInfo bidInfo = adPresenter.getBidInfo();
        if (bidInfo == null) {
            return null;
        }
        if (bidInfo != null && bidInfo.getExtjInfo() != null && bidInfo.getExtjInfo().getAdm() != null) {
            Object tokenValue = bidInfo.getExtjInfo().getAdm().get("token");
            if (tokenValue instanceof String) {
                token = (String) tokenValue;
            }
        }
        return token;
    }

    // 绑定广告容器：服务端渲染方案
    private void bindServerBidding(View adView) {
        // The ad view is both the container and the only view in the list passed to the mediation
        // SDK, along with the current BidInfo and AdInfo.
        final List<View> list = new ArrayList<>();
        list.add(adView);
        final Map<String, Object> maps = new HashMap<>();
        maps.put("BidInfo", adPresenter.getBidInfo());
        maps.put("AdInfo", adPresenter.getAdInfo());
        // 7 is passed straight through to the mediation manager.
        MediationManager.getInstance().bindViewForServerBidding(7, maps, adView, list, new IServerBiddingCallback.IAdEventCallback() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdShowError() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onAdPlayerCompletion() {

            }

            @Override
            public void onAdPlayerError(Object object) {

            }
        });
    }

    // 初始化穿山甲广告
    protected void setupBUnion(View pauseAdView) {
        // 获取广告ADM数据源
        String admJson = getAdmJson();

        // BUnionHelper.setUp runs only when getAdmJson() returned data, so a disabled config or
        // missing ADM skips it.
        if (!TextUtils.isEmpty(admJson)) {

            BUnionHelper.setUp(AppInfoProvider2.getAppContext(), new BUnionInitCallback() {
                @Override
                public void onSuccess() {
                }
            });
        }
    }

    /**
     * The listener is registered before the error is shown, so a later logout can clear this text.
     */
    public void showVipError(VipErrorInfo vipErrorInfo) {
        initPassportListener();
        VipErrorUtils.showVipErrorInfo(mContext, vipErrorText, vipErrorInfo);
    }

    /**
     * Registers at most one listener per show cycle; close() unregisters it and sets the field
     * back to null, so the next show registers again.
     */
    private void initPassportListener() {
        if (mIPassportListener == null) {
            mIPassportListener = new IPassportListener() {
                @Override
                public void onTokenRefreshed(String s) {

                }

                @Override
                public void onCookieRefreshed(String s) {

                }

                @Override
                public void onUserLogin() {

                }

                @Override
                public void onExpireLogout() {

                }

                @Override
                public void onUserLogout() {
                    if (DebugConfig.DEBUG) {
                        LogUtils.d(TAG, "onUserLogout");
                    }
                    // Passing null info clears the VIP error display after logout.
                    if (null != mContext && null != vipErrorText) {
                        VipErrorUtils.showVipErrorInfo(mContext, vipErrorText, null);
                    }
                }
            };
            Passport.registerListener(mIPassportListener);
        }
    }

    /**
     * Starts the interaction view only when the bid carries interaction info and is not a type-42
     * interaction, which uses the shake path in show().
     */
    private void startInteraction() {
        if (InteractionHelper.hasInteractionInfo(adPresenter.getBidInfo()) && !hasInteraction()) {
            // 已有互动视图时直接复用
            if (interactionView == null) {
                // An existing manager is reused; it is set to null on success, at ad end and in
                // close().
                interactionView = new AdInteractionManager(playerAdContext.getContext(), adPresenter.getBidInfo());
            }
            interactionView.showInteractionView(interactiveContainer, false);
            interactionView.setClickListener(new OnInteractionClickListener() {
                @Override
                public void onClick() {

                }

                @Override
                public void onSkipAd() {
                    // An interaction skip goes to the presenter with skip type 3.
                    adPresenter.onAdSkip(3);
                }
            });
            interactionView.setInteractionCallback(new InteractionCallback() {
                @Override
                public void onInteractionStart() {
                    AdSdkManager.getInstance().getExposeManager().a(adPresenter.getBidInfo(), "click", false, false);
                }

                @Override
                public void onInteractionSuccess(InteractionResult interactionResult) {
                    // On success the interaction is closed and dropped, so a later show() or
                    // screen change does not reuse it.
                    if (interactionView != null) {
                        interactionView.close();
                        interactionView = null;
                    }
                }

                @Override
                public void onInteractionFail(InteractionResult interactionResult) {

                }
            });
            // start() runs after both listeners are set, so the first callbacks have somewhere to
            // go.
            interactionView.start();
        }
    }

    /**
     * Closes the interaction only while the current bid still has interaction info.
     */
    public void onAdEnd(int currentTime) {
        if (interactionView != null && InteractionHelper.hasInteractionInfo(adPresenter.getBidInfo())) {
            interactionView.close();
            interactionView = null;
        }
    }

    /**
     * refreshSkip() must run first: updateCountDownText() reads skipAd.isSkippable(), which
     * refresh() has just updated for this remain value.
     */
    public void updateProgress(int remain, int current) {
        refreshSkip(remain);
        updateCountDownText(remain);
        if (taoBaoCard != null) {
            taoBaoCard.startAnimByPosition(current);
        }
    }

    private void updateCountDownText(int remain) {
        if (countText != null) {
            countAndSkipLayout.setVisibility(View.VISIBLE);
            // While a skip wait is running the skip text shows the seconds, so the seconds label
            // is hidden; with no SkipableAd, or once skippable, it is shown.
            if (skipAd != null && !skipAd.isSkippable()) {
                secondText.setVisibility(View.GONE);
            } else {
                secondText.setVisibility(View.VISIBLE);
            }

            int skipPx = remain;
            // At least two digits: remain 7 gives "07", and 123 gives "123".
            String countTextText = String.format("%02d", skipPx);
            // Width is measured on the first update and each time the digit count changes (e.g.
            // "100" to "99"); keeping a fixed width stops the layout from shifting on each tick.
            if (!countWidthSet || countText.length() != countTextText.length()) {
                int TextViewWidth = DspUtils.measureNumberWidth(countText, skipPx);
                if (DebugConfig.DEBUG) {
                    LogUtils.d(TAG, "updateCountDown, TextView width = " + TextViewWidth);
                }
                countText.setWidth(TextViewWidth);
                countWidthSet = true;
            }
            countText.setText(countTextText);
            countText.setVisibility(View.VISIBLE);
        }
    }

    // 暂停倒计时
    public void hideCountDown() {
        // Hides the seconds label and the whole countdown and skip area; the next
        // updateCountDownText() shows the area again.
        if (secondText != null) {
            secondText.setVisibility(View.GONE);
        }
        if (null != countAndSkipLayout) {
            countAndSkipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the remaining count into elapsed time for SkipableAd. The first call's remain is kept
     * as the baseline: remain 30 first, then 25, gives refresh(5). A first remain of 0 leaves the
     * baseline unset until the next call.
     */
    private void refreshSkip(int remain) {
        if (skipAd != null) {
            if (initialCount == 0) {
                initialCount = remain;
            }
            skipAd.refresh(initialCount - remain);
        }
    }

    /**
     * Shows the "more" button only for a clickable ad without type-42 interaction and without the
     * product card. The creative title wins; otherwise landing type 2 or 22 picks its own string,
     * and any other type the default. Expects at least one landing info entry.
     */
    private void updateMoreText(BidInfo bidInfo) {
        if (shakeMoreText == null
                || !AdClickProxy.isAdClickable(mAdType, bidInfo)
                || hasInteraction()
                || this.taoBaoCardShown) {
            moreText.setVisibility(View.GONE);
            return;
        }
        String title = null;
        int landType = ((LandingInfo) bidInfo.getLandingInfo().get(0)).getType();
        if (null != bidInfo.getCreativeInfo()) {
            title = bidInfo.getCreativeInfo().getTitle();
        }
        if (!TextUtils.isEmpty(title)) {
            moreText.setText(title);
        } else if (2 == landType) {
            moreText.setText(R.string.xadsdk_ad_descrip_play_youku);
        } else if (22 == landType) {
            moreText.setText(R.string.xadsdk_download_app);
        } else {
            moreText.setText(R.string.xadsdk_ad_descrip_youku);
        }
        moreText.setVisibility(View.VISIBLE);
    }

    // 恢复摇一摇初始UI展示
    private void updateShakeText(BidInfo clickInfo) {
        // Runs from the delayed task set in updateShakeDescription(); it changes the text only if
        // the ad is still clickable, still type-42 and the shake prompt is still visible.
        if (clickInfo == null
                || !AdClickProxy.isAdClickable(mAdType, clickInfo)
                || mContext == null
                || mContext.getResources() == null
                || !hasInteraction()
                || shakeMoreText == null) {
            return;
        }
        // Same landing-type choice as the "more" text, without the creative title.
        if (shakeMoreLayout != null && shakeMoreLayout.getVisibility() == View.VISIBLE) {
            int landType = ((LandingInfo) clickInfo.getLandingInfo().get(0)).getType();
            if (2 == landType) {
                shakeMoreText.setText(R.string.xadsdk_ad_descrip_play_youku);
            } else if (22 == landType) {
                shakeMoreText.setText(R.string.xadsdk_download_app);
            } else {
                shakeMoreText.setText(R.string.xadsdk_ad_descrip_youku);
            }
        }
    }

    // 摇一摇文案
    private void updateShakeDescription(final BidInfo clickInfo) {
        // Landing type 2 or 22 gets the prefix string plus the action text; any other type keeps
        // the default shake text.
        if (!AdClickProxy.isAdClickable(mAdType, clickInfo)
                || mContext == null
                || mContext.getResources() == null
                || shakeMoreText == null) {
            return;
        }
        String shakeDescriptionPref = mContext.getResources().getString(R.string.xadsdk_ad_shake_descrip_youku_pref);
        String shakeDescription = mContext.getResources().getString(R.string.xadsdk_ad_shake_descrip_youku);
        int landType = ((LandingInfo) clickInfo.getLandingInfo().get(0)).getType();
        if (2 == landType) {
            shakeDescription = shakeDescriptionPref + mContext.getResources().getString(R.string.xadsdk_ad_descrip_play_youku);
        } else if (22 == landType) {
            shakeDescription = shakeDescriptionPref + mContext.getResources().getString(R.string.xadsdk_download_app);
        }

        // With the product card shown, the text is fixed and no delayed reset is scheduled.
        if (taoBaoCardShown && shakeMoreLayout != null) {
            // 淘宝卡片样式时，摇一摇区域文案改为【摇一摇】
            shakeMoreText.setText("摇一摇");
        } else if (shakeMoreText != null) {
            shakeMoreText.setText(shakeDescription);
            // After 3000 ms the longer description is replaced by the shorter action text through
            // updateShakeText().
            shakeMoreText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateShakeText(clickInfo);
                }
            }, 3000);
        }
    }

    /**
     * Asks the ad player for a VIP view built from the VIP tips, stream type, video and show ids,
     * and whether a skippable creative exists; with no AdInfo the wrap is left as it is.
     */
    private void showVipView() {
        AdInfo adInfo = adPresenter.getAdInfo();
        if (adInfo != null) {
            // Any earlier VIP view is removed first, so repeated calls never stack views.
            vipTextWrap.removeAllViews();
            Map<String, String> params = VipErrorUtils.buildVipServiceParams(adInfo.getVipTips(), playerAdContext.getPlayerVideoInfo().getStreamType(),
                    playerAdContext.getPlayerVideoInfo().getVideoId(), playerAdContext.getPlayerVideoInfo().getShowId(), skipAd != null, playerAdContext);
            if (DebugConfig.DEBUG) {
                LogUtils.d(TAG, "showVipView: params = " + params);
            }
            final View vipView = playerAdContext.getAdPlayer().getVipView(params);
            // With TalkBack on, the wrap is read as one element instead of the inner view, and its
            // click is forwarded to the inner view.
            if (DeviceInfoProvider.isTalkBackOpen()) {
                vipTextWrap.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                vipView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                vipTextWrap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 无障碍模式下由容器传递点击事件
                        vipView.performClick();
                    }
                });
            }
            vipTextWrap.addView(vipView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Applies fullscreen and orientation to the margins, the back button padding and the
     * fullscreen icon, and re-posts the cast event if the cast button is shown.
     */
    private void applyScreenMode(boolean isFullscreen, boolean isVertical) {
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "onScreenModeChange : isFullscreen = " + isFullscreen +
                    ", isVertical = " + isVertical);
        }
        postDlnaSticky();
        // Only vertical videos change the page holder's top margin: the notch height in
        // fullscreen, 0 otherwise. The cast needs the page holder's parent to be a FrameLayout.
        if (isVertical) {
            int topMargin = 0;
            if (isFullscreen) {
                topMargin = NotchCompatUtils.getNotchHeight(mContext);
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) pageHolder.getLayoutParams();
            layoutParams.topMargin = topMargin;
            pageHolder.setLayoutParams(layoutParams);
        }

        // Fullscreen uses the same padding dimension for top, right and bottom; the other branch
        // uses separate header, right and bottom dimensions.
        if (isFullscreen) {
            RelativeLayout.LayoutParams bottomTextLayoutLp = (RelativeLayout.LayoutParams) bottomTextLayout.getLayoutParams();

            bottomTextLayoutLp.setMargins(0, (int) mContext.getResources().getDimension(R.dimen.xadsdk_paster_bt_padding_size),
                    (int) mContext.getResources().getDimension(R.dimen.xadsdk_paster_bt_padding_size),
                    (int) mContext.getResources().getDimension(R.dimen.xadsdk_paster_bt_padding_size));

            bottomTextLayout.setLayoutParams(bottomTextLayoutLp);
            backButton.setPadding(0, (int) mContext.getResources().getDimension(R.dimen.xadsdk_startpage_skip_rightMargin), 0, 0);
        } else {
            RelativeLayout.LayoutParams bottomTextLayoutLp = (RelativeLayout.LayoutParams) bottomTextLayout.getLayoutParams();
            bottomTextLayoutLp.setMargins(0, (int) mContext.getResources().getDimension(R.dimen.xadsdk_paster_header_top_margin_size),
                    (int) mContext.getResources().getDimension(R.dimen.xadsdk_paster_margin_right),
                    (int) mContext.getResources().getDimension(R.dimen.xadsdk_paster_margin_bottom_size));
            bottomTextLayout.setLayoutParams(bottomTextLayoutLp);
            backButton.setPadding(0, (int) mContext.getResources().getDimension(R.dimen.xadsdk_paster_header_top_margin_size), 0, 0);
        }

        // 切换全屏、非全屏按钮
        setFullscreenButton(isFullscreen);
        // The product card resizes after the margins change.
        if (taoBaoCard != null) {
            taoBaoCard.updateViewSize();
        }
    }

    /**
     * Applies the opposite of the current state to the player and the icon, announces it when
     * TalkBack is on, and then flips mIsMute.
     */
    private void toggleMute() {
        if (mIsMute) {
            playerAdContext.getAdPlayer().enableVoice(true);
            soundButton.setImageResource(R.drawable.xadsdk_sound_on);
            if (DeviceInfoProvider.isTalkBackOpen()) {
                if (muteLayout != null) {
                    muteLayout.announceForAccessibility("开启广告声音");
                }
            }
        } else {
            playerAdContext.getAdPlayer().enableVoice(false);
            soundButton.setImageResource(R.drawable.xadsdk_sound_off);
            if (DeviceInfoProvider.isTalkBackOpen()) {
                if (muteLayout != null) {
                    muteLayout.announceForAccessibility("关闭广告声音");
                }
            }
        }
        mIsMute = !mIsMute;
    }

    /**
     * Resets the per-ad state so show() can bind the next ad: mute, cast flag, countdown width
     * flag, SkipableAd and its baseline, shake, passport listener and VIP views. The interaction
     * and the product card are released first.
     */
    public void close() {
        if (taoBaoCard != null) {
            taoBaoCard.dispose();
        }
        if (interactionView != null) {
            interactionView.close();
            interactionView = null;
        }
        // Clearing the countdown text and countWidthSet means the next ad measures the width
        // again.
        countText.setText("");
        countText.setVisibility(View.GONE);
        secondText.setVisibility(View.GONE);
        moreText.setVisibility(View.GONE);
        skipText.setVisibility(View.GONE);
        mIsMute = false;
        dlnaShown = false;
        if(null != soundButton){
            soundButton.setImageResource(R.drawable.xadsdk_sound_on);
        }
        countWidthSet = false;
        resetSkip();
        stopShake();
        // Unregistered and set to null, so the next showVipError() registers a fresh listener.
        if (mIPassportListener != null) {
            Passport.unregisterListener(mIPassportListener);
            mIPassportListener = null;
        }
        adView.setVisibility(View.GONE);
        if (vipTextWrap != null) {
            vipTextWrap.removeAllViews();
        }
    }

    /**
     * A null skipAd makes the next ensureSkipAd() build one for the new ad; initialCount 0 makes
     * refreshSkip() take a new baseline.
     */
    private void resetSkip() {
        skipAd = null;
        initialCount = 0;
        skipText.setText("");
        countSeparator.setVisibility(View.GONE);
    }

    /**
     * Re-reads fullscreen and orientation from the player and refreshes an active interaction view
     * to the new size.
     */
    public void onScreenModeChange() {
        applyScreenMode(playerAdContext.getAdPlayer().isFullscreen(), playerAdContext.getPlayerVideoInfo().isVertical());
        if (interactionView != null && InteractionHelper.hasInteractionInfo(adPresenter.getBidInfo())) {
            interactionView.refreshView();
        }
    }

    /**
     * The cast button is shown only with the multi-screen config on, ad type 7, stream type 0 and
     * a page that is not a DSP page; otherwise it is hidden and dlnaShown is cleared.
     */
    private void setupDlna() {
        final ImageView dlnaBt = (ImageView) adView.findViewById(R.id.xadsdk_dlna);
        //dlna 优酷和土豆按钮不同resource处理
        if (AppEnvironment.isTudou()) {
            dlnaBt.setImageDrawable(mContext.getResources().getDrawable(R.drawable.xadsdk_dlna_btn_tudou));
        }
        // 投屏按钮展示：开关控制、广告类型、流类型、非DSP页面
        boolean needShow = AdConfigManager.getInstance().getOrangeConfig().getPreConfig().isMultiScreenDlnaEnabled() &&
                mAdType == 7 &&
                playerAdContext.getPlayerVideoInfo().getStreamType() == 0 && !isDspPage();
        // The click reports a "multiScreen" action with code "1101" for the current AdInfo before
        // calling the player.
        if (needShow) {
            dlnaBt.setVisibility(View.VISIBLE);
            dlnaBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DebugConfig.DEBUG) {
                        LogUtils.d(TAG, "onMultiScreenClicked");
                    }
                    AdActionReporter.reportAdAction("multiScreen", "1101", adPresenter.getAdInfo());
                    playerAdContext.getAdPlayer().onMultiScreenClicked();
                }
            });
            // dlnaShown must be set before postDlnaSticky(), which returns early while it is
            // false.
            dlnaShown = true;
            postDlnaSticky();
        } else {
            dlnaBt.setVisibility(View.GONE);
            dlnaShown = false;
        }
    }

    private void postDlnaSticky() {

        // Posts the cast-button event with the current fullscreen state; applyScreenMode() calls
        // it again on every mode change.
        if (dlnaShown && playerAdContext != null && playerAdContext.getAdPlayer() != null) {
            boolean fullScreen = playerAdContext.getAdPlayer().isFullscreen();
            playerAdContext.getAdPlayer().postPlayerKubusStickyEvent("kubus://dlna/notification/request_dlna_button_ad_show", fullScreen);
        }
    }


    /**
     * The back button is visible only in fullscreen.
     */
    void setBackButtonVisible(boolean isFullscreen){
        if (!isFullscreen) {
            backButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
        }
    }
    /**
     * With ad config value 1 the fullscreen button stays and its icon switches; with any other
     * value the whole button is hidden in fullscreen and shown otherwise.
     */
    void setFullscreenButton(boolean isFullscreen) {
        if(playerAdContext.getAdConfig().getValue() == 1){
            // 当点击进入全屏时，显示切换屏幕样式UI为缩小屏幕样式；反之点击缩小屏幕后，切换UI显示为放大屏幕样式
            if (isFullscreen) {
                fullscreenButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.xadsdk_smallscreen));
            } else {
                fullscreenButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.xadsdk_fullscreen));
            }
        }else{
            if(isFullscreen){
                fullscreenContainer.setVisibility(View.GONE);
            }else{
                fullscreenContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * SkipableAd相关
     */

    private void ensureSkipAd() {
        // Built once per ad; it survives later show() calls until close() clears it.
        if (skipAd == null) {
            skipAd = createSkipAd();
        }
    }

    /**
     * 取第一个可跳过的素材，可跳过时刻为其在队列中的起始时间加上跳过监测时间
     */
    private SkipableAd createSkipAd() {
        AdInfo adInfo = adPresenter.getAdInfo();
        if (adInfo == null || adInfo.getBidInfoList() == null) {
            return null;
        }
        // The skip moment is measured from the start of the ad queue: each bid before the first
        // skippable one adds its duration.
        int time = 0;
        for (BidInfo bidInfo : adInfo.getBidInfoList()) {
            AdCreativeInfo creativeInfo = bidInfo.getCreativeInfo();
            // Only the first bid that passes AdUtils2.isTemplate121 and has creative info gets
            // skip support; other bids only add their duration.
            if (AdUtils2.isTemplate121(bidInfo) && creativeInfo != null) {
                skipAdType = 1;
                String formatText1 = creativeInfo.getSkipText1() != null ? creativeInfo.getSkipText1() :
                        mContext.getResources().getString(R.string.xadsdk_trueview_wait_close);
                String formatText2 = creativeInfo.getSkipText2() != null ? creativeInfo.getSkipText2() :
                        mContext.getResources().getString(R.string.xadsdk_trueview_close_ad);
                List<MonitorInfo> monitorInfoList = bidInfo.getMonitorList("skip");
                // Uses the time of the first "skip" monitor, or 5 when there is none. Example:
                // bids of 15 and 30 where the second is template 121 with skip time 5 give a skip
                // at 20.
                int skipAt = (monitorInfoList != null && !monitorInfoList.isEmpty()) ?
                        monitorInfoList.get(0).getTime() : 5;
                // Missing skip texts fall back to the app's default wait and close strings.
                return new SkipableAd(mContext, time + skipAt, formatText1, formatText2);
            }
            time += bidInfo.getDuration();
        }
        return null;
    }

    /**
     * Toggles only the bottom text layout; the root view's visibility is set in show() and
     * close().
     */
    public void setAdVisible(boolean isVisible) {
        AdViewUtils.setVisible(isVisible, bottomTextLayout);
    }

    /**
     * Shows the shake prompt and chooses the detector: with the switch "pasterAd_csj_shake_enable"
     * at "1" (its default) and ADM data present, local detection is turned off; otherwise
     * ShakeIconView listens on its own and fires shakeCallback.
     */
    private void startShake() {
        if (null == shakeMoreLayout || null == adPresenter) {
            return;
        }

        final BidInfo bidInfo = adPresenter.getBidInfo();
        // Hands the bid to the expose manager with the tag "interact_shake_imp" whenever the
        // prompt is shown.
        AdSdkManager.getInstance().getExposeManager().b(bidInfo, "interact_shake_imp", true, true);

        shakeMoreLayout.setVisibility(View.VISIBLE);
        if (shakeIcon != null) {
            // 摇一摇UI的可摇阈值设置：区分广告类型读取配置值
            if (mAdType == 7) {
                // The threshold is read per ad type only for types 7 and 8; other types keep the
                // icon's default.
                int pauseShakeValue = com.youku.oneadsdk.base.config.AdConfigManager.getInstance().getSensitivity(7, bidInfo);
                shakeIcon.setShakeThreshold(pauseShakeValue);

            } else if (mAdType == 8) {
                int pasterShakeValue = com.youku.oneadsdk.base.config.AdConfigManager.getInstance().getSensitivity(8, bidInfo);
                shakeIcon.setShakeThreshold(pasterShakeValue);
            }

            // The animation and callback are set in both detector cases; only the listener choice
            // below differs.
            shakeIcon.startShakeAnim();
            shakeIcon.setShakeCallback(shakeCallback);

            // 穿山甲走穿山甲自己的摇一摇，否则走展现侧的摇一摇
            String admData = getAdmJson();
            if ("1".equals(AdConfigCenter.getOrangeString("pasterAd_csj_shake_enable", "1"))
                    && !TextUtils.isEmpty(admData)) {
                shakeIcon.unregisterShakeListener();
            } else {
                shakeIcon.startShake(mContext);
            }
        }

        // 摇一摇文案
        updateShakeDescription(adPresenter.getBidInfo());
    }

    /**
     * Clears the callback before unregistering, so no shake reaches the presenter after the prompt
     * is hidden.
     */
    private void stopShake() {
        if (shakeMoreLayout != null) {
            shakeMoreLayout.setVisibility(View.GONE);
        }

        if (shakeIcon != null) {
            shakeIcon.setShakeCallback(null);
            unregisterShakeListener();
        }
    }

    private void unregisterShakeListener() {
        if (shakeIcon != null) {
            shakeIcon.unregisterShakeListener();
        }
    }

    /**
     * Type-42 bids use the shake prompt instead of the interaction container, and hide the "more"
     * text.
     */
    private boolean hasInteraction() {
        return adPresenter != null && InteractionTypeUtils.isInteractionType42(adPresenter.getBidInfo());
    }

    // 是否DSP页
    private boolean isDspPage() {
        // Any failure in the lookup chain, such as no top activity or no play-mode service, is
        // caught and counts as not a DSP page.
        try {
            // 都通过page mode来判定是否是 dsp页面
            return PlayModeServiceProvider.getPlayModeService(YoukuAppRunningStateClient.getTopActivity())
                    .getCurrentPlayMode().getPageMode().equals(PageMode.DSP.getPageMode());
        } catch (Throwable ignore) {
        }
        return false;
    }

    /**
     * Works out the skip countdown for one ad: totalTime is the queue position where skipping
     * opens, and refresh() takes elapsed time to set skipText and the skippable flag.
     */
    class SkipableAd {
        private Context mContext;
        private int totalTime;
        private String skipTextTemplate;
        private String mSkipText;
        private boolean skippable;

        /**
         * formatText1 is a template whose "|" marks the place of the remaining seconds;
         * formatText2 is shown once skipping is allowed.
         */
        SkipableAd(Context context, int totalTime, @NonNull String formatText1, @NonNull String formatText2) {
            this.mContext = context;
            this.totalTime = totalTime;
            this.skipTextTemplate = formatText1;
            this.mSkipText = formatText2;
            this.skippable = false;
        }

        /**
         * Example: totalTime 20 and current 8 give a wait of 12; the template shows 12 and
         * skippable stays false. Current 20 or more gives a wait of 0 or less, which shows the
         * close text and sets skippable to true.
         */
        void refresh(int current) {
            try {
                int waitTime = totalTime - current;
                if (DebugConfig.DEBUG) {
                    LogUtils.d("SkipableAd", "refresh: waitTime = " + waitTime + ", count = " + current);
                }
                String waitTimeStr = String.valueOf(waitTime);
                if (waitTime > 0) {
                    // 模板中的 | 替换为剩余秒数并高亮
                    String text1 = skipTextTemplate.replace("|", waitTimeStr);
                    try {
                        // Only the first "|" is highlighted, though replace() fills every one.
                        // Example: template "Close in | s" with wait 12 gives "Close in 12 s",
                        // with the span over 9 to 11.
                        int start = skipTextTemplate.indexOf("|");
                        int end = start + waitTimeStr.length();
                        int originColor = mContext.getResources().getColor(R.color.xadsdk_skip_text_color);
                        int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.xadsdk_paster_countdown_text_size);
                        SpannableString spSkip = new SpannableString(text1);
                        // With no "|" in the template, start is -1 and setSpan throws; the catch
                        // below then shows the plain text.
                        spSkip.setSpan(new ForegroundColorSpan(originColor), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spSkip.setSpan(new AbsoluteSizeSpan(textSize), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        skipText.setText(spSkip);
                    } catch (Exception e) {
                        skipText.setText(text1);
                    }
                    skippable = false;
                } else {
                    // The close text is drawn white over its whole length.
                    SpannableString spSkip = new SpannableString(mSkipText);
                    spSkip.setSpan(new ForegroundColorSpan(Color.WHITE), 0, mSkipText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    skipText.setText(spSkip);
                    skippable = true;
                }
                // The skip text and separator are shown on each refresh; resetSkip() hides the
                // separator again.
                skipText.setVisibility(View.VISIBLE);
                countSeparator.setVisibility(View.VISIBLE);
            } catch (Exception ignore) {
            }
        }

        /**
         * Starts false and turns true only after refresh() sees the wait reach zero.
         */
        boolean isSkippable() {
            return skippable;
        }
    }
}
