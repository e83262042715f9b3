/*
 * Shows a shopping item card in a pause or pre-roll ad and animates it between a compact
 * pill-shaped action button and a taller card with a picture and a buy button. setBidInfo checks
 * the ad, fills the views, picks colours and expand/fold times, and calls updateViewSize, which
 * sizes the views and, for the full styles, rewrites the parent's constraints. The state in
 * purchaseAnimStatus moves from init to expand to fold. Either startAnim's delayed handler
 * messages or startAnimByPosition with a playback position drives it. updateAnimState redraws the
 * still look of the current state, for example after a relayout.
 */
package com.youku.xadsdk.playerad.pause;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.graphics.ColorUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.responsive.util.DeviceUtil;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.ExtjInfo;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.middlewareservice.provider.info.DeviceInfoProvider;
import com.youku.noveladsdk.util.DisplayUtil;
import com.youku.oneadsdk.base.ui.WeakHandler;
import com.youku.oneadsdk.utils.AdViewUtils;
import com.youku.resource.utils.LottieRemoteLoader;
import com.youku.xadsdk.playerad.PlayerAdContext;
import com.dalroria.android.R;

/**
 * The views live in an inflated layout, plus an outside action panel found via findOtherView;
 * animation progress is kept in purchaseAnimStatus using the ANIM_STATUS_* values.
 */
public class TaoBaoItemCardView extends ConstraintLayout implements WeakHandler.IWeakHandler {
    private static final String TAG = "TaoBaoItemCardView";
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_FULL = 1;
    public static final int STYLE_FULL_PASTER = 2;

    public static final int MSG_ANIM_EXPAND = 101;
    public static final int MSG_ANIM_FOLD = 102;

    /**
     * 初始状态,折叠的
     */
    public static final int ANIM_STATUS_INIT = 0;

    /**
     * 展开的
     */
    public static final int ANIM_STATUS_EXPAND = 1;
    /**
     * 折叠的
     */
    public static final int ANIM_STATUS_FOLD = 2;
    /**
     * Its constraint set is cloned and rewritten in updateViewSize for the non-normal styles;
     * while it is null that rewrite is skipped.
     */
    private ConstraintLayout parentControl;
    /**
     * 卡片样式：STYLE_NORMAL、STYLE_FULL、STYLE_FULL_PASTER
     */
    private int styleType;

    /**
     * 当前动画状态
     */
    private int purchaseAnimStatus;
    /**
     * Created in inflateView and passed this view as callback, so MSG_ANIM_EXPAND and
     * MSG_ANIM_FOLD land in handleMessage.
     */
    private Handler weakHandler;

    private Context context;
    /**
     * These three views belong to a parent outside this card; they stay null until findOtherView
     * finds them there.
     */
    private @Nullable LinearLayout purchaseActionPanel;
    private FrameLayout purchaseInfoContainer;
    private LottieAnimationView purchaseLottie;
    private TUrlImageView purchaseImg;
    private ViewGroup purchaseContainer;
    private TUrlImageView purchaseIcon;
    private TextView purchaseTitle;
    private @Nullable TUrlImageView actionIcon;
    private @Nullable TextView actionText;
    private View actionMask;

    private AnimatorSet animatorSet;
    private BidInfo bidInfo;
    private ExtjInfo.ItemCardInfo itemCardInfo;

    /**
     * Ends of the left-to-right button gradient, set in setBidInfo and reused by the final colour
     * blend and the fold state.
     */
    private int customColorLeft;
    private int customColorRight;

    /**
     * Created once and kept, so calling setBidInfo again does not add a second listener to the
     * same Lottie view.
     */
    private Animator.AnimatorListener itemImgLottieAnim;
    /**
     * Fill of actionMask while expanded; setBidInfo replaces it with the chosen card background
     * colour.
     */
    private int expandColor = 0x99000000;

    /**
     * True only when the item card has an image URL; without it no expand/fold animation is
     * started and a fixed padding is used.
     */
    private boolean hasAnim;

    public TaoBaoItemCardView(Context context) {
        this(context, null);
    }

