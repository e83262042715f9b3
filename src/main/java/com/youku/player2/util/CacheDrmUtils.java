/*
 * Forwards the cache DRM key lookup for a video id to the download manager proxy unchanged.
 */
package com.youku.player2.util;

import android.content.Context;

import com.youku.middlewareservice.provider.videodownload.DownloadManagerProxy;

public class CacheDrmUtils {
    public static String getCacheDRMKey(Context context, String vid) {
        return DownloadManagerProxy.getCacheDRMKey(context, vid);
    }
}
