/*
 * Hosts one Weex instance inside a RenderContainer. loadUrl destroys any previous instance, builds
 * a new WXSDKInstance with this view as container and render listener, and posts a LoadTask on the
 * handler from setHandler to render the URL asynchronously. Instance callbacks are forwarded to
 * the single renderListener, with width and height replaced by the root view's fixed layout size
 * when one is set. refreshInstance and fireEvent deliver data and events to the instance's _root.
 * Size changes are reported to the listener as refresh successes and, with responsive layout on
 * and a changed width, trigger a full reload with the original arguments.
 */
package com.youku.arch.v2.weex;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXGlobalEventReceiver;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.bridge.WXModuleManager;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXLogUtils;
import com.youku.arch.util.LogUtils2;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.responsive.util.ResponsiveUtil;
import com.youku.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

public class WeexView extends RenderContainer implements IWXRenderListener {

    private static String TAG = "HomePage.WeexView";
    private WXSDKInstance mTBWXSDKInstance;

    /**
     * Static, so every WeexView writes the same three slots and the last loadUrl across all views
     * wins.
     */
    private static String mTURL;
    private static HashMap<String, Object> mTParams;
    private static String mTInitData;
    private WXGlobalEventReceiver mGlobalEventReceiver;

    /**
     * Read when the LoadTask runs and passed as the first renderByUrl argument; also reported to
     * the renderer through getmRequestUrl.
     */
    private String mRequestUrl;
    private String mOriginUrl;
    private Handler mHandler;
    /**
     * Kept with mOriginInitData so onSizeChanged can reload with the same arguments.
     */
    private HashMap<String,Object> mOriginParams;
    private String mOriginInitData;
    private View weexView;

    private IWXRenderListener renderListener;

    public void setRenderListener(IWXRenderListener renderListener) {
        this.renderListener = renderListener;
    }

    class LoadTask implements Runnable{
        private String url;
        private Map<String, Object> params;
        private String initData;

        public LoadTask(String url, Map<String, Object> params, String initData) {
            this.url = url;
            this.params = params;
            this.initData = initData;
        }

        @Override
        public void run() {
            // The instance is checked when the task runs, so a destroy between posting and running
            // skips the render.
            if (mTBWXSDKInstance != null && !TextUtils.isEmpty(url)) {
                mTBWXSDKInstance.renderByUrl(mRequestUrl, url, params, initData, WXRenderStrategy.APPEND_ASYNC);
            }
        }
    }

    public WeexView(@NonNull Context context) {
        super(context);
    }

