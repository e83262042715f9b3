/*
 * Base fragment that merges setUserVisibleHint, onHiddenChanged, onViewCreated, onResume and
 * onPause into one visibility flag. It reports that flag once through onFragmentFirstVisible and
 * afterwards through onFragmentVisibleChange. Every path except onPause goes through
 * handleVisibleHint, which dispatches only once mRootView exists, so hints that arrive earlier are
 * just recorded and replayed in onViewCreated. The layout is built by PageLayoutHelper from
 * getLayoutRes. Visibility changes re-apply its state or reset its state view, and are forwarded,
 * together with resume, pause and destroyView, to an optional RecyclerLifeCycleDelegate.
 * onDestroyView and onDestroy reset the flags, so a recreated view gets a fresh first-visible
 * call.
 */
package com.yc.sdk.base.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.ILayoutRes;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.base.ut.IUtPageFragment;
import com.yc.sdk.widget.TitleBar;

public abstract class ChildBaseFragment extends Fragment implements ILayoutRes, IUtPageFragment {
    /**
     * Uses the runtime subclass name, so each concrete fragment logs under its own tag.
     */
    private final String TAG = getClass().getSimpleName();

    private static int DELAY_TIME = 150;

    //Fragment可视标志位
    private boolean isFragmentVisible = false;
    //是不是第一次显示
    private boolean isFirstVisible = true;
    //RootView，这个跟标准实现的mView是冲突的。
    protected View mRootView = null;

    //页面布局辅助类
    protected PageLayoutHelper pageFrame;

    private RecyclerLifeCycleDelegate mFragmentLifeCycleDelegate;


    //===========================构造函数==============================
    public ChildBaseFragment() {
        pageFrame = new PageLayoutHelper();
    }

    public void setFragmentLifeCycleDelegate(RecyclerLifeCycleDelegate fragmentLifeCycleDelegate) {
        this.mFragmentLifeCycleDelegate = fragmentLifeCycleDelegate;
    }

