/*
 * Abstract base view that hosts a Weex page inside a container, with a progress bar, a
 * network-error LoadingView and a cover. init inflates the layout and creates one WXSDKInstance
 * tied to the shared render listener. loadUrl remembers the URL, options and init data and renders
 * them. reload destroys the instance, makes a new one and renders the remembered values; tapping
 * the network view triggers it. The listener moves the rendered view into the container and
 * switches between content and network-error states. It registers the instance with
 * WeexInstanceManager and passes other errors to the subclass through onWeexException.
 */
package com.youku.android.paysdk.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.youku.android.paysdk.WeexInstanceManager;
import com.youku.android.paysdk.util.NetworkUtil2;
import com.youku.android.paysdk.util.PayException;
import com.youku.middlewareservice.provider.youku.YoukuDeviceInfoClient;
import com.youku.vip.lib.loading.LoadingView;
import com.youku.weex.utils.WXUtils;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Map;

public abstract class VipPayViewBase extends RelativeLayout {
    public static final String TAG = "VipPayViewBase";

    /**
     * Null until initWXSDKInstance succeeds and again after destoyWXSDKInstance; render and
     * fireGlobalEventCallback skip their work while it is null.
     */
    private WXSDKInstance mWXSDKInstance;
    private FrameLayout mWeexContatiner;

    private String mBundleurl;
    /**
     * Starts empty, so a reload before any loadUrl renders nothing.
     */
    private String mRenderUrl = "";

    private String mInitData = "";
    private Map<String, Object> mOptions = null;
    private Context mContext;
    private LoadingView mNetwork;
    private ProgressBar mProgressBar;
    private RelativeLayout mCover;

    public VipPayViewBase(@NonNull Context context) {
        super(context);

        init(context);
    }

