/*
 * A Weex page fragment that serves as its own error view and progress bar. It passes loading state
 * to the hosting IWeexActivity and shows a ChildBaseFailView when rendering fails. Starting a
 * render shows the activity's loading indicator and posts a 10-second timeout on the fragment's
 * view. If nothing cancels the timeout, it hides loading and shows the lost-network error. reload,
 * replace, destroyWeex, hiding the progress bar and showing or hiding an error all remove the
 * pending timeout. The fail view is inflated lazily in createErrorView, so a FailContentCreator
 * must be set before that call to take effect.
 */
package com.yc.module.weex;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;

import com.alibaba.aliweex.bundle.WeexPageContract;
import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.ut.mini.UTAnalytics;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.common.R;
import com.yc.sdk.base.weex.ChildWeexBaseActivity;
import com.yc.sdk.base.weex.FailContentCreator;
import com.yc.sdk.business.service.IErrorView;
import com.yc.sdk.business.service.IWeexActivity;

import java.util.Map;

public class ChildWeexPageFragment extends WeexPageFragment implements WeexPageContract.IErrorView,
        WeexPageContract.IProgressBar {
    private static final String TAG = "ChildWeexPageFragment";

    /**
     * When true, showProgressBar(false) is ignored, so loading stays up until the timeout, an
     * error or onPause hides it.
     */
    private Boolean isDelayHideLoading = false;
    private FailContentCreator failContentCreator;

    /**
     * Error type 1 makes the default content show the no-network picture and text.
     */
    private Runnable mLoadingTimeout = new Runnable() {
        @Override
        public void run() {
            //给一个加载错误的提示
            showLoading(false);

            String msg = "你已失去网络连接";
            showError(msg, 1);
        }
    };

    /**
     * 10 * 1000 = 10000 ms between showing loading and the timeout error.
     */
    public static final int MAX_LOADING_MS = 10 * 1000;

    public ChildWeexPageFragment() {
        // Registers itself through the contract interfaces, so the base fragment calls back into
        // createErrorView, showErrorView, createProgressBar and showProgressBar.
        WeexPageContract.IErrorView errorView = this;
        setErrorView(errorView);
        WeexPageContract.IProgressBar progressBar = this;
        setProgressBarView(progressBar);
    }

    public void setIsDelayHideLoading(Boolean isDelayHideLoading) {
        this.isDelayHideLoading = isDelayHideLoading;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        UTAnalytics.getInstance().getDefaultTracker().skipPage(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the activity's loading indicator but leaves any posted timeout in place.
        showLoading(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void showLoading(boolean isShow){
        // For a host that is not an IWeexActivity, nothing is shown and no timeout is posted.
        if(getActivity() instanceof IWeexActivity){
            if(isShow){
                ((IWeexActivity)getActivity()).showLoading();
                // If the view does not exist yet, loading is shown without any timeout.
                if(getView() != null){
                    //getView可能为空
                    getView().postDelayed(mLoadingTimeout, MAX_LOADING_MS);
                }
            }else{
                ((IWeexActivity)getActivity()).hideLoading();
            }
        }
    }

    @Override
    public void reload() {
        // Removing the timeout first keeps the previous load's pending callback from firing during
        // the new load.
        clearLoadingTimeout();
        super.reload();
    }

    @Override
    public void replace(String s, String s1) {
        clearLoadingTimeout();
        super.replace(s, s1);
    }

    @Override
    public void destroyWeex() {
        clearLoadingTimeout();
        super.destroyWeex();
    }

    /**
     * removeCallbacks only finds the runnable on the view it was posted to; with no view, nothing
     * is removed.
     */
    private void clearLoadingTimeout(){
        if(getView() != null){
            getView().removeCallbacks(mLoadingTimeout);
        }
    }

    @Override
    protected void startRenderByTemplate(String template, String source, Map<String, Object> options, String flag) {
        // An empty template starts the render without showing loading.
        if(!TextUtils.isEmpty(template)){
            showLoading(true);
        }
        super.startRenderByTemplate(template, source, options, flag);
    }

    @Override
    protected void startRenderByUrl(Map<String, Object> options, String assembleUrl, String originUrl, String flag) {
        // Loading is shown here based on flag, not on either URL.
        if(!TextUtils.isEmpty(flag)){
            showLoading(true);
        }
        super.startRenderByUrl(options, assembleUrl, originUrl, flag);
    }

    /**
     * Null until createErrorView inflates it; while null, showError and hideError change nothing
     * visible.
     */
    private ChildBaseFailView failView = null;

    private void showError(String text, int errorType) {
        // Clearing the timeout keeps a later no-network timeout error from replacing this one.
        clearLoadingTimeout();

        if (failView != null) {
            failView.setErrorType(text,errorType);
            failView.show();
        }
    }

    @Override
    public void createErrorView(Context context, View mContentView) {
        Log.e(TAG, "createErrorView");
        // The null check ensures the stub is inflated only once, since a ViewStub can be inflated
        // a single time.
        if (failView == null && mContentView != null) {
            ViewStub vb = mContentView.findViewById(R.id.wx_fragment_error);
            // The root of this layout must be a ChildBaseFailView for the cast below to succeed.
            vb.setLayoutResource(R.layout.child_weex_fail_layout2);
            failView = (ChildBaseFailView) vb.inflate();
            // 添加 内容
            addFailConent();
            // The background is set only for a ChildWeexBaseActivity whose configuration reports
            // an undefined orientation.
            if((getActivity() instanceof ChildWeexBaseActivity) && (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_UNDEFINED)) {
                failView.setBackgroundDrawable(getResources().getDrawable(R.drawable.child_base_bg));
            }
            if(getActivity() instanceof IWeexActivity && ((IWeexActivity)getActivity()).hasBackView()) {
                //If has back view, failed view back button should be visible.
                failView.setBackViewVisible(true);
            }
            //设置点击事件
            failView.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry does nothing unless both the original render URL and the original URL
                    // are non-empty.
                    if (TextUtils.isEmpty(getOriginalRenderUrl()) || TextUtils.isEmpty(getOriginalUrl())) {
                        return;
                    }
                    // The error view is hidden first; reload then cancels the timeout and re-renders.
                    hideError();
                    reload();
                }
            });
        }
    }

    private void addFailConent() {
        IErrorView errorView = null;
        if(failContentCreator != null){
            errorView = failContentCreator.createView(getContext());
        }
        // A missing creator, or a creator returning null, gives the default content view.
        failView.addContent(errorView);
    }

    public void setFailContentCreator(FailContentCreator failContentCreator) {
        this.failContentCreator = failContentCreator;
    }

    @Override
    public void showErrorView(boolean isShow, String msg) {
        if (isShow) {
            Logger2.error(TAG,"showErrorView "+isShow+" errorMsg:"+msg);
            // Online gives type 0 (page failed to load); offline gives type 1 (lost network).
            if (DeviceUtil.hasInternet()) {
                showError("页面加载失败", 0);
            } else {
                showError("你已失去网络连接", 1);
            }
        } else {
            hideError();
        }
    }

    private void hideError() {
        if (failView != null) {
            failView.hide();
        }
        clearLoadingTimeout();
    }

    @Override
    public View createProgressBar(Context context) {
        // A hidden placeholder; the visible loading indicator belongs to the activity.
        View v = new View(context);
        v.setVisibility(View.GONE);
        return v;
    }

    @Override
    public void showProgressBar(boolean isShow) {
        // Skipped only when delayed hiding is on and isShow is false; for example delay=false with
        // isShow=false clears the timeout and hides loading.
        if(isDelayHideLoading != true || isShow != false) {
            if(!isShow){
                clearLoadingTimeout();
            }
            showLoading(isShow);
        }
    }

    public View getRootView() {
        if(getView() != null) {
            // Returns the parent of the fragment's view, or null when that view is not created.
            View rootView = (View)(getView().getParent());
            return rootView;
        }
        return null;
    }

    @Override
    public void destroy() {
        // Does nothing; super.destroy() is not called.
    }
}
