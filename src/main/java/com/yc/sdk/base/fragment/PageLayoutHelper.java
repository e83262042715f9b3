/*
 * Builds the root view of a page for an activity or a fragment by inflating the caller's layout
 * into a shared wrapper FrameLayout. Over that content it can stack, in this order, a scroll mask,
 * a state view and a title bar. Callers first set flags and margins through the enable and config
 * setters, then call attachToActivity or createFragmentView. Those methods create any missing
 * title bar, abnormal view or state view and hand them to the host to initialize. Afterwards
 * setState and showNormalState make the content visible for state 3 and invisible otherwise, and
 * pass the state on to the state view. onDestroyView drops the view references, so a later build
 * creates fresh views.
 */
package com.yc.sdk.base.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ScreenUtils;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.service.IPageFrameHelper;
import com.yc.sdk.widget.IAbnormalView;
import com.yc.sdk.widget.MaskScroll;
import com.yc.sdk.widget.TitleBar;
import com.dalroria.android.R;

public class PageLayoutHelper {

    private PageStateView pageStateView;
    private FrameLayout rootLayout;
    /**
     * These flags are read when the page is built; changing them afterwards does not rebuild it,
     * though hasStateView still gates setState and getState.
     */
    private boolean hasStateView;
    private boolean hasTitleBar;
    private boolean hasMask;
    /**
     * A value of -1 means the content's top margin is the title bar's extra height, and
     * enableTitleBar always passes -1.
     */
    private int titleBarTopMargin;
    /**
     * The state view gets this top margin only when a title bar is present.
     */
    private int stateTopMargin;
    /**
     * Set by addContentView, and setState and showNormalState dereference it whenever a state view
     * is enabled and present, so the page must be built before they are called.
     */
    private View inflatedView;
    private TitleBar baseTitleBar;
    private IAbnormalView abnormalView;
    private int recyclerContainerId = R.id.page_recycler_container;
    private ImageView maskView;
    /**
     * A value of 0 means unset, and addMaskView then replaces it with recyclerContainerId.
     */
    private int scrollViewId;
    private boolean stateAnimationEnabled;

    public void setBaseTitleBar(TitleBar baseTitleBar) {
        this.baseTitleBar = baseTitleBar;
    }

    public void setPageStateView(PageStateView pageStateView) {
        this.pageStateView = pageStateView;
    }

    public void setAbnormalView(IAbnormalView view) {
        abnormalView = view;
    }

    public void enableTitleBar(boolean enableTitleBar) {
        setTitleBarConfig(enableTitleBar, -1);
    }

    /**
     * Turns the title bar and the state view on or off together.
     */
    public void setFrameEnabled(boolean enabled) {
        enableTitleBar(enabled);
        enableStateView(enabled);
    }

    /**
     * Always uses a state view top margin of 0.
     */
    public void enableStateView(boolean enableStateView) {
        setStateViewConfig(enableStateView, 0);
    }

    /**
     * With the animation on, the content fades in when the page turns to state 3.
     */
    public void setStateAnimationEnabled(boolean enabled) {
        this.stateAnimationEnabled = enabled;
    }

    public void setMaskEnabled(boolean enableMask) {
        this.hasMask = enableMask;
    }

    public void setStateViewConfig(boolean enableStateView, int topMargin) {
        this.hasStateView = enableStateView;
        this.stateTopMargin = topMargin;
    }

    public void setTitleBarConfig(boolean enableTitleBar, int topMargin) {
        hasTitleBar = enableTitleBar;
        this.titleBarTopMargin = topMargin;
    }

    /**
     * The wrapper layout must contain views with the ids parent and pageBg, which the build code
     * looks up.
     */
    private static final int DEFAULT_LAYOUT_ID = R.layout.child_base_image_activity;
    private ImageView backgroundImage;

    /**
     * This does nothing until attachToActivity has built the wrapper, because only that path sets
     * backgroundImage; fragment pages never get one.
     */
    public void setBackgroundImageResource(int resourceId) {
        if(backgroundImage != null) {
            backgroundImage.setImageResource(resourceId);
        }
    }

