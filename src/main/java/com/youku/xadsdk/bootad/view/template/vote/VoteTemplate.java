/*
 * Renders a vote-style splash interaction on a boot ad: it checks the bid's interaction data,
 * loads an optional creative image into bottomContainer, and once that container has been laid out
 * it scales each option's area from creative pixels to container pixels, adds a title and, for
 * type 50, starts a left/right turn gesture. A touch on the interaction container records where
 * the finger lifted, and the click that follows maps that point to an option. It then sends the
 * vote and click reports, opens the option's links and asks the renderer to close the ad, while a
 * miss falls back to a whole-ad click. mClickedOnce, shared by the click handler and both turn
 * callbacks, lets only the first of them act.
 */
package com.youku.xadsdk.bootad.view.template.vote;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.InteractionInfo;
import com.alimm.xadsdk.base.model.LandingInfo;
import com.alimm.xadsdk.base.model.OptionInfo;
import com.alimm.xadsdk.base.net.AdNetResponse;
import com.alimm.xadsdk.base.net.INetCallback;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.alimm.xadsdk.click.AdClickInfo;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.a_2;
import com.taobao.phenix.intf.event.c_2;
import com.taobao.phenix.intf.event.e_2;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.util.HttpUtils;
import com.youku.xadsdk.base.nav.AdClickProxy;
import com.youku.xadsdk.base.util2.ViewUtils;
import com.youku.xadsdk.bootad.view.BaseAdRenderer;
import com.youku.xadsdk.bootad.view.template.BaseInteractionTemplate;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票开屏.
 */

