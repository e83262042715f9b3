/*
 * Builds the title bar used by web pages on top of TitleBar. init inflates a custom layout, binds
 * the inherited back and title views plus a more button and a refresh button, and makes back
 * finish the host activity. Callers then attach click listeners to the two extra buttons or hide
 * the more button. Both height queries report the same 49dp value.
 */
package com.dalroria.android.webview.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ScreenUtils;
import com.yc.sdk.widget.TitleBar;
import com.dalroria.android.R;

public class WebTitleBar extends TitleBar {

    private static transient IpChange $ipChange;

    public ImageView moreButton;
    public ImageView freshButton;

    public WebTitleBar(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // Every method here opens with this guard: when AndroidInstantRuntime.support accepts
        // $ipChange for the method's key, the receiver and arguments go to ipc$dispatch and the
        // body below is skipped.
        if (AndroidInstantRuntime.support($ipChange, "13549")) {
            $ipChange.ipc$dispatch("13549", new Object[]{this});
            return;
        }

        layoutId = R.layout.child_web_title_new;
        // Inflated without a parent view, so layout parameters declared on the layout's root
        // element are not applied at this point.
        rootView = LayoutInflater.from(mContext).inflate(layoutId, null);
        ivBack = (ImageView) findById(R.id.web_back);
        tvTitle = (TextView) findById(R.id.web_title);
        moreButton = (ImageView) findById(R.id.web_more);
        freshButton = (ImageView) findById(R.id.web_fresh);
        // The cast requires the title bar to be built with an Activity context; any other Context
        // throws ClassCastException here.
        setBackClickFinish((Activity) mContext);
    }

    /**
     * 隐藏更多按钮
     */

    public void hideMoreButton() {
        if (AndroidInstantRuntime.support($ipChange, "13545")) {
            $ipChange.ipc$dispatch("13545", new Object[]{this});
            return;
        }

        if (moreButton != null) {
            moreButton.setVisibility(View.GONE);
        }
    }

    /**
     * 设置更多按钮点击监听事件
     */

    public void setMoreClickListener(View.OnClickListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "13553")) {
            $ipChange.ipc$dispatch("13553", new Object[]{this, listener});
            return;
        }

        // There is no null check here, unlike hideMoreButton, so this must be called after init
        // has bound moreButton; the same holds for freshButton below.
        moreButton.setOnClickListener(listener);
    }

    /**
     * 设置刷新按钮点击监听事件
     */
    public void setFreshClickListener(View.OnClickListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "13556")) {
            $ipChange.ipc$dispatch("13556", new Object[]{this, listener});
            return;
        }

        freshButton.setOnClickListener(listener);
    }

    @Override
    public int getExtraHeight() {
        if (AndroidInstantRuntime.support($ipChange, "13519")) {
            return (int) $ipChange.ipc$dispatch("13519", new Object[]{this});
        }

        // The extra height and the minimum height use the same 49dp, converted to pixels for the
        // current screen.
        return ScreenUtils.dip2px(49);
    }

    @Override
    public int getMinimumHeight() {
        if (AndroidInstantRuntime.support($ipChange, "13542")) {
            return (int) $ipChange.ipc$dispatch("13542", new Object[]{this});
        }
        return ScreenUtils.dip2px(49);
    }
}