    public void loadBackgroundImage(String url) {
        // Null or empty URLs are ignored, as is any call made before backgroundImage exists.
        if(backgroundImage != null && !TextUtils.isEmpty(url)) {
            Phenix.instance().load(url).into(backgroundImage);
        }
    }

    public void setBackgroundColorValue(int color) {
        if(backgroundImage != null) {
            backgroundImage.setBackgroundColor(color);
        }
    }

    public void attachToActivity(ChildBaseActivity activity, int layoutId) {
        // Ids of zero or below are rejected before any view is touched.
        if (layoutId <= 0) {
            throw new RuntimeException("layoutId is empty, canot call setContentView");
        }
        // With no title bar and no state view, the caller's layout is set directly with no
        // wrapper, and hasMask is ignored on this path.
        if (!hasTitleBar && !hasStateView) {
            activity.setContentView(layoutId, false);
            return;
        }
        activity.setContentView(DEFAULT_LAYOUT_ID, false);
        backgroundImage = activity.findViewById(R.id.pageBg);
        rootLayout = activity.findViewById(R.id.parent);
        // A title bar passed to setBaseTitleBar is reused; otherwise a new one is created from the
        // activity.
        if(hasTitleBar && baseTitleBar == null) {
            baseTitleBar = new TitleBar(activity);
        }

        // Order matters because later FrameLayout children draw above earlier ones: content goes
        // at the bottom, then the mask, then the state view, with the title bar on top.
        addContentView(activity, rootLayout, layoutId);
        if (hasMask) {
            addMaskView(activity, rootLayout);
        }
        if (hasStateView) {
            addStateView(activity, rootLayout);
            // The host receives the state view once it is in the tree, and the page then starts in
            // state 0 with the content hidden.
            activity.onInitStateView(pageStateView);
            setState(0);
        }

        if (hasTitleBar) {
            addTitleBarView(rootLayout);
            activity.onInitTitleBar(baseTitleBar);
        }
    }

    public View createFragmentView(ChildBaseFragment fragment, int layoutId, LayoutInflater inflater, ViewGroup container) {
        if (layoutId <= 0) {
            throw new RuntimeException("layoutId is empty, canot call setContentView");
        }
        // Unlike the activity path, a mask on its own is enough to build the wrapper here.
        if (!hasTitleBar && !hasStateView && !hasMask) {
            return inflater.inflate(layoutId, container, false);
        }
        // The wrapper is inflated without attaching it to the container, because the fragment
        // framework adds the returned view itself.
        View rootView = inflater.inflate(DEFAULT_LAYOUT_ID, container, false);
        rootLayout = rootView.findViewById(R.id.parent);
        if(hasTitleBar && baseTitleBar == null) {
            baseTitleBar = new TitleBar(inflater.getContext());
        }

        addContentView(inflater.getContext(), rootLayout, layoutId);
        if (hasMask) {
            addMaskView(inflater.getContext(), rootLayout);
        }
        if (hasStateView) {
            addStateView(inflater.getContext(), rootLayout);
            fragment.onInitStateView(pageStateView);
            setState(0);
        }
        if (hasTitleBar) {
            addTitleBarView(rootLayout);
            fragment.onInitTitleBar(baseTitleBar);
        }
        return rootView;
    }

