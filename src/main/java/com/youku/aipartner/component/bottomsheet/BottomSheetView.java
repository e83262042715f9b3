/*
 * Hosts a bottom sheet inside a CoordinatorLayout. A full-size view underneath catches outside
 * taps, and a content FrameLayout above it carries a hideable BottomSheetBehavior with a 698dp
 * peek height. show() makes the view visible, puts a CartoonHalfFragment into the bottom_content
 * container when none is held, and expands the sheet. hidden() hides the sheet, removes that
 * fragment and sets the view GONE. Children added from outside are moved into the content layout.
 * Dragging is off by default, and then touch and nested-scroll handling skip CoordinatorLayout, so
 * the behavior cannot move the sheet.
 */
package com.youku.aipartner.component.bottomsheet;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.youku.aipartner.fragment.CartoonHalfFragment;
import com.youku.arch.util.UIUtils;
import com.youku.arch.util.LogUtils2;
import com.youku.arch.v2.page.GenericActivity;
import com.youku.middlewareservice.provider.youku.analytics.AnalyticsProviderProxy;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Map;

import org.android.agoo.common.CallBack;

public class BottomSheetView extends CoordinatorLayout implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Created once in initView() and never replaced, so later calls can use it after construction.
     */
    private BottomSheetBehavior<FrameLayout> mBehavior;
    private FrameLayout mContentLayout;
    private View mTouchOutside;
    private View mErrorView;

    /**
     * Starts true, so outside taps are ignored until setDisableOnTouchOutside(false) is called and
     * a listener is set.
     */
    private boolean disableOnTouchOutside = true;
    private View.OnClickListener mTouchOutsideClickListener;
    private float mInitY;
    private View mCloseButton;
    private int mPeekHeight = 0;
    /**
     * Starts false. While it is false, touch and nested scroll skip the behavior, and children
     * added later are forced to the peek height.
     */
    protected boolean isDraggable = false;
    private boolean isSwipeDown;


    private int mAppbarLayoutVerticalOffset;
    private AppBarLayout mAppbarLayoutChild;

    public void onResponsiveChanged() {
        if (mContentLayout != null){
            FrameLayout bottomView = mContentLayout.findViewById(R.id.bottom_content);
        }
    }

    public BottomSheetView(@NonNull Context context) {
        this(context, null);
    }

    public BottomSheetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomSheetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    /**
     * Holds the fragment created by show(). While it is non-null, show() adds no second fragment.
     * removeFragment() clears it.
     */
    Fragment sheetFragment;

    private void initView() {

        //点击空白区域
        mTouchOutside = new View(this.getContext());
        // Both internal views must be assigned before the addView calls below. The addView
        // override compares each child against them to decide whether it goes to the coordinator
        // itself.
        mContentLayout = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.bottomcommon_layout, null);
        mCloseButton = mContentLayout.findViewById(R.id.close_button);
        mErrorView = mContentLayout.findViewById(R.id.error_view);

        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        mBehavior = new BottomSheetBehavior<>();

        mPeekHeight =UIUtils.dp2px(getContext(),698);
        mBehavior.setPeekHeight(mPeekHeight);
        mBehavior.setHideable(true);

        layoutParams.setBehavior(mBehavior);
        // Added first, so it lies beneath the sheet and fills the whole layout, where it receives
        // taps outside the sheet.
        addView(mTouchOutside, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mContentLayout, layoutParams);
        onResponsiveChanged();

        setVisibility(VISIBLE);
        // When the content layout leaves the window, any fragment from show() is removed, so a
        // sheet torn down without hidden() does not leave it in the activity.
        mContentLayout.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }
            @Override
            public void onViewDetachedFromWindow(View v) {
                if(v.getContext() instanceof GenericActivity){
                    removeFragment((GenericActivity) v.getContext());
                }
            }
        });

        // Closing hides the sheet first, then reports a custom analytics event carrying the close
        // button's spm value.
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidden();

                Map<String, String> utParams = new HashMap<>();
                utParams.put("spm", "a2h05.28793402.kandonghua.guanbi");
                AnalyticsProviderProxy.utCustomEvent("Page_aigrowuppartner_main", 2101, "", "", "", utParams);
            }
        });
    }

    /**
     * True when the sheet is collapsed, or when it is expanded and isSwipeDown is set. False for
     * other states or when there is no behavior.
     */
    private boolean isInterceptTouchEvent() {
        if (mBehavior == null) {
            return false;
        }
        int state = mBehavior.getState();
        if (state == BottomSheetBehavior.STATE_COLLAPSED) {
            return true;
        } else if (state == BottomSheetBehavior.STATE_EXPANDED && isSwipeDown) {
            return true;
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Searches depth first after every layout, starting at this view, and keeps the first
        // AppBarLayout found, or null.
        mAppbarLayoutChild = findAppbarChild(this);

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Records the latest offset reported for the app bar.
        mAppbarLayoutVerticalOffset = verticalOffset;
    }

    private AppBarLayout findAppbarChild(View view) {
        if (view instanceof AppBarLayout) {
            return (AppBarLayout) view;
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();

            for (int index = 0; index < childCount; index++) {
                View childView = viewGroup.getChildAt(index);
                AppBarLayout appBarLayout = findAppbarChild(childView);
                if (appBarLayout != null) {
                    return appBarLayout;
                }
            }
        }

        return null;
    }

    public void show() {
        setVisibility(VISIBLE);
        if(getContext() instanceof GenericActivity){
            GenericActivity activity = (GenericActivity) getContext();
            try {
                // A fragment is created only when none is held, so repeated show() calls reuse the
                // one already added. The container is found by id, so this view must be in the
                // activity's hierarchy.
                if(sheetFragment == null) {
                    FragmentManager manager = activity.getSupportFragmentManager();
                    // The fragment reports its load result through this callback, which hides the
                    // error view on success and shows it on failure.
                    CallBack callBack =new CallBack() {
                        @Override
                        public void onSuccess() {
                            mErrorView.setVisibility(GONE);
                        }

                        @Override
                        public void onFailure(String s, String s1) {
                            mErrorView.setVisibility(VISIBLE);
                        }
                    };
                    sheetFragment = new CartoonHalfFragment().setCallBack(callBack);
                    FragmentTransaction ft = manager.beginTransaction();
                    ft.replace(R.id.bottom_content, sheetFragment, "sheetFragment");
                    // The commit runs later on the main thread. Accepting state loss means showing
                    // after the activity has saved its state does not throw.
                    ft.commitAllowingStateLoss();
                }
            } catch (Exception e) {
                // Failures are only logged. The sheet is still expanded below.
                LogUtils2.e("sheetFragment", "addFragment ", e.getMessage());
            }
        }
        // Expansion happens on every call, even when the fragment already existed.
        if (mBehavior != null) {
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // Only the two internal views reach the coordinator, and any other child goes into the
        // content layout. During construction both are already assigned, so they take the else
        // branch.
        if (child != mTouchOutside && child != mContentLayout) {
            // Example: with dragging off, a child given WRAP_CONTENT height is stored with its
            // height set to mPeekHeight.
            if (!isDraggable) {
                //不可拖拽时将高度重置为 peekHeight
                if (params != null) {
                    params.height = mPeekHeight;
                }
            }
            child.setMinimumHeight(mPeekHeight);
            // Each such addition also re-expands the sheet and reapplies the peek height.
            if (mContentLayout != null) {
                mContentLayout.addView(child, params);
                mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                mBehavior.setPeekHeight(mPeekHeight);
            }
            setVisibility(VISIBLE);
        } else {
            super.addView(child, params);
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.N)
	protected void addFragment(GenericActivity activity) {
    }

    @Override
    public void removeView(View view) {
        // Removes from the content layout, not the coordinator. It hides the whole sheet even if
        // the view was not a child there.
        if (mContentLayout != null) {
            mContentLayout.removeView(view);
        }
        setVisibility(GONE);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes, int type) {
        // Refusing nested scroll keeps scrolling content from passing its scroll to the sheet's
        // behavior while dragging is off.
        if (!isDraggable) {
            return false;
        }
        return super.onStartNestedScroll(child, target, nestedScrollAxes, type);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // The same rule applies to the older overload that has no scroll type.
        if (!isDraggable) {
            return false;
        }
        return super.onStartNestedScroll(child, target, nestedScrollAxes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
            // With dragging off, every event reaching the coordinator is consumed here and never
            // passed to the behavior, so taps on it do not fall through to views beneath.
            if (!isDraggable) {
                return true;
            }
            return super.onTouchEvent(e);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
            // Returning false leaves events with the children, such as the close button and
            // fragment views, and keeps CoordinatorLayout from letting the behavior intercept a
            // drag.
            if (!isDraggable) {
                return false;
            }
        return super.onInterceptTouchEvent(e);
    }

    /**
     * Takes effect on the next touch or nested scroll. Children already added keep the height they
     * were given.
     */
    public void setDraggable(boolean isDraggable) {
        this.isDraggable = isDraggable;
    }

    /**
     * Updates both the stored value, which sizes later children, and the behavior.
     */
    public void setPeekHeight(int height) {
        mPeekHeight = height;
        if (mBehavior != null) {
            mBehavior.setPeekHeight(height);
        }
    }

    public int getPeekHeight(){
        return mPeekHeight;
    }

    public void setTopMarginOnExpandedState(int topMargin) {
        if (getLayoutParams() != null) {
            // The cast requires the parent to supply MarginLayoutParams. If there are no layout
            // params yet, nothing changes.
            MarginLayoutParams params =
                    (MarginLayoutParams) getLayoutParams();
            params.topMargin = topMargin;
            setLayoutParams(params);
        }
    }

    private void updateTouchOutsideClickListener() {
        // A listener is attached only when outside taps are enabled and a listener is set.
        // Otherwise any listener is cleared and the view is made non-clickable. Both setters call
        // this, so their order does not matter.
        if (!disableOnTouchOutside && mTouchOutsideClickListener != null) {
            mTouchOutside.setOnClickListener(mTouchOutsideClickListener);
        } else {
            mTouchOutside.setOnClickListener(null);
            mTouchOutside.setClickable(false);
        }
    }

    public void setDisableOnTouchOutside(boolean disableOnTouchOutside) {
        this.disableOnTouchOutside = disableOnTouchOutside;
        updateTouchOutsideClickListener();
    }

    public void setBottomSheetCallback(BottomSheetBehavior.BottomSheetCallback bottomSheetCallback) {
        // mBehavior is created in the constructor, so it is non-null here. The callback replaces
        // any earlier one.
        mBehavior.setBottomSheetCallback(bottomSheetCallback);
    }

    /**
     * 设置点击外部的监听器
     */
    public void setTouchOutsideClickListener(View.OnClickListener touchOutsideClickListener) {
        mTouchOutsideClickListener = touchOutsideClickListener;
        updateTouchOutsideClickListener();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Clears the field before committing, so a second call, such as one from detach after
     * hidden(), returns at once. The removal commits synchronously, and errors are only logged.
     */
    protected void removeFragment(GenericActivity activity) {
        try {
            Fragment fragment = sheetFragment;
            sheetFragment = null;
            if (fragment == null) {
                return;
            }
            FragmentManager manager = activity.getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(fragment);
            ft.commitNowAllowingStateLoss();
        } catch (Exception e) {
            LogUtils2.e("sheetFragment", "removeFragment ", e.getMessage());
        }
    }

    /**
     * Does nothing when there is no behavior. Otherwise the sheet is hidden, its fragment removed
     * and the view set GONE.
     */
    public void hidden() {
        if (mBehavior != null) {
            mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            if (getContext() instanceof GenericActivity) {
                removeFragment((GenericActivity) getContext());
            }
            setVisibility(GONE);
        }
    }

}
