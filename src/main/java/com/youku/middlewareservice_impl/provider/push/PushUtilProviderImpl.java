/*
 * Maps enqueueWork to the push launcher's home-page start. The context and intent arguments are
 * ignored, so every call triggers the same start.
 */
package com.youku.middlewareservice_impl.provider.push;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.push.PushUtilProvider;
import com.youku.push.PushLauncher;

@Keep
public class PushUtilProviderImpl implements PushUtilProvider {
    @Override
    public void enqueueWork(Context context, Intent intent) {
        PushLauncher.startFromHomePage();
    }
}
