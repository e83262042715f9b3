/*
 * Shows the splash ad as a frameless, non-cancelable full-screen dialog over the host activity and
 * picks an image or video renderer for the bid. The caller runs init with the render callback, bid
 * info and cold flag, then show; onAttach records the starting orientation and window height, and
 * onCreateView sets up the dialog window. Rendering starts in onStart when the bid info is already
 * known, or later through updateAdInfo when the dialog is up without data. Once a renderer starts,
 * the creative ID and any interactive secondary bid are recorded in BootAdController.
 * Configuration changes can close the ad or force portrait, and onDestroy stops the renderer,
 * restores orientation and clears the state.
 */
package com.youku.xadsdk.bootad;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alimm.xadsdk.base.core.AdThreadPoolExecutor;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.alimm.xadsdk.business.splashad.SplashAdUtils;
import com.youku.oneadsdk.utils.BitmapUtils;
import com.youku.phone.boot.task.BootMonitorTask;
import com.youku.phone.clue.ChildSpan;
import com.youku.phone.clue.ClueTracer;
import com.youku.phone.clue.RootSpan;
import com.youku.responsive.util.ResponsiveUtil;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.app.AppEnvironment;
import com.youku.xadsdk.preview.PreviewUtils;
import com.youku.xadsdk.base.ut.BidReporter;
import com.youku.xadsdk.base.util2.AdUtils2;
import com.youku.xadsdk.base.util2.NotchCompatUtils;
import com.youku.xadsdk.bootad.precache.SplashBitmapCache;
import com.youku.xadsdk.bootad.view.BaseAdRenderer;
import com.youku.xadsdk.bootad.view.IRenderCallback;
import com.youku.xadsdk.bootad.view.SplashAdVideoRenderer;
import com.youku.xadsdk.bootad.view.SplashImageRenderer;
import com.youku.xadsdk.config.AbTestConfig;
import com.youku.xadsdk.config.AdConfigManager;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开机广告以DialogFragment形式展现
 */
public class SplashAdDialogFragment extends DialogFragment {
    private static final String TAG = "SplashAdDialogFragment";

    /**
     * Assigned in onCreateView and set to null in onDestroy; isShowing and createAndStartRender
     * both depend on it being set.
     */
    private Dialog mAdDialog;
    /**
     * At most one renderer per fragment; createAndStartRender refuses to build a second one.
     */
    private BaseAdRenderer mAdRenderer;
    private Activity mActivity;
    private boolean mIsColdStart;
    private boolean mIsAdShowing;
    private BidInfo mBidInfo;
    private IRenderCallback mRenderCallback;
    /**
     * Baseline taken in onAttach; onConfigurationChanged compares new configurations against it.
     */
    private int mInitOrientation;
    private int mInitWindowHeight;
    /**
     * -1 means that no configuration change has been seen since portrait was forced.
     */
    private long rotateTimestamp = -1L;
    /**
     * Set only when this fragment forced portrait; onDestroy then requests sensor landscape, and
     * onConfigurationChanged filters rotations by time.
     */
    private boolean hasRotate = false;

