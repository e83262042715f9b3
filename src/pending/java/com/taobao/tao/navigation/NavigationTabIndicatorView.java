/*
 * Renders one tab of a bottom navigation bar as a FrameLayout that stacks an icon, a title, an
 * optional animation, an optional foreground view and a message badge, and turns taps into tab
 * switches. A tab is first given its data through bind; the data is only turned into views once
 * the view is attached, when refreshAll copies icon, colour, title and animation settings from the
 * NavigationTabData. refreshAll then calls updateSelectedState and setMessage. updateSelectedState
 * picks which of icon, foreground and animation is shown, and setMessage styles the badge. Touches
 * go through a GestureDetectorCompat whose inner listener calls performTabClick, which either
 * switches tabHost or navigates to the tab's target URI.
 */
package com.taobao.tao.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.animationkit.AnimationView;
import com.taobao.android.nav.Nav;
import com.taobao.tao.util.TabSwitchMonitor;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.navigation.R;
import com.ut.mini.UTAnalytics;

/**
 * Children are added in a fixed order (icon, title, message, then any foreground or custom message
 * view), and the animation view is inserted at index 2 so the badge still draws above it.
 */
public class NavigationTabIndicatorView extends FrameLayout {

    private TUrlImageView iconView;
    private TextView titleView;
    private TextView messageView;
    /**
     * The detector and its listener are created once in the constructor and every touch event goes
     * through them.
     */
    private GestureListener gestureListener;
    private GestureDetectorCompat gestureDetector;
    private NavigationTabListener listener;
    public TBFragmentTabHost tabHost;
    /**
     * Selected state as last requested; while the view is detached it is stored here without
     * touching any child view.
     */
    private boolean selected;
    /**
     * Becomes true in onAttachedToWindow; refreshAll and updateSelectedState only change child
     * views once this is set.
     */
    private boolean attached;
    /**
     * When false the title stays GONE whatever titleVisibleWhenSelected and
     * titleVisibleWhenUnselected say.
     */
    private boolean showTitle;

    private AnimationView animationView;
    private String animationUrl;
    private View foregroundView;
    private View customMessageView;

    private NavigationTabData tabData;

    public NavigationTabMsgMode msgMode;
    public NavigationTabIconSourceType iconSourceType;
    public String message;
    /**
     * Integer resource ids when iconSourceType is DRAWABLE and String URLs when it is URL; the
     * autoboxed 0 defaults are replaced from tabData in refreshAll.
     */
    public Object unselectedIcon, selectedIcon;
    public Drawable selectedDrawable, unselectedDrawable;
    public int selectedTextColor;
    public int unselectedTextColor;
    /**
     * Copied from tabData in refreshAll and only consulted while showTitle is true.
     */
    public boolean titleVisibleWhenSelected;
    public boolean titleVisibleWhenUnselected;
    private String title;
    private String TAG = "NavigationTabIndicatorView";

    /**
     * Builds the child views and gesture detector right away, but shows no tab content until bind
     * has supplied data and the view is attached.
     */
    public NavigationTabIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        msgMode = NavigationTabMsgMode.DEFAULT;
        iconSourceType = NavigationTabIconSourceType.DRAWABLE;
        selected = false;
        message = null;
        unselectedIcon = 0;
        selectedIcon = 0;
        selectedDrawable = null;
        unselectedDrawable = null;
        selectedTextColor = 0;
        unselectedTextColor = 0;
        titleVisibleWhenSelected = true;
        titleVisibleWhenUnselected = true;
        titleView = null;
        title = null;
        showTitle = false;
        attached = false;

        // Minimum size is 48dp in both directions, so at density 3.0 the tab is never smaller than
        // 144 by 144 pixels.
        setMinimumHeight((int)(context.getResources().getDisplayMetrics().density * 48));
        setMinimumWidth((int)(context.getResources().getDisplayMetrics().density * 48));
        initViews(context);
        gestureListener = new GestureListener();
        gestureDetector = new GestureDetectorCompat(getContext(), gestureListener);

