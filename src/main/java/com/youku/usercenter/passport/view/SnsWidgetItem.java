/*
 * Holds one social login entry: icon resource, id, click listener.
 */
package com.youku.usercenter.passport.view;

import android.view.View;

public class SnsWidgetItem {
    public int icon;
    public int id;
    public View.OnClickListener onClickListener;
}
