/*
 * Reads a named settings string by passing the resolver and name to the SettingsStringProvider
 * singleton.
 */
package com.youku.limitedinfo;

import android.content.ContentResolver;

import com.youku.limitedinfo.impl.SettingsStringProvider;

public class SettingsStringUtils {
    public static String getString(ContentResolver resolver, String name) {
        return SettingsStringProvider.getInstance().getString(resolver, name);
    }
}
