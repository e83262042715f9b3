/*
 * Launches UpdateActivity with update details taken from a string map. The intent is built from
 * the application context but started from the caller's activity. checkUpdate does nothing.
 */
package com.youku.middlewareservice_impl.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.AppUpdateProvider;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.phone.update.UpdateActivity;

import java.util.Map;

@Keep
public class AppUpdateProviderImpl implements AppUpdateProvider {

    @Override
    public void checkUpdate(Context context) {

    }

    @Override
    public void startUpdateActivity(Map<String, String> data, Activity from) {
        Context context = AppInfoProvider2.getAppContext();
        // Without an application context no intent can be built, so the call returns without doing
        // anything.
        if (null == context)
            return;
        Intent intent = new Intent();
        intent.setClass(context, UpdateActivity.class);
        intent.putExtra("source", "settings");
        // The map keys packageUrl, version, info and update_type are copied to extras. A key that
        // is missing gives a null extra, and data itself must not be null.
        intent.putExtra("updateurl", data.get("packageUrl"));
        intent.putExtra("updateversion", data.get("version"));
        intent.putExtra("updatecontent", data.get("info"));
        intent.putExtra("updateType", data.get("update_type"));
        // Nothing is launched when from is null or already finishing.
        if (from != null && !from.isFinishing()) from.startActivity(intent);
    }

}
