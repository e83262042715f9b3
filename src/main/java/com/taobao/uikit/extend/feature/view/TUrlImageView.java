package com.taobao.uikit.extend.feature.view;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.a_2;
import com.taobao.phenix.intf.event.e_2;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.feature.view.TImageView;

/**
 * An image view that shows the image at a URL. The load runs through the image loader off the main
 * thread; while it runs the view shows the placeholder, and on failure the error image. Unless auto
 * size is skipped, the load waits for the view's size so the final URL can be fitted to it.
 */
public class TUrlImageView extends TImageView {
    /** Set by callers around their own getDrawable calls. */
    public static boolean sTemporaryDrawableGetting;

    private static boolean sSkipAutoSizeGlobally;
    private static FinalUrlInspector sFinalUrlInspector;

    /** Turns a URL and the view's size into the URL that is loaded. */
    public interface FinalUrlInspector {
        String inspectFinalUrl(String url, int width, int height);
    }

    private String mUrl;
    private String mLoadingUrl;
    private PhenixTicket mTicket;
    private boolean mLoaded;
    private boolean mPending;
    private boolean mSkipAutoSize;
    private boolean mFadeIn;
    private boolean mKeepImage;
    private boolean mAutoRelease;
    private boolean mSizeInLayoutParams;
    private int mPlaceHoldResId;
    private Drawable mPlaceHoldForeground;
    private int mErrorResId;
    private PhenixOptions mOptions;
    private IPhenixListener<e_2> mSuccListener;
    private IPhenixListener<a_2> mFailListener;

    public TUrlImageView(Context context) {
        super(context);
    }

    public TUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TUrlImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Gives the image loader the application, so images decode against its resources. */
    public static void registerActivityCallback(Application application) {
        Phenix.instance().with(application);
    }

    public static void skipAutoSizeGlobally(boolean skip) {
        sSkipAutoSizeGlobally = skip;
    }

    public static void setGlobalFinalUrlInspector(FinalUrlInspector inspector) {
        sFinalUrlInspector = inspector;
    }

    public void setSkipAutoSize(boolean skip) {
        mSkipAutoSize = skip;
    }

    public void setFadeIn(boolean fadeIn) {
        mFadeIn = fadeIn;
    }

    /** The fade-in switch under this version's name. */
    public void dC(boolean fadeIn) {
        setFadeIn(fadeIn);
    }

    /** Whether a new URL keeps the image now shown, instead of the placeholder, until it loads. */
    public void keepImageIfShownInLastScreen(boolean keep) {
        mKeepImage = keep;
    }

    /** Whether the image is dropped when the view leaves the window, and loaded again on return. */
    public void setAutoRelease(boolean autoRelease) {
        mAutoRelease = autoRelease;
    }

    /** Whether a fixed size in the layout params counts as the view's size before layout. */
    public void enableSizeInLayoutParams(boolean enable) {
        mSizeInLayoutParams = enable;
        loadIfReady();
    }

    public void setPlaceHoldImageResId(int resId) {
        mPlaceHoldResId = resId;
    }

    public void setPlaceHoldForeground(Drawable drawable) {
        mPlaceHoldForeground = drawable;
    }

    public void setErrorImageResId(int resId) {
        mErrorResId = resId;
    }

    public void setPhenixOptions(PhenixOptions options) {
        mOptions = options;
    }

    @SuppressWarnings("unchecked")
    public TUrlImageView succListener(IPhenixListener listener) {
        mSuccListener = listener;
        return this;
    }

    @SuppressWarnings("unchecked")
    public TUrlImageView failListener(IPhenixListener listener) {
        mFailListener = listener;
        return this;
    }

    public String getImageUrl() {
        return mUrl;
    }

    /** The URL of the load that runs or ran last, after the inspector. */
    public String getLoadingUrl() {
        return mLoadingUrl;
    }

    public void setImageUrl(String url, PhenixOptions options) {
        mOptions = options;
        setImageUrl(url);
    }

    /** Sets the URL once the calls now queued on the main thread have run. */
    public void asyncSetImageUrl(final String url) {
        post(new Runnable() {
            @Override
            public void run() {
                setImageUrl(url);
            }
        });
    }

    public void setImageUrl(String url) {
        if (mUrl != null && mUrl.equals(url) && (mLoaded || mTicket != null || mPending)) {
            return;
        }
        cancelLoad();
        mUrl = url;
        mLoaded = false;
        if (!mKeepImage || getDrawable() == null) {
            showPlaceholder();
        }
        if (TextUtils.isEmpty(url)) {
            mLoadingUrl = null;
            return;
        }
        mPending = true;
        loadIfReady();
    }

    private void showPlaceholder() {
        if (mPlaceHoldResId != 0) {
            setImageResource(mPlaceHoldResId);
        } else {
            setImageDrawable(mPlaceHoldForeground);
        }
    }

    private boolean skipsAutoSize() {
        return mSkipAutoSize || sSkipAutoSizeGlobally;
    }

    private void loadIfReady() {
        if (!mPending) {
            return;
        }
        if (!skipsAutoSize() && (viewWidth() == 0 || viewHeight() == 0)) {
            return;
        }
        mPending = false;
        final String url = mUrl;
        int width = skipsAutoSize() ? 0 : viewWidth();
        int height = skipsAutoSize() ? 0 : viewHeight();
        String finalUrl = sFinalUrlInspector != null ? sFinalUrlInspector.inspectFinalUrl(url, width, height) : null;
        mLoadingUrl = TextUtils.isEmpty(finalUrl) ? url : finalUrl;

        PhenixCreator creator = Phenix.instance().with(getContext()).load(mLoadingUrl);
        if (mOptions != null && mOptions.bitmapProcessors != null) {
            creator.bitmapProcessors(mOptions.bitmapProcessors);
        }
        creator.succListener(new IPhenixListener<e_2>() {
            @Override
            public boolean onHappen(e_2 event) {
                if (!url.equals(mUrl)) {
                    return true;
                }
                mTicket = null;
                mLoaded = true;
                IPhenixListener<e_2> listener = mSuccListener;
                if (listener != null) {
                    listener.onHappen(event);
                }
                showLoaded(event.getDrawable(), event.isFromMemory());
                return true;
            }
        });
        creator.failListener(new IPhenixListener<a_2>() {
            @Override
            public boolean onHappen(a_2 event) {
                if (!url.equals(mUrl)) {
                    return true;
                }
                mTicket = null;
                IPhenixListener<a_2> listener = mFailListener;
                if (listener != null) {
                    listener.onHappen(event);
                }
                if (mErrorResId != 0) {
                    setImageResource(mErrorResId);
                }
                return true;
            }
        });
        mTicket = creator.fetch();
    }

    private int viewWidth() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        return getWidth() == 0 && mSizeInLayoutParams && lp != null && lp.width > 0 ? lp.width : getWidth();
    }

    private int viewHeight() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        return getHeight() == 0 && mSizeInLayoutParams && lp != null && lp.height > 0 ? lp.height : getHeight();
    }

    private void showLoaded(BitmapDrawable drawable, boolean fromMemory) {
        setImageDrawable(drawable);
        if (mFadeIn && !fromMemory) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(300).start();
        }
    }

    private void cancelLoad() {
        mPending = false;
        if (mTicket != null) {
            mTicket.cancel();
            mTicket = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        loadIfReady();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mLoaded && mTicket == null && !TextUtils.isEmpty(mUrl)) {
            mPending = true;
            loadIfReady();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A load cut off here runs again on the next attach.
        cancelLoad();
        if (mAutoRelease && mLoaded) {
            mLoaded = false;
            setImageDrawable(null);
        }
    }
}