    public WeexView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WeexView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getmRequestUrl() {
        return mRequestUrl;
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View weexView) {
        // Clears earlier children and wraps the content, so the host sizes to the Weex view.
        this.removeAllViews();
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if(mTBWXSDKInstance != null) {
            mTBWXSDKInstance.b(mTBWXSDKInstance.getRootComponent());
        }
        this.weexView = weexView;
        this.weexView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (AppInfoProvider2.isDebuggable()){
                    LogUtils2.logErrorTagged(TAG,mRequestUrl+"--- top " +top+" bottom "+bottom+" oldTop "+oldTop+" oldBottom "+oldBottom);
                }
                View rootView = null;
                if (mTBWXSDKInstance != null){
                    rootView =  mTBWXSDKInstance.getRootView();
                }
                if(rootView != null) {
                    // Assumes the root view's layout params are FrameLayout.LayoutParams; other
                    // types throw ClassCastException.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    if (layoutParams.height != LayoutParams.WRAP_CONTENT) {
                        // A fixed root height is reset to WRAP_CONTENT once a layout pass leaves
                        // the bottom edge unchanged; for example, a 200px root with bottom 300
                        // both before and after becomes WRAP_CONTENT.
                        if (bottom == oldBottom) {
                            //底部未变化时根布局恢复为自适应高度
                            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                            rootView.setLayoutParams(layoutParams);
                        }
                    }
                    // Any moved edge triggers a new layout of the root view.
                    if (top != oldTop || bottom != oldBottom || left != oldLeft || right != oldRight){
                        rootView.requestLayout();
                    }
                }
            }
        });

        if(renderListener != null) {
            renderListener.onViewCreated(instance,weexView);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        if (instance != null && !instance.a_19().db.containsKey("wxInteraction")){
            instance.a_19().d(instance.getRootComponent());
        }

        if(renderListener != null) {
            // Positive root layout sizes override the reported ones: a params width of 720 with a
            // reported 600 forwards 720, while WRAP_CONTENT and MATCH_PARENT are negative and fall
            // back to the reported values.
            renderListener.onRenderSuccess(instance,instance.getRootView().getLayoutParams().width>0? instance.getRootView().getLayoutParams().width:width,instance.getRootView().getLayoutParams().height>0? instance.getRootView().getLayoutParams().height:height);
        }
        // The load commit to the user-track adapter is made only when the instance, its context
        // and a_18 are all present.
        if (mTBWXSDKInstance != null && mTBWXSDKInstance.getContext()!=null && mTBWXSDKInstance.a_18() != null) {
            WXSDKManager.getInstance().getIWXUserTrackAdapter().commit(mTBWXSDKInstance.getContext(), null, "load", mTBWXSDKInstance.a_18(), mTBWXSDKInstance.aa());
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        if(renderListener != null) {
            renderListener.onRefreshSuccess(instance,width,height);
        }
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        LogUtils2.logErrorTagged("weexview", "onException " + errCode);
        if(renderListener != null) {
            renderListener.onException(instance,errCode,msg);
        }
    }

    public void loadUrl(String url, HashMap<String,Object> params,String initData) {
        this.mRequestUrl = url;
        this.mOriginUrl = url;
        this.mOriginParams = params;
        this.mOriginInitData = initData;
        this.mTURL = url;
        this.mTParams = params;
        this.mTInitData = initData;

        // The instance is rebuilt before posting, so the queued task renders into the new
        // instance.
        initWxRender();
        onLoadStart();

        // params must be non-null, because copying a null map throws NullPointerException.
        HashMap<String, Object> map = new HashMap<>(params);
        map.put("bundleUrl",mRequestUrl);

        if(mHandler != null){
            mHandler.post(new LoadTask(url,map,initData));
        }
    }


    private void initWxRender() {
        if (null != mTBWXSDKInstance) {
            mTBWXSDKInstance.destroy();
        }
        Context context = getContext();
        mTBWXSDKInstance = new WXSDKInstance(context);
        mTBWXSDKInstance.registerRenderListener(this);
        mTBWXSDKInstance.setBizType("kaleido");
        mTBWXSDKInstance.setRenderContainer(this);
        // A non-null receiver means the view is attached, so it is moved to the new instance;
        // while detached none is registered.
        if (mGlobalEventReceiver != null) {
            getContext().unregisterReceiver(mGlobalEventReceiver);
            mGlobalEventReceiver = new WXGlobalEventReceiver(mTBWXSDKInstance);
            getContext().registerReceiver(mGlobalEventReceiver, new IntentFilter("wx_global_action"));
        }
        WXModuleManager.onActivityCreate(mTBWXSDKInstance.getInstanceId());
        if (mTBWXSDKInstance.getRootComponent() != null) {
            mTBWXSDKInstance.getRootComponent().onActivityCreate();
        } else {
            // A freshly built instance without a component tree only logs this warning.
            WXLogUtils.w("Warning :Component tree has not build completely,onActivityCreate can not be call!");
        }
    }

    private void onLoadStart() {
    }



    public void refreshInstance(Object data){
        if(mTBWXSDKInstance != null ) {
            // data must be a String holding a JSON object, because the parsed result is cast to
            // Map; the raw string is handed to dw before refreshData fires on _root.
            mTBWXSDKInstance.dw((String) data);
            mTBWXSDKInstance.fireEvent("_root", "refreshData", (Map) JSON.parse(String.valueOf(data)));
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.logErrorTagged("weexview", "refreshData " + JSON.parse(String.valueOf(data)));
            }
        }
    }

    public void setHandler(Handler handler){
        this.mHandler = handler;
    }

    public void fireEvent(String type, Map<String,Object> params) {
        if (null != mTBWXSDKInstance) {
            // Becomes a no-op after destory clears the instance.
            mTBWXSDKInstance.fireEvent("_root", type, params);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (AppInfoProvider2.isDebuggable()){
            LogUtils2.logErrorTagged(TAG,"w "+w+" h "+h+" oldw "+oldw+" oldh "+oldh);
        }
        if(renderListener != null) {
            // Every size change is reported as a refresh success, which makes the renderer rerun
            // its success handling.
            renderListener.onRefreshSuccess(mTBWXSDKInstance,w,h);
        }

        // Reloads only when both widths are non-zero and differ: 1080 to 1440 reloads, while the
        // first layout from 0 does not.
        if (ResponsiveUtil.isSupportResponsiveLayout() && w != 0 && oldw !=0 && w != oldw){
            if (mTBWXSDKInstance == null || TextUtils.isEmpty(mRequestUrl)){
                return;
            }
            loadUrl(mRequestUrl,mOriginParams,mOriginInitData);
        }
        WXUtils.onSizeChange(getContext(),mTBWXSDKInstance);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The receiver keeps the instance current at attach time. A later loadUrl while attached
        // rebinds it to the new instance.
        mGlobalEventReceiver = new WXGlobalEventReceiver(mTBWXSDKInstance);
        getContext().registerReceiver(mGlobalEventReceiver, new IntentFilter("wx_global_action"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(mGlobalEventReceiver!=null) {
            // Nulling the field stops initWxRender from re-registering a receiver while the view
            // is detached.
            getContext().unregisterReceiver(mGlobalEventReceiver);
            mGlobalEventReceiver = null;
        }
    }

    public void destory(){
        // Only the instance is dropped; the receiver stays until detach, and later fireEvent,
        // refreshInstance and queued LoadTask calls do nothing.
        if(mTBWXSDKInstance!=null) {
            mTBWXSDKInstance.onActivityDestroy();
            mTBWXSDKInstance =null;
        }
    }

}
