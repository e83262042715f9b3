/*
 * Builds a deprecated tab bar from the shared static settings in NavigationTabConfig. The
 * constructor inflates the layout and finds the divider line. The first attach to a window sets
 * the background, colors the line and adds one indicator view for each tab entry. The index,
 * foreground view and listener are read only at that first attach, so they must be set before it.
 * Every method first checks $ipChange and, if it is set, hands the call to it instead.
 */
package com.taobao.tao.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.navigation.R;

import java.util.ArrayList;

@Deprecated
public class NavigationBarView extends FrameLayout {
    public static transient volatile IpChange $ipChange;
    private NavigationTabListener navigationTabListener;
    /**
     * Guards onAttachedToWindow, so the tabs are built only once and a reattach after a detach
     * adds no duplicate views.
     */
    private boolean mIsInited = false;
    /**
     * Tab that gets the foreground view, the listener and the selected state. If the value is out
     * of range, no tab gets them.
     */
    private int currentIndex;
    private View foregroundView;
    private LinearLayout tabLayout;
    private View lineView;
    /**
     * Filled in the same order as the tab data list, so position i holds the view for entry i.
     */
    public ArrayList<NavigationTabIndicatorView> tabIndicatorViews = new ArrayList<>();

    /**
     * Static route into the private setCustomBackgroundInternal, so code outside this class can
     * set the background.
     */
    public static void a(NavigationBarView navigationBarView, Drawable drawable) {
        IpChange ipChange = $ipChange;
        // $ipChange is declared as IpChange, so the instanceof test fails only for null, and a
        // null field means the local code runs.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            navigationBarView.setCustomBackgroundInternal(drawable);
        } else {
            ipChange.ipc$dispatch("a.(Lcom/taobao/tao/navigation/NavigationBarView;Landroid/graphics/drawable/Drawable;)V", new Object[]{navigationBarView, drawable});
        }
    }

    public NavigationBarView(Context context) {
        this(context, null);
    }

    public NavigationBarView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public NavigationBarView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        LayoutInflater.from(context).inflate(R.layout.uik_fragment_navigation_bar, this);
        // Only the divider is looked up here; the tab container is looked up on the first attach.
        this.lineView = findViewById(R.id.navigation_line);
    }

    @Deprecated
    public void setNavigationBarListener(NavigationTabListener navigationTabListener2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.navigationTabListener = navigationTabListener2;
        } else {
            ipChange.ipc$dispatch("setNavigationBarListener.(Lcom/taobao/tao/navigation/NavigationTabListener;)V", new Object[]{this, navigationTabListener2});
        }
    }

    public void setNavigationIndex(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only stored; it takes effect at the first attach, and a later change does not move
            // the selection.
            this.currentIndex = i;
        } else {
            ipChange.ipc$dispatch("setNavigationIndex.(I)V", new Object[]{this, new Integer(i)});
        }
    }

    @Deprecated
    public void setCurrentForegroundView(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.foregroundView = view;
        } else {
            ipChange.ipc$dispatch("setCurrentForegroundView.(Landroid/view/View;)V", new Object[]{this, view});
        }
    }

    private void anv() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A nonempty backgroundImageUrl wins, and the image loads asynchronously through
            // helpers that are given this view. An empty or null URL falls back to
            // backgroundDrawable, which clears the background if that drawable is null.
            if (!TextUtils.isEmpty(NavigationTabConfig.backgroundImageUrl)) {
                com.taobao.phenix.intf.b.akP().dQ(getContext()).lM(NavigationTabConfig.backgroundImageUrl).b(new RefreshStateOrdinalMap(this)).a(new BackgroundImageListener(this)).alc();
            } else {
                setCustomBackgroundInternal(NavigationTabConfig.backgroundDrawable);
            }
        } else {
            ipChange.ipc$dispatch("anv.()V", new Object[]{this});
        }
    }

    private void setCustomBackgroundInternal(Drawable drawable) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int i = Build.VERSION.SDK_INT;
            // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
            // When reached, the else-if test is always true.
            if (i < 16) {
                findViewById(R.id.navigation_bg).setBackgroundDrawable(drawable);
            } else if (i >= 16) {
                findViewById(R.id.navigation_bg).setBackground(drawable);
            }
        } else {
            ipChange.ipc$dispatch("setCustomBackgroundInternal.(Landroid/graphics/drawable/Drawable;)V", new Object[]{this, drawable});
        }
    }

    @Override
    public void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onAttachedToWindow();
            if (!this.mIsInited) {
                this.mIsInited = true;
                ArrayList<NavigationTabData> tabDataList = NavigationTabConfig.getTabDataList();
                // The size is read once, so entries added to the config later are not shown by
                // this bar.
                int size = tabDataList.size();
                this.tabLayout = (LinearLayout) findViewById(R.id.ll_navigation_tab_layout);
                anv();
                this.lineView.setBackgroundColor(NavigationTabConfig.lineColor);
                for (int i = 0; i < size; i++) {
                    NavigationTabData navigationTabData = tabDataList.get(i);
                    NavigationTabIndicatorView navigationTabIndicatorView = new NavigationTabIndicatorView(getContext());
                    if (i == this.currentIndex) {
                        // The foreground view goes to the current tab before binding, so it is
                        // already in place when bindTabData runs.
                        navigationTabIndicatorView.setForegroundView(this.foregroundView);
                    }
                    navigationTabIndicatorView.setEnabled(true);
                    // Binds with the view's own selected state, not with currentIndex. The current
                    // tab is selected afterwards, through updateSelectedState.
                    navigationTabIndicatorView.bindTabData(navigationTabData, NavigationTabConfig.tabStyle, navigationTabIndicatorView.getSelected(), false);
                    // A width of 0 with weight 1 splits the row evenly, so 5 tabs each take a
                    // fifth. A height of -1 is MATCH_PARENT.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -1);
                    // 80 is Gravity.BOTTOM, ORed into the existing gravity so each tab sits at the
                    // bottom of its cell.
                    layoutParams.gravity |= 80;
                    layoutParams.weight = 1.0f;
                    this.tabLayout.addView(navigationTabIndicatorView, layoutParams);
                    this.tabIndicatorViews.add(navigationTabIndicatorView);
                    if (i == this.currentIndex) {
                        // Only the current tab gets the listener; no other tab gets one here.
                        navigationTabIndicatorView.setNavigationTabListener(this.navigationTabListener);
                        navigationTabIndicatorView.updateSelectedState(true, true);
                    }
                }
                return;
            }
            return;
        }
        // When a patch is set, it replaces the whole body, including the super call.
        ipChange.ipc$dispatch("onAttachedToWindow.()V", new Object[]{this});
    }

    @Override
    public void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onDetachedFromWindow();
        } else {
            ipChange.ipc$dispatch("onDetachedFromWindow.()V", new Object[]{this});
        }
    }

    // Lets hot patches call the superclass implementations.
    public static Object ipc$super(NavigationBarView navigationBarView, String str, Object... args) {
        try {
            int hashCode = str.hashCode();
            // Each hash code selects one method name, and any other name falls through to the
            // InstantReloadException.
            if (hashCode == 949399698) {
                navigationBarView.super$onDetachedFromWindow();
                return null;
            } else if (hashCode == 1626033557) {
                navigationBarView.super$onAttachedToWindow();
                return null;
            }
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "com/taobao/tao/navigation/NavigationBarView"));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Bridge that lets ipc$super reach FrameLayout's onAttachedToWindow and skip this class's
     * override.
     */
    private void super$onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Bridge that gives ipc$super the superclass onDetachedFromWindow.
     */
    private void super$onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