    private void addTitleBarView(FrameLayout rootLayout) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, baseTitleBar.getMinimumHeight());
        rootLayout.addView(baseTitleBar.getRootView(), layoutParams);
    }

    public void setScrollViewId(int scrollViewId) {
        this.scrollViewId = scrollViewId;
    }

    /**
     * The lookup searches content that is already added, so this must run after addContentView,
     * and the view with that id must be a MaskScroll. If no such view is found, no mask is added.
     * When one is found, a mask 90 dp high is placed at the top of the frame.
     */
    private void addMaskView(Context context, FrameLayout rootLayout) {
        // fall back to the default recycler container
        if (scrollViewId == 0) {
            scrollViewId = recyclerContainerId;
        }
        MaskScroll maskScroll = (MaskScroll) rootLayout.findViewById(scrollViewId);
        if (maskScroll != null) {
            maskView = new ImageView(context);
            maskView.setBackgroundResource(R.drawable.child_default_recycler_mask);
            maskView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(90f));
            rootLayout.addView(maskView, layoutParams);
            maskScroll.setMaskView(maskView);
        }
    }

    /**
     * Abnormal and state views come from the IPageFrameHelper service only when none was set. The
     * abnormal view is created first because the state view factory takes it as an argument.
     */
    private void addStateView(Context context, FrameLayout rootLayout) {
        if (abnormalView == null) {
            abnormalView = ServiceManager.getService(IPageFrameHelper.class).createAbnormalView(context);
        }
        if (pageStateView == null) {
            pageStateView = ServiceManager.getService(IPageFrameHelper.class).createPageStateView(context, abnormalView);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Without a title bar the state view fills the whole frame with no margin.
        if (hasTitleBar && baseTitleBar != null) {
            layoutParams.topMargin = stateTopMargin;
            layoutParams.gravity = Gravity.CENTER;
        }
        // A reused state view may still sit in the parent from an earlier build. It is detached
        // first because an Android View can have only one parent, and addView throws otherwise.
        if (pageStateView.getRootView().getParent() != null) {
            ((ViewGroup) pageStateView.getRootView().getParent()).removeView(pageStateView.getRootView());
        }
        rootLayout.addView(pageStateView.getRootView(), layoutParams);
    }

    private void addContentView(Context context, FrameLayout rootLayout, int layoutId) {
        // Inflating with a null parent means the root's XML layout_ attributes are not applied;
        // the params below set its size instead.
        inflatedView = LayoutInflater.from(context).inflate(layoutId, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (hasTitleBar && baseTitleBar != null) {
            // For example, enableTitleBar(true) stores -1, so the content starts below the bar's
            // extra height, while setTitleBarConfig(true, 0) lets the content run under the bar.
            if (titleBarTopMargin == -1) {
                layoutParams.topMargin = baseTitleBar.getExtraHeight();
            } else {
                layoutParams.topMargin = titleBarTopMargin;
            }
        }
        rootLayout.addView(inflatedView, layoutParams);
    }

    /**
     * This does nothing unless a state view is enabled and present. Any state other than 3 makes
     * the content INVISIBLE, which keeps its layout space, and the state view always receives the
     * same number.
     */
    public void setState(int state) {
        if (hasStateView && pageStateView != null) {
            // content is only shown in state 3
            if (state == 3) {
                // The fade runs only when the content changes from not visible to visible, so
                // repeated setState(3) calls do not flash it.
                if (stateAnimationEnabled && inflatedView.getVisibility() != View.VISIBLE) {
                    inflatedView.setAlpha(0f);
                    inflatedView.animate().alpha(1f);
                }
                inflatedView.setVisibility(View.VISIBLE);
                pageStateView.setState(state);
            } else {
                inflatedView.setVisibility(View.INVISIBLE);
                pageStateView.setState(state);
            }
        }
    }

    /**
     * State 0: the state view shows its first child, the loading view, over the hidden content.
     */
    public void showLoading() {
        setState(0);
    }

    /**
     * This does nothing until an abnormal view has been set, or created by addStateView.
     */
    public void setAbnormalDesc(CharSequence text) {
        if (abnormalView != null) {
            abnormalView.setDesc(text);
        }
    }

    public FrameLayout getRootLayout() {
        return rootLayout;
    }


    /**
     * This matches setState(3) except that it never fades the content in.
     */
    public void showNormalState() {
        if (hasStateView && pageStateView != null) {
            inflatedView.setVisibility(View.VISIBLE);
            pageStateView.setState(3);
        }
    }

    public int getState() {
        if (hasStateView && pageStateView != null) {
            return pageStateView.getState();
        }
        // A page without an active state view reports 3, the same value as a page showing its
        // content.
        return 3;
    }

    public PageStateView getPageStateView() {
        return pageStateView;
    }

    /**
     * Flags, margins, scrollViewId, maskView and backgroundImage are kept. Because pageStateView
     * becomes null, setState is a no-op until the next build, and that build creates new title
     * bar, abnormal and state views.
     */
    public void onDestroyView() {
        pageStateView = null;
        inflatedView = null;
        baseTitleBar = null;
        abnormalView = null;
        rootLayout = null;
    }
}
