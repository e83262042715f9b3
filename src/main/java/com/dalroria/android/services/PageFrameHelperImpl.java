/*
 * Builds the page-state views pages use: a LoadingStateView wired to the given abnormal-view
 * listener, and a standalone AbnormalStateView; every call returns a new view.
 */
package com.dalroria.android.services;

import android.content.Context;

import com.yc.sdk.base.fragment.PageStateView;
import com.yc.sdk.business.service.IPageFrameHelper;
import com.yc.sdk.widget.IAbnormalView;
import com.yc.sdk.widget.LoadingStateView;

public class PageFrameHelperImpl implements IPageFrameHelper {

    @Override
    public PageStateView createPageStateView(Context context, IAbnormalView listener) {
        return new LoadingStateView(context, listener);
    }



    @Override
    public IAbnormalView createAbnormalView(Context context) {
        return new com.yc.sdk.widget.AbnormalStateView(context);
    }


}
