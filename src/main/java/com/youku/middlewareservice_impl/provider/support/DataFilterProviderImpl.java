/*
 * Rewrites a URL by passing it through navigation preprocessors whose class names come from
 * support config. The URL is wrapped in an intent bound to this app's package. Each class is
 * instantiated by reflection and may change the intent's data, and the final data string is
 * returned.
 */
package com.youku.middlewareservice_impl.provider.support;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.taobao.android.nav.Nav;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.support.DataFilterProvider;
import com.youku.middlewareservice.provider.support.SupportConfig;

import org.joor.Reflect;

@Keep
public class DataFilterProviderImpl implements DataFilterProvider {

    @Override
    @Deprecated
    public void filter(Object data) {

    }

    @Override
    public String hijackUrl(String url) {
        // Falls back to an empty array, so with no configured names the URL comes back as given.
        String[] navPreProcessors = SupportConfig.get("navPreProcessors", new String[0]);

        Intent intent = new Intent();

        intent.setPackage(AppInfoProvider2.getPackageName());
        intent.setData(Uri.parse(url));
        if (navPreProcessors.length > 0) {
            // Run the configured preprocessors in order until one of them stops the chain
            for (int index = 0; index < navPreProcessors.length; ++index) {
                try {
                    // A class that fails to load, construct, cast or run is skipped and the next
                    // one still runs. A false return from beforeNavTo ends the chain early.
                    if (!((Nav.NavPreprocessor) Reflect.on(navPreProcessors[index]).create().get()).beforeNavTo(intent)) {
                        break;
                    }
                } catch (Throwable throwable) {
                    // ignore
                }
            }
        }
        String result = intent.getDataString();

        Log.e("hijackUrl", "origin=" + url + "result=" + result);
        if (TextUtils.equals(url, result)) {
            return url;
        } else {
            return result;
        }
    }
}
