/*
 * Overlays an interaction creative (an image, an HTML page or a blank clickable area) on a parent
 * view group and places it from coordinates in the InteractionInfo. The constructor adds a
 * full-size RelativeLayout to the parent and watches its layout; startInteraction picks a child
 * view by creative type, sizes it through updateView and loads content, then reports exposure and
 * tracking events. Every later resize of the container re-runs updateView, so the child scales
 * with it. endInteraction removes the children and the container, drops the layout listener and
 * tells the view listener the view is gone.
 */
package com.youku.xadsdk.base.interaction.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.InteractionCreativeInfo;
import com.alimm.xadsdk.base.model.InteractionInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.a_2;
import com.taobao.phenix.intf.event.e_2;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.interaction.InteractionUtTracker;
import com.youku.xadsdk.base.interaction.interfaces.OnInteractionClickListener;
import com.youku.xadsdk.base.interaction.interfaces.OnInteractionViewListener;
import com.youku.xadsdk.base.interaction.jsbridge.AdClickJSBridge;
import com.youku.xadsdk.base.util2.AdUtils2;
import com.youku.xadsdk.ui.webview.IWebViewCallback;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 互动View
 */
public class AdInteractionView implements View.OnClickListener {

    protected Context mContext;
    private InteractionInfo mInteractionInfo;
    private RelativeLayout mContainer;
    private ViewGroup mParent;
    private AdInteractionWebViewContainer mWebViewContainer;
    private FrameLayout mBlankView;
    private TUrlImageView mImageView;
    private OnInteractionClickListener mClickListener;
    private OnInteractionViewListener mViewListener;
    private static final int SHOW_TYPE_IMAGE = 1;
    private static final int SHOW_TYPE_HTML = 2;
    private static final int SHOW_TYPE_BLANK = 3;
    /**
     * Holds one of the SHOW_TYPE constants once startInteraction has picked a creative; 0 means no
     * child yet, and updateView then changes nothing.
     */
    private int mResourceType = 0;
    /**
     * 0 means container clicks do nothing, 1 forwards them to mClickListener, 2 ends the
     * interaction; see onClick.
     */
    private int mClickAction = 0;
    private boolean mInteractionStarted = false;
    /**
     * The element's size and position as read from InteractionInfo; they stay 0 unless both width
     * and height given there are positive.
     */
    private int mWidth;
    private int mHeight;
    private int mCoordX;
    private int mCoordY;
    /**
     * Last non-zero measured size of mContainer, used as the scale target in createLayoutParams.
     */
    private int containerWidth;
    private int containerHeight;
    /**
     * Set by the web load callbacks; while true, a tap on the web container reloads it instead of
     * counting as a click.
     */
    private boolean loadFailed;

    /**
     * Re-lays out the current child only when the container gets a new non-zero width or height,
     * so repeated layout passes at the same size do no work.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int width = mContainer.getMeasuredWidth();
            int height = mContainer.getMeasuredHeight();
            if (width != 0 && width != containerWidth) {
                containerWidth = width;
                containerHeight = height;
                updateView();
            }
            // A change in height alone, such as 1080x600 to 1080x700, is caught here, because the
            // width test above fails when the width is unchanged.
            if (height != 0 && height != containerHeight) {
                containerWidth = width;
                containerHeight = height;
                updateView();
            }
        }

    };

    /**
     * The container is attached to the parent right away, before any interaction starts, and stays
     * there until endInteraction.
     */
    public AdInteractionView(@NonNull Context context,
                             @NonNull ViewGroup parent, @NonNull InteractionInfo info) {
        mContext = context;
        mParent = parent;
        mInteractionInfo = info;
        mContainer = new RelativeLayout(context);
        mContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        mParent.addView(mContainer);
        mContainer.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);

