/*
 * A page state view that works like its parent PageStateView but returns its own layout resource,
 * child_page_state_noloading, from getLayoutRes.
 */
package com.yc.sdk.base.fragment;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yc.sdk.widget.IAbnormalView;
import com.dalroria.android.R;

public class NoLoadingPageStateView extends PageStateView {

    public NoLoadingPageStateView(@NonNull Context context, IAbnormalView abnormalView) {
        super(context, abnormalView);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.child_page_state_noloading;
    }
}
