/*
 * Sends image requests through the Phenix chain that starts at b_2.a() and passes their outcomes
 * to callers. loadImage registers a listener for each of three event types on one request and ends
 * the chain with a_6(). Results reach the caller only through two optional callback objects whose
 * methods do nothing unless overridden. preloadImageWithPlaceholder can resize the URL first and
 * returns the URL it actually requested.
 */
package com.youku.arch.util;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.taobao.phenix.intf.b_2;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.a_2;
import com.taobao.phenix.intf.event.c_2;
import com.taobao.phenix.intf.event.e_2;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.phone.phenix.PhenixUtil;

public class ImageLoader2 {

    public static void loadImage(final String url, final DrawableCallback drawableCallback, final LoadCallback loadCallback) {
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.logd("OneArch.Phenix_ImgLoader","phenix load start, url = "+url);
        }
        // A null or empty url stops here with no request, so neither callback fires; the debug
        // start log above has already run.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        b_2.a().a_12(url).d(new IPhenixListener<c_2>() {
            // Only logs in debug builds; neither callback is called for this event type.
            public boolean onHappen(c_2 event) {
                if (event == null) {
                    return false;
                }
                if (AppInfoProvider2.isDebuggable()) {
                    LogUtils2.logd("OneArch.Phenix_ImgLoader","onLoadingCancelled loadImage: " + event.getUrl());
                }
                return false;
            }
        }).a(new IPhenixListener<a_2>() {
            // loadCallback receives this event as is, possibly null; the alarm then carries the
            // url and resultCode_httpCode, e.g. "3_404", or "unknown" for a null event.
            public boolean onHappen(a_2 event) {
                if (loadCallback != null) {
                    loadCallback.onResult(event);
                }
                AlarmUtil.sendAlarm(AlarmUtil.picLoadError, url, event != null ? String.valueOf(event.getResultCode()) + "_" + String.valueOf(event.getHttpCode()) : "unknown");
                return false;
            }
        }).b(new IPhenixListener<e_2>() {
            public boolean onHappen(e_2 drawableResultInfo) {
                // drawableCallback fires only when the event and its a() drawable are non-null and
                // iJ() is false.
                if (!(drawableResultInfo == null || drawableResultInfo.a() == null || drawableResultInfo.iJ() || drawableCallback == null)) {
                    drawableCallback.onDrawableReady(drawableResultInfo.a());
                }
                return false;
            }
        }).a_6();
    }

    public static String preloadImage(String originalUrl, boolean compress, int width, int height) {
        return preloadImageWithPlaceholder(originalUrl, compress, 2, width, height);
    }

    /**
     * Returns originalUrl unchanged if null or empty; otherwise returns the requested URL, which
     * is the getFinalImageUrl result for width and height when compress is true. preloadImage
     * passes 2 as placeholderResId.
     */
    public static String preloadImageWithPlaceholder(String originalUrl, boolean compress, int placeholderResId, int width, int height) {
        if (TextUtils.isEmpty(originalUrl)) {
            return originalUrl;
        }
        String modifyUrl = originalUrl;
        if (compress) {
            modifyUrl = PhenixUtil.getInstance.getFinalImageUrl(originalUrl, width, height);
        }
        // Exceptions while building the request are swallowed, and modifyUrl is still returned.
        try {
            b_2.a().a_12(modifyUrl).d(placeholderResId).b(new IPhenixListener<e_2>() {
                public boolean onHappen(e_2 event) {
                    if (AppInfoProvider2.isDebuggable()) {
                        LogUtils2.loge("preload", "Prelaod Img url  SuccPhenixEvent, URL: " + event.getUrl() + ", Immediate: " + event.iI() + ", isFromMCache:  " + event.iH() + ", isFromSecondary: " + event.iC() + ", isFromDisk:  " + event.iB() + ", isIntermediate: " + event.iJ());
                    }
                    return false;
                }
            }).a(new IPhenixListener<a_2>() {
                public boolean onHappen(a_2 event) {
                    if (AppInfoProvider2.isDebuggable()) {
                        LogUtils2.loge("preload", "Prelaod Img originalUrl  FailPhenixEvent: " + event.getUrl());
                    }
                    return false;
                }
            }).a_6();
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.loge("preload", "Prelaod Img url : " + modifyUrl);
            }
        } catch (Exception e) {
        }
        return modifyUrl;
    }

    /**
     * Both callback classes have no-op bodies; subclass and override to receive results.
     */
    public static class DrawableCallback {
        public void onDrawableReady(BitmapDrawable drawable) {
        }
    }

    public static class LoadCallback {
        public void onResult(a_2 result) {
        }
    }
}
