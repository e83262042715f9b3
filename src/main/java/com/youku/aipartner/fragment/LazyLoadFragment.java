/*
 * Base fragment that inflates a subclass layout and calls onFragmentLoad once both conditions
 * hold: the view exists and the user-visible hint is true, in whichever order they arrive. The
 * three flags track view creation, the last dispatched visibility, and whether loading already
 * ran. onDestroyView resets all three, so a recreated view loads again.
 */
package com.youku.aipartner.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 懒加载Fragment，支持预加载的懒加载更新
 */
public abstract class LazyLoadFragment extends Fragment {
    boolean isViewCreated = false; // View是否已经创建
    boolean currentVisibleState = false; // 当前Fragment可见状态
    boolean isLoadData = false; // 检查是否需要真正加载数据

    protected ViewGroup rootView; // Fragment的根布局View
    protected abstract int getLayoutRes(); // 抽象方法，获取布局资源ID
    protected abstract void initView(View rootView); // 子类需要实现的初始化视图方法

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onDestroyView clears rootView, so each new view is inflated afresh. initView still runs
        // on every call.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(getLayoutRes(), container, false);
        }
        initView(rootView);
        isViewCreated = true; // 标记视图已创建
        // 触发可见性逻辑，确保视图已创建后能正确处理
        if (getUserVisibleHint()) {
            dispatchUserVisibleHint(true);
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 避免重复加载
        if (isViewCreated && !isLoadData) {
            if (!currentVisibleState && isVisibleToUser) {
                dispatchUserVisibleHint(true); // 用户可见
            } else if (currentVisibleState) {
                dispatchUserVisibleHint(false); // 用户不可见
            }
        }
    }

    private void dispatchUserVisibleHint(boolean visible) {
        // A repeated call with the same state is dropped, so onFragmentLoad runs once per change
        // to visible.
        if (currentVisibleState == visible) {
            return;
        }
        currentVisibleState = visible;

        if (visible) {
            onFragmentLoad(); // 懒加载
        } else {
            onFragmentLoadStop(); // 停止加载
        }
    }

    /**
     * Subclasses that override this must call super. Otherwise isLoadData stays false, and loading
     * can repeat on later visibility changes.
     */
    public void onFragmentLoad() {
        isLoadData = true; // 标记数据已加载
    }

    public void onFragmentLoadStop() {
        // 可根据需求实现
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false; // 重置标志位
        rootView = null; // 释放根布局引用
        isLoadData = false; // 重置数据加载标记
        currentVisibleState = false; // 重置可见状态
    }
}
