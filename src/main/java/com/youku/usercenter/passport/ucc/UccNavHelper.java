/*
 * Implements INavHelper by passing the URL to Nav.a(context).aR in both overloads; the int
 * argument of the three-argument overload is ignored.
 */
package com.youku.usercenter.passport.ucc;

import android.content.Context;

import com.ali.user.open.core.webview.INavHelper;
import com.taobao.android.nav.Nav;

public class UccNavHelper implements INavHelper {

    @Override
    public void navTo(Context context, int i, String url) {
        Nav.a(context).aR(url);
    }

    @Override
    public void navTo(Context context, String url) {
        Nav.a(context).aR(url);
    }
}
