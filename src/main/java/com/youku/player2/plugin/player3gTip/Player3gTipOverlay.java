/*
 * Drives the blocking prompt shown before playback on a mobile-data connection, as a lazily
 * inflated overlay controlled by a Player3gTipPlugin presenter. The presenter first calls setState
 * to set the mode flags, then update(). update() picks the prompt texts into the shared static
 * TipTexts, then either lays out the full cover (background, title, continue button, optional ad,
 * weekly checkbox, download guide) or, while interrupt mode is active, posts a bottom-left tip
 * instead. Every click on the cover or the tip is routed back to the presenter, and the text flags
 * decide which presenter action runs.
 */
package com.youku.player2.plugin.player3gTip;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.layermanager.ILMLayerManager;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.detail.util.DetailUtils;
import com.youku.middlewareservice.provider.support.ConstValueProviderFacade;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.oneplayer.view.ViewPlaceholder;
import com.youku.oneplayerbase.view.BackView;
import com.youku.phone.designatemode.DesignateModeManager;
import com.youku.phone.freeflow.FreeFlowTryOutStatus;
import com.youku.phone.freeflow.utils.FreeFlowLog;
import com.youku.phone.freeflow.utils.FreeFlowToast;
import com.youku.player2.plugin.cellular.CellularConfig;
import com.youku.player2.plugin.cellular.data.CellularInterruptHelper;
import com.youku.player2.plugin.cellular.data.model.CellularInterruptInfo;
import com.youku.player2.plugin.cellular.data.request.CheckAllowDownloadRequest;
import com.youku.player2.plugin.tipsview.TipsConfig;
import com.youku.player2.plugin.tipsview.TipsConstants;
import com.youku.player2.plugin.tipsview.leftbottom.LeftBottomTipsConfig;
import com.youku.player2.plugin.tipsview.leftbottom.info.LeftBottomInfoTipsPresenter;
import com.youku.player2.plugin.tipsview.leftbottom.info.LeftBottomInfoTipsUiConfig;
import com.youku.player2.plugin.tipsview.leftbottom.info.LeftBottomInfoTipsView;
import com.youku.player2.plugin.tipsview.state.LeftBottomTipsPoster;
import com.youku.service.ServiceLocator;
import com.dalroria.android.playback.download.DownloadManager;
import com.youku.service.launch.ILaunch;
import com.youku.utils.ToastUtils;
import com.dalroria.android.R;

/**
 * View fields stay null until onInflate runs, which is why most public methods return early when
 * isInflated() is false.
 */
public class Player3gTipOverlay extends LazyInflatedView {

    /**
     * Must be set before inflation and before update(), since click handlers, layout and text
     * selection all dereference it.
     */
    private Player3gTipPlugin presenter;

    /**
     * The tip presenter created by the latest showLeftBottomTips call, kept so hide() can close
     * it; it is null until the first tip is posted.
     */
    private LeftBottomInfoTipsPresenter leftBottomTips;
    private BackView backView;
    private TextView customerServiceText;
    private TUrlImageView backgroundImage;
    private TextView adText;
    private TUrlImageView adImage;
    private View fullscreenButton;
    private TextView topTitle;
    private TextView continueButton;
    /**
     * Captured at inflate time so update() can restore the layout's label after
     * showUnstableNetworkTip replaced it.
     */
    private CharSequence continueButtonDefaultText;
    private CheckBox weekCheckBox;
    private TextView bottomDownloadTip;
    private TextView bottomDownloadButton;

    /**
     * Static fields, so every instance of the overlay shares one set of texts; prepareTexts writes
     * them, and showTopTitle and showLeftBottomTips read them.
     */
    static class TipTexts {
        private static String topText;
        private static String buttonText;
        private static String bubbleText;
    }

