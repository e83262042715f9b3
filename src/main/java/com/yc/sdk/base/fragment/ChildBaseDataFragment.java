/*
 * Abstract fragment base that layers data loading and retry on top of the visibility callbacks of
 * ChildBaseFragment. On first visibility it either takes data handed over by the previous screen
 * through initDataFromPreapare, storing the result in prepareState, or calls loadData. Later
 * visibility changes call reloadData only when needReloadDataWhenVisible is overridden to return
 * true. The isFromPrepare flag comes from setFromPrepare and is carried across recreation in the
 * saved-state bundle. The retry button on the state view reloads only when a network is available.
 */
package com.yc.sdk.base.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.sdk.util.ChildUtils;
import com.dalroria.android.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class ChildBaseDataFragment extends ChildBaseFragment {
    @Retention(RetentionPolicy.SOURCE)
    @SuppressLint("UniqueConstants")
    public @interface PrepareState {
    }

    //未准好
    public static final int PREPARE_STATE_IDLE = 0;
    //准备好了
    public static final int PREPARE_STATE_SUCCESS = 1;
    //准备好了但是加载数据失败了
    public static final int PREPARE_STATE_FAIL = 2;

    private static final String IS_FROM_PREPARE = "IS_FROM_PREPARE";
    //数据预加载的状态
    protected @PrepareState
    int prepareState = PREPARE_STATE_IDLE;
    //当前界面的数据是否是在上一个界面加载好的
    private boolean isFromPrepare;

    /**
     * 是否是初始化界面时带出来的数据
     */
    public void setFromPrepare(boolean isFromPrepare) {
        this.isFromPrepare = isFromPrepare;
    }

    protected boolean isPrepareFail() {
        // True only for PREPARE_STATE_FAIL; both IDLE and SUCCESS give false.
        return (prepareState == PREPARE_STATE_FAIL) ? true : false;
    }

    @Override
    public void onFragmentFirstVisible() {
        // The hint is true unless setUserVisibleHint(false) was called, so a pager page that is
        // not the current one loads nothing here.
        if (getUserVisibleHint()) {
            if (isFromPrepare) {
                // Passes false because this is the first entry, not a retry; the default
                // implementation returns SUCCESS without doing any work.
                prepareState = initDataFromPreapare(false);
            } else {
                loadData();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a saved bundle, the value set through setFromPrepare before the fragment was
        // added is kept.
        if (savedInstanceState != null) {
            isFromPrepare = savedInstanceState.getBoolean(IS_FROM_PREPARE);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean(IS_FROM_PREPARE, isFromPrepare);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment lifecycle calls this before onCreateView, so the flag is set before
        // pageFrame builds the page.
        pageFrame.enableStateView(true);
    }


    /**
     * 加载数据，服务器拉取或者本地加载等统一在这里调用
     */
    public abstract void loadData();

    /**
     * 重试的时候会调用到，此方法中的加载可能和loadData有区别。
     */
    public abstract void reloadData();


    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        // Returning before super also skips the parent's state-view refresh and its delegate
        // notification for fragments whose hint is false.
        if (!getUserVisibleHint()) {
            return;
        }
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            if (needReloadDataWhenVisible()) {
                reloadData();
            }
        }
    }

    protected boolean needReloadDataWhenVisible() {
        return false;
    }

    /**
     * 主要用于初始化界面的状态
     */
    @Override
    public void onInitStateView(PageStateView stateView) {
        stateView.getAbnormalView().setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (DeviceUtil.hasInternet()) {
                    // The state is set before reloadData runs, so any state that reloadData sets
                    // afterwards wins.
                    stateView.setState(0);
                    reloadData();
                } else {
                    // The message comes from getNoNetWorkStringRes, so a subclass can swap the
                    // text without replacing the listener.
                    ChildUtils.showTipsFromResId(AppInfo2.getApplication(), getNoNetWorkStringRes());
                }
            }
        });
    }

    /**
     * 系统无网络时的提示类型
     */
    protected int getNoNetWorkStringRes() {
        return R.string.child_tips_no_network;
    }


    //该方法继承后要用到的地方请自行调用
    protected @PrepareState
    int initDataFromPreapare(boolean isFromError) {
        // Subclasses override this to fill the page from already loaded data and report SUCCESS or
        // FAIL.
        return PREPARE_STATE_SUCCESS;
    }

    //该方法继承后要用到的地方请自行调用
    protected boolean isDataPrepared() {
        return false;
    }
}