    public VipPayViewBase(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public VipPayViewBase(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        try {
            mContext = context;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.pay_weex_container, this);
            mWeexContatiner = view.findViewById(R.id.weex_container);
            mProgressBar = (ProgressBar) view.findViewById(R.id.pay_progressbar);
            mNetwork = (LoadingView) view.findViewById(R.id.ll_network_unavailable);
            mCover = (RelativeLayout) view.findViewById(R.id.pay_cover);
            // The spinner stays up until a render succeeds, a refresh succeeds or an error
            // arrives.
            mProgressBar.setVisibility(VISIBLE);
            mNetwork.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProgressBar.setVisibility(VISIBLE);
                    // Tapping the network-error view re-renders the last loaded page on a fresh
                    // instance.
                    reload();
                }
            });

            // Any failure during setup is reported, not thrown; the instance may then stay null
            // and later renders become no-ops.
            initWXSDKInstance();
        } catch (Exception e) {
            PayException.getInstance().setExceptionMsg(e, PayException.PayExceptionCode.PAY_VIEW_BASE);
        }
    }

    public FrameLayout getWeexContatiner(){
        return mWeexContatiner;
    }

    /**
     * Unavailable shows the error view and hides the content; available does the reverse. Both
     * cases hide the spinner.
     */
    public void networkStatus(boolean unavailable){
        if(unavailable){
            mNetwork.showView(2);
            mNetwork.setVisibility(VISIBLE);
            mWeexContatiner.setVisibility(GONE);
            mProgressBar.setVisibility(GONE);
        }else{
            mNetwork.showView(0);
            mNetwork.setVisibility(GONE);
            mWeexContatiner.setVisibility(VISIBLE);
            mProgressBar.setVisibility(GONE);
        }
    }

    public void loadUrl(String url, Map<String, Object> options, String jsonInitData) {
        try {
            // An empty URL is ignored and the previously stored values stay, so reload still
            // targets the last real page.
            if (!TextUtils.isEmpty(url)) {
                mOptions = options;
                mRenderUrl = url;
                mInitData = jsonInitData;
                render(url, options, jsonInitData);
            }
        } catch (Exception e) {
            PayException.getInstance().setExceptionMsg(e, PayException.PayExceptionCode.PAY_VIEW_BASE);
        }
    }

    public void reload() {
        try {
            // The destroy must come first: initWXSDKInstance returns early while an instance
            // exists.
            destoyWXSDKInstance();
            initWXSDKInstance();
            render(mRenderUrl, mOptions, mInitData);
        } catch (Exception e) {
            PayException.getInstance().setExceptionMsg(e, PayException.PayExceptionCode.PAY_VIEW_BASE);
        }
    }

    /**
     * Tears down the instance, drops the render listener and removes every child, including the
     * inflated container. Errors are only printed.
     */
    public void doDestory() {
        try {
            destoyWXSDKInstance();
            iwxRenderListener = null;
            removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fireGlobalEventCallback(String orientation) {
        if (mWXSDKInstance == null) {
            return;
        }

        if (mContext != null) {
            Resources resources = mContext.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            // Width and height are the short and long screen sides whatever the orientation; for
            // example, 2340x1080 reports deviceWidth 1080 and deviceHeight 2340.
            int deviceWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
            int deviceHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
            Map<String, Object> params = new HashMap<>(3);
            params.put("orientation", orientation);
            params.put("deviceWidth", deviceWidth);
            params.put("deviceHeight", deviceHeight);

            mWXSDKInstance.fireGlobalEventCallback("Orientation", params);
        }
    }

    private void render(String bundleurl, Map<String, Object> options, String jsonInitData) {
        if (mWXSDKInstance == null || TextUtils.isEmpty(bundleurl)) {
            return;
        }

        // Forwards the URL twice, with the options, the init data and the APPEND_ASYNC strategy,
        // to the instance's c method.
        mWXSDKInstance.c(bundleurl, bundleurl, options, jsonInitData, WXRenderStrategy.APPEND_ASYNC);
    }

    /**
     * Synchronized and idempotent: it creates an instance only when none exists and a context is
     * set.
     */
    private synchronized void initWXSDKInstance() {
        if (mWXSDKInstance != null || mContext == null) {
            return;
        }

        // Init WXSDKInstance.
        mWXSDKInstance = new WXSDKInstance(mContext);
        // All instances share the one listener, so the callbacks below serve whichever instance is
        // current.
        mWXSDKInstance.registerRenderListener(iwxRenderListener);
    }

    private void destoyWXSDKInstance() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.destroy();
            mWXSDKInstance = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Re-applies the Weex size on resize only when the device reports responsive-layout
        // support.
        if(YoukuDeviceInfoClient.isSupportResponsiveLayout()) {
            WXUtils.setWeexSize(getContext(),mWXSDKInstance );
        }
    }

    //1.先移除老的,2.谈网络提示界面
    //如果网络没开，则显示网络不可用的界面
    private IWXRenderListener iwxRenderListener = new IWXRenderListener() {
        @Override
        public void onViewCreated(WXSDKInstance instance, View view) {

            // The container keeps at most one page view. Any old one is removed before the new
            // view is added.
            if (mWeexContatiner.getChildCount() > 0) {
                mWeexContatiner.removeAllViews();
            }
            // The new view is detached by clearing its whole current parent, which also removes
            // any siblings it had there.
            if (null != view && null != view.getParent()) {
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeAllViews();
            }

            mWeexContatiner.addView(view);

            // The network state decides whether the new view or the error view is visible.
            if (NetworkUtil2.isNetworkConnected(mContext)) {
                networkStatus(false);
            } else {
                networkStatus(true);
            }

            if(YoukuDeviceInfoClient.isSupportResponsiveLayout()) {
                WXUtils.setWeexSize(getContext(), mWXSDKInstance);
            }

        }


        @Override
        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

            // The success path always ends in the content state, and the instance is registered
            // for later lookup.
            if (null != mWeexContatiner) {
                mWeexContatiner.setVisibility(VISIBLE);
                mProgressBar.setVisibility(GONE);
            }

            networkStatus(false);
            WeexInstanceManager.getInstance().registerInstance(instance);
        }

        @Override
        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
            if(mProgressBar != null){
                mProgressBar.setVisibility(GONE);
            }
        }

        @Override
        public void onException(WXSDKInstance instance, String errCode, String msg) {
            // The instance is registered even when rendering fails.
            WeexInstanceManager.getInstance().registerInstance(instance);
            // For error code "-1002" while offline, only the network-error view is shown. The
            // subclass hook and the exception report are skipped.
            if(errCode != null && errCode.equals("-1002")){
                if (!NetworkUtil2.isNetworkConnected(mContext)) {
                    mWeexContatiner.setVisibility(GONE);
                    networkStatus(true);
                    return;
                }
            }

            // Any other error hides the spinner, goes to the subclass hook and is reported as a
            // Weex error joined as "code_msg".
            mProgressBar.setVisibility(GONE);

            VipPayViewBase.this.onWeexException(instance, errCode, msg);
            PayException.getInstance().setExceptionMsg(errCode + "_" + msg, PayException.PayExceptionCode.WEEX_ERROR);
        }
    };


    /**
     * Called on the UI callback path for every render error except the offline "-1002" case.
     */
    public abstract void onWeexException(WXSDKInstance instance, String errCode, String msg);

}
