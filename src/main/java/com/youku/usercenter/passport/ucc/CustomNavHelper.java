/*
 * Implements INavHelper by passing every URL to Nav.dm(context).kV(url).
 */
package com.youku.usercenter.passport.ucc;

import android.content.Context;

import com.ali.user.mobile.helper.INavHelper;
import com.taobao.android.nav.Nav;

public class CustomNavHelper implements INavHelper {

    @Override
    public void navTo(Context context, String url) {
        Nav.dm(context).kV(url);
    }

    @Override
    public void navTo(Context context, int i, String url) {
        // The int argument is ignored, so this overload acts exactly like the two-argument one.
        Nav.dm(context).kV(url);
    }
}
