/*
 * Hosts a Weex cashier page inside a FrameLayout. loadUlr stores the URL and options, discards any
 * old Weex instance and renders a fresh one. The internal render listener swaps the rendered view
 * in, hides the loading indicator and forwards every event to an optional external listener. The
 * Weex instance is shared state: getWXSDKInstance creates it lazily and destroySDKInstance drops
 * it, so a new render starts from a new instance. show and hint slide the view in and out, the
 * state and listener hooks let the hosting screen react to closing, and width changes on
 * responsive-layout devices reload the page.
 */
package com.youku.android.paysdk.cashier;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXRenderStrategy;
import com.youku.middlewareservice.provider.youku.YoukuDeviceInfoClient;
import com.youku.middlewareservice.provider.youku_resource.YoukuUIProviderProxy;
import com.youku.vip.lib.utils.VipLog;
import com.youku.weex.utils.WXUtils;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Map;

public class VipPayView extends FrameLayout {

    /**
     * State values stored by setState; only STATE_UNKNOWN has an effect here, where it notifies
     * the close listener.
     */
    public static final int STATE_UNKNOWN = 0;
    public static final int STATE_HINT = 1;
    public static final int STATE_SHOWING = 2;
    private static final String TAG = "VipPayView";
    private Context mContext = null;
    private WXSDKInstance mWXSDKInstance;
    /**
     * Last URL and options given to loadUlr, reused when onSizeChanged reloads the page.
     */
    private String mRenderUrl = "";

    private Map<String, Object> mOptions;

    private IWXRenderListener mRenderListener;
    private CloseListener mCloseListener;
    private int state = STATE_UNKNOWN;
    private OnDetachedListener mOnDetachedListener;
    private boolean isUrlChange = false;

    public VipPayView(@NonNull Context context) {
        this(context, null);
    }

    public VipPayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipPayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        try {
            // Registers the module on every construction; a WXException is only printed.
            WXSDKEngine.registerModule("VipWeexModule", VipWeexModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
        // White is non-zero, so construction does not show the loading indicator; only
        // setBackgroundColor(0) does.
        setBackgroundColor(0xFFFFFFFF);
    }

    public void setState(int state) {
        this.state = state;
        if (state == STATE_UNKNOWN && mCloseListener != null) {
            mCloseListener.onDestroyView();
        }
    }

    public int getState() {
        return state;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.mCloseListener = closeListener;
    }

    public void setUrlChange(boolean urlChange) {
        isUrlChange = urlChange;
    }

    public boolean isUrlChange() {
        return isUrlChange;
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        if (color == 0) {
            YoukuUIProviderProxy.loadingShow(getContext());
        }
    }

    /**
     * Synchronized lazy creation; on responsive-layout devices the Weex size is reapplied on every
     * call, to existing instances as well.
     */
    public synchronized WXSDKInstance getWXSDKInstance() {
        if (mWXSDKInstance == null) {
            mWXSDKInstance = new WXSDKInstance(mContext);
        }
        if (YoukuDeviceInfoClient.isSupportResponsiveLayout()){
            WXUtils.setWeexSize(getContext(), mWXSDKInstance);
        }
        return mWXSDKInstance;
    }

    public void loadUlr(String renderUrl, Map<String, Object> options) {
        VipLog.d(TAG, "loadUlr() called with: renderUrl = [" + renderUrl + "]");
        mRenderUrl = renderUrl;
        // A null options map falls back to the one stored earlier, so a reload can pass null; a
        // non-null map replaces the stored one.
        if (options != null) {
            mOptions = options;
        } else {
            options = mOptions;
        }
        // An empty URL is still stored but renders nothing and leaves the current instance alive.
        if (!TextUtils.isEmpty(renderUrl)) {
            // Destroying first leaves mWXSDKInstance null, which initSDKInstance needs before it
            // will configure the new instance.
            destroySDKInstance();
            startRenderByUrl(options, renderUrl);
        }
    }

    public void fireGlobalEventCallback(String action, Map<String, Object> params) {
        getWXSDKInstance().fireGlobalEventCallback(action, params);
    }

    /**
     * Configures an instance only when none exists, so it does nothing if an instance is already
     * present; the page display is set to the given width and height.
     */
    private void initSDKInstance(int width, int height) {
        if (mWXSDKInstance == null) {
            mWXSDKInstance = getWXSDKInstance();
            if (mWXSDKInstance != null) {
                mWXSDKInstance.mt();
                mWXSDKInstance.co(false);
                mWXSDKInstance.bD(width);
                WXBridgeManager.getInstance().setDeviceDisplayOfPage(mWXSDKInstance.getInstanceId(),
                        width, height);
            }
        }
    }

    protected void startRenderByUrl(Map<String, Object> options, String originUrl) {
        if (!TextUtils.isEmpty(originUrl)) {
            // options must hold Integer values for realWidth and realHeight, which are unboxed
            // here. For {realWidth: 1080, realHeight: 720, from: x} the render options become
            // {bundleUrl: url, from: x}.
            initSDKInstance((int) options.get("realWidth"), (int) options.get("realHeight"));
            String path = originUrl;
            Map<String, Object> newOptions = new HashMap<>();
            newOptions.put("bundleUrl", originUrl);
            if (null != options) {
                for (String key : options.keySet()) {
                    // Copies every option except realWidth and realHeight. An option named
                    // bundleUrl overwrites the value put above.
                    if (!"realWidth".equals(key) && !"realHeight".equals(key)) {
                        newOptions.put(key, options.get(key));
                    }
                }
            }
            render(newOptions, path);
        }
    }

    protected void render(Map<String, Object> newOptions, String path) {
        // Render events go to the internal listener, which forwards them to mRenderListener.
        mWXSDKInstance.registerRenderListener(renderListener);
        // The URL serves as both page name and bundle URL, with empty init data and asynchronous
        // append rendering.
        mWXSDKInstance.renderByUrl(path, path, newOptions,
                "", WXRenderStrategy.APPEND_ASYNC);
    }

    private IWXRenderListener renderListener = new IWXRenderListener() {
        @Override
        public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
            // Tagging the view with the render id lets removeWrappedView find it on the next
            // render.
            view.setId(R.id.vip_weex_render_view);
            removeWrappedView(view);
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            VipLog.d(TAG, "=====onViewCreated======");
            if (YoukuDeviceInfoClient.isSupportResponsiveLayout()) {
                WXUtils.setWeexSize(VipPayView.this.getContext(), wxsdkInstance);
            }
            if (mRenderListener != null) {
                mRenderListener.onViewCreated(wxsdkInstance, view);
            }
        }

        @Override
        public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
            YoukuUIProviderProxy.loadingDismiss();
            // Reports a load event to the Weex user-track adapter before forwarding the success.
            WXSDKManager.getInstance().getIWXUserTrackAdapter().commit(wxsdkInstance.getContext(), null, "load",
                    wxsdkInstance.a_18(), wxsdkInstance.aa());
            VipLog.d(TAG, "=====onRenderSuccess======");
            if (mRenderListener != null) {
                mRenderListener.onRenderSuccess(wxsdkInstance, width, height);
            }
        }