    /**
     * When true, show() is a no-op and update() goes to tryShowTips instead of laying out the
     * cover.
     */
    private boolean interruptActive = false;    // 插队状态
    /**
     * Read once at construction; it decides which network state tryShowTips accepts.
     */
    private final boolean isCellularMode = CellularConfig.isTipToastAfterAd();
    private boolean adVisible = false;          // 广告图片文字是否显示

    public Player3gTipOverlay(Context context, ILMLayerManager<ViewGroup> layerManager, String tag,
            ViewPlaceholder viewPlaceholder) {
        super(context, layerManager, tag, R.layout.player_new_overlay_3g_layout, viewPlaceholder);
    }

    public void setPresenter(Player3gTipPlugin presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onInflate(View inflatedView) {
        // A clickable root consumes touches, so taps on empty areas of the overlay do not reach
        // the views beneath it.
        inflatedView.setClickable(true);
        backgroundImage = inflatedView.findViewById(R.id.player_3g_tip_background);
        backgroundImage.setColorFilter(0x88000000); // 半透明黑色遮罩
        backView = inflatedView.findViewById(R.id.plugin_3g_back);
        customerServiceText = inflatedView.findViewById(R.id.player_3g_customer_service);
        adText = inflatedView.findViewById(R.id.player_cellular_interrupt_ad_text);
        adImage = inflatedView.findViewById(R.id.player_cellular_interrupt_ad_img);
        fullscreenButton = inflatedView.findViewById(R.id.plugin_small_fullscreen_btn);
        topTitle = inflatedView.findViewById(R.id.player_3g_tip_top_title);
        continueButton = inflatedView.findViewById(R.id.player_3g_tip_continue_play);
        // Saved before any code changes the button text, so the value is the one from the layout.
        continueButtonDefaultText = continueButton.getText();
        weekCheckBox = inflatedView.findViewById(R.id.player_3g_tip_week_check);
        if (null != weekCheckBox) {
            // The label is built at runtime with the Wi-Fi name from ConstValueProviderFacade.
            weekCheckBox.setText(" 本周非" + ConstValueProviderFacade.WiFi() + "下自动播放");
        }
        bottomDownloadTip = inflatedView.findViewById(R.id.player_3g_tip_bottom_download_tip);
        bottomDownloadButton = inflatedView.findViewById(R.id.player_3g_tip_bottom_download_button);

        backView.setFullLayout();
        backView.setOnBackClickListener(new BackView.OnBackClickListener() {

            // Every click handler in this class first calls DetailUtils.checkClickEvent() and does
            // nothing when it returns false.
            @Override
            public void onClick() {
                if (DetailUtils.checkClickEvent())
                    presenter.onBackClick();
            }
        });
        customerServiceText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ILaunch launch = ServiceLocator.getService(ILaunch.class);
                // If no ILaunch service is registered, the click is silently dropped.
                if (launch == null) {
                    return;
                }
                // Opens a fixed help page in a web view, using this view's context.
                launch.goWebView(mContext,
                        "https://service.example/feedback-web/gotoCare?style=190826&attemptquery=我是移动免流用户，但免流失败&dspara={\"carrier\":\"cmcc\"}");
            }
        });
        fullscreenButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (DetailUtils.checkClickEvent()) {
                    presenter.toggleScreenMode();
                }
            }
        });
        bottomDownloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!DetailUtils.checkClickEvent())
                    return;
                // The tip switches to the closing text and the button disappears at once; the tip
                // itself is removed 3000 ms later on the main looper, and only then does the
                // presenter hear of the click.
                bottomDownloadTip.setText(CellularInterruptHelper.getInterruptInfo().getDownloadGuideEnd());
                bottomDownloadButton.setVisibility(View.GONE);
                Handler h = new Handler(Looper.getMainLooper());
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bottomDownloadTip.setVisibility(View.GONE);
                    }
                }, 3000);
                presenter.onDownloadAddClick();
            }
        });
    }

    @Override public void show() {
        // While interrupt mode is active, the cover is never shown; the bottom-left tip path
        // replaces it.
        if (!interruptActive) {
            // 插队活动不显示
            super.show();
        }
    }

    public void update() {
        // Runs before both early returns, so TipTexts is filled even when the view is not inflated
        // or interrupt mode is active, and the bottom-left tip can use it.
        prepareTexts();

        // In interrupt mode, update() only offers the tip with wifi=false, so with the check in
        // tryShowTips this reaches the tip only when isCellularMode is false.
        if (interruptActive) {
            tryShowTips(false);
            return;
        }

        if (!isInflated()) {
            return;
        }
        layoutViews();
        loadBackgroundImage();
        showTopTitle();
        // Resetting the label here, before the listener is set, undoes the text applied by
        // showUnstableNetworkTip. prepareTexts has already cleared that flag.
        continueButton.setText(continueButtonDefaultText);
        setupContinueButton();
        checkDownloadGuide();
    }

    public void tryShowTips(boolean wifi) {
        if (!interruptActive) {
            return;
        }
        // Continues only when wifi equals isCellularMode. For example, with isCellularMode true, a
        // call with wifi=false returns here and a call with wifi=true goes on.
        if (wifi && !isCellularMode || !wifi && isCellularMode) {
            return;
        }

        // No tip is posted while a free-flow try-out is running.
        if (FreeFlowTryOutStatus.isTryingOut()) {
            return;
        }

        showLeftBottomTips();
    }

    /**
     * 刷新布局
     */
    public void layoutViews() {
        if (!isInflated()) {
            return;
        }
        FreeFlowLog.logDebug("NewPlayer3gTipPlugin", "刷新布局");
        // "Full" means not the small-screen layout. The back view shows only when full and not in
        // multi-screen, and the fullscreen button shows only when neither full nor hidden by the
        // presenter.
        boolean isFull = Player3gTipUtil.isNotSmallScreen(presenter);
        // 全屏定制
        backView.setVisibility(isFull ? (Player3gTipUtil.isInMultiScreen(presenter) ? View.INVISIBLE: View.VISIBLE): View.INVISIBLE);
        setVisibility(fullscreenButton, (isFull || presenter.shouldHideFullScreenButton()) ? View.GONE : View.VISIBLE);
        // Scale factor for every size below. For a 24px dimension, the full-screen text size
        // becomes 28.8 px; for the 228px button width, (int)(228 * 1.2) gives 273 px.
        float bigR = (isFull) ? 1.2f : 1;

        final Resources res = presenter.getPlayerContext().getContext().getResources();

        // 小窗口
        if (Player3gTipUtil.isInMultiScreen(presenter)) {
            if (mInflatedView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mInflatedView.setClipToOutline(true);
                mInflatedView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), Player3gTipUtil2
                                .dpToPx(view.getContext(), 7.0F));
                    }
                });
            }
        } else {
            if (mInflatedView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mInflatedView.setClipToOutline(true);
                mInflatedView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 0);
                    }
                });
            }
        }
        // The customer-service link is hidden on every layout pass, so its click handler is
        // reachable only if other code makes it visible.
        customerServiceText.setVisibility(View.GONE);
        bottomDownloadTip.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                res.getDimensionPixelSize(R.dimen.player_24px) * bigR);
        bottomDownloadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                res.getDimensionPixelSize(R.dimen.player_24px) * bigR);

        // Ad views depend only on the adVisible flag from setState. An empty image URL skips
        // setImageUrl, and both views are still made visible.
        if (!adVisible) {
            adText.setVisibility(View.GONE);
            adImage.setVisibility(View.GONE);
        } else {
            // 广告
            int topText = (int) (res.getDimensionPixelSize(R.dimen.player_26px) * bigR);
            adText.setTextSize(TypedValue.COMPLEX_UNIT_PX, topText);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) adText
                    .getLayoutParams();
            // In full screen the ad text sits flush with the top. Otherwise it gets a fixed 42px
            // margin, which is not scaled by bigR.
            lp.topMargin = isFull ? 0 : res.getDimensionPixelSize(R.dimen.player_42px);
            adText.setLayoutParams(lp);
            adText.setText(CellularConfig.CellularAdConfig.AD_TEXT);

            int adImageSize = (int) (res.getDimensionPixelSize(R.dimen.player_60px) * bigR);
            ViewGroup.LayoutParams adlp = adImage.getLayoutParams();
            adlp.height = adImageSize;
            adImage.setLayoutParams(adlp);
            String imgUrl = CellularConfig.CellularAdConfig.AD_IMAGE;
            if (!TextUtils.isEmpty(imgUrl)) {
                adImage.setImageUrl(imgUrl);
            }
            adText.setVisibility(View.VISIBLE);
            adImage.setVisibility(View.VISIBLE);
        }

        topTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                res.getDimensionPixelSize(R.dimen.player_28px) * bigR);

        // The checkbox icons are square bitmaps sized to 1.1 times the text size. In full screen,
        // 24 * 1.2 = 28.8, and (int)(28.8 * 1.1) gives 31 px.
        if (weekCheckVisible) {
            float checkBoxTextSize = res.getDimensionPixelSize(R.dimen.player_24px) * bigR;
            weekCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, checkBoxTextSize);
            ConstraintLayout.LayoutParams boxLp = (ConstraintLayout.LayoutParams) weekCheckBox
                    .getLayoutParams();
            boxLp.topMargin = (int) (res.getDimensionPixelSize(R.dimen.player_12px) * bigR);
            weekCheckBox.setLayoutParams(boxLp);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 设置选中，未选中状态图片
                BitmapDrawable week_select = (BitmapDrawable) res
                        .getDrawable(R.drawable.player_3g_week_select, getContext().getTheme());
                BitmapDrawable week_normal = (BitmapDrawable) res.getDrawable(R.drawable.player_3g_week_normal, getContext().getTheme());

                StateListDrawable stateListDrawable = new StateListDrawable();
                stateListDrawable.addState(new int[] { android.R.attr.state_checked },
                        scaleDrawable(week_select, (int) (checkBoxTextSize * 1.1), res));
                // The checked state is added before the empty state set, because StateListDrawable
                // uses the first match and an empty set matches every state. Added first, it would
                // hide the checked icon.
                stateListDrawable.addState(new int[0],
                        scaleDrawable(week_normal, (int) (checkBoxTextSize * 1.1), res));
                weekCheckBox.setButtonDrawable(stateListDrawable);
            }
            weekCheckBox.setVisibility(View.VISIBLE);
        } else {
            weekCheckBox.setVisibility(View.GONE);
        }

        // The corner radius is 36px * bigR, half of the 72px * bigR height, so the button ends are
        // fully rounded. In full screen that gives a height of (int)86.4 = 86 and a radius of
        // 43.2. The cast assumes the layout background is a GradientDrawable.
        int buttonWidth = (int) (res.getDimensionPixelSize(R.dimen.player_228px) * bigR);
        int buttonHeight = (int) (res.getDimensionPixelSize(R.dimen.player_72px) * bigR);
        float buttonTextSize = res.getDimensionPixelSize(R.dimen.player_28px) * bigR;
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) continueButton
                .getLayoutParams();
        lp.width = buttonWidth;
        lp.height = buttonHeight;
        lp.topMargin = (int) (res.getDimensionPixelSize(R.dimen.player_36px) * bigR);
        continueButton.setLayoutParams(lp);
        ((GradientDrawable) continueButton.getBackground())
                .setCornerRadius(res.getDimensionPixelSize(R.dimen.player_36px) * bigR);
        continueButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
    }

    /**
     * Produces a width x width bitmap without filtering, so a non-square source is stretched.
     * Passing res gives the new drawable the display density.
     */
    private BitmapDrawable scaleDrawable(BitmapDrawable drawable, int width, Resources res) {
        Bitmap outputBitmap = drawable.getBitmap();
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(outputBitmap, width, width, false);
        BitmapDrawable result = new BitmapDrawable(res, scaledBitmap);
        return result;
    }

    /**
     * 加载封面
     */
    private void loadBackgroundImage() {
        if (!isInflated()) {
            return;
        }
        String img = null;
        try {
            // Prefers the LQ image of the current play info and falls back to the video info's
            // image URL. If both are empty, the current background is left unchanged.
            img = presenter.getPlayerContext().getPlayer().getPlayVideoInfo().LQ; // 有可能为null
            if (TextUtils.isEmpty(img)) {
                img = presenter.getPlayerContext().getPlayer().getVideoInfo().getImgUrl();
            }
            if (TextUtils.isEmpty(img)) {
                return;
            }
            backgroundImage.keepImageIfShownInLastScreen(true);
            backgroundImage.setImageUrl(img);
        } catch (Throwable e) {
        }
    }

    private void prepareTexts() {
        // Every update clears the unstable-network state, so a later update() returns the button
        // and jump actions to their normal behavior.
        unstableNetwork = false;
        String topText = null;
        String buttonText = null;
        String bubbleText = null;
        CellularInterruptInfo info = CellularInterruptHelper.getInterruptInfo();
        // beforeMode takes precedence when both flags are set; with neither set, the normal text
        // set is used.
        if (beforeMode) {
            topText = info.getBeforeTopText();
            buttonText = info.getBeforeButtonText();
            bubbleText = info.getBeforeBubbleText();
        } else if (afterMode) {
            topText = info.getAfterTopText();
            buttonText = info.getAfterButtonText();
            bubbleText = info.getAfterBubbleText();
        } else {
            topText = info.getNormalTopText();
            buttonText = info.getNormalButtonText();
            bubbleText = info.getNormalBubbleText();
        }
        TipTexts.bubbleText = bubbleText;
        // The configured top text is formatted together with the presenter's estimate of remaining
        // data.
        TipTexts.topText = Player3gTipUtil.formatFlowTip(Player3gTipUtil.estimateRemainingFlow(presenter), topText);
        // An empty configured button text falls back to the built-in label.
        TipTexts.buttonText = TextUtils.isEmpty(buttonText) ? "我要免流量" : buttonText;
    }

    private boolean beforeMode = false;         // 是否是插队前指引状态
    private boolean afterMode = false;          // 是否是插队后用户直接点击指引状态
    /**
     * Defaults to true, so the checkbox shows until setState says otherwise.
     */
    private boolean weekCheckVisible = true;   // 是否显示 本周不再弹窗的checkbox
    private boolean unstableNetwork = false;    // 网络不稳定提示状态

    /**
     * 显示顶部标题
     */
    private void showTopTitle() {
        topTitle.setText(TipTexts.topText);
    }

    /**
     * 显示网络不稳定的文案
     */
    public void showUnstableNetworkTip() {
        // The flag makes both the continue button and the tip jump switch to their
        // unstable-network actions until the next prepareTexts.
        unstableNetwork = true;
        topTitle.setVisibility(View.VISIBLE);
        topTitle.setText("运营商限速导致当前播放不稳定");
        continueButton.setVisibility(View.VISIBLE);
        continueButton.setText("知道了");
        weekCheckBox.setVisibility(View.GONE);
    }

    /**
     * 设置继续播放按钮逻辑
     */
    public void setupContinueButton() {
        // Each call replaces the previous listener. The flags are read at click time, not when the
        // listener is set.
        continueButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!DetailUtils.checkClickEvent()) {
                    return;
                }

                // In the unstable-network state the click only resumes the current playback, and
                // the checkbox is ignored.
                if (unstableNetwork) {
                    presenter.continuePlayCurrent();
                    return;
                }

                // A checked box adds the do-not-disturb request and a toast before the play
                // action; both play paths still run afterwards.
                if (weekCheckBox.isChecked()) {
                    FreeFlowToast.showText("已为你开启本周非" + ConstValueProviderFacade.WiFi() + "下自动播放", 1);
                    presenter.onNotDisturbClick();
                }

                if (afterMode) {
                    presenter.onCellularPlayDirect();
                } else {
                    presenter.onCellularPlayClick();
                }
            }
        });
    }

    /**
     * 检查下载引导
     */

    public void checkDownloadGuide() {
        if (!isInflated()) {
            return;
        }

        // The guide is off unless the remote flag is set; the default is false.
        if (!CellularConfig.getBoolean("ShowCellularInterruptDownload", false)) {
            return;
        }

        // Both guide views are hidden before the checks, so a guide from an earlier pass never
        // stays when the new conditions fail.
        bottomDownloadTip.setVisibility(View.GONE);
        bottomDownloadButton.setVisibility(View.GONE);
        // The guide is offered only in full screen, outside multi-screen, and when DownloadManager
        // reports that mobile-network download cannot be used.
        boolean canShowGuide = Player3gTipUtil.isNotSmallScreen(presenter)
                && !DownloadManager.getInstance().canUse3GDownload() &&
                !Player3gTipUtil.isInMultiScreen(presenter);
        if (!canShowGuide) {
            return;
        }
        FreeFlowLog.logDebug("NewPlayer3gTipPlugin", "全屏时,未下载的视频,尝试引导下载");

        String vid = null;
        try {
            // A failure anywhere in the player chain leaves vid null, and the method returns
            // below.
            vid = presenter.getPlayerContext().getPlayer().getVideoInfo().getVid();
        } catch (Throwable t) {
        }

        if (TextUtils.isEmpty(vid)) {
            return;
        }

        CheckAllowDownloadRequest.OnRequestFinishListener listener = new CheckAllowDownloadRequest.OnRequestFinishListener() {

            @Override
            public void onFinish(boolean allow) {
                // The callback's thread is not fixed, so a positive answer is posted to the main
                // looper before any view is touched.
                if (!allow) {
                    return;
                }
                Handler h = new Handler(Looper.getMainLooper());
                h.post(new Runnable() {

                    @Override
                    public void run() {
                        showDownloadGuide();
                    }
                });
            }
        };
        try {
            CheckAllowDownloadRequest.doRequest(vid, listener);
        } catch (Throwable t) {
        }
    }

    /**
     * 显示下载引导
     */
    private void showDownloadGuide() {
        // Rechecked because the answer arrives after an asynchronous request.
        if (!isInflated()) {
            return;
        }

        bottomDownloadTip.setText(CellularInterruptHelper.getInterruptInfo().getDownloadGuideBegin());
        bottomDownloadButton.setText(CellularInterruptHelper.getInterruptInfo().getDownloadGuideButton());
        bottomDownloadTip.setVisibility(View.VISIBLE);
        bottomDownloadButton.setVisibility(View.VISIBLE);

        // The cast requires the presenter to be an AbsPlugin.
        Player3gTipUtil.reportPlayPageStat((AbsPlugin) presenter, "a2h08.8165823.fullplayer.cellular_downloadadd");
    }

    public void uncheckWeekBox() {
        if (!isInflated()) {
            return;
        }
        weekCheckBox.setChecked(false);
    }

    /**
     * Only stores the flags. They take effect on the next update(), show(), tryShowTips or
     * layoutViews call.
     */
    public void setState(boolean interrupt, boolean before, boolean after, boolean weekCheck, boolean ad) {
        interruptActive = interrupt;
        adVisible = ad;
        beforeMode = before;
        afterMode = after;
        weekCheckVisible = weekCheck;

    }

    @Override
    public void hide() {
        super.hide();
        // Hiding the cover also notifies the presenter and closes any bottom-left tip, even if
        // none was posted.
        presenter.hideTipOnCollapse();

        hideLeftBottomTips();
    }

    /**
     * 隐藏左下角文字
     */
    private void hideLeftBottomTips() {
        if (leftBottomTips != null) {
            try {
                leftBottomTips.hide();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 显示左下角文字
     */
    private void showLeftBottomTips() {
        // The previous tip is closed first, so this overlay keeps at most one bottom-left tip
        // open.
        hideLeftBottomTips();
        final LeftBottomInfoTipsUiConfig uiConfig = new LeftBottomInfoTipsUiConfig();
        uiConfig.setText(TipTexts.topText);
        uiConfig.setRightBtnText(TipTexts.buttonText);
        uiConfig.setEnableCloseButton(true);

        final LeftBottomInfoTipsPresenter tipsPresenter = new LeftBottomInfoTipsPresenter(getContext());
        LeftBottomTipsConfig tipsCfg = new LeftBottomTipsConfig();
        tipsCfg.setId("56");
        tipsCfg.setLevel(TipsConstants.LeftBottomTips.LEVEL.TIPS_4G);
        tipsCfg.setKey("key_4g_tips");
        tipsCfg.setUiConfig(uiConfig);
        tipsCfg.setPresenter(tipsPresenter);
        // The configured display duration is multiplied by 1000; for example, 5 becomes 5000 and
        // 2.5 becomes 2500, truncated to a long.
        tipsCfg.setDuration((long) (CellularInterruptHelper.getInterruptInfoSafe().getToastTipsDisplayDuration() * 1000));
        // No frequency limit, so each call to this method posts the tip again.
        tipsCfg.setFrequencyType(TipsConfig.FrequencyType.NO_LIMIT);
        tipsPresenter.setOnTipsClickListener(new LeftBottomInfoTipsView.IOnTipsClickListener() {
            @Override
            public void onCloseClicked() {
                tipsPresenter.hide();
                // Closing the tip also clears the presenter's ad strategy.
                presenter.clearAdStrategy();
            }

            @Override
            public void onTipsChildClicked(int which) {
                // 2: 右侧按钮
                if (which == 2) {
                    tipsPresenter.hide();
                    // Reuses the cover's jump logic; the view argument is null, which that
                    // listener never reads.
                    jumpClickListener.onClick(null);
                }
            }
        });
        leftBottomTips = tipsPresenter;
        LeftBottomTipsPoster.postShowEvent(presenter.getPlayerContext(), tipsCfg);
    }

    /**
     * 文字下所有按钮的点击事件
     */
    private final View.OnClickListener jumpClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!DetailUtils.checkClickEvent())
                return;
            // Mode 1 and mode 5 each show a toast and stop here; any other mode continues to the
            // jump.
            switch (DesignateModeManager.getMode(getContext())) {
                case 1:
                    ToastUtils.showToast(getContext(), "青少年模式下不可使用");
                    return;
                case 5:
                    ToastUtils.showToast(getContext(), "儿童模式下不可使用");
                    return;
            }
            CellularInterruptInfo info = CellularInterruptHelper.getInterruptInfo();

            // Priority: unstable network switches to smart mode, then beforeMode starts a trial,
            // then afterMode opens the configured URL. Otherwise the payment page opens with the
            // normal URL, its half-screen flag and scheme.
            if (unstableNetwork) {
                presenter.changeToSmart();
            } else {
                if (beforeMode) {
                    presenter.startTrialWatch();
                } else if (afterMode) {
                    presenter.openUrl(info.getMiddleAndAfterJumpUrl());
                } else {
                    presenter.openPaymentPage(info.getNormalJumpUrl(), info.isNormalUrlShowInHalfScreen(), info.getNormalScheme());
                }
            }
        }
    };

}
