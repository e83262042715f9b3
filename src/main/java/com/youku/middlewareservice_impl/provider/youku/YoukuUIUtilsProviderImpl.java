/*
 * Adapts the YoukuUIUtilsProvider interface to app utilities. Every tip and toast overload
 * forwards directly to NetworkUtils2, and the status bar text colour goes to YoukuUIUtil for the
 * given activity; nothing is stored between calls.
 */
package com.youku.middlewareservice_impl.provider.youku;

import android.app.Activity;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.youku.YoukuUIUtilsProvider;
import com.youku.service.util.NetworkUtils2;
import com.youku.utils.YoukuUIUtil;

@Keep
public class YoukuUIUtilsProviderImpl implements YoukuUIUtilsProvider {

    @Override
    public void showTips(String msg) {
        NetworkUtils2.showTips(msg);
    }

    @Override
    public void showTips(String msg, long duration) {
        // The long duration is narrowed to int, so a value beyond the int range keeps only its low
        // 32 bits, while 3000 passes through unchanged.
        NetworkUtils2.showTips(msg, (int) duration);
    }

    @Override
    public void showTips(int resId) {
        NetworkUtils2.showTips(resId);
    }

    @Override
    public void showTips(int resId, long duration) {
        // Same narrowing of the duration to int as the text overload above.
        NetworkUtils2.showTips(resId, (int) duration);
    }

    @Override
    public void showToast(Object tips) {
        NetworkUtils2.showToast(tips);
    }

    @Override
    public void setStatusBarTextColorBlack(Activity activity, boolean dark) {
        YoukuUIUtil.setStatusBarTextColorBlack(activity, dark);
    }
}
