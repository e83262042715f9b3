package com.youku.phone.phenix;

import com.youku.middlewareservice.provider.info.AppInfoProviderProxy;

/** The image url helper under its older name: {@code getInstance} is the app's one PhenixUtil. */
public class PhenixUtil {
    public static final String TAG = com.dalroria.android.phenix.PhenixUtil.TAG;
    public static final com.dalroria.android.phenix.PhenixUtil getInstance = com.dalroria.android.phenix.PhenixUtil.getInstance();

    /** Whether the image url adjustments print their steps: in debuggable builds. */
    public static boolean needPrint() {
        return AppInfoProviderProxy.isDebuggable();
    }
}