public class VoteTemplate extends BaseInteractionTemplate implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Coordinates of the latest ACTION_UP on the interaction container, stored by the touch
     * listener and read by the click listener that fires after it.
     */
    private int touchX;
    private int touchY;
    private VoteInteractionView interactionView;
    /**
     * Set only when the creative image loaded; onGlobalLayout then skips renderOption.
     */
    private boolean interactionImageLoaded;
    private List<OptionInfo> mOptionInfoList;
    /**
     * Option count declared by the creative; it bounds the validation loop, the size of
     * optionClickAreas and the scaling loop.
     */
    private int optionNumber;
    /**
     * Hit rectangles in container pixels, where index i matches mOptionInfoList index i; they stay
     * null until the first layout pass, so findOptionAt returns -1 before then.
     */
    private Rect[] optionClickAreas;

    public VoteTemplate(@NonNull BaseAdRenderer adRenderer, @NonNull Context context,
                        @NonNull ViewGroup adContainer, @NonNull BidInfo bidInfo) {
        super(adRenderer, context, adContainer, bidInfo);
    }

    @Override
    protected boolean isInteractionValid(@NonNull InteractionInfo interactionInfo) {
        try {
            // A non-empty creative URL is accepted only with creative type "1"; an empty URL skips
            // this check.
            if (!TextUtils.isEmpty(mInteractionInfo.getCreativeUrl()) && !TextUtils.equals(mInteractionInfo.getCreativeType(), "1")) {
                onInteractionLoss("invalid_asset", null);
                return false;
            }
            // Only types 46, 47 and 50 pass; 46 changes title placement and click marks, and 50
            // adds the turn gesture.
            if (mInteractionInfo.getType() != 46
                    && mInteractionInfo.getType() != 47
                    && mInteractionInfo.getType() != 50) {
                onInteractionLoss("interaction_type_error", null);
                return false;
            }
            mOptionInfoList = mInteractionInfo.getCreativeInfo().getOptionInfoList();
            optionNumber = mInteractionInfo.getCreativeInfo().getOptionNumber();
            if (DebugConfig.debugLog) {
                LogUtils.d("VoteTemplate", "validateInteractionInfo: mOptionNum = " + optionNumber);
            }
            // Width and height must be positive because initOptionAreas divides by them.
            if (mOptionInfoList == null || optionNumber <= 0
                    || mInteractionInfo.getCreativeInfo().getWidth() <= 0
                    || mInteractionInfo.getCreativeInfo().getHeight() <= 0) {
                onInteractionLoss("invalid_asset", null);
                return false;
            }
            // Only the first optionNumber entries are checked; a list shorter than that throws and
            // ends in the catch below.
            for (int index = 0; index < optionNumber; index++) {
                OptionInfo optionInfo = mOptionInfoList.get(index);
                if (optionInfo == null || optionInfo.getAreaInfo() == null) {
                    onInteractionLoss("invalid_asset", null);
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            // Failures here are reported as an invalid asset before returning false.
            onInteractionLoss("invalid_asset", null);
            return false;
        }
    }

    @Override
    protected void bindInteraction(@NonNull final ViewGroup interactionContainer, @NonNull final InteractionInfo interactionInfo) {
        addInteractionImage(new IPhenixListener() {
            @Override
            public boolean onHappen(c_2 event) {
                // Defaults to true so the native vote view is built when no image was requested
                // (null event) or when the failure listener passed its a_2 event.
                boolean showVoteView = true;
                if (event != null && !(event instanceof a_2)) {
                    // After the success listener's event, the native view is added only for type
                    // 50, which uses it for the turn gesture.
                    if (event instanceof e_2) {
                        interactionImageLoaded = true;
                        showVoteView = mInteractionInfo.getType() == 50;
                    } else {
                        showVoteView = false;
                    }
                }
                if (showVoteView) {
                    interactionView = new VoteInteractionView(mContext);
                    bottomContainer.addView(interactionView);
                }
                // Option areas and the title depend on bottomContainer's measured size, so that
                // work waits for its next layout pass; this runs whether or not the image loaded.
                bottomContainer.getViewTreeObserver().addOnGlobalLayoutListener(VoteTemplate.this);
                return false;
            }
        });
        bottomContainer.setBackgroundResource(R.drawable.xadsdk_bg_splash_interaction_vote);
        interactionContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the lift point is kept; returning false leaves the event unconsumed so the
                // container still fires its click listener, which reads these values.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchX = (int) event.getX();
                    touchY = (int) event.getY();
                    if (DebugConfig.debugLog) {
                        LogUtils.d("VoteTemplate", "onTouch: motion = [" + touchX + "," + touchY + "], event = " + event);
                    }
                }
                return false;
            }
        });
        interactionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The flag is set before the fast-click check, so a tap dropped there still
                    // blocks later taps and turn gestures.
                    if (mClickedOnce) {
                        return;
                    }
                    mClickedOnce = true;
                    if (AdClickProxy.isFastClick(12, mBidInfo)) {
                        return;
                    }
                    int optionIndex = findOptionAt(touchX, touchY);
                    if (DebugConfig.debugLog) {
                        LogUtils.d("VoteTemplate", "interactionContainer click, index = " + optionIndex);
                    }
                    // For a hit the reports go out in order: interact_click, the option's vote
                    // URL, click, then the click_opt mark, before navigating and calling
                    // requestCloseAd(200).
                    if (optionIndex >= 0) {
                        /* 整体区域点击 -- 统计 */
                        AdSdkManager.getInstance().getExposeManager().b(mBidInfo, "interact_click", false, false);
                        /* 某个一个选项被点击 -- 投票统计 */
                        reportOptionVote(mOptionInfoList.get(optionIndex));
                        /* 跳转事先点击统计 */
                        AdSdkManager.getInstance().getExposeManager().a(mBidInfo, "click", false, false);
                        /* 具体某个区域的点击  -- 统计 */
                        reportOptionClick(optionIndex);
                        /* 处理跳转 */
                        handleOptionClick(mOptionInfoList.get(optionIndex));
                        mAdRenderer.requestCloseAd(200);
                    } else {
                        //未命中选项区域, 整体点击
                        mAdRenderer.onAdClicked(mBidInfo, true, 0);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * With no creative path the listener is called at once with null, so bindInteraction still
     * adds the vote view and its layout listener; otherwise a full-size image view is added and
     * the load result is forwarded.
     */
    private void addInteractionImage(final IPhenixListener listener) {
        if (TextUtils.isEmpty(mInteractionInfo.getCreativePath())) {
            if (listener != null) {
                listener.onHappen(null);
            }
            return;
        }
        TUrlImageView interactionImage = new TUrlImageView(mContext);
        interactionImage.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup.LayoutParams params = createLayoutParams(bottomContainer, mInteractionInfo);
        bottomContainer.addView(interactionImage, params);
        interactionImage.succListener(new IPhenixListener<e_2>() {
            @Override
            public boolean onHappen(e_2 event) {
                if (listener != null) {
                    listener.onHappen(event);
                }
                return false;
            }
        }).failListener(new IPhenixListener<a_2>() {
            @Override
            public boolean onHappen(a_2 event) {
                if (DebugConfig.debugLog) {
                    LogUtils.d("VoteTemplate", "addInteractionView: failListener onHappen");
                }
                // The failed image view is removed before the native vote view is added on top of
                // bottomContainer.
                bottomContainer.removeView(interactionImage);
                if (listener != null) {
                    listener.onHappen(event);
                }
                return false;
            }
        });
        // The URL is set last so both listeners are attached before loading starts.
        interactionImage.setImageUrl(mInteractionInfo.getCreativePath());
    }

    /**
     * Builds a bold, single-line, ellipsized white title with 12dp side margins and adds it to
     * bottomContainer.
     */
    private void addTitleView() {
        TextView title = new TextView(mContext);
        title.setTextColor(mContext.getResources().getColor(R.color.white));
        title.setTextSize(14);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setText(getTitleText());
        title.setTypeface(Typeface.DEFAULT_BOLD);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL);
        lp.leftMargin = ViewUtils.dp2px(mContext, 12);
        lp.rightMargin = lp.leftMargin;
        // Type 46 pins the title 12dp above the bottom; other types place its top at 64% of the
        // measured height, e.g. 276 px for a 432 px container, which is why this runs only after
        // layout.
        if (mInteractionInfo.getType() == 46) {
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            lp.bottomMargin = ViewUtils.dp2px(mContext, 12);
        } else {
            lp.topMargin = (int) (bottomContainer.getMeasuredHeight() * 0.64f);
        }
        title.setLayoutParams(lp);
        bottomContainer.addView(title);
    }

    private String getTitleText() {
        try {
            // A title supplied by the creative always wins over the built-in texts.
            if (!TextUtils.isEmpty(mCreativeInfo.getTitle())) {
                return mCreativeInfo.getTitle();
            }
            // Fallbacks: type 50 asks to turn left or right or tap to jump to the details page or
            // a third-party app; other types only mention tapping.
            if (mInteractionInfo.getType() == 47) {
                return "点击跳转详情页或第三方应用";
            } else if (mInteractionInfo.getType() == 50) {
                return "左右转动或点击跳转详情页或第三方应用";
            }
            return "点击跳转详情页或第三方应用";
        } catch (Exception e) {
        }
        // Reached only if reading the title throws, leaving the title empty.
        return "";
    }

    @Override
    public void dispose() {
        // stopTurnPK runs after the base cleanup; interactionView is null when the image loaded
        // for a type other than 50.
        super.dispose();
        if (interactionView != null) {
            interactionView.stopTurnPK();
        }
    }

    @Override
    public void onGlobalLayout() {
        try {
            // Removed first so the relayout caused by adding the title does not run this method
            // again.
            bottomContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            onInteractionViewShow(null);
            // Areas must exist before renderOption, which receives them.
            initOptionAreas();
            addTitleView();

            // Options are drawn natively only when no creative image loaded.
            if (!interactionImageLoaded) {
                interactionView.renderOption(mInteractionInfo.getType(), optionClickAreas, mOptionInfoList);
            }
            if (mInteractionInfo.getType() == 50) {
                interactionView.renderTurnPK();
                // startTurnPK gets 45f; onLeft acts on option 0 and onRight on option 1, each
                // sending interact_click, click and interact_opt1 or interact_opt2 instead of the
                // vote URL and click_opt mark used for taps.
                interactionView.startTurnPK(45f, new ITurnPKInteractiveCallback() {
                    @Override
                    public void onLeft(float degree) {
                        if (mClickedOnce) {
                            return;
                        }
                        mClickedOnce = true;
                        if (AdClickProxy.isFastClick(12, mBidInfo)) {
                            return;
                        }
                        /* 整体区域点击 -- 统计 */
                        AdSdkManager.getInstance().getExposeManager().b(mBidInfo, "interact_click", false, false);
                        /* 跳转事先点击统计 */
                        AdSdkManager.getInstance().getExposeManager().a(mBidInfo, "click", false, false);
                        /* 具体某个区域的点击  -- 统计 */
                        AdSdkManager.getInstance().getExposeManager().b(mBidInfo, "interact_opt1", false, false);
                        handleOptionClick(mOptionInfoList.get(0));
                        mAdRenderer.requestCloseAd(200);
                    }

                    @Override
                    public void onRight(float degree) {
                        if (mClickedOnce) {
                            return;
                        }
                        mClickedOnce = true;
                        if (AdClickProxy.isFastClick(12, mBidInfo)) {
                            return;
                        }
                        /* 整体区域点击 -- 统计 */
                        AdSdkManager.getInstance().getExposeManager().b(mBidInfo, "interact_click", false, false);
                        /* 跳转事先点击统计 */
                        AdSdkManager.getInstance().getExposeManager().a(mBidInfo, "click", false, false);
                        /* 具体某个区域的点击  -- 统计 */
                        AdSdkManager.getInstance().getExposeManager().b(mBidInfo, "interact_opt2", false, false);
                        handleOptionClick(mOptionInfoList.get(1));
                        mAdRenderer.requestCloseAd(200);
                    }
                });
                /* 指示图片曝光 */
                AdSdkManager.getInstance().getExposeManager().b(mBidInfo, "interact_indicate_imp", true, false);
            }
        } catch (Exception e) {
            if (DebugConfig.debugLog) {
                LogUtils.d("VoteTemplate", "onGlobalLayout error = " + e);
            }
        }
    }

    /**
     * 点击坐标位置，在哪一个区域.
     *
     * @param x X坐标.
     * @param y Y座标.
     * @return 区域下标.
     */
    private int findOptionAt(int x, int y) {
        // Returns the first area containing the point, so overlapping areas resolve to the lower
        // index; -1 means no hit or areas not built yet.
        if (optionClickAreas == null) {
            return -1;
        }
        for (int index = 0; index < optionClickAreas.length; index++) {
            if (isInArea(x, y, optionClickAreas[index])) {
                return index;
            }
        }
        return -1;
    }

    /**
     * 初始化选项点击区域：将卡片中的区域位置大小换算为容器中的实际位置.
     */
    private void initOptionAreas() {
        // Built only once; later calls keep the first rectangles even if the container size
        // changes.
        if (optionClickAreas == null) {
            optionClickAreas = new Rect[optionNumber];
            /* 实际容器大小 */
            int width = bottomContainer.getMeasuredWidth(), height = bottomContainer.getMeasuredHeight();
            /* 广告卡片大小 */
            int widthCreative = mInteractionInfo.getCreativeInfo().getWidth();
            int heightCreative = mInteractionInfo.getCreativeInfo().getHeight();
            if (DebugConfig.debugLog) {
                LogUtils.d("VoteTemplate", "initOptionClickArea: container = [" + width + "," + height +
                        "], creative = [" + widthCreative + "," + heightCreative + "].");
            }
            for (int index = 0; index < optionNumber; index++) {
                OptionInfo optionInfo = mOptionInfoList.get(index);
                // A skipped option leaves a null slot in the array.
                if (optionInfo == null || optionInfo.getAreaInfo() == null) {
                    continue;
                }
                optionClickAreas[index] = new Rect();
                // Multiplying before dividing keeps precision: creative 750x300, container
                // 1080x432 and area x=75, y=30, w=300, h=120 give left 108, top 43 (43.2
                // truncated), right 540, bottom 215.
                optionClickAreas[index].left = optionInfo.getAreaInfo().getXCoord() * width / widthCreative;
                optionClickAreas[index].top = optionInfo.getAreaInfo().getYCoord() * height / heightCreative;
                optionClickAreas[index].right = optionClickAreas[index].left + optionInfo.getAreaInfo().getWidth() * width / widthCreative;
                optionClickAreas[index].bottom = optionClickAreas[index].top + optionInfo.getAreaInfo().getHeight() * height / heightCreative;
                if (DebugConfig.debugLog) {
                    LogUtils.d("VoteTemplate", "initOptionClickArea: i = " + index + ", rect = " + optionClickAreas[index]);
                }
            }
        }
    }

    /**
     * 点击坐标，是否在某个区域内.
     *
     * @param x    X坐标.
     * @param y    Y坐标.
     * @param rect 区域.
     * @return true在区域内.
     */
    private boolean isInArea(int x, int y, @NonNull Rect rect) {
        // Rect.contains treats left and top as inside and right and bottom as outside, and an
        // empty rect contains nothing.
        return rect.contains(x, y);
    }

    /**
     * 上报某个选项点击 -- 投票统计.
     *
     * @param optionInfo 点击的选项信息.
     */
    private void reportOptionVote(@NonNull OptionInfo optionInfo) {
        String voteUrl = optionInfo.getVoteUrl();
        if (DebugConfig.debugLog) {
            LogUtils.d("VoteTemplate", "statisticsTouchedOption: voteUrl = " + voteUrl);
        }
        // No vote URL means no request; the result of a sent request is only logged.
        if (TextUtils.isEmpty(voteUrl)) {
            return;
        }
        HttpUtils.sendRequest(voteUrl, new INetCallback() {
            @Override
            public void onSuccess(AdNetResponse response) {
                if (DebugConfig.debugLog) {
                    LogUtils.d("VoteTemplate", "statisticsTouchedOption: send succeed.");
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (DebugConfig.debugLog) {
                    LogUtils.d("VoteTemplate", "statisticsTouchedOption: send failed: code = " + errorCode);
                }
            }
        });
    }

    /**
     * 计数开屏热区点击.
     *
     * @param index 外围标签选项.
     */
    private void reportOptionClick(int index) {
        // The mark becomes the suffix of click_opt: type 46 with three options maps index 0, 1, 2
        // to 1, 3, 2, so a tap on index 1 sends click_opt3; otherwise index 0 and 1 map to 1 and
        // 2, and any other index sends nothing.
        int mark = -1;
        if (mInteractionInfo.getType() == 46) {
            if (optionNumber == 3) {
                switch (index) {
                    case 0:
                        mark = 1;
                        break;
                    case 1:
                        mark = 3;
                        break;
                    case 2:
                        mark = 2;
                        break;
                }
            } else if (optionNumber == 2) {
                switch (index) {
                    case 0:
                        mark = 1;
                        break;
                    case 1:
                        mark = 2;
                        break;
                    default:
                        break;
                }
            }
        } else {
            switch (index) {
                case 0:
                    mark = 1;
                    break;
                case 1:
                    mark = 2;
                    break;
                default:
                    break;
            }
        }
        if (mark > 0) {
            AdSdkManager.getInstance().getExposeManager().b(mBidInfo, "click_opt" + mark, false, false);
        }
    }

    /**
     * 处理是开屏热区点击，其它附加标签的点击，具体区域跳转处理.
     *
     * @param option 指定区域的某个选项点击.
     */
    private void handleOptionClick(OptionInfo option) {
        // && binds tighter than ||, so a null option or an option with neither link falls back to
        // the renderer's whole-ad click.
        if (option == null || TextUtils.isEmpty(option.getNavLink()) && TextUtils.isEmpty(option.getNavDeepLink())) {
            mAdRenderer.onAdClicked(mBidInfo, true, 0, false);
        } else {
            List<LandingInfo> landingInfos = new ArrayList<>();
            // The deep link is listed before the web link, so the list order puts it first for the
            // click proxy.
            if (!TextUtils.isEmpty(option.getNavDeepLink())) {
                LandingInfo landingInfo = new LandingInfo(12, option.getNavDeepLink());
                landingInfos.add(landingInfo);
            }

            if (!TextUtils.isEmpty(option.getNavLink())) {
                LandingInfo landingInfo = new LandingInfo(1, option.getNavLink());
                landingInfos.add(landingInfo);
            }
            if (DebugConfig.debugLog) {
                LogUtils.d("VoteTemplate", "handleAdClicked: navLink = " + option.getNavLink() +
                        ",navDeepLink = " + option.getNavDeepLink());
            }
            // The landing list holds one or two entries here, since at least one link is
            // non-empty.
            AdClickInfo clickInfo = new AdClickInfo(landingInfos, mBidInfo);
            AdClickProxy proxy = new AdClickProxy();
            proxy.processAdClick(mContext, clickInfo);
        }
    }

}
