package com.dalroria.android.netBeanLoader;

import android.content.Context;
import android.os.Build;

import com.draralor.netBeanLoader.baseNetBean.BaseNetBean;

/**
 * Base of the app's requests to its own servers: the test environment uses the same host, and
 * the user agent names the app and the device. T is the type that parseJson puts in result.
 */
public abstract class ChildNetBean<T> extends BaseNetBean {
    /** No signing key ships with the project, so requests are signed with an empty secret. */
    private static final String SECRET = "";
    private String mainCookie;

    @Override
    public String getNEWSECRET() {
        return SECRET;
    }

    @Override
    public String getTestServerHost() {
        return getNoramlServerHost();
    }

    @Override
    public String getHost() {
        return getNoramlServerHost();
    }

    @Override
    public String getTestHost() {
        return getTestServerHost();
    }

    @Override
    public String getUserAgent(Context context) {
        String version = "";
        if (context != null) {
            try {
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception ignored) {
            }
        }
        return "DalroRia/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    @Override
    public void setMainCookie(String cookie) {
        mainCookie = cookie;
    }

    public String getMainCookie() {
        return mainCookie;
    }
}