        setBackgroundColor(ResourcesCompat.getColor(getResources(), android.R.color.transparent, null));
    }

    public NavigationTabIndicatorView(Context context) {
        this(context, null);
    }

    public NavigationTabIndicatorView(Context context, AttributeSet attrs) {
        // Passes -1 as the default style to the three-argument constructor.
        this(context, attrs, -1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // When the detector reports the event as handled, the base FrameLayout handling is skipped
        // for it.
        if (gestureDetector.onTouchEvent(e)) {
            return true;
        }
        return super.onTouchEvent(e);
    }

    /**
     * Creates the three permanent children in the order icon, title, message; ensureAnimationView
     * relies on this order when it inserts at index 2.
     */
    private void initViews(Context context) {
        float density = getContext().getResources().getDisplayMetrics().density;
        iconView = new TUrlImageView(context);
        // The icon is capped at 56dp wide and held at least 52dp square, so at density 2.0 it
        // spans 104 to 112 pixels wide.
        iconView.setMaxWidth((int)(56 * density));
        iconView.setMinimumHeight((int) (52 * density));
        iconView.setMinimumWidth((int) (52 * density));
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        FrameLayout.LayoutParams iconParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconView.setVisibility(VISIBLE);
        // Icon and title are both bottom-centred in the frame, so the title sits over the lower
        // part of the icon space, lifted 2dp by its bottom margin.
        iconParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        addView(iconView, iconParam);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        // This grey is only the starting colour; updateTitleColor replaces it with a
        // selected/unselected ColorStateList when refreshAll runs.
        titleView.setTextColor(Color.parseColor("#444444"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        FrameLayout.LayoutParams titleParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        titleParam.bottomMargin = (int) (2 * density);
        addView(titleView, titleParam);

        // Badge view starts GONE; setMessage later sets its background, size, margins and
        // visibility for each message mode.
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(getResources().getColor(android.R.color.white));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        messageView.setVisibility(GONE);
        messageView.setSingleLine(true);
        messageView.setMaxLines(1);
        FrameLayout.LayoutParams messageParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParam.gravity = Gravity.CENTER;
        addView(messageView, messageParam);
    }

    /**
     * Creates the animation view at most once; later calls reuse it, so its visibility is the only
     * thing refreshAll changes for later URLs.
     */
    public void ensureAnimationView(Context context){
        if (animationView == null) {
            animationView = new AnimationView(context);
            animationView.setAutoPlay(false);
            animationView.dq(false);
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            // Index 2 puts the animation after the icon and title but before the message view, so
            // the badge stays on top of a playing animation.
            addView(animationView,2, param);
        }
    }

    /**
     * Attaching is what makes bound data appear: the selected flag is resynced with the tab host's
     * current tab and every child is rebuilt.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // tabData must already be bound here whenever a tab host is registered, because its index
        // is compared with the current tab; without a tab host the flag from bind or
        // updateSelectedState is kept.
        if (NavigationTabHelper.getTabHost() != null) {
            if (tabData.getIndex() == NavigationTabHelper.getTabHost().getCurrentTab()) {
                selected = true;
            } else {
                selected = false;
            }
        }
        refreshAll();
    }

    public void setNavigationTabListener(NavigationTabListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps the foreground view: the previous one is detached from whatever parent holds it, and
     * passing null just removes it.
     */
    public void setForegroundView(View foregroundView) {
        if (this.foregroundView != null && this.foregroundView.getParent() != null && this.foregroundView.getParent() instanceof ViewGroup) {
            ((ViewGroup)this.foregroundView.getParent()).removeView(this.foregroundView);
        }
        this.foregroundView = foregroundView;
        // A view that already has a parent is stored but not added here.
        if (this.foregroundView != null && this.foregroundView.getParent() == null) {
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            addView(this.foregroundView, param);
            // Added hidden; updateSelectedState later shows it only for a selected tab that has no
            // visible animation.
            this.foregroundView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * While a custom message view is set, setMessage shows it instead of the built-in badge.
     */
    private void setCustomMessageView(View customView) {
        if (this.customMessageView != null && this.customMessageView.getParent() != null && this.customMessageView.getParent() instanceof ViewGroup) {
            ((ViewGroup)this.customMessageView.getParent()).removeView(this.customMessageView);
        }
        this.customMessageView = customView;
        if (this.customMessageView != null && this.customMessageView.getParent() == null) {
            // Full width at the top of the frame, unlike the bottom-centred icon and title.
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.gravity = Gravity.TOP;
            addView(this.customMessageView, param);
            this.customMessageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Handles a tap: on an unselected tab it switches or navigates to data's target, and on the
     * already selected tab it notifies the listener and replays the animation or clicks the
     * foreground view.
     */
    public void performTabClick(NavigationTabData data) {
        if (!getSelected()) {
            // Reported only when the tab is not yet selected, so taps on the current tab do not
            // count as a switch.
            TabSwitchMonitor.getInstance().onTabSwitch(1);
            if (data != null && getContext() instanceof Activity) {
                // In fragment mode, or when the grandparent is not a NavigationBarView, the
                // activity's intent is replaced and tabHost changes tabs within the same activity;
                // otherwise a new navigation is started.
                if (NavigationTabHelper.sFragmentMode || !(getParent().getParent() instanceof NavigationBarView)) {
                    ((Activity) getContext()).setIntent(Nav.dC(getContext()).intentForUri(Uri.parse(data.getTargetUri())));
                    if (tabHost != null) {
                        tabHost.setCurrentTab(data.getIndex());
                    }
                } else {
                    //get properties from tabData
                    UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(tabData.getProperty());
                    // CLEAR_TOP together with NO_ANIMATION asks the system to reuse an existing
                    // instance of the target activity without a transition.
                    Nav.dC(getContext()).aeV().jn(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION).l(Uri.parse(data.getTargetUri()));
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).overridePendingTransition(0, 0);
                        try {
                            // Any exception from the analytics call is logged and swallowed so it
                            // cannot break the tab switch that has already started.
                            UTAnalytics.getInstance().getDefaultTracker().skipNextPageBack();
                        } catch (Exception exp) {
                            Log.e(TAG, "UT skipNextPageBack failed!");
                        }
                    }
                }
            }
        } else {
            if (listener != null) {
                listener.onCurrentTabClicked();
            }
            // The animation is restarted only when it is showing and idle, so repeated taps while
            // it plays do not restart it.
            if (animationView != null && animationView.getVisibility() == VISIBLE && !animationView.isAnimating()) {
                animationView.yv();
            }
            if (foregroundView != null) {
                foregroundView.performClick();
            }
        }
    }

    /**
     * @param override refresh the views even if the selected state did not change
     */
    public void updateSelectedState(boolean selected, boolean override) {
        // Before attachment the state is only recorded; refreshAll calls this again with override
        // true once attached, so nothing is lost.
        if (!attached) {
            this.selected = selected;
            return;
        }
        // Without override an unchanged state does nothing; refreshAll passes true to force the
        // child views to be recomputed.
        if (this.selected == selected && !override) {
            return;
        }
        this.selected = selected;
        // An empty title leaves the previous text and content description in place.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            setContentDescription(title);
        }
        if (showTitle) {
            if (this.selected) {
                titleView.setVisibility(titleVisibleWhenSelected ? VISIBLE : GONE);
                // setSelected on titleView switches its ColorStateList between selectedTextColor
                // and unselectedTextColor.
                titleView.setSelected(true);
            } else {
                titleView.setVisibility(titleVisibleWhenUnselected ? VISIBLE : GONE);
                titleView.setSelected(false);
            }
        } else {
            titleView.setVisibility(GONE);
        }
        if (selected) {
            // refreshAll leaves the animation view VISIBLE only when jX accepted the animation
            // URL, so its visibility here decides between the animated and the static path.
            if (isViewVisible(animationView)) {
                if (foregroundView != null) {
                    foregroundView.setVisibility(GONE);
                }
                iconView.setVisibility(GONE);
                if (animationView != null) {
                    animationView.setVisibility(VISIBLE);
                    // Progress is reset to 0 before the animation starts, so selecting always
                    // plays from the first frame.
                    animationView.setProgress(0.0F);
                    if (!animationView.isAnimating()) {
                        animationView.yv();
                    }
                }
            } else {
                if (foregroundView != null) {
                    foregroundView.setVisibility(VISIBLE);
                    // INVISIBLE rather than GONE keeps the icon's space in the layout while the
                    // foreground view covers it.
                    iconView.setVisibility(INVISIBLE);
                    if (animationView != null) {
                        animationView.setVisibility(GONE);
                    }
                } else {
                    iconView.setVisibility(VISIBLE);
                    // setSelected on iconView makes the StateListDrawable from updateIcon show the
                    // selected image.
                    iconView.setSelected(true);
                    if (animationView != null) {
                        animationView.setVisibility(GONE);
                    }
                }
            }
        } else {
            // An unselected tab with an animation shows the animation reset to 0 without playing
            // it.
            if (isViewVisible(animationView)) {
                if (foregroundView != null) {
                    foregroundView.setVisibility(GONE);
                }
                iconView.setVisibility(GONE);
                if (animationView != null) {
                    animationView.setVisibility(VISIBLE);
                    animationView.setProgress(0.0F);
                }
            } else {
                // The foreground view only appears for the selected tab; unselected tabs always
                // show the static icon in its unselected state.
                if (foregroundView != null) {
                    foregroundView.setVisibility(INVISIBLE);
                    iconView.setVisibility(VISIBLE);
                } else {
                    iconView.setVisibility(VISIBLE);
                }
                iconView.setSelected(false);
                if (animationView != null) {
                    animationView.setVisibility(GONE);
                }
            }
        }
    }

    public boolean getSelected() {
        return this.selected;
    }

    /**
     * Chooses how the badge looks from msgMode and message, and then tells the listener about the
     * new message, except when a custom message view is shown or message is null.
     */
    public void setMessage(@NonNull NavigationTabMsgMode msgMode, @NonNull String message) {
        this.msgMode = msgMode;
        this.message = message;
        // A custom message view replaces the built-in badge for every mode and skips the listener
        // call.
        if (customMessageView != null) {
            this.customMessageView.setVisibility(VISIBLE);
            messageView.setVisibility(GONE);
            return;
        }
        if (message == null) {
            messageView.setVisibility(View.GONE);
            return;
        }
        float density = getContext().getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams messageLayoutParams = (FrameLayout.LayoutParams) messageView.getLayoutParams();
        // Text size is reset to 12dp on every call because TEXT mode lowers it to 10dp.
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        switch (msgMode) {
            // DEFAULT shows any non-empty text in a 24 by 18dp pill moved 15dp right and 10dp up
            // from centre; an empty string hides it.
            case DEFAULT:
                if (TextUtils.isEmpty(this.message)) {
                    messageView.setVisibility(View.GONE);
                } else {
                    messageView.setVisibility(View.VISIBLE);
                }
                messageView.setBackgroundResource(R.drawable.uik_navigation_message_more_bg);
                messageView.setText(this.message);
                messageLayoutParams.gravity = Gravity.CENTER;
                messageLayoutParams.width = (int) (24 * density);
                messageLayoutParams.height = (int) (18 * density);
                messageLayoutParams.leftMargin = (int) (15 * density);
                messageLayoutParams.bottomMargin = (int) (10 * density);
                messageView.setLayoutParams(messageLayoutParams);
                break;
            // DOT shows a textless 10dp dot for any message except the empty string and "0"; for
            // example "3" shows the dot and "0" hides it.
            case DOT:
                if (!TextUtils.isEmpty(this.message) && !"0".equals(this.message)) {
                    messageView.setBackgroundResource(R.drawable.uik_navigation_message_dot_bg);
                    messageView.setText("");
                    messageLayoutParams.height = messageLayoutParams.width =(int)(10 * density);
                    messageLayoutParams.leftMargin = (int)(11 * density);
                    messageLayoutParams.bottomMargin = (int)(14 * density);
                    messageLayoutParams.gravity = Gravity.CENTER;
                    messageView.setLayoutParams(messageLayoutParams);
                    messageView.setVisibility(View.VISIBLE);
                } else {
                    messageView.setVisibility(View.GONE);
                }
                break;
            // MORE parses message as an integer: "120" shows an ellipsis, "15" shows "15" in a 24
            // by 20dp pill, "5" shows "5" in a 20dp round badge, and "0" or a negative value hides
            // the badge.
            case MORE:
                int msgStat = Integer.valueOf(this.message);
                if(msgStat > 99){
                    // The ellipsis characters used depend on Build.MANUFACTURER.
                    if(Build.MANUFACTURER.equals("Xiaomi")){
                        messageView.setText("•••");
                    }else {
                        messageView.setText("···");
                    }
                    messageView.setBackgroundResource(R.drawable.uik_navigation_message_more_bg);
                    messageView.setVisibility(View.VISIBLE);
                    messageLayoutParams.width = (int) (24 * density);
                    messageLayoutParams.height = (int) (20 * density);
                    messageLayoutParams.leftMargin = (int) (15 * density);
                    messageLayoutParams.bottomMargin = (int) (9 * density);
                    messageLayoutParams.gravity = Gravity.CENTER;
                    messageView.setLayoutParams(messageLayoutParams);
                } else if(msgStat >= 10){
                    messageView.setBackgroundResource(R.drawable.uik_navigation_message_more_bg);
                    messageView.setText(msgStat + "");
                    messageView.setVisibility(View.VISIBLE);
                    messageLayoutParams.width = (int) (24 * density);
                    messageLayoutParams.height = (int) (20 * density);
                    messageLayoutParams.leftMargin = (int) (15 * density);
                    messageLayoutParams.bottomMargin = (int) (9 * density);
                    messageLayoutParams.gravity = Gravity.CENTER;
                    messageView.setLayoutParams(messageLayoutParams);
                } else if(msgStat > 0) {
                    messageView.setBackgroundResource(R.drawable.uik_navigation_message_dot_bg);
                    messageView.setText(String.valueOf(msgStat));
                    messageView.setVisibility(View.VISIBLE);
                    messageLayoutParams.height = messageLayoutParams.width = (int) (20 * density);
                    messageLayoutParams.leftMargin = (int) (18 * density);
                    messageLayoutParams.bottomMargin = (int) (10 * density);
                    messageLayoutParams.gravity = Gravity.CENTER;
                    messageView.setLayoutParams(messageLayoutParams);
                } else {
                    messageView.setVisibility(View.GONE);
                }
                break;
            case NONE:
                messageView.setVisibility(View.GONE);
                break;
            // TEXT shows the message as a wrapped tip centred at the top of the tab with 10dp
            // text, and clears the left and right margins set by other modes.
            case TEXT:
                if (TextUtils.isEmpty(this.message)) {
                    messageView.setVisibility(View.GONE);
                } else {
                    messageView.setVisibility(View.VISIBLE);
                }
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                messageView.setBackgroundResource(R.drawable.uik_nav_weitao_tip_bg);
                messageView.setText(this.message);
                messageLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                messageLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                messageLayoutParams.leftMargin = 0;
                messageLayoutParams.rightMargin = 0;
                messageLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                messageView.setLayoutParams(messageLayoutParams);
                break;
            default:
                break;
        }

        // The listener receives the raw message string, not the number parsed in MORE mode.
        if (listener != null) {
            listener.onNavigationTabMessageChanged(message);
        }
    }

    /**
     * Stores the tab data and flags; data whose isValid returns false is ignored, and the previous
     * binding is kept.
     */
    public void bind(NavigationTabData data, boolean showTitle, boolean selected, boolean forceUpdate) {
        if (!data.isValid()) {
            return;
        }
        this.tabData = data;
        this.showTitle = showTitle;
        this.selected = selected;
        // Without forceUpdate the new data waits for onAttachedToWindow; with it the views are
        // rebuilt at once if the view is already attached.
        if (forceUpdate) {
            refreshAll();
        }
    }

    /**
     * Rebuilds every child from tabData in order: copy settings, set up the animation, then the
     * icon, title colours, selected state and message badge.
     */
    private void refreshAll() {
        if (!attached) {
            return;
        }
        if (!tabData.isValid()) {
            return;
        }
        unselectedIcon = tabData.getIconPair().first;
        selectedIcon = tabData.getIconPair().second;
        selectedTextColor = tabData.getSelectedTextColor();
        unselectedTextColor = tabData.getUnselectedTextColor();
        titleVisibleWhenSelected = tabData.isTitleVisibleWhenSelected();
        titleVisibleWhenUnselected = tabData.isTitleVisibleWhenUnselected();
        iconSourceType = tabData.getIconSourceType();
        title = tabData.getTitle();
        animationUrl = tabData.getAnimationUrl();
        // A non-empty animation URL creates the animation view if needed; it is only made VISIBLE
        // when jX returns true for the URL, otherwise its visibility is left as it was.
        if(!TextUtils.isEmpty(animationUrl)){
            ensureAnimationView(getContext());
            if (animationView != null && animationView.jX(animationUrl)) {
                animationView.setVisibility(VISIBLE);
            }
        }else {
            if (animationView != null) {
                animationView.setVisibility(GONE);
            }
        }
        if (iconView != null) {
            updateIcon();
        }
        if (titleView != null) {
            updateTitleColor();
        }
        // override is true because icon and animation visibility may have changed even if the
        // selected flag did not.
        updateSelectedState(selected, true);
        // The badge is rebuilt last, from the message and mode stored in tabData.
        setMessage(tabData.getMsgMode(), tabData.getMessage());
    }

    /**
     * Builds the icon for both states: resource ids become a state-list background, URLs are
     * loaded with listener objects that receive this view, and any other combination logs an error
     * and leaves the icon as it was.
     */
    private void updateIcon() {
        iconView.setSkipAutoSize(tabData.isSkipAutoSize());
        // Both icons must be Integers for DRAWABLE and both Strings for URL; a mixed pair falls
        // through to the error log.
        if (iconSourceType == NavigationTabIconSourceType.DRAWABLE && selectedIcon instanceof Integer && unselectedIcon instanceof Integer) {
            selectedDrawable = getResources().getDrawable((int)selectedIcon);
            unselectedDrawable = getResources().getDrawable((int)unselectedIcon);
            StateListDrawable stateListDrawable = new StateListDrawable();
            // The selected state is added before the wildcard because StateListDrawable uses the
            // first matching entry, and the wildcard matches every state.
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
            stateListDrawable.addState(StateSet.WILD_CARD, unselectedDrawable);
            iconView.setBackgroundDrawable(stateListDrawable);
        } else if (iconSourceType == NavigationTabIconSourceType.URL && selectedIcon instanceof String && unselectedIcon instanceof String) {
            selectedDrawable = null;
            unselectedDrawable = null;
            com.taobao.phenix.intf.b.akP().lM((String)selectedIcon).b(new SelectedIconLoadListener(this)).alc();
            com.taobao.phenix.intf.b.akP().lM((String)unselectedIcon).b(new UnselectedIconLoadListener(this)).alc();
        } else {
            Log.e(TAG, "Navigation icon type not write, please check!");
        }
    }

    /**
     * The first entry applies when the title is selected; the empty state set matches everything
     * else, so its colour is the unselected one.
     */
    private void updateTitleColor() {
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{selectedTextColor, unselectedTextColor});
        titleView.setTextColor(colorStateList);
    }

    private boolean isViewVisible(@Nullable View view) {
        return view != null && view.getVisibility() == VISIBLE;
    }

    /**
     * Turns detector callbacks into tab actions; the calls to performTabClick read the bound
     * tabData at the time of the gesture.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Runs only after the double-tap timeout has passed without a second tap, so a single tap
         * reacts a little later than the touch.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (tabData != null) {
                performTabClick(tabData);
            }
            return true;
        }

        /**
         * A double tap on the selected tab goes to the listener; on any other tab it acts like a
         * single tap and switches.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (getSelected()) {
                if (listener != null) {
                    listener.onCurrentTabDoubleTap();
                }
            } else {
                if (tabData != null) {
                    performTabClick(tabData);
                }
            }
            return true;
        }

        /**
         * Returning true for the down event makes onTouchEvent claim the gesture, so the view
         * receives the rest of the event stream the tap callbacks depend on.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * Notifies the listener on a long press whether or not this tab is selected.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            if (listener != null) {
                listener.onCurrentTabLongClicked();
            }
        }
    }
}
