/*
 * Hosts a Weex page inside a FrameLayout. loadUlr stores the URL, reads optional width, height and
 * showLoading query parameters, destroys any previous WXSDKInstance and starts an asynchronous
 * render. The private renderListener adds the rendered view in place of the previously tagged one
 * and forwards every callback to an optional external listener. When the URL gives a positive
 * width and height, onMeasure fixes the height to that aspect ratio and the page is told its width
 * is 750. reload repeats the last render with the stored URL and options.
 */
package com.youku.paysdk.cashier;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXRenderStrategy;
import com.youku.vip.lib.utils.VipLog;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 会员业务承载Weex页面的View
 */
public class VipPayView extends FrameLayout {
    private static final String TAG = "VipWeexView";

    private WXSDKInstance mWXSDKInstance;
    private Context mContext = null;
    /**
     * A value of -1 means no ratio is known. measure fills both fields from the URL, and the ratio
     * logic in loadUlr and onMeasure applies only while both are positive.
     */
    private int mScaleWidth = -1;
    private int mScaleHight = -1;
    private String mRenderUrl = "";
    private String mBundleUrl = null;
    private Map<String, Object> mOptions = null;
    private IWXRenderListener mRenderListener;
    /**
     * Set by measure from the showLoading query parameter and passed to showProgressBar before
     * each render.
     */
    private boolean isShowLoading;

    public VipPayView(@NonNull Context context) {
        this(context, null);
    }

    public VipPayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Registering "vipTransaction" on every construction makes VipPayWeexModule callable from the
     * page. A WXException is only printed, so the view is still built.
     */
    public VipPayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        try {
            WXSDKEngine.registerModule("vipTransaction", VipPayWeexModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }

        setBackgroundColor(Color.WHITE);
    }

    /**
     * Receives callbacks from whichever WXSDKInstance render last attached it. Each callback does
     * its local work first and then forwards to mRenderListener when one is set.
     */
    private IWXRenderListener renderListener = new IWXRenderListener() {
        @Override
        public void onViewCreated(WXSDKInstance instance, View view) {
            // The fixed id lets removeWrappedView find and remove this view on the next render, so
            // repeated renders do not stack views.
            view.setId(R.id.vip_pay_weex_render_view);
            removeWrappedView(view);
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            VipLog.d(TAG, "=====onViewCreated======");
            if (mRenderListener != null) {
                mRenderListener.onViewCreated(instance, view);
            }
        }

        @Override
        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
            showProgressBar(false);
            // Sends a "load" event to the Weex user-track adapter before the external listener is
            // told.
            WXSDKManager.a_6().getIWXUserTrackAdapter().commit(instance.getContext(), null, "load", instance.a_18(), instance.aa());
            VipLog.d(TAG, "=====onRenderSuccess======");
            if (mRenderListener != null) {
                mRenderListener.onRenderSuccess(instance, width, height);
            }
        }