    public TaoBaoItemCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaoBaoItemCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The layout is inflated into this view, and the WeakHandler is created, during
        // construction, so startAnim's handler check passes from then on.
        inflateView();
    }

    private void inflateView() {
        LayoutInflater.from(context).inflate(R.layout.xadsdk_view_taobao_item_card, this);
        weakHandler = new WeakHandler(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child lookups and radiusExpand are set in initView; that depends on the framework
        // making this callback, which it does when this view is itself inflated from XML.
        initView();
    }

    public void setParentControl(ConstraintLayout parentControl) {
        this.parentControl = parentControl;
    }

    /**
     * Looks up the action panel, icon and button text under the given parent; a null parent leaves
     * the earlier references as they were.
     */
    public void findOtherView(View parent) {
        if (parent == null) {
            return;
        }
        purchaseActionPanel = parent.findViewById(R.id.purchaseActionPanel);
        actionIcon = parent.findViewById(R.id.actionIcon);
        actionText = parent.findViewById(R.id.actionButton);
    }

    private void initView() {
        purchaseInfoContainer = findViewById(R.id.purchaseInfoContainer);
        purchaseLottie = findViewById(R.id.purchaseLottie);
        purchaseImg = findViewById(R.id.purchaseImg);
        purchaseContainer = findViewById(R.id.purchaseContainer);
        purchaseIcon = findViewById(R.id.purchaseIcon);
        purchaseTitle = findViewById(R.id.purchaseTitle);
        actionMask = findViewById(R.id.actionMask);
        // The expanded card uses a 4dp corner; the folded radius comes later from updateViewSize.
        radiusExpand = DisplayUtil.dp2px(context, 4);
    }

    /**
     * Returns true only when the ad is usable; on false, bidInfo stays null, so reset,
     * updateViewSize, startAnim and startAnimByPosition all return early.
     */
    public boolean setBidInfo(BidInfo bidInfo, int style) {
        // Cleared first, so a rejected ad also disables a card that was set up by an earlier call.
        this.bidInfo = null;
        this.styleType = style;

        if (bidInfo == null) {
            return false;
        }

        //只显示淘宝场景的内容
        int effectType = bidInfo.getTemplateEffectType();
        // Only the three template effect types listed are shown; any other hides the panel and
        // this card.
        if (effectType != 22147 && effectType != 22148 && effectType != 22152) {
            AdViewUtils.setVisible(false, purchaseActionPanel, this);
            return false;
        }
        // Needs extra info with an item card that has non-empty button text; otherwise the card is
        // hidden the same way.
        if (bidInfo.getExtjInfo() == null || bidInfo.getExtjInfo().itemCard == null || TextUtils.isEmpty(bidInfo.getExtjInfo().itemCard.buttonText)) {
            AdViewUtils.setVisible(false, purchaseActionPanel, this);
            return false;
        }
        this.bidInfo = bidInfo;

        itemCardInfo = bidInfo.getExtjInfo().itemCard;
        purchaseImg.setImageUrl(itemCardInfo.itemCardImg);
        purchaseIcon.setImageUrl(itemCardInfo.buttonIcon);
        purchaseTitle.setText(itemCardInfo.buttonText);

        // The outside action icon and text are filled only when both were found by findOtherView.
        if (actionIcon != null && actionText != null) {
            actionIcon.setImageUrl(itemCardInfo.buttonIcon);
            actionText.setText(itemCardInfo.buttonText);
        }

        //按钮背景颜色
        customColorLeft = 0xFFF1B044;
        // Defaults are used unless a left colour string is given. A parse exception is logged, and
        // any colour already assigned before it is kept, so a bad right colour can leave a parsed
        // left with the default right.
        customColorRight = 0xFFFF5901;
        try {
            if (!TextUtils.isEmpty(itemCardInfo.buttonColorLeft)) {
                customColorLeft = Color.parseColor(itemCardInfo.buttonColorLeft);
                customColorRight = Color.parseColor(itemCardInfo.buttonColorRight);
            }
        } catch (Exception e) {
            Log.e(TAG, "initTaoBaoView: ", e);
        }
        // A 20dp corner radius gives the buy button rounded ends.
        GradientDrawable purchaseButtonDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{customColorLeft, customColorRight});
        purchaseButtonDrawable.setCornerRadius(DisplayUtil.dp2px(context, 20));
        purchaseContainer.setBackground(purchaseButtonDrawable);

        boolean isNormalStyle = styleType == STYLE_NORMAL;
        // With a Lottie URL, the remote animation is loaded and looped, and the listener hides the
        // still image once it starts.
        if (!TextUtils.isEmpty(itemCardInfo.itemCardLottie)) {
            // 播放动画时候，隐藏封面
            if (null == itemImgLottieAnim) {
                itemImgLottieAnim = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        AdViewUtils.setVisible(false, purchaseImg);
                    }
                };
                purchaseLottie.addAnimatorListener(itemImgLottieAnim);
            }
            LottieRemoteLoader.loadRemoteZip(itemCardInfo.itemCardLottie, purchaseLottie);
            purchaseLottie.loop(true);
            // Only the normal style plays at once; the other styles start it when the expand
            // animation begins.
            if (isNormalStyle) {
                purchaseLottie.playAnimation();
            }
        }

        // The normal style takes a white background, or the parsed item colour; the other styles
        // keep a translucent dark fill and never set it as this view's background.
        int bgColor = isNormalStyle ? 0xFFFFFFFF : 0x99000000;
        if (isNormalStyle) {
            try {
                if (!TextUtils.isEmpty(itemCardInfo.itemCardBgColor)) {
                    bgColor = Color.parseColor(itemCardInfo.itemCardBgColor);
                }
            } catch (Exception e) {
                Log.e(TAG, "initTaoBaoView: ", e);
            }
            setBackgroundColor(bgColor);
        } else {
            //全屏默认显示TB购买卡片，不显示购买信息
            AdViewUtils.setAlpha(0f, purchaseContainer, purchaseInfoContainer);
            AdViewUtils.setAlpha(1f, actionMask, purchaseActionPanel);
        }
        // The background colour chosen above also fills the mask while expanded and is the start
        // colour of the fold blend.
        this.expandColor = bgColor;
        int purchaseInfoState = isNormalStyle ? View.INVISIBLE : View.VISIBLE;
        AdViewUtils.setVisibility(purchaseInfoState, actionMask);

        int actionPanelState = isNormalStyle ? View.INVISIBLE : View.VISIBLE;
        AdViewUtils.setVisibility(actionPanelState, purchaseActionPanel);

        // Times are in seconds; a negative start becomes 0. An end that is not after the start
        // becomes start + 8, e.g. start 3, end 0 gives foldTime 11.
        expandTime = Math.max(itemCardInfo.getItemCardStart(), 0);
        int itemCardEndTime = itemCardInfo.getItemCardEnd();
        if (itemCardEndTime <= expandTime) {
            itemCardEndTime = expandTime + 8;
        }
        foldTime = itemCardEndTime;
        hasAnim = !TextUtils.isEmpty(itemCardInfo.itemCardImg);
        // updateViewSize reads playerAdContext, so setPlayerAdContext must be called before a call
        // to setBidInfo that succeeds.
        updateViewSize();
        return true;
    }

    /**
     * Fold animation, run in sequence: 400ms info fade-out, 600ms shrink to the pill, a 400ms
     * pause, then a 700ms colour blend, 2100ms in total.
     */
    private void hideTaoBaoAnimation() {
        // The starting look matches the expanded state, so the animation starts from there even if
        // no expand was shown.
        AdViewUtils.setVisible(true, actionMask, purchaseActionPanel);
        AdViewUtils.setAlpha(0f, purchaseActionPanel);
        AdViewUtils.setAlpha(1f, purchaseContainer, purchaseInfoContainer);
        // One drawable is changed on each frame of the shrink and set again as the mask
        // background.
        GradientDrawable animDrawable = new GradientDrawable();
        animDrawable.setColor(expandColor);
        animDrawable.setCornerRadius(radiusExpand);

        // Any running set is cancelled so two sequences never drive the same views at once.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        //隐藏信息的动画
        ValueAnimator whiteAnim = ValueAnimator.ofFloat(0, 1);
        whiteAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        whiteAnim.setDuration(400);
        whiteAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                AdViewUtils.setAlpha(1 - alpha, purchaseContainer, purchaseInfoContainer);
            }
        });
        //缩小尺寸的动画

        ValueAnimator foldAnim = ValueAnimator.ofFloat(0, 1);
        // The card's current measured height is taken once, as the height the mask shrinks from.
        final int originHeight = getMeasuredHeight();
        foldAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        foldAnim.setDuration(600);
        foldAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                // The radius goes from radiusExpand toward radiusFold, e.g. 4px to 20px at
                // progress 0.5 gives 12px.
                float radius = radiusExpand + (radiusFold - radiusExpand) * alpha;
                animDrawable.setCornerRadius(radius);
                actionMask.setBackground(animDrawable);
                Log.d(TAG, "onAnimationUpdate: hide anim");
                // The mask height goes from the card height to heightFold, e.g. 200px to 40px at
                // progress 0.5 gives 120px, while the action panel fades in.
                AdViewUtils.setHeight(actionMask, (int) (originHeight + alpha * (heightFold - originHeight)));
                AdViewUtils.setAlpha(alpha, purchaseActionPanel);
            }
        });
        //延时
        ValueAnimator delayAnim = ValueAnimator.ofFloat(0, 1);
        delayAnim.setInterpolator(new LinearInterpolator());
        delayAnim.setDuration(400);

        //颜色渐变的动画
        ValueAnimator colorAnim = ValueAnimator.ofFloat(0, 1);
        colorAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        colorAnim.setDuration(700);
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                // Each frame, each gradient end is blended from expandColor toward its custom
                // colour and a new pill drawable is built.
                int left = ColorUtils.blendARGB(expandColor, customColorLeft, alpha);
                int right = ColorUtils.blendARGB(expandColor, customColorRight, alpha);
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{left, right});
                drawable.setCornerRadius(radiusFold);
                actionMask.setBackground(drawable);
            }
        });
        colorAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Once the blend ends, the item animation stops, since the picture area is now
                // hidden.
                if (purchaseLottie != null) {
                    purchaseLottie.cancelAnimation();
                }
            }
        });
        animatorSet.playSequentially(whiteAnim, foldAnim, delayAnim, colorAnim);
        animatorSet.start();
    }

    /**
     * In seconds: the playback position or delay at which the card expands, and the position at
     * which it folds.
     */
    private int expandTime;
    private int foldTime;

    //状态值：0：收缩，1：打开,2:收缩完
    private void showTaoBaoAnimation() {
        // Expand animation: 600ms growth from the pill to the full card, then a 600ms fade-in of
        // the info, 1200ms in total.
        if (animatorSet != null) {
            animatorSet.cancel();
        }

        AdViewUtils.setVisible(true, actionMask, purchaseActionPanel);
        AdViewUtils.setAlpha(1f, purchaseActionPanel);

        // Starts from the folded look, with the info see-through and the action panel opaque.
        AdViewUtils.setAlpha(0f, purchaseContainer, purchaseInfoContainer);

        final GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(expandColor);
        drawable.setCornerRadius(radiusFold);

        animatorSet = new AnimatorSet();
        // The measured height of this card is the height the mask grows to.
        final int originHeight = getMeasuredHeight();
        //动画1
        ValueAnimator foldAnim = ValueAnimator.ofFloat(0, 1);
        foldAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        foldAnim.setDuration(600);
        foldAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                // The corner radius goes from the pill radius down to radiusExpand as progress
                // goes from 0 to 1.
                float radius = radiusFold + (radiusExpand - radiusFold) * alpha;
                drawable.setCornerRadius(radius);
                actionMask.setBackground(drawable);
                Log.d(TAG, "onAnimationUpdate: show anim");
                // The mask height goes from heightFold to the card height while the action panel
                // fades out, e.g. 40 to 200px gives 120px at 0.5.
                AdViewUtils.setHeight(actionMask, (int) (heightFold + (originHeight - heightFold) * alpha));
                AdViewUtils.setAlpha(1 - alpha, purchaseActionPanel);
            }
        });

        //动画2
        ValueAnimator whiteAnim = ValueAnimator.ofFloat(0, 1);
        whiteAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        whiteAnim.setDuration(600);
        whiteAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                AdViewUtils.setAlpha(alpha, purchaseContainer, purchaseInfoContainer);
            }
        });
        // The item animation starts when the info begins fading in, which covers the full styles
        // that did not start it in setBidInfo.
        whiteAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (purchaseLottie != null) {
                    purchaseLottie.playAnimation();
                }
            }
        });
        animatorSet.playSequentially(foldAnim, whiteAnim);
        animatorSet.start();
    }

    /**
     * Must be set before updateViewSize runs, since that reads the fullscreen state from its
     * player.
     */
    private PlayerAdContext playerAdContext;

    public void setPlayerAdContext(PlayerAdContext playerAdContext) {
        this.playerAdContext = playerAdContext;
    }

    /**
     * 按照配置更新尺寸
     */
    public void updateViewSize() {
        // Sizes are picked from dimension resources by style, device and fullscreen state, and for
        // the full styles the parent's constraints are set again.
        if (bidInfo == null) {
            return;
        }
        // A running animation is cancelled, since its captured heights and radii would no longer
        // match.
        if (animatorSet != null) {
            animatorSet.cancel();
        }

        boolean isNormalStyle = styleType == STYLE_NORMAL;
        boolean isFullScreen = playerAdContext.getAdPlayer().isFullscreen();
        Log.d(TAG, "updateViewSize: " + isFullScreen);
        int foldHeightDimen = R.dimen.xadsdk_pause_ad_shake_more_height;
        // The full pre-roll style uses the paster text height for the folded pill.
        if (styleType == STYLE_FULL_PASTER) {
            foldHeightDimen = R.dimen.xadsdk_paster_text_height;
        }
        int actionIconSizeDimen = R.dimen.xadsdk_pause_ad_tb_action_icon_size;
        int actionTextSizeDimen = R.dimen.xadsdk_pause_ad_tb_text_size;
        int topIconSizeDimen = R.dimen.xadsdk_pause_ad_tb_icon_size;
        int paddingDimen = R.dimen.xadsdk_pause_ad_tb_padding;
        int rightHeightDimen = R.dimen.xadsdk_pause_ad_tb_purchase_button_height;
        // Tablets, and unfolded foldables in fullscreen, use the tablet layout; only the padding
        // changes for them here.
        boolean isPadLayout = DeviceInfoProvider.isPad() ||
                (DeviceUtil.isFoldExpand() && isFullScreen);
        if (isPadLayout) {
            paddingDimen = R.dimen.xadsdk_pause_port_ad_tb_padding;
        } else if (!isFullScreen) {
            if (isNormalStyle) {
                actionIconSizeDimen = R.dimen.xadsdk_pause_port_ad_shake_more_icon_width;
                actionTextSizeDimen = R.dimen.xadsdk_pause_port_ad_normal_tb_purchase_text_size;
                foldHeightDimen = R.dimen.xadsdk_pause_port_ad_shake_more_height;
                topIconSizeDimen = R.dimen.xadsdk_pause_port_ad_normal_tb_purchase_icon_size;
                rightHeightDimen = R.dimen.xadsdk_pause_port_ad_normal_tb_purchase_button_height;
            } else {
                actionIconSizeDimen = R.dimen.xadsdk_pause_port_ad_tb_action_icon_size;
                actionTextSizeDimen = R.dimen.xadsdk_pause_port_ad_tb_text_size;
                topIconSizeDimen = R.dimen.xadsdk_pasue_port_ad_tb_icon_size;
                paddingDimen = R.dimen.xadsdk_pause_port_ad_tb_padding;
                rightHeightDimen = R.dimen.xadsdk_pause_port_ad_tb_purchase_button_height;
            }
        }
        // Without an animation, the windowed padding is used whatever the layout.
        if (!hasAnim) {
            paddingDimen = R.dimen.xadsdk_pause_port_ad_tb_padding;
        }
        heightFold = DisplayUtil.getDimenSize(foldHeightDimen);
        // Half the height as corner radius makes the folded mask a full pill.
        radiusFold = heightFold / 2;
        int actionIconSize = DisplayUtil.getDimenSize(actionIconSizeDimen);
        AdViewUtils.setSize(actionIcon, actionIconSize, actionIconSize);

        int topIconSize = DisplayUtil.getDimenSize(topIconSizeDimen);
        AdViewUtils.setSize(purchaseIcon, topIconSize, topIconSize);

        // A width of 0 on the tablet layout lets the constraints below decide the panel width;
        // elsewhere it wraps its content.
        AdViewUtils.setSize(purchaseActionPanel, isPadLayout ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT, (int) heightFold);
        AdViewUtils.setHeight(actionMask, (int) heightFold);

        if (purchaseActionPanel != null) {
            int padding = DisplayUtil.getDimenSize(paddingDimen);
            purchaseActionPanel.setPadding(padding, 0, padding, 0);
        }

        int purchaseButtonHeight = DisplayUtil.getDimenSize(rightHeightDimen);
        AdViewUtils.setHeight(purchaseContainer, purchaseButtonHeight);

        purchaseTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                DisplayUtil.getDimenSize(actionTextSizeDimen));
        // The constraints of the right panel are rewritten only for the full styles, and only once
        // a parent is set.
        if (!isNormalStyle && parentControl != null) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(parentControl);
            if (isPadLayout) {
                // Tablet: the right panel takes half the parent's height at a 3:4 ratio, with its
                // left edge free, and the action panel lines up with its left edge.
                constraintSet.constrainPercentHeight(R.id.rightTaoBaoPanel, 0.5f);
                constraintSet.setDimensionRatio(R.id.rightTaoBaoPanel, "3:4");
                constraintSet.clear(R.id.rightTaoBaoPanel, ConstraintSet.LEFT);
                constraintSet.setMargin(R.id.rightTaoBaoPanel, ConstraintSet.RIGHT,
                        DisplayUtil.getDimenSize(R.dimen.xadsdk_paster_header_top_margin_size));
                constraintSet.connect(R.id.purchaseActionPanel, ConstraintSet.LEFT, R.id.rightTaoBaoPanel, ConstraintSet.LEFT);
            } else {
                // Phone: all right-panel constraints are cleared, then it takes 80% of the height,
                // spans from the action panel's left to the mute control's left, and sits on the
                // bottom.
                constraintSet.clear(R.id.rightTaoBaoPanel);
                constraintSet.constrainPercentHeight(R.id.rightTaoBaoPanel, 0.8f);
                constraintSet.connect(R.id.rightTaoBaoPanel, ConstraintSet.LEFT, R.id.purchaseActionPanel, ConstraintSet.LEFT);
                constraintSet.connect(R.id.rightTaoBaoPanel, ConstraintSet.RIGHT, R.id.xadsdk_player_ad_mute_layout, ConstraintSet.LEFT);
                constraintSet.connect(R.id.rightTaoBaoPanel, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                constraintSet.setMargin(R.id.rightTaoBaoPanel, ConstraintSet.RIGHT,
                        DisplayUtil.getDimenSize(R.dimen.xadsdk_paster_header_top_margin_size));
                constraintSet.clear(R.id.purchaseActionPanel, ConstraintSet.LEFT);
            }
            constraintSet.applyTo(parentControl);
            // The look for the current state is posted so it is applied on a later run of the
            // message loop, not inside this call.
            parentControl.post(new Runnable() {
                @Override
                public void run() {
                    updateAnimState();
                }
            });
        }
    }

    /**
     * Pill height and radius from updateViewSize, and the expanded corner radius from initView;
     * all are in pixels.
     */
    private float heightFold;
    private float radiusFold;
    private float radiusExpand;

    /**
     * Returns the card to the folded start state and redraws it; scheduled messages and running
     * animations are left alone.
     */
    public void reset() {
        if (bidInfo == null) {
            return;
        }
        purchaseAnimStatus = ANIM_STATUS_INIT;
        updateAnimState();
    }

    /**
     * 更新当前状态对应的View状态
     */
    public void updateAnimState() {
        // Draws the still look for purchaseAnimStatus without animating, matching the end frame of
        // each animation.
        Log.d(TAG, "updateAnimState: " + purchaseAnimStatus + ", " + getMeasuredHeight());

        // Init: translucent pill of expandColor with the action panel shown.
        if (purchaseAnimStatus == ANIM_STATUS_INIT) {
            AdViewUtils.setVisible(true, actionMask, purchaseActionPanel);
            AdViewUtils.setAlpha(1f, purchaseActionPanel);
            AdViewUtils.setAlpha(0f, purchaseContainer, purchaseInfoContainer);
            GradientDrawable animDrawable = new GradientDrawable();
            animDrawable.setColor(expandColor);
            animDrawable.setCornerRadius(radiusFold);

            actionMask.setBackground(animDrawable);
            AdViewUtils.setHeight(actionMask, (int) heightFold);
        } else if (purchaseAnimStatus == ANIM_STATUS_EXPAND) {
            // Expanded: the mask fills the card's measured height with the small radius, and the
            // info is shown.
            AdViewUtils.setVisible(true, actionMask, purchaseActionPanel);
            AdViewUtils.setAlpha(0f, purchaseActionPanel);
            AdViewUtils.setAlpha(1f, purchaseContainer, purchaseInfoContainer);
            GradientDrawable animDrawable = new GradientDrawable();
            animDrawable.setColor(expandColor);
            animDrawable.setCornerRadius(radiusExpand);
            actionMask.setBackground(animDrawable);
            AdViewUtils.setHeight(actionMask, getMeasuredHeight());
        } else if (purchaseAnimStatus == ANIM_STATUS_FOLD) {
            // Folded: the same layout as init, but filled with the custom gradient, as at the end
            // of the colour blend.
            AdViewUtils.setVisible(true, actionMask, purchaseActionPanel);
            AdViewUtils.setAlpha(1f, purchaseActionPanel);
            AdViewUtils.setAlpha(0f, purchaseContainer, purchaseInfoContainer);
            GradientDrawable lastDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{customColorLeft, customColorRight});
            lastDrawable.setCornerRadius(radiusFold);
            actionMask.setBackground(lastDrawable);
            AdViewUtils.setHeight(actionMask, (int) heightFold);
        }
    }

    /**
     * Moves the state forward by playback position in seconds, one step per call. With expandTime
     * 3 and foldTime 11, position 5 expands from init and a later position 11 folds.
     */
    public void startAnimByPosition(int showTiming) {
        if (bidInfo == null) {
            return;
        }
        if (!hasAnim) {
            return;
        }
        Log.d(TAG, "startAnimByPosition: " + showTiming);
        // Each status is checked before its step, so a position past both times still expands
        // first and folds on a later call.
        if (purchaseAnimStatus == ANIM_STATUS_INIT && showTiming >= expandTime) {
            //展开动画
            showTaoBaoAnimation();
            purchaseAnimStatus = ANIM_STATUS_EXPAND;
        } else if (purchaseAnimStatus == ANIM_STATUS_EXPAND && showTiming >= foldTime) {
            //收起动画
            hideTaoBaoAnimation();
            purchaseAnimStatus = ANIM_STATUS_FOLD;
        }
    }

    /**
     * Timer-driven version: schedules the next step from the current status, with delays counted
     * from now.
     */
    public void startAnim() {
        if (bidInfo == null || weakHandler == null) {
            return;
        }
        // Pending messages are removed first, so repeated calls never queue duplicate steps.
        weakHandler.removeMessages(MSG_ANIM_EXPAND);
        weakHandler.removeMessages(MSG_ANIM_FOLD);
        if (!hasAnim) {
            return;
        }
        if (purchaseAnimStatus == ANIM_STATUS_INIT) {
            // For example, an expandTime of 3 posts the expand message after 3000ms.
            weakHandler.sendEmptyMessageDelayed(MSG_ANIM_EXPAND, expandTime * 1000);
            Log.d(TAG, "startAnim: 展开动画" + expandTime);
        } else if (purchaseAnimStatus == ANIM_STATUS_EXPAND) {
            // The fold delay is the gap between the two times, e.g. (11 - 3) * 1000 = 8000ms after
            // the expand.
            weakHandler.sendEmptyMessageDelayed(MSG_ANIM_FOLD, (foldTime - expandTime) * 1000);
            Log.d(TAG, "startAnim: 收起动画" + (foldTime - expandTime));
        }
    }

    /**
     * Runs a scheduled step; after expanding, it calls startAnim again, which now sees the
     * expanded status and schedules the fold.
     */
    @Override
    public void handleMessage(Message msg) {
        Log.d(TAG, "handleMessage: " + msg.what);
        int msgType = msg.what;
        switch (msgType) {
            case MSG_ANIM_EXPAND:
                //展开动画
                showTaoBaoAnimation();
                purchaseAnimStatus = ANIM_STATUS_EXPAND;
                startAnim();
                break;
            case MSG_ANIM_FOLD:
                //折叠动画
                hideTaoBaoAnimation();
                purchaseAnimStatus = ANIM_STATUS_FOLD;
                // The fold is the last step; nothing more is scheduled.
                break;
        }
    }

    /**
     * Removes scheduled steps and cancels any running animation; purchaseAnimStatus and the view
     * look stay as they are.
     */
    public void dispose() {
        if (weakHandler != null) {
            weakHandler.removeMessages(MSG_ANIM_EXPAND);
            weakHandler.removeMessages(MSG_ANIM_FOLD);
        }
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }
}
