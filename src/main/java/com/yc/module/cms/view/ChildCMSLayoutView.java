/*
 * A frame layout that creates its own background image view during construction and exposes it
 * through the public bgView field, so callers can load an image into it. Only the single-context
 * constructor is declared, so the view is built in code rather than inflated from XML.
 */
package com.yc.module.cms.view;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.sdk.base.LayoutDimens;

public class ChildCMSLayoutView extends FrameLayout {
    private static transient IpChange $ipChange;
    public TUrlImageView bgView;

    public ChildCMSLayoutView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "16496")) {
            $ipChange.ipc$dispatch("16496", new Object[]{this, context});
            return;
        }
        this.bgView = new TUrlImageView(context);
        // The image spans the full width (-1) and LayoutDimens.contentHeightDp tall. It is added
        // first, so children added later draw above it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, LayoutDimens.contentHeightDp);
        addView(this.bgView, params);
    }
}
