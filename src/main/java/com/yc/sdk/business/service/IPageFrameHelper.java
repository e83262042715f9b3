/*
 * Builds page-state views. The result of createAbnormalView can be passed as the second argument
 * of createPageStateView.
 */
package com.yc.sdk.business.service;

import android.content.Context;

import com.yc.sdk.base.fragment.PageStateView;
import com.yc.sdk.widget.IAbnormalView;

/**
 * Brief description of this class：
 * page框架
 */
public interface IPageFrameHelper {

    PageStateView createPageStateView(Context context, IAbnormalView abnormalView);

    IAbnormalView createAbnormalView(Context context);
}
