/*
 * Lets an item pick its span count from a context and a default.
 */
package com.yc.sdk.base.adapter;

import android.content.Context;

public interface IResponsive {
    int getSpan(Context context, int defaultSpan);
}