    /**
     * A height change counts when it is more than 10% of the starting height; for a start of 2000
     * px, more than 200 px.
     */
    private static final float HEIGHT_ORIENTATION_CHANGE_RATIO = 0.1F;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "onCreate: this = " + this);
        }
        //Dialog初始化时传入一个样式
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.WelcomeContentOverlay);
        // Opens the dialog span under the boot root span and a child span under it; onDismiss ends
        // both, and createAndStartRender also ends the child span when rendering starts.
        ClueTracer.startSpanNow("showSplashDialog", ClueTracer.getTraceableByName("ykBOOT", RootSpan.class));
        ClueTracer.startSpanNow("showSplashFake", ClueTracer.getTraceableByName("showSplashDialog", ChildSpan.class));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtils.d(TAG,"0830_splash: ======= onCreateView ======" + System.currentTimeMillis());

        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "onCreateView: container = " + container);
        }
        //弹出半透明对话框
        mAdDialog = getDialog();
        // Done in onCreateView, before the returned view becomes the dialog content, because
        // window features must be requested before content is added.
        mAdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉title栏
        if (mAdDialog.getWindow() != null) {
            //内容延伸到状态栏下方
            mAdDialog.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // mActivity is already set here because onAttach runs before onCreateView.
            NotchCompatUtils.applyNotchFullScreen(mAdDialog.getWindow(), mActivity);
        }
        mAdDialog.setCancelable(false);//点击返回键无效：true点击有效
        mAdDialog.setCanceledOnTouchOutside(false);//点击外部无效：true点击有效
        View view = inflater.inflate(R.layout.xadsdk_layout_dialog_splash_ad, container);
        if(view!=null) {
            ViewTreeObserver observer = view.getViewTreeObserver();
            // A one-shot listener: the first global layout is reported to the boot monitor, and
            // the listener then removes itself so later layouts are not reported.
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    BootMonitorTask.BootMonitorInfo.getInstance().onAdDialogLayout();
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
        return view;
    }

    @CallSuper
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "show: transaction = " + transaction + ", tag = " + tag);
        }
        LogUtils.d(TAG,"0830_splash: ======= show ======" + System.currentTimeMillis());
        // Set before the transaction commits; isShowing still stays false until onCreateView
        // assigns mAdDialog.
        mIsAdShowing = true;
        return super.show(transaction, tag);
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtils.d(TAG,"0830_splash: ======= onAttach ======" + System.currentTimeMillis());
        // Falls back to casting the context when there is no activity yet; a context that is not
        // an Activity would throw here.
        mActivity = getActivity() == null ? (Activity) context : getActivity();
        Configuration configuration = mActivity.getResources().getConfiguration();
        mInitOrientation = configuration.orientation;
        mInitWindowHeight = ResponsiveUtil.getResponsiveScreenHeight(context);
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "onAttach: context = " + context + ", configuration = " + configuration
                + ", mInitOrientation = " + mInitOrientation + ", mInitWindowHeight = " + mInitWindowHeight);
        }
    }

    @Override
    public void onStart() {
        // The whole start sequence is guarded. On any exception, a bid error is reported with the
        // cold flag, the activity, whether it is gone and the exception text, and mIsAdShowing is
        // not raised below.
        try{
            super.onStart();
            if (DebugConfig.debugLog) {
                LogUtils.d(TAG, "onStart: mAdDialog = " + mAdDialog);
            }
            // With bid info from init, rendering starts here; without it, updateAdInfo starts
            // rendering once data arrives.
            if (mBidInfo != null) {
                createAndStartRender(mBidInfo);
            }
            registerLocalBroadcast();

            // 热启动时若当前为横屏，切换为竖屏展示
            if (!mIsColdStart && getActivity()!=null && getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "change screen orientation to portrait");
                }
                ((ImageView)getView().findViewById(R.id.xadsdk_splash_ad_image_view)).setScaleType(ImageView.ScaleType.CENTER_CROP);
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                hasRotate = true;
            }

            // Reached only when no step above threw.
            mIsAdShowing = true;
        } catch (Exception e) {
            Map<String, String> map = new HashMap<>();
            map.put("is_cold", mIsColdStart ? "1" : "0");
            map.put("activity", getActivity() != null ? getActivity().toString() : "null");
            map.put("finished", AdUtils2.isActivityGone(getActivity()) ? "1" : "0");
            map.put("stack", e.toString());
            BidReporter.reportBidError(mBidInfo, 12,
                    "dialog_start_exception", map);
            LogUtils.e(TAG, "onStart exception: isColdStart = " + mIsColdStart + ",activity = " + mActivity + ",finish = "
                +AdUtils2.isActivityGone(mActivity), e);
        }
    }

    @Override
    public void dismiss() {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "dismiss: mAdDialog = " + mAdDialog, new Throwable());
        }
        // Both dismiss paths clear the flag and adjust the window before the superclass removes
        // the dialog.
        mIsAdShowing = false;
        beforeDismiss();
        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "dismissAllowingStateLoss: mAdDialog = " + mAdDialog);
        }
        mIsAdShowing = false;
        beforeDismiss();
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "onDestroyView: mAdDialog = " + mAdDialog);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "onDetach: mAdDialog = " + mAdDialog);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "onStop: mAdDialog = " + mAdDialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "onDismiss: mAdDialog = " + mAdDialog + "， current = " + getDialog());
        }
        super.onDismiss(dialogInterface);
        // Cleared after the superclass handles the dismissal, covering dismissals that did not go
        // through the overrides above.
        mIsAdShowing = false;

        try{
            // Tracer failures are printed and swallowed so the dismissal still completes.
            ClueTracer.getTraceableByName("showSplashFake", ChildSpan.class).end();
            ClueTracer.getTraceableByName("showSplashDialog",ChildSpan.class).end();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void beforeDismiss(){
        try{
            // The window is changed only while the activity is not finishing; any exception here,
            // including from a null mActivity, is printed and dismissal continues.
            if (mAdDialog != null && mAdDialog.getWindow() != null && !mActivity.isFinishing()) {
                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "onDismiss: mAdDialog 硬件加速 = " + mAdDialog);
                }
                //开启硬件加速并将背景设为透明
                mAdDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                mAdDialog.getWindow().setBackgroundDrawableResource(R.color.xadsdk_transparent);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "onDestroy: this = " + this);
        }
        try {
            // Cleanup errors are logged, and the field resets after the try block still run.
            unregisterLocalBroadcast();
            if (mAdRenderer != null) {
                mAdRenderer.stop();
                mAdRenderer = null;
            }
            if(hasRotate && getActivity()!=null){
                // Restores sensor landscape rather than the orientation the activity had before,
                // and only when this fragment forced portrait.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "resume screen orientation to landscape");
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Destroy AD stop render exception.", e);
        }
        // Reset unconditionally so a reused instance starts with no forced rotation and no
        // timestamp.
        hasRotate = false;
        rotateTimestamp = -1L;
        mAdDialog = null;
        mActivity = null;
        mIsAdShowing = false;
        super.onDestroy();
    }

    @CallSuper
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "onConfigurationChanged: rotateTimestamp = " + rotateTimestamp + ", newConfig = " + newConfig);
        }
        // 标记第一次旋转
        if (hasRotate) {
            // The first change after portrait was forced only records the time and returns, since
            // the forced rotation itself causes that change.
            if (rotateTimestamp == -1L) {
                rotateTimestamp = SystemClock.uptimeMillis();
                return;
            }
            // 小于 1200ms 是由系统切换
            long diff = SystemClock.uptimeMillis() - rotateTimestamp;
            // Later changes within 1200 ms of that stamp are ignored; with a stamp at 5000 ms, a
            // change at 5800 ms (diff 800) is skipped, while one at 6500 ms (diff 1500) goes on.
            if (diff < 1200L) {
                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "onConfigurationChanged: auto rotate by system, diff = " + diff);
                }
                return;
            }
        }

        // 适配某些机器上高度会略有不同
        int currentWindowHeight = ResponsiveUtil.getResponsiveScreenHeight(getActivity());
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "onConfigurationChanged: newConfig = " + newConfig + ", mInitOrientation = " + mInitOrientation +
                ", currentWindowHeight = " + currentWindowHeight + ", rotateTimestamp = " + rotateTimestamp);
        }
        // With no renderer there is nothing to close or re-layout.
        if (mAdRenderer == null) {
            return;
        }
        // 已旋转过、方向改变或窗口高度明显变化时处理
        if (hasRotate || newConfig.orientation != mInitOrientation
                || Math.abs(mInitWindowHeight - currentWindowHeight) > mInitWindowHeight * HEIGHT_ORIENTATION_CHANGE_RATIO) {
            // Reached when portrait was forced, when the orientation differs from the one at
            // attach, or when the height moved past the threshold; for example, 2000 to 1780 px
            // differs by 220, which is more than 200. Visible content is closed through the
            // renderer.
            if (mAdRenderer.isContentShowing()) {
                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "onConfigurationChanged: land dismiss AD.");
                }
                mAdRenderer.onAdClosed(mBidInfo, false);
            } else if (!hasRotate && getActivity()!=null && TextUtils.equals(getActivity().getLocalClassName(), "com.youku.ui.activity.DetailActivity")) {
                    if(DebugConfig.debugLog){
                        LogUtils.d(TAG, "onConfigurationChanged: rotate for fullscreen device");
                    }
                    ((ImageView)getView().findViewById(R.id.xadsdk_splash_ad_image_view)).setScaleType(ImageView.ScaleType.CENTER_CROP);
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    hasRotate = true;
            }
        }
    }

    public void init(@NonNull IRenderCallback renderCallback, BidInfo bidInfo,
                     boolean isColdStart) {
        LogUtils.d(TAG,"0830_splash: ======= init ======" + System.currentTimeMillis());

        // Only stores values; it must run before onStart for rendering to begin there with this
        // bid info.
        mIsColdStart = isColdStart;
        mBidInfo = bidInfo;

        mRenderCallback = renderCallback;
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "init: coldStart = " + isColdStart + ", this = " + this);
        }
    }

    public void updateAdInfo(@NonNull BidInfo bidInfo) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "updateAdInfo: bidInfo = " + bidInfo + ", mBidInfo = " + mBidInfo);
        }
        // isShowing needs both the dialog from onCreateView and the showing flag.
        boolean isAdShowing = isShowing();
        // 对话框已显示但尚无广告数据时，更新广告数据并直接渲染
        if ((mBidInfo == null) && isAdShowing) {
            mBidInfo = bidInfo;
            createAndStartRender(mBidInfo);
        } else {
            Map<String, String> properties = new HashMap<>(16);
            properties.put("isAdShowing", isAdShowing ? "1" : "0");
            properties.put("curBidInfo", mBidInfo == null ? "0" : "1");
            BidReporter.reportBidLoss(bidInfo, 12,
                String.valueOf(108), properties, "");
        }
    }

    public boolean isShowing() {
        return mAdDialog != null && mIsAdShowing;
    }

    /**
     * Requires mAdDialog to be set, because the parent view is looked up in it.
     */
    private void createAndStartRender(@NonNull BidInfo bidInfo) {

        if (DebugConfig.debugLog) {
            LogUtils.d(TAG,"0830_splash:  开始渲染 createAndStartRender: has created render = " + mAdRenderer);
        }
        // 已经创建了render
        if (mAdRenderer != null) {
            BidReporter.reportBidLoss(bidInfo, 12,
                String.valueOf(109), null, "");
            return;
        }
        ViewGroup parentView = mAdDialog.findViewById(R.id.xadsdk_splash_ad_dialog_view);
        List<String> supportAssetType = AdConfigManager.getInstance().getOrangeConfig().getSplashConfig().getSupportCreativeType2();
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG,"0830_splash:  开始渲染 createAndStartRender: supportAssetType = " + supportAssetType);
        }
        // A null list means no filtering. A non-null list without this creative type sets the
        // no-ad launch status, sends error 502 to the callback, and builds no renderer.
        if (supportAssetType != null && !supportAssetType.contains(bidInfo.getCreativeType())) {
            BootMonitorTask.BootMonitorInfo.getInstance().setLaunchAdStatus(BootMonitorTask.LaunchAdStatus.NONE_AD);
            mRenderCallback.onAdShowError(mIsColdStart, bidInfo, 502);
            if (DebugConfig.debugLog) {
                LogUtils.d(TAG,"0830_splash: 开始渲染  createAndStartRender: 不支持的素材类型 结束 = " + supportAssetType);
            }
            return;
        }

        // 类型为1表示图片广告
        if (TextUtils.equals(bidInfo.getCreativeType(), "1")) {
            mAdRenderer = new SplashImageRenderer(mRenderCallback, mActivity, parentView, bidInfo,
                    mIsColdStart);
            if (DebugConfig.debugLog) {
                LogUtils.d(TAG, "0830_splash: createAdRender image 展示图片.");
            }
            if (mAdRenderer != null && mIsColdStart) {
                BootMonitorTask.BootMonitorInfo.getInstance().setLaunchAdType(BootMonitorTask.LaunchAdStatus.IMG_AD);
            }
        }

        // 类型为2表示视频广告
        else if (TextUtils.equals(bidInfo.getCreativeType(), "2")) {
            mAdRenderer = new SplashAdVideoRenderer(mRenderCallback, mActivity, parentView,
                    bidInfo, mIsColdStart);
            if (DebugConfig.debugLog) {
                LogUtils.d(TAG,"0830_splash: createAdRender video 展示视频.");
            }
            if (mAdRenderer != null && mIsColdStart) {
                BootMonitorTask.BootMonitorInfo.getInstance().setLaunchAdType(BootMonitorTask.LaunchAdStatus.VIDEO_AD);
            }
        }

        // Runs only when a renderer was just built.
        if (mAdRenderer != null) {
            // For cold starts only, the launch status is realtime when the bid's extend flag is
            // "1" and preload otherwise.
            if (mIsColdStart) {
                if ("1".equals(bidInfo.getExtend("is_rt_download_asset"))) {
                    BootMonitorTask.BootMonitorInfo.getInstance().setLaunchAdStatus(BootMonitorTask.LaunchAdStatus.REALTIME_AD);
                } else {
                    BootMonitorTask.BootMonitorInfo.getInstance().setLaunchAdStatus(BootMonitorTask.LaunchAdStatus.PRELOAD_AD);
                }
            }
            // The fake-display span ends just before the real renderer starts.
            ClueTracer.getTraceableByName("showSplashFake", ChildSpan.class).end();
            LogUtils.d(TAG,"0830_splash: ======= createAndStartRender ====== 开始展示 mAdRenderer.start" + System.currentTimeMillis());

            mAdRenderer.start();
            // Reads mBidInfo, which holds the same object as bidInfo for both callers: onStart
            // passes mBidInfo, and updateAdInfo assigns it just before the call.
            BootAdController.getInstance().setSplashAdResId(mBidInfo.getCreativeId());
            // For interactive templates the secondary bid is recorded; a null secondary bid clears
            // the stored value.
            if (SplashAdUtils.isInteractiveTemplate(mBidInfo)) {
                BootAdController.getInstance().setVbAdInfo(mBidInfo.getSecondaryBidInfo());
            }
        }
    }

    /**
     * 预加载开机图片
     * @param bidInfo 广告数据
     */
    private void preloadBitmap(BidInfo bidInfo){
        LogUtils.d(TAG,"0830_splash: ======= preloadBitmap start======" + System.currentTimeMillis());

        AbTestConfig config = AdConfigManager.getInstance().getOrangeConfig().getAbTestConfig();
        boolean isSplashTechUpdate = false;
        // Preloading is on only when the AB config exists and lists "splash_tech_update".
        if (config != null && config.isInSwitchList("splash_tech_update")) {
            isSplashTechUpdate = true;
        }
        LogUtils.d(TAG,"0830_splash: ======= preloadBitmap isSplashTechUpdate======" + isSplashTechUpdate);
        if(isSplashTechUpdate && bidInfo != null){
            String bitmapPath = bidInfo.getCreativePath();
            // In preview mode, the creative path is replaced by the preview file path derived from
            // mBidInfo's creative name.
            if(PreviewUtils.isPreviewAd(12)) {
                bitmapPath = PreviewUtils.getPreviewFilePath(mBidInfo.getCreativeName());
            }

            // An empty path posts nothing, so the cache is left as it is.
            if(!TextUtils.isEmpty(bitmapPath)) {
                final String finalBitmapPath = bitmapPath;
                // Decoding runs on the SDK thread pool and the bitmap goes into the shared splash
                // cache; the task reads mBidInfo when it runs, not when it is posted.
                AdThreadPoolExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        SplashBitmapCache.getInstance().setPreloadedBitmap(BitmapUtils.decodeBitmap(mBidInfo, finalBitmapPath));
                        LogUtils.d(TAG,"0830_splash: ======= 加载图片 preloadBitmap succeed======" + System.currentTimeMillis());
                    }
                });

            }
        }
        LogUtils.d(TAG,"0830_splash: ======= preloadBitmap end======" + System.currentTimeMillis());
    }

    private BroadcastReceiver mLocalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (DebugConfig.debugLog) {
                LogUtils.d(TAG, "onReceive: action = " + intent.getAction());
            }
            // Only the animation-start action is handled: it makes the dialog window background
            // transparent while the window exists and the activity is not gone.
            if (TextUtils.equals(intent.getAction(), "com.youku.action.splash.ad.anim.start")) {
                if (mAdDialog != null && mAdDialog.getWindow() != null && !AdUtils2.isActivityGone(mActivity)) {
                    mAdDialog.getWindow().setBackgroundDrawableResource(R.color.xadsdk_transparent);
                }
            }
        }
    };

    private void registerLocalBroadcast() {
        IntentFilter filter = new IntentFilter("com.youku.action.splash.ad.anim.start");
        // Registered with the application context in onStart and removed in onDestroy through
        // unregisterLocalBroadcast.
        LocalBroadcastManager.getInstance(AppEnvironment.getApplication()).registerReceiver(mLocalReceiver, filter);
    }

    private void unregisterLocalBroadcast() {
        LocalBroadcastManager.getInstance(AppEnvironment.getApplication()).unregisterReceiver(mLocalReceiver);
    }
}
