/*
 * Lazily parses a DelegateConfigure from an app raw resource named after the page, then caches it
 * for later calls.
 */
package com.youku.arch.page;

import android.content.Context;
import android.net.Uri;

import com.youku.arch.util.ConfigParser;

public class DelegateConfigLoader {

    private final String pageName;
    private final Context context;
    private DelegateConfigure delegateConfigure;

    public DelegateConfigLoader(String pageName, Context context) {
        this.pageName = pageName;
        this.context = context;
    }

    public DelegateConfigure getDelegateConfigure() {
        if (delegateConfigure == null) {
            delegateConfigure = new ConfigParser<DelegateConfigure>().parse(context, Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + pageName + "_delegate_config"), DelegateConfigure.class);
        }
        return delegateConfigure;
    }

}
