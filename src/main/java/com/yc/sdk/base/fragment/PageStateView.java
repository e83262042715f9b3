/*
 * Wraps an inflated FrameLayout whose first child is the content view, and adds an optional
 * abnormal view to it for the empty and error displays. setState switches between four codes: 0
 * shows the content child, 1 shows the empty state, 2 shows the error state, and 3 hides the whole
 * root.
 */
package com.yc.sdk.base.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.yc.foundation.framework.ILayoutRes;
import com.yc.sdk.widget.IAbnormalView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 4种状态，正常，耗时，错误，空
 */
public class PageStateView implements ILayoutRes {


    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadingState {
    }

    protected View contentView;
    private View rootView;
    private FrameLayout rootFrame;
    private IAbnormalView abnormalView;
    private int state;

    private Context mContext;

    public PageStateView(@NonNull Context context, IAbnormalView abnormalView) {

        this.abnormalView = abnormalView;
        this.mContext = context;

        // Inflated with no parent; because getLayoutRes returns 0 here, a subclass must return a
        // real layout whose root is a FrameLayout for the cast below to work.
        rootView = LayoutInflater.from(mContext).inflate(getLayoutRes(), null);

        rootFrame = (FrameLayout) rootView;

        // The content child is read before the abnormal view is added, so the abnormal view cannot
        // be mistaken for it.
        contentView = rootFrame.getChildAt(0);

        if (abnormalView != null) {

            abnormalView.addToParent(rootFrame);
        }
    }


    public View getRootView() {
        return rootView;
    }


    public void setVisibility(int visible) {

        rootView.setVisibility(visible);
    }


    public <T extends IAbnormalView> T getAbnormalView() {

        return (T) abnormalView;
    }


    public int getState() {

        return state;
    }

    @Override
    public int getLayoutRes() {

        return 0;
    }

    public void resetView() {

    }


    /**
     *
     * @param state 页面状态
     */
    public void setState( int state) {

        this.state = state;
        // 3: 隐藏整个状态页；0: 显示第一个子View；1: 空状态；2: 错误状态
        setVisibility(state == 3 ? View.GONE : View.VISIBLE);

        if (contentView != null) {

            contentView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        }

        // Any code other than 1 or 2, including 0 and 3, hides the abnormal view.
        if (abnormalView != null) {

            if (state == 1) {

                abnormalView.showEmptyState();

            } else if (state == 2) {

                abnormalView.showErrorState();
            } else {

                abnormalView.hide();//隐藏
            }
        }
    }
}