    //===========================Life Circle==============================
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        handleVisibleHint(isVisibleToUser, "setUserVisibleHint");
    }

    @Override
    public void onHiddenChanged(boolean h) {
        //正如我们本接口描述的，是可见标志，所以跟隐藏标志是反的
        handleVisibleHint(!h, "onHiddenChanged");

    }

    /**
     * 更新可见标志，并分发首次可见或可见变化
     *
     * @param visibility Actually the visibility after this method is called.
     */
    private void handleVisibleHint(boolean visibility, String fromWhere) {
        Log(fromWhere + "->" + visibility);
        isFragmentVisible = visibility;
        // The caller string decides which super method is forwarded; calls from onViewCreated and
        // onResume forward to neither.
        if (TextUtils.equals("onHiddenChanged", fromWhere)) {
            //正好和上面定义的字段的意义隐藏标志位反着来
            super.onHiddenChanged(!visibility);
        } else if (TextUtils.equals("setUserVisibleHint", fromWhere)) {
            super.setUserVisibleHint(visibility);
        }
        // Before the view exists only the flag is stored; onViewCreated later dispatches it.
        if (mRootView == null) {
            return;
        }
        // A false visibility while still first-visible is ignored, so onFragmentVisibleChange is
        // never reached until a first true has been delivered.
        if (isFirstVisible) {
            if (isFragmentVisible) {
                onFragmentFirstVisible();
                isFirstVisible = false;
            }
        } else {
            onFragmentVisibleChange(isFragmentVisible);
        }
        Log("onFragmentVisibleChange->" + isFragmentVisible);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mRootView is set before initView so findById already works inside initView.
        mRootView = pageFrame.createFragmentView(this, getLayoutRes(), inflater, container);
        initView();
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Log("onViewCreated");
        mRootView = view;
        // A view with no parent, or with a parent other than a pager, counts as visible at once.
        // Inside a pager it waits for setUserVisibleHint, unless the hint arrived as true before
        // the view existed. For example, setUserVisibleHint(true) comes before onCreateView: the
        // flag becomes true with no dispatch, then this else branch fires the first visibility.
        if (mRootView != null && (mRootView.getParent() == null || notViewPage(mRootView))) {
            handleVisibleHint(true, "onViewCreated");
        } else if (isFragmentVisible && isFirstVisible) {
            handleVisibleHint(true, "onViewCreated");
        }
        super.onViewCreated(view, savedInstanceState);
        // Re-applies the helper's current state to the newly created view.
        pageFrame.setState(pageFrame.getState());
    }

    private boolean notViewPage(View view) {
        // Only reached with a non-null parent, because the caller checks for null first. It gives
        // false for ViewPager or a parent class named ChildVerticalViewPager.
        return (view.getParent() instanceof ViewPager) ||
                (view.getParent().getClass().getSimpleName().equals("ChildVerticalViewPager")) ? false : true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log("onResume->getUserVisibleHint is " + getUserVisibleHint() + " isFragmentVisible->" + isFragmentVisible() + " isHidden->" + isHidden());
        if (getUserVisibleHint()) {
            // Restores visibility on return, for example after onPause cleared the flag, but only
            // for a fragment that is the current page and not hidden.
            if (!isFragmentVisible && !isHidden()) {
                handleVisibleHint(true, "onResume");
            }
        }
        if (mFragmentLifeCycleDelegate != null) {
            mFragmentLifeCycleDelegate.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log("onPause");
        // Calls onFragmentVisibleChange directly, without the first-visible check that
        // handleVisibleHint applies.
        if (isFragmentVisible) {
            isFragmentVisible = false;
            onFragmentVisibleChange(isFragmentVisible);
            Log("onPause->onFragmentVisibleChange->" + isFragmentVisible);
        }
        if (mFragmentLifeCycleDelegate != null) {
            mFragmentLifeCycleDelegate.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log("onDestroyView");
        pageFrame.onDestroyView();
        if (mFragmentLifeCycleDelegate != null) {
            mFragmentLifeCycleDelegate.destroyView();
        }
        initVariable();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log("onDestroy");
        initVariable();
    }

    public boolean isFragmentVisible() {
        return isFragmentVisible;
    }

    /**
     * 重置可见标志位和根布局
     */
    private void initVariable() {
        // With both flags true, the next onViewCreated takes its second branch and dispatches
        // first visibility, even inside a pager.
        isFirstVisible = true;
        isFragmentVisible = true;
        mRootView = null;
    }

    /**
     * 真正view可见或隐藏
     */
    public void onFragmentVisibleChange(boolean isVisible) {
        if (mFragmentLifeCycleDelegate != null) {
            mFragmentLifeCycleDelegate.isVisibleToUser(getActivity(), isVisible);
        }
        if (isVisible) {
            // Showing re-applies the page state; hiding resets the state view if one exists.
            pageFrame.setState(pageFrame.getState());
        } else {
            if (pageFrame.getPageStateView() != null) {
                pageFrame.getPageStateView().resetView();
            }
        }
    }

    //===========================first==============================
    /**
     * 当Fragment第一次真正可见时调用
     */
    public void onFragmentFirstVisible() {

    }

    /**
     * 初始化布局
     */
    public abstract void initView();

    //===========================second==============================
    public void onInitTitleBar(TitleBar titleBar) {
        // Default hides the back button; subclasses override this to show it.
        titleBar.setBackVisible(false);
    }

    public void onInitStateView(PageStateView stateView) {

    }

    public View getRootView() {
        return mRootView;
    }

    protected void Log(String msg) {
        // The hashCode prefix tells apart instances of the same fragment class in the log.
        Logger2.debug(TAG, getTAGKey() + msg);
    }

    protected String getTAGKey() {
        return hashCode() + "->";
    }

    public <T extends View> T findById(int id) {
        // Unchecked cast to the caller's expected type; mRootView must be set, so this only works
        // between onCreateView and onDestroyView.
        return (T) mRootView.findViewById(id);
    }

    public boolean isFinishing() {
        // Also true while the fragment is detached from any activity.
        return getActivity() == null || getActivity().isFinishing();
    }

    public String getResString(int id) {
        // Uses the application context, so this works even when getActivity() is null.
        return AppInfo2.getApplication().getString(id);
    }

    @Override
    public String getUTPageName() {
        return null;
    }

    @Override
    public JSONObject getUtCommonData() {
        return null;
    }

    @Override
    public String getUtPageSPM() {
        return "";
    }
}
