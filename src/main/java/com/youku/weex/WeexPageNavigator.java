/*
 * Opens the URL named in a push request's JSON parameters through Nav, from the application
 * context supplied by AppInfo2; pop and every nav bar request return false without acting.
 */
package com.youku.weex;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.android.nav.Nav;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.yc.foundation.util.AppInfo2;

import org.json.JSONObject;

public class WeexPageNavigator implements IActivityNavBarSetter {

    private int navType = 1;

    public WeexPageNavigator(int navType) {
        this.navType = navType;
    }


    @Override
    public boolean pop(String params) {

        return false;
    }

    @Override
    public boolean push(String params) {

        // Without an application context there is nothing to start navigation from, so push
        // reports failure.
        if (AppInfo2.getApplication() == null)
            return false;

        try {
            JSONObject object = new JSONObject(params);
            // A missing url key yields the empty string, so params such as {"title":"x"} open
            // nothing.
            String url = object.optString("url", "");

            if (!TextUtils.isEmpty(url)) {
            	  Nav.from(AppInfo2.getApplication()).toUri(url);
            }

        } catch (Exception e) {
        	 Log.d("WXPage", e.toString());
        }

        // Parse errors and empty URLs also reach this line, so true only means an application
        // context was available.
        return true;
    }

    @Override
    public boolean clearNavBarLeftItem(String params) {
        return false;
    }

    @Override
    public boolean clearNavBarMoreItem(String params) {
        return false;
    }

    @Override
    public boolean clearNavBarRightItem(String params) {
        return false;
    }

    @Override
    public boolean setNavBarLeftItem(String params) {
        return false;
    }

    @Override
    public boolean setNavBarMoreItem(String params) {
        return false;
    }

    @Override
    public boolean setNavBarRightItem(String params) {
        return false;
    }

    @Override
    public boolean setNavBarTitle(String params) {
        return false;
    }

}
