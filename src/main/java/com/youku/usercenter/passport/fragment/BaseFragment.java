/*
 * Base for passport screens hosted as regular fragments. Subclasses build their view through
 * getRootView, which wraps the inflated layout in a FragmentLayout, hooks the keyboard-hiding
 * touch listener and then runs initView on the finished tree. The fragment registers with the host
 * activity's back handling between attach and detach, and a back press removes it with a slide
 * animation. Page appearance is reported on resume and pause, and errors from any thread are
 * handled on the UI thread.
 */
package com.youku.usercenter.passport.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.PassportTheme;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.SysUtil;
import com.youku.usercenter.passport.util.ThemeUtil;
import com.dalroria.android.R;

public class BaseFragment extends Fragment implements View.OnTouchListener, onBackPressedListener {
    private static final String TAG = "passport.BaseFragment";

    /**
     * Set only when the host activity implements IFragmentBackManager. When null, back-listener
     * registration does nothing.
     */
    private IFragmentBackManager mBackManager;
    /**
     * Assigned by getRootView and null before that, so initView and subclasses can only use it
     * after that call.
     */
    protected FragmentLayout mRootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
    }

    /**
     * Contract for a host activity that passes back presses to its registered listeners and tracks
     * when fragments are added and removed. This class itself calls only add and remove.
     */
    public interface IFragmentBackManager {
        /**
         * 监听返回键
         */
        void addOnBackListener(onBackPressedListener onBackPressedListener);

        /**
         * 移除监听返回键
         */
        void removeOnBackListener(onBackPressedListener onBackPressedListener);

        /**
         * 当第一个fragment add上的时候
         */
        void onFirstFragmentAdded();

        /**
         * 当所有fragment都移除的时候
         */
        void onAllFragmentsRemoved();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof IFragmentBackManager) {
            mBackManager = (IFragmentBackManager) activity;
            addOnBackListener(this);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static class FragmentLayout extends FrameLayout {

        /**
         * Cached screen width in pixels, where -1 means not read yet. It is read once, so a later
         * rotation keeps the first width.
         */
        private int mWidth = -1;

        public FragmentLayout(@NonNull Context context) {
            super(context);
        }

        public FragmentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public FragmentLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * Returns the horizontal position as a share of screen width, for example x of 540 on a
         * 1080-pixel screen gives 0.5. A width of 0 returns 0 instead of dividing.
         */
        public float getXFraction() {
            int width = getScreenWidth();
            return (width == 0) ? 0 : getX() / width;
        }

        /**
         * Inverse of the getter: a fraction of 0.5 on a 1080-pixel screen sets x to 540. With no
         * positive width the view is placed at x of 0.
         */
        public void setXFraction(float fraction) {
            int width = getScreenWidth();
            setX((width > 0) ? (fraction * width) : 0);
        }

        private int getScreenWidth() {
            if (mWidth < 0) {
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                mWidth = displayMetrics.widthPixels;
            }
            return mWidth;
        }

    }

    /**
     * Inflates with attachToRoot false so the content can be added to the new wrapper instead of
     * the container. Any throwable from inflation, touch setup or initView is printed. The wrapper
     * is returned anyway, possibly empty, so the caller always receives a non-null view.
     */
    protected View getRootView(LayoutInflater inflater, ViewGroup container, int layoutId) {
        mRootView = new FragmentLayout(getActivity());
        View contentView;
        try {
            contentView = inflater.inflate(layoutId, container, false);
            mRootView.addView(contentView);
            // Touches on the content are consumed and hide the soft keyboard, for example a tap
            // outside an input field.
            contentView.setOnTouchListener(this);
            // Runs after addView so that lookups on mRootView reach the inflated children.
            initView();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return mRootView;
    }

    @TargetApi(23)
    private void setPaddingForStatusBar(View targetView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int defPaddingTop = targetView.getPaddingTop();
            targetView.setPadding(targetView.getPaddingLeft(), defPaddingTop + ThemeUtil.getStatusBarHeight(getActivity()), targetView
                    .getPaddingRight(), targetView.getPaddingBottom());

            if (targetView.getBackground() == null) {
                targetView.setBackgroundColor(Color.WHITE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Statistics.pageAppearDonotSkip(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        Statistics.pageDisAppear(getActivity());
    }

    /**
     * May be called from any thread; onHandleError then runs on the UI thread. When the fragment
     * has no activity, the error is dropped.
     */
    public final void handleError(final int aErrorCode, final String aErrorMessage) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onHandleError(aErrorCode, aErrorMessage);
                }
            });
        }
    }

    /**
     * Hook for subclasses; the default hands the error to MiscUtil.handleError with the current
     * activity.
     */
    protected void onHandleError(int errorCode, String errorMessage) {
        MiscUtil.handleError(getActivity(), errorCode, errorMessage);
    }

    /**
     * True only when an activity exists, is not finishing, has not been destroyed and the fragment
     * is added. The destroyed check runs only from API 17, where isDestroyed exists.
     */
    protected boolean isActivityAvaiable() {
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        boolean available = (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) ? !activity.isFinishing() : !activity.isFinishing() && !activity.isDestroyed();
        available = available && isAdded();
        return available;
    }

    /**
     * Hides the bottom background view when the current theme has no bottom background. Layouts
     * without that view are left as they are, and errors are logged so theming cannot break view
     * creation.
     */
    protected void initView() {
        try {
            // 处理主题颜色
            View myView = mRootView.findViewById(R.id.passport_bottom_bg);
            if (myView != null) {
                PassportTheme passportTheme = ThemeUtil.getTheme();
                if (passportTheme != null && !passportTheme.withBottomBg()) {
                    myView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Logger.logStackTrace(e);
        }
    }

    @Override
    public void onDetach() {
        // Unregistering before super keeps the host from calling back into a detached fragment.
        removeOnBackListener(this);
        super.onDetach();
    }

    private void addOnBackListener(onBackPressedListener listener) {
        if (mBackManager != null) {
            mBackManager.addOnBackListener(listener);
        }
    }

    private void removeOnBackListener(onBackPressedListener listener) {
        if (mBackManager != null) {
            mBackManager.removeOnBackListener(listener);
        }
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    public void dismiss() {
        dismiss(true);
    }

    /**
     * Removes this fragment in one transaction, with the slide-right animators when withAnimation
     * is true. It then pops the back stack so the entry that added the fragment is undone as well.
     * commitAllowingStateLoss allows this after a state save, and any remaining
     * IllegalStateException is logged.
     */
    protected void dismiss(boolean withAnimation) {
        try {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager == null) {
                return;
            }

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (withAnimation) {
                transaction.setCustomAnimations(
                        R.animator.passport_slide_in_right, R.animator.passport_slide_out_right,//新增fragment进入动画 //被替换fragment出去
                        R.animator.passport_slide_in_right, R.animator.passport_slide_out_right);//被弹出fragment进入 //替换fragment出去
            }
            transaction.remove(this);
            transaction.commitAllowingStateLoss();
            // popBackStack is asynchronous and pops the top entry of the stack.
            fragmentManager.popBackStack();
        } catch (IllegalStateException e) {
            Logger.logStackTrace(e);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        SysUtil.hideSoftKeyboard(getActivity());
        // Consumes the touch after hiding the keyboard.
        return true;
    }

    /**
     * Default page id is empty; subclasses may return their own.
     */
    public String getPageSpm() {
        return "";
    }
}
