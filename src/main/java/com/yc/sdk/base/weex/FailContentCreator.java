/*
 * Factory that builds the error view for a given context.
 */
package com.yc.sdk.base.weex;

import android.content.Context;

import com.yc.sdk.business.service.IErrorView;

public interface FailContentCreator {
     IErrorView createView(Context context);
}