        @Override
        public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
            if (mRenderListener != null) {
                mRenderListener.onRefreshSuccess(wxsdkInstance, width, height);
            }
        }

        @Override
        public void onException(WXSDKInstance wxsdkInstance, String errCode, String msg) {
            // Errors also dismiss the loading indicator, so it does not stay on screen after a
            // failed render.
            YoukuUIProviderProxy.loadingDismiss();
            VipLog.d(TAG, "=====onException======");
            if (mRenderListener != null) {
                mRenderListener.onException(wxsdkInstance, errCode, msg);
            }
        }
    };

    /**
     * Does nothing when no instance exists; after this call the next getWXSDKInstance creates a
     * new instance.
     */
    public void destroySDKInstance() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.destroy();
            mWXSDKInstance = null;
        }
    }

    private void removeSelf(View view) {
        if (view != null && view.getParent() != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * When this layout has children, the previous render view is found by id and removed from its
     * parent. If that finds nothing, the same id is looked up again and removed from this layout.
     * Only when no previous view turns up is the incoming view detached from any old parent before
     * addView.
     */
    private void removeWrappedView(View view) {
        View viewWrapper = null;
        if (getChildCount() > 0) {
            viewWrapper = findViewById(R.id.vip_weex_render_view);
            if (viewWrapper != null) {
                removeSelf(viewWrapper);
            }
        }
        if (viewWrapper == null) {
            viewWrapper = findViewById(R.id.vip_weex_render_view);
            if (viewWrapper != null) {
                removeView(viewWrapper);
            }
        }
        if (viewWrapper == null) {
            removeSelf(view);
        }
    }

    public void show() {
        // Slides up from one own height below its place while fading in, over 300 ms with
        // deceleration; fillAfter keeps the end state.
        final TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        final AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(300L);
        animationSet.setFillAfter(true);
        startAnimation(animationSet);
    }

    /**
     * Reverse of show: slides down by its own height and fades out. At the end, a given listener
     * replaces the default. The default finishes the passed activity or, without one, the view's
     * context when that is an Activity.
     */
    public void hint(final Activity activity,final OnAnimationFinishListener listener) {
        final TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,1.0f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        AnimationSet animationSet = new AnimationSet(true);

        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(300L);
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                } else {
                    if (activity != null){
                        activity.finish();
                    }else if (mContext instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                }
            }
        });
        startAnimation(animationSet);
    }

    public interface OnAnimationFinishListener {
        void onAnimationEnd();
    }

    public interface CloseListener {
        void onDestroyView();
    }

    public void setRenderListener(IWXRenderListener renderListener) {
        mRenderListener = renderListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reloads only when the width changes between two non-zero values, e.g. 1080 to 2160; the
        // first layout from width 0 does not reload.
        if (YoukuDeviceInfoClient.isSupportResponsiveLayout()
                && w != 0 && oldw != 0 && w != oldw) {
            loadUlr(mRenderUrl, mOptions);
        }
        if (YoukuDeviceInfoClient.isSupportResponsiveLayout()) {
            // Runs on every size change on responsive devices and creates an instance through
            // getWXSDKInstance if none exists.
            WXUtils.onSizeChange(getContext(), getWXSDKInstance());
        }
    }

    /**
     * No-op IWXRenderListener that callers can pass to setRenderListener.
     */
    public static class EmptyRenderListener implements IWXRenderListener {

        @Override
        public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {

        }

        @Override
        public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {

        }

        @Override
        public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int width, int height) {

        }

        @Override
        public void onException(WXSDKInstance wxsdkInstance, String errCode, String msg) {

        }
    }

    public void setOnDetachedListener(OnDetachedListener onDetachedListener) {
        this.mOnDetachedListener = onDetachedListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The detach listener is told after the superclass has finished detaching.
        super.onDetachedFromWindow();
        if(mOnDetachedListener != null){
            mOnDetachedListener.onDetachedFromWindow();
        }
    }

    public interface OnDetachedListener{
        void onDetachedFromWindow();
    }
}
