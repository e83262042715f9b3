/*
 * Loads an image from a URL into this view and reports the outcome once to an optional
 * ImageLoadCallback. setImageWithUrl starts each call by bumping mRequestSeq and clearing
 * mHasNotifyResult. It then builds a requester, attaches one listener for success and one for
 * failure, and fires it. Each listener first detaches both listeners, then drops its result if a
 * newer call has started. On success the view shows a drawable compressed with bidInfo, and the
 * callback gets the uncompressed one. loadedImageUrl always holds the URL of the latest call.
 */
package com.youku.xadsdk.ui.component.v2;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.taobao.phenix.intf.c_2;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.a_2;
import com.taobao.phenix.intf.event.e_2;
import com.taobao.uikit.extend.feature.features.b_2;
import com.youku.oneadsdk.utils.BitmapUtils;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.ui.component.AdImageView.ImageLoadCallback;

public class AdImageView extends AppCompatImageView implements IAdImage {
    private static final String TAG = "AdImageView";
    /**
     * Negative codes given to onLoadFailed: -10000 when the failure event is null, -10001 for an
     * empty URL, and -10002 for a success event without a usable drawable.
     */
    private static final int ERROR_NO_UNKNOWN = -10000;
    private static final int ERROR_NO_RS = -10001;
    private static final int ERROR_NO_DRAWABLE = -10002;
    protected String loadedImageUrl;
    /**
     * Set by whichever notify method runs first after a call starts, so each request notifies at
     * most once.
     */
    private boolean mHasNotifyResult;
    /**
     * Incremented on every request; listeners of an earlier request on this view are ignored.
     */
    private int mRequestSeq;
    /**
     * Read when a success arrives, not when the request starts, so a setBidInfo call made in
     * between is the one used.
     */
    private BidInfo bidInfo;

    private boolean needResetImageUrl = true;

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

    public void setBidInfo(BidInfo bidInfo) {
        this.bidInfo = bidInfo;
    }

    @Override
    public void setImageWithUrl(final String url, final int placeholder, final boolean changed,
                                final ImageLoadCallback callback, b_2 borderDrawable) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "setImageWithUrl: url = " + url + ", placeholder = " + placeholder + ", callback = " + callback);
        }
        // Example: call A gets requestSeq 1, then call B raises mRequestSeq to 2. When A's
        // listener fires, 1 != 2, so it returns false without touching the view or the callback.
        mHasNotifyResult = false;
        final int requestSeq = ++mRequestSeq;
        // Set before the empty check, so after an empty request getLoadedImageUrl returns that
        // empty or null URL.
        loadedImageUrl = url;
        // Fails at once with -10001, before any requester or listener exists.
        if (TextUtils.isEmpty(url)) {
            notifyLoadFail(ERROR_NO_RS, callback);
            return;
        }
        final c_2 requester = com.taobao.phenix.intf.b_2.a().a_12(url);
        if (changed) {
            requester.b();
        }
        requester.b(new IPhenixListener() {
            @Override
            public boolean onHappen(com.taobao.phenix.intf.event.c_2 event) {
                e_2 successEvent = (e_2) event;
                return handleSuccess(successEvent);
            }

            public boolean handleSuccess(e_2 event) {
                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "onHappen: success event = " + event);
                }
                // Passes null to the same b and a methods that attached the two listeners. This
                // runs before the sequence check, so stale requests also release them.
                requester.b((IPhenixListener) null).a((IPhenixListener) null);
                if (requestSeq != mRequestSeq) {
                    return false;
                }
                // Three cases count as failure: a null event, a null a(), or iJ() returning true.
                if (event == null || event.a() == null || event.iJ()) {
                    notifyLoadFail(ERROR_NO_DRAWABLE, callback);
                    return false;
                } else {
                    // The view shows the result of compressDrawable, with bidInfo possibly null,
                    // but the callback below receives the uncompressed event.a().
                    setImageDrawable(BitmapUtils.compressDrawable(bidInfo, event.a()));
                    // Runs after setImageDrawable, so the view already shows the image when
                    // onLoadSucceed runs.
                    notifyLoadSucceed(event.a(), callback);
                    // Only a displayed image returns true; every other path returns false.
                    return true;
                }
            }
        });
        requester.a(new IPhenixListener() {
            @Override
            public boolean onHappen(com.taobao.phenix.intf.event.c_2 event) {
                a_2 failureEvent = (a_2) event;
                return handleFailure(failureEvent);
            }

            public boolean handleFailure(a_2 event) {
                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "onHappen: fail event = " + event);
                }
                requester.b((IPhenixListener) null).a((IPhenixListener) null);
                if (requestSeq != mRequestSeq) {
                    return false;
                }
                // Passes the event's own result code, or -10000 when there is no event.
                notifyLoadFail(event != null ? event.getResultCode() : ERROR_NO_UNKNOWN, callback);
                return false;
            }
        });
        // A placeholder of 0 means none, and a() is not called.
        if (placeholder != 0) {
            requester.a(placeholder);
        }
        requester.a_6();
    }

    /**
     * Same as the five-argument form with a null border drawable.
     */
    @Override
    public void setImageWithUrl(String url, int placeholder, boolean changed, ImageLoadCallback callback) {
        setImageWithUrl(url, placeholder, changed, callback, null);
    }

    private void notifyLoadSucceed(@NonNull BitmapDrawable drawable, ImageLoadCallback callback) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "notifyLoadSucceed: mHasNotifyResult = " + mHasNotifyResult + ", drawable = " + drawable);
        }
        // The flag flips even when callback is null, so a later result for the same request is
        // still suppressed.
        if (!mHasNotifyResult) {
            mHasNotifyResult = true;
            if (callback != null) {
                callback.onLoadSucceed(drawable);
            }
        }
    }

    private void notifyLoadFail(int errorCode, ImageLoadCallback callback) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "notifyLoadFail: mHasNotifyResult = " + mHasNotifyResult + ", errorCode = " + errorCode);
        }
        if (!mHasNotifyResult) {
            mHasNotifyResult = true;
            if (callback != null) {
                callback.onLoadFailed(errorCode);
            }
        }
    }
}
