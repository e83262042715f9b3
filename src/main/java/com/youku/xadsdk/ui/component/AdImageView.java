/*
 * Loads an image from a URL through the Phenix request API into this TUrlImageView and reports the
 * outcome to an optional callback. setImageWithUrl resets the per-load state, builds a request,
 * attaches a success listener and a failure listener, then issues the request. Each listener
 * detaches both listeners and drops its result when a newer call has replaced mCurrentRequest.
 * notifyLoadSucceed and notifyLoadFail share mHasNotifyResult, so each setImageWithUrl call
 * delivers at most one result.
 */
package com.youku.xadsdk.ui.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.taobao.phenix.intf.c_2;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.a_2;
import com.taobao.phenix.intf.event.e_2;
import com.taobao.uikit.extend.feature.features.b_2;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.ui.component.v2.IAdImage;

public class AdImageView extends TUrlImageView implements IAdImage {
    /**
     * Codes used when no code comes from the loader: -10000 when the failure event is null, -10001
     * for an empty URL, and -10002 when a success event has no usable drawable.
     */
    private static final int ERROR_NO_UNKNOWN = -10000;
    private static final int ERROR_NO_RS = -10001;
    private static final int ERROR_NO_DRAWABLE = -10002;

    private static final String TAG = "AdImageView";

    /**
     * Defaults to true, so unless turned off, a successful load also passes the URL to
     * setImageUrl.
     */
    private boolean needResetImageUrl = true;

    public interface ImageLoadCallback {
        void onLoadSucceed(@NonNull BitmapDrawable drawable);

        void onLoadFailed(int errorCode);
    }

    /**
     * Set at the start of every load, even for an empty URL or a failed load, so it holds the last
     * requested URL rather than one known to be displayed.
     */
    protected String loadedImageUrl;
    /**
     * Cleared at the start of each setImageWithUrl call; the first notify call sets it and every
     * later one is dropped.
     */
    private boolean mHasNotifyResult;

    /**
     * The request started by the latest setImageWithUrl call; results of any other request are
     * ignored.
     */
    private c_2 mCurrentRequest;

    /**
     * 加载成功后是否再次调用setImageUrl
     *
     * @param needResetImageUrl true:再次设置图片地址；false:不设置。
     */
    public void setNeedResetImageUrl(boolean needResetImageUrl) {
        this.needResetImageUrl = needResetImageUrl;
    }

    public AdImageView(Context context) {
        this(context, null, 0);
    }

    public AdImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getLoadedImageUrl() {
        return loadedImageUrl;
    }

    @Override
    public void setImageWithUrl(final String url, final int placeholder, final boolean clearCache, final ImageLoadCallback callback, final b_2 feature) {
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "setImageWithUrl: url = " + url + ", placeholder = " + placeholder + ", callback = " + callback);
        }
        // Reset before the empty-URL check so that early failure is still delivered.
        mHasNotifyResult = false;
        // Cleared first so listeners of an earlier request see a mismatch and ignore their
        // results, even when this call returns early.
        mCurrentRequest = null;
        loadedImageUrl = url;

        // A null or empty URL creates no request, and the callback receives ERROR_NO_RS
        // synchronously.
        if (TextUtils.isEmpty(url)) {
            notifyLoadFail(ERROR_NO_RS, callback);
            return;
        }

        final c_2 request = com.taobao.phenix.intf.b_2.a().a_12(url);
        // Stored before the listeners are attached, so their identity check compares against this
        // request.
        mCurrentRequest = request;
        if (clearCache) {
            request.b();
        }
        request.b(new IPhenixListener() {
            @Override
            public boolean onHappen(com.taobao.phenix.intf.event.c_2 event) {
                return handleSuccess((e_2) event);
            }

            public boolean handleSuccess(e_2 event) {
                if (DebugConfig.DEBUG) {
                    LogUtils.d(TAG, "onHappen: success event = " + event);
                }
                // Both listeners are unset before the stale check, so this also happens for an
                // outdated request.
                request.b((IPhenixListener) null).a((IPhenixListener) null);
                // A newer call has replaced mCurrentRequest; this result belongs to the old
                // callback and is discarded without notifying.
                if (request != mCurrentRequest) {
                    return false;
                }

                // Success needs a non-null event with a drawable and event.iJ() false; anything
                // else is reported as ERROR_NO_DRAWABLE.
                if (event != null && event.a() != null && !event.iJ()) {
                    setImageDrawable(event.a());
                    // When a feature was given, setImageUrl receives it along with the URL;
                    // otherwise the plain overload is used.
                    if (needResetImageUrl) {
                        if (null != feature) {
                            setImageUrl(url, feature);
                        } else {
                            setImageUrl(url);
                        }
                    }

                    notifyLoadSucceed(event.a(), callback);
                    return true;
                }

                notifyLoadFail(ERROR_NO_DRAWABLE, callback);
                return false;
            }
        });

        request.a(new IPhenixListener() {
            @Override
            public boolean onHappen(com.taobao.phenix.intf.event.c_2 event) {
                return handleFailure((a_2) event);
            }

            public boolean handleFailure(a_2 event) {
                if (DebugConfig.DEBUG) {
                    LogUtils.d(TAG, "onHappen: fail event = " + event);
                }
                request.b((IPhenixListener) null).a((IPhenixListener) null);
                if (request != mCurrentRequest) {
                    return false;
                }

                // Forwards the loader's result code, or ERROR_NO_UNKNOWN when the event is null.
                notifyLoadFail(event != null ? event.getResultCode() : ERROR_NO_UNKNOWN, callback);
                return false;
            }
        });

        // Zero means no placeholder, so request.a is called only with a nonzero resource.
        if (placeholder != 0) {
            request.a(placeholder);
        }
        // Called only after both listeners and the optional placeholder are set on the request.
        request.a_6();
    }

    @Override
    public void setImageWithUrl(final String url, final int placeholder, final boolean clearCache, final ImageLoadCallback callback) {
        // Passes a null feature, so a reset after success uses the plain setImageUrl(url).
        setImageWithUrl(url, placeholder, clearCache, callback, null);
    }

    private void notifyLoadSucceed(@NonNull BitmapDrawable drawable, ImageLoadCallback callback) {
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "notifyLoadSucceed: mHasNotifyResult = " + mHasNotifyResult + ", drawable = " + drawable);
        }
        if (!mHasNotifyResult) {
            mHasNotifyResult = true;
            if (callback != null) {
                callback.onLoadSucceed(drawable);
            }
        }
    }

    private void notifyLoadFail(int errCode, ImageLoadCallback callback) {
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "notifyLoadFail: mHasNotifyResult = " + mHasNotifyResult + ", errorCode = " + errCode);
        }
        if (!mHasNotifyResult) {
            mHasNotifyResult = true;
            if (callback != null) {
                callback.onLoadFailed(errCode);
            }
        }
    }
}
