/*
 * Checks whether any activity can handle an intent, for example one carrying a URI.
 */
package com.yc.foundation.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class IntentUtils {

    /**
     * Only tests resolution of an intent with the parsed URI as data and no action; nothing is
     * started.
     */
    public static boolean openUriIntent(Context context, String checkUri) {
        Uri uri = Uri.parse(checkUri);

        Intent reviews = new Intent();
        reviews.setData(uri);

        return canResolveIntent(context, reviews);
    }

    /**
     * Check whether an intent is resolveable.
     *
     * @param intent  The intent to resolve
     */
    public static boolean canResolveIntent(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY limits matches to activities in the default category.
        List<ResolveInfo> resolveInfo = context.getPackageManager()
            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo.size() > 0;
    }

}
