/*
 * Passes shortcut preload calls straight through to ShortcutAgency: two exposedPreload overloads,
 * the longer one also forwarding source and event, and clickedPreload. Each hands its arguments on
 * unchanged.
 */
package com.youku.middlewareservice_impl.provider.shortcut;

import android.content.Context;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.shortcut.ShortCutAgencyProvider;
import com.youku.videoshortcut.ShortcutAgency;

@Keep
public class ShortCutAgencyProviderImpl implements ShortCutAgencyProvider {
    @Override
    public void exposedPreload(Context context, String spmAB) {
        ShortcutAgency.exposedPreload(context,spmAB);
    }

    @Override
    public void exposedPreload(Context context, String spmAB, String source, String event) {
        ShortcutAgency.exposedPreload(context,spmAB,source,event);
    }

    @Override
    public void clickedPreload(Context context, String spmAB) {
        ShortcutAgency.clickedPreload(context,spmAB);
    }
}