        @Override
        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
            if (mRenderListener != null) {
                mRenderListener.onRefreshSuccess(instance, width, height);
            }
        }

        @Override
        public void onException(WXSDKInstance instance, String errCode, String msg) {
            VipLog.d(TAG, "=====onException======");
            if (mRenderListener != null) {
                mRenderListener.onException(instance, errCode, msg);
            }
        }
    };

    /**
     * Does nothing until a render URL has been stored. measure is not run again, so it reuses the
     * stored mOptions, which already hold any width and height entries loadUlr added. Any
     * Throwable is printed, not thrown.
     */
    public void reload() {
        if (!TextUtils.isEmpty(mRenderUrl)) {
            try {
                destroySDKInstance();
                showProgressBar(isShowLoading);
                startRenderByUrl(mOptions, mRenderUrl, mBundleUrl);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Creates the instance lazily with the constructor's context. Because the method is
     * synchronized, concurrent callers share one instance. fireGlobalEventCallback can create an
     * instance this way before any render has attached a listener to it.
     */
    public synchronized WXSDKInstance getWXSDKInstance() {
        if (mWXSDKInstance == null) {
            mWXSDKInstance = new WXSDKInstance(mContext);
        }
        return mWXSDKInstance;
    }

    /**
     * 加载Weex Url页面
     */
    public void loadUlr(String renderUrl, String bundleUrl, Map<String, Object> options) {
        if (!TextUtils.isEmpty(renderUrl)) {
            mRenderUrl = renderUrl;
            mBundleUrl = bundleUrl;
            mOptions = options;
            destroySDKInstance();
            measure();
            showProgressBar(isShowLoading);
            if (mScaleWidth > 0 && mScaleHight > 0) {
                if (mOptions == null) {
                    mOptions = new HashMap<>();
                }
                mOptions.put("width", 750);
                mOptions.put("height", 750 * mScaleHight / mScaleWidth);
            }
            startRenderByUrl(mOptions, mRenderUrl, bundleUrl);
        }
    }

    public void fireGlobalEventCallback(String event, Map<String, Object> params) {
        getWXSDKInstance().fireGlobalEventCallback(event, params);
    }

    /**
     * 初始化Weex实例
     */
    private void initSDKInstance() {
        if (mWXSDKInstance == null) {
            mWXSDKInstance = getWXSDKInstance();
        }
    }

    /**
     * Render options start with "bundleUrl", which is bundleUrl when it is non-empty and url
     * otherwise. The caller's options are copied on top, so a caller key named "bundleUrl"
     * overrides it.
     */
    protected void startRenderByUrl(Map<String, Object> options, String url, String bundleUrl) {
        if (!TextUtils.isEmpty(url)) {
            initSDKInstance();
            mRenderUrl = url;
            mOptions = options;
            Map<String, Object> renderOptionsMap = new HashMap<String, Object>();
            String bundleUrlTemp = url;
            if (!TextUtils.isEmpty(bundleUrl)) {
                bundleUrlTemp = bundleUrl;
            }
            renderOptionsMap.put("bundleUrl", bundleUrlTemp);
            if (options != null) {
                for (String key : options.keySet()) {
                    renderOptionsMap.put(key, options.get(key));
                }
            }
            render(renderOptionsMap, "");
        }
    }

    /**
     * Needs mWXSDKInstance to be non-null; startRenderByUrl ensures this by calling
     * initSDKInstance first. The listener is attached before the render starts, so no early
     * callback is missed.
     */
    protected void render(Map<String, Object> map, String s) {
        VipLog.d(TAG, "=====render======" + mRenderUrl);
        mWXSDKInstance.a(renderListener);
        mWXSDKInstance.c(mRenderUrl, mRenderUrl, map, s, WXRenderStrategy.APPEND_ASYNC);
    }

    /**
     * Nulling the field makes the next getWXSDKInstance build a fresh instance instead of reusing
     * a destroyed one.
     */
    private void destroySDKInstance() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.destroy();
            mWXSDKInstance = null;
        }
    }

    /**
     * Both sizes are parsed in one try block. A missing parameter gives null, parseInt throws, and
     * the exception is logged. If width parses but height does not, mScaleWidth is updated while
     * mScaleHight keeps its previous value. showLoading counts as on for "1" or any casing of
     * "true", and as off for anything else.
     */
    private void measure() {
        if (!TextUtils.isEmpty(mRenderUrl)) {
            Uri uri = Uri.parse(mRenderUrl);
            try {
                mScaleWidth = Integer.parseInt(uri.getQueryParameter("width"));
                mScaleHight = Integer.parseInt(uri.getQueryParameter("height"));
                requestLayout();
            } catch (Exception e) {
                VipLog.i(TAG, "rul中么有Weex页面中的宽高信息");
            }
            try {
                String showloading = uri.getQueryParameter("showLoading");
                if ("1".equals(showloading) || "true".equalsIgnoreCase(showloading)) {
                    isShowLoading = true;
                } else {
                    isShowLoading = false;
                }
            } catch (Exception e) {
                VipLog.i(TAG, "rul中么有Weex页面中的宽高信息");
                isShowLoading = false;
            }
        }
    }

    private void removeSelf(View view) {
        if (view != null && view.getParent() != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * 清理掉之前的view
     */
    private void removeWrappedView(View view) {
        View wrappedView = null;
        if (getChildCount() > 0) {
            wrappedView = findViewById(R.id.vip_pay_weex_render_view);
            if (wrappedView != null) {
                removeSelf(wrappedView);
            }
        }
        if (wrappedView == null) {
            wrappedView = findViewById(R.id.vip_pay_weex_render_view);
            if (wrappedView != null) {
                removeView(wrappedView);
            }
        }
        if (wrappedView == null) {
            removeSelf(view);
        }
    }


    private void showProgressBar(boolean flag) {
    }

    public void setRenderListener(IWXRenderListener iwxRenderListener) {
        mRenderListener = iwxRenderListener;
    }

    /**
     * Example: a width spec of 1080 with no padding and a 375:200 ratio gives a height of
     * 1080*200/375 = 576. Both specs become EXACTLY, and the width loses the left and right
     * padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mScaleWidth > 0 && mScaleHight > 0) {
            int myWidth = MeasureSpec.getSize(widthMeasureSpec);
            myWidth = myWidth - this.getPaddingLeft() - this.getPaddingRight();
            int myHeight = myWidth * mScaleHight / mScaleWidth;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(myHeight, MeasureSpec.EXACTLY);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(myWidth, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * Every callback is a no-op, so this can be used wherever an IWXRenderListener is required but
     * no event needs handling.
     */
    public static class EmptyRenderListener implements IWXRenderListener {
        @Override
        public void onViewCreated(WXSDKInstance instance, View view) {
        }

        @Override
        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        }

        @Override
        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        }

        @Override
        public void onException(WXSDKInstance instance, String errCode, String msg) {
        }
    }

}
