/*
 * Queues a file download into the app's cache directory. download takes the file name from the
 * URL's last path segment and the directory from getCacheDirPath. enqueueDownload then builds a
 * Request and adds it to the shared downloader queue.
 */
package com.youku.resource.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.downloader.api.DLFactory;
import com.taobao.downloader.api.Request;
import com.taobao.downloader.impl.DefaultEnLoaderListener;

import java.io.File;

public class ResourceDownloader {
    private static final String TAG = "g";

    public static String getCacheDirPath(Context context) {
        String path;
        // External cache is preferred; getExternalCacheDir returns null when external storage is
        // unavailable, and the internal cache directory is used instead.
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir != null) {
            path = externalCacheDir.getPath();
        } else {
            path = context.getCacheDir().getPath();
        }
        if (!TextUtils.isEmpty(path)) {
            path += "/resourceDownload";
        }
        return path;
    }

    public static String getFileName(String url) {
		String fileName = url;
		if (!TextUtils.isEmpty(url)) {
			String decode = Uri.decode(url);
			final String[] spilt = decode.split("\\/");
			fileName = spilt[spilt.length - 1];
		}
		return fileName;
	}

	public static void download(String url, final DefaultEnLoaderListener downloadListener, @NonNull Context context) {
		String fileName = getFileName(url);
		String cachePath = getCacheDirPath(context);
		enqueueDownload(url, fileName, cachePath, downloadListener);
	}

	public static void enqueueDownload(String url,
								final String name,
								final String cachePath,
								DefaultEnLoaderListener downloadListener) {
		Request request = new Request.Build()
				.setUrl(url)
				.setName(name)
				.setCachePath(cachePath)
                .setNetwork(Request.Network.NONE)
				.setListener(downloadListener != null ? downloadListener : new DefaultEnLoaderListener() {
				})
				.build();
		DLFactory.getInstance().getRequestQueue().add(request);
	}
}