        // If either size is 0 or negative, all four values stay 0, so createLayoutParams later
        // yields a 0x0 element at the origin.
        if (mInteractionInfo.getWidth() > 0 && mInteractionInfo.getHeight() > 0) {
            mWidth = mInteractionInfo.getWidth();
            mHeight = mInteractionInfo.getHeight();
            mCoordX = mInteractionInfo.getXCoord();
            mCoordY = mInteractionInfo.getYCoord();
        }
    }

    /**
     * 设置点击事件，0:不处理，1：回调点击监听，2：互动关闭
     */
    public void setClickAction(int action) {
        mClickAction = action;
        // Value 0 returns before a listener is installed; any other value makes the whole
        // container clickable.
        if (mClickAction == 0) {
            return;
        }
        //点击事件设置在外层容器上，整个区域都可响应
        mContainer.setOnClickListener(this);
    }

    /**
     * 开始互动
     */
    public void startInteraction(String videoUrl, final BidInfo bidInfo, boolean enableCache) {
        // Marked started even when the creative type matches none of the branches below; in that
        // case no child is created and nothing is reported.
        mInteractionStarted = true;
        if (TextUtils.equals("8", mInteractionInfo.getCreativeType())) {
            //创建空白View
            mResourceType = SHOW_TYPE_BLANK;
            createBlankView();
            updateView();
            // The blank creative has nothing to load, so exposure and the 1207 event are reported
            // right away, whereas the image and HTML paths report only after loading succeeds.
            AdSdkManager.getInstance().getExposeManager().b(bidInfo, "interact_imp", false, false);
            InteractionUtTracker.track("1207", bidInfo, null);
            if (DebugConfig.debugLog) {
                LogUtils.d("AdInteractionView", "onInteractionStart : mResourceType = SHOW_TYPE_BLANK");
            }
        } else if (TextUtils.equals("1", mInteractionInfo.getCreativeType())) {
            //创建ImageView
            mResourceType = SHOW_TYPE_IMAGE;
            createImageView();
            updateView();
            if (DebugConfig.debugLog) {
                LogUtils.d("AdInteractionView", "loadImage: " + videoUrl);
            }
            // An empty URL is reported with error code 1 and no load is tried, though the view was
            // already created and sized.
            if (TextUtils.isEmpty(videoUrl)) {
                reportEmptyResource(bidInfo);
                return;
            }
            //加载图片
            loadImage(bidInfo, videoUrl);
        } else if (TextUtils.equals("3", mInteractionInfo.getCreativeType())) {
            //创建WebView
            mResourceType = SHOW_TYPE_HTML;
            initWebView();
            updateView();
            if (DebugConfig.debugLog) {
                LogUtils.d("AdInteractionView", "load Html: " + videoUrl);
            }
            if (TextUtils.isEmpty(videoUrl)) {
                reportEmptyResource(bidInfo);
                return;
            }
            //加载Html
            loadHtml(bidInfo, videoUrl, enableCache);
        }
    }

    /**
     * 创建ImageView，显示图片的资源图片
     */
    private void createImageView() {
        mImageView = new TUrlImageView(mContext);
        // Kept invisible until the image succeeds, so no empty frame shows while loading.
        mImageView.setVisibility(View.INVISIBLE);
        //加载网络图片先不做任何的预处理
        mImageView.setSkipAutoSize(true);
        mImageView.setClickable(true);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Handles taps on the image itself, independent of the container's click action.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClick();
                }
            }
        });
        mContainer.addView(mImageView);
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        mWebViewContainer = new AdInteractionWebViewContainer(mContext);
        mWebViewContainer.setBackgroundColor(mContext.getResources().getColor(R.color.xadsdk_30per_opacity_black));
        // Hidden until onPageFinished in loadHtml makes it visible.
        mWebViewContainer.setVisibility(View.GONE);
        mWebViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a failed load a tap retries the page; otherwise it counts as a click only
                // when getLoadState() returns 1.
                if (loadFailed) {
                    mWebViewContainer.reload();
                } else if (mWebViewContainer.getLoadState() == 1) {
                    if (mClickListener != null) {
                        mClickListener.onClick();
                    }
                }
            }
        });
        mContainer.addView(mWebViewContainer);
    }

    /**
     * 创建一个空白的View，不显示信息
     */
    private void createBlankView() {
        mBlankView = new FrameLayout(mContext);
        mBlankView.setVisibility(View.VISIBLE);
        mBlankView.setId(R.id.xadsdk_interaction_blank_view);
        // The blank view is visible at once and only passes taps on to mClickListener.
        mBlankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClick();
                }
            }
        });
        mContainer.addView(mBlankView);
    }

    /**
     * 加载互动图片
     */
    private void loadImage(final BidInfo bidInfo, String imageUrl) {
        // Guards against being called after endInteraction has released the image view.
        if (mImageView == null) {
            return;
        }
        mImageView.failListener(new IPhenixListener<a_2>() {
            @Override
            public boolean onHappen(a_2 event) {
                // A failed image hides the whole container, not just the image, and is reported
                // with error code 2.
                mContainer.setVisibility(View.GONE);
                Map<String, String> args = new HashMap<>();
                args.put("error_code", String.valueOf(2));
                InteractionUtTracker.track("1210", bidInfo, args);
                return false;
            }
        }).succListener(new IPhenixListener<e_2>() {
            @Override
            public boolean onHappen(e_2 event) {
                //图片加载成功后再进行上报
                AdSdkManager.getInstance().getExposeManager().b(bidInfo, "interact_imp", false,  false);
                InteractionUtTracker.track("1207", bidInfo, null);
                if (mImageView != null) {
                    mImageView.setVisibility(View.VISIBLE);
                    if (mViewListener != null) {
                        mViewListener.onInteractionViewChange(true);
                    }
                    //加载成功之后，取消成功监听，防止多次回调
                    mImageView.succListener(null);
                }
                return false;
            }
        }).setImageUrl(imageUrl);
    }

    /**
     * Loads the page only when both the web container and bidInfo exist; otherwise nothing is
     * loaded and nothing is reported.
     */
    private void loadHtml(final BidInfo bidInfo, String url, boolean enableCache) {
        boolean enableJsBridge = false;
        InteractionCreativeInfo creativeInfo = mInteractionInfo.getCreativeInfo();
        // The JS bridge is turned on only when the creative info exists and its useJs value is
        // exactly "1".
        if (creativeInfo != null && TextUtils.equals(creativeInfo.getUseJs(), "1")) {
            enableJsBridge = true;
        }
        if (mWebViewContainer != null && bidInfo != null) {
            mWebViewContainer.setWebClickEnable(enableJsBridge);
            if (enableJsBridge) {
                // Lets page script ask to skip the ad, forwarded to mClickListener.onSkipAd.
                AdClickJSBridge.setClickCallback(new AdClickJSBridge.ClickCallback() {
                    @Override
                    public void onSkipAd() {
                        if (mClickListener != null) {
                            mClickListener.onSkipAd();
                        }
                    }
                });
            }
            // The impression id from bidInfo is added to the URL through AdUtils2.appendImpId
            // before loading.
            mWebViewContainer.loadUrl(AdUtils2.appendImpId(url, bidInfo.getImpressionId()), new IWebViewCallback() {
                @Override
                public void onPageFinished(String url, long loadTime) {
                    if (DebugConfig.debugLog) {
                        LogUtils.d("AdInteractionView", "onPageFinished");
                    }
                    // Clears a failure from an earlier attempt, so taps on the container count as
                    // clicks again after a successful reload.
                    loadFailed = false;
                    if (mWebViewContainer != null) {
                        mWebViewContainer.setVisibility(View.VISIBLE);
                        if (mViewListener != null) {
                            mViewListener.onInteractionViewChange(true);
                        }
                        AdSdkManager.getInstance().getExposeManager().b(bidInfo,
                                "interact_imp", false,
                                false);
                        InteractionUtTracker.track("1207", bidInfo, null);
                    } else {
                        Map<String, String> args = new HashMap<>();
                        args.put("error_code", String.valueOf(3));
                        InteractionUtTracker.track("1210", bidInfo, args);
                    }
                }

                @Override
                public void onLoadError(String url, int errorCode) {
                    if (DebugConfig.debugLog) {
                        LogUtils.w("AdInteractionView", "onLoadError");
                    }
                    // The web view's own error code is passed through as error_code, unlike the
                    // fixed codes 1 to 3 used elsewhere.
                    loadFailed = true;
                    Map<String, String> args = new HashMap<>();
                    args.put("error_code", String.valueOf(errorCode));
                    InteractionUtTracker.track("1210", bidInfo, args);
                }

                @Override
                public boolean onUrlLoading(String url) {
                    // Returning false leaves every URL navigation to the web view's default
                    // handling.
                    return false;
                }
            }, enableCache);
        }
    }

    /**
     * 关闭互动
     */
    public void endInteraction() {
        // Each child is removed only if it exists, so this works whatever creative type was shown
        // and can be called more than once.
        mInteractionStarted = false;
        if (mImageView != null) {
            if (DebugConfig.debugLog) {
                LogUtils.d("AdInteractionView", "onInteractionEnd remove SHOW_TYPE_IMAGE");
            }
            mContainer.removeView(mImageView);
            mImageView = null;
        }
        if (mWebViewContainer != null) {
            if (DebugConfig.debugLog) {
                LogUtils.d("AdInteractionView", "onInteractionEnd remove SHOW_TYPE_HTML");
            }
            // The web container is destroyed before it is detached and its reference cleared.
            mWebViewContainer.destroy();
            mContainer.removeView(mWebViewContainer);
            mWebViewContainer = null;
        }
        if (mBlankView != null) {
            if (DebugConfig.debugLog) {
                LogUtils.d("AdInteractionView", "onInteractionEnd remove mBlankView");
            }
            mContainer.removeView(mBlankView);
            mBlankView = null;
        }
        if (mContainer != null) {
            //移除布局监听，并将容器从父View中移除
            mContainer.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            if (mParent != null) {
                mParent.removeView(mContainer);
            }
        }
        // The listener is cleared after the false notice, so a second endInteraction sends no
        // further notice.
        if (mViewListener != null) {
            mViewListener.onInteractionViewChange(false);
            mViewListener = null;
        }
    }

    /**
     * Scales the element's coordinates and size into the current container size: x and width are
     * multiplied by containerWidth and divided by 1334, y and height by containerHeight and
     * divided by 750.
     */
    private RelativeLayout.LayoutParams createLayoutParams() {
        RelativeLayout.LayoutParams params;
        // For example, with mCoordX 667 and containerWidth 1920, leftMargin is 667 * 1920 / 1334 =
        // 960; integer division drops any remainder.
        int leftMargin = mCoordX * containerWidth / 1334;
        int topMargin = mCoordY * containerHeight / 750;
        // Math.abs keeps width and height from going negative; before the first layout,
        // containerWidth and containerHeight are 0, so the element is 0x0.
        int mElementWidth = Math.abs(mWidth * containerWidth / 1334);
        int mElementHeight = Math.abs(mHeight * containerHeight / 750);
        if (DebugConfig.debugLog) {
            LogUtils.d("AdInteractionView", "getLayoutParams: width = " + mWidth + ", mElementWidth = " + mElementWidth + ", mElementHeight = " + mElementHeight);
        }
        params = new RelativeLayout.LayoutParams(mElementWidth, mElementHeight);
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        return params;
    }

    /**
     * Applies freshly computed layout params only to the child that matches mResourceType; it is
     * called on start and on every container resize.
     */
    public void updateView() {
        if (DebugConfig.debugLog) {
            LogUtils.d("AdInteractionView", "updateView: mResourceType = " + mResourceType);
        }
        RelativeLayout.LayoutParams params = createLayoutParams();
        switch (mResourceType) {
            case SHOW_TYPE_IMAGE:
                if (mImageView != null) {
                    mImageView.setLayoutParams(params);
                }
                break;
            case SHOW_TYPE_HTML:
                if (mWebViewContainer != null) {
                    mWebViewContainer.setLayoutParams(params);
                }
                break;
            case SHOW_TYPE_BLANK:
                if (mBlankView != null) {
                    mBlankView.setLayoutParams(params);
                }
                break;
            default:
        }
    }

    public void setViewListener(OnInteractionViewListener listener) {
        mViewListener = listener;
    }

    public void setClickListener(OnInteractionClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * Reports a missing resource URL as event 1210 with error code 1.
     */
    private void reportEmptyResource(BidInfo bidInfo) {
        Map<String, String> args = new HashMap<>();
        args.put("error_code", String.valueOf(1));
        InteractionUtTracker.track("1210", bidInfo, args);
    }

    public boolean isInteractionStarted() {
        return mInteractionStarted;
    }

    /**
     * Installed on the container only by setClickAction with a non-zero action.
     */
    @Override
    public void onClick(View v) {
        // Only clicks whose view id equals the container's id are handled.
        if (v.getId() == mContainer.getId()) {
            if (mClickAction == 1) {
                //点击事件
                if (mClickListener != null) {
                    mClickListener.onClick();
                }
            } else if (mClickAction == 2) {
                //关闭互动
                endInteraction();
            }
        }
    }


}
