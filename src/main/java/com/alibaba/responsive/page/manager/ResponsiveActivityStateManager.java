/*
 * Drives the responsive layout of one page. It sorts the activity window into a display state
 * (1000, 1001 or 1002) kept in ResponsivePageStateCache, tracks the previous and current state
 * across configuration changes, and hands both to the page. The constructor runs init once.
 * onConfigurationChanged must run before notifyResponsiveLayout so that the layoutNeedChange flag
 * compares the new state with the old one. Pages without responsive layout are locked to portrait
 * unless their class is on the disabled list. onDestroy clears the cache entry, the orientation
 * observer and the fold-state registration.
 */
package com.alibaba.responsive.page.manager;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;

import com.alibaba.responsive.IDisableOritationActivity;
import com.alibaba.responsive.ResponsiveManager;
import com.alibaba.responsive.fold.FoldDeviceInfo;
import com.alibaba.responsive.fold.listener.IFoldStateChangeListener;
import com.alibaba.responsive.fold.monitor.FoldStateMonitor;
import com.alibaba.responsive.page.IResponsivePage;
import com.alibaba.responsive.page.orientation.PageOrientationHelper;
import com.alibaba.responsive.page.orientation.PageOrientationObserver;
import com.alibaba.responsive.state.ResponsivePageStateCache;
import com.alibaba.responsive.util.DeviceUtil;
import com.alibaba.responsive.util.ResponsiveDimens;
import com.alibaba.responsive.util.ResponsiveUtil;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

/**
 * 响应式逻辑的控制器
 */
public class ResponsiveActivityStateManager {

    private static String TAG = "ResponsiveActivityStateManager";

    private IResponsivePage page;
    private IFoldStateChangeListener foldStateListener;
    /**
     * Set only in init, for responsive pages outside the isCurrentPageHwMagicWindow case and off
     * the disabled list. While it is null, adjustFoldOrientation does nothing.
     */
    private PageOrientationObserver orientationObserver;

    /**
     * 当前的状态
     */
    private int currentState;

    /**
     * 上一次的状态
     */
    private int previousState;

    /**
     * The page must already return its activity here, because init reads it at once to fill the
     * cache and choose observers.
     */
    public ResponsiveActivityStateManager(IResponsivePage page) {
        this.page = page;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        if(ResponsiveUtil.isSupportResponsiveLayout(page.getPageActivity())){
            if (page.enableFoldChangeObserver() && DeviceUtil.isFoldScreen(AppInfoProvider2.getAppContext())) {
                // Registers through getFoldStateListener so that onDestroy can pass the same
                // instance when it unregisters.
                FoldStateMonitor.getInstance().registerObserver(getFoldStateListener());
            }
            // 获取显示的模式
            int width = ResponsiveUtil.getActivityScreenWidth(page.getPageActivity());
            int height = ResponsiveUtil.getActivityScreenHeight(page.getPageActivity());
            float m = page.getPageActivity().getResources().getDisplayMetrics().density;
            // Pixels are converted to dp and truncated; for example 1080 px at density 2.75 gives
            // 392 dp.
            int widthDp = (int)(width / m);
            int heightDp = (int)(height / m);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // In multi-window mode the configuration's dp sizes are overwritten with the
                // measured window size, so the screenHeightDp read below matches the window and
                // not the whole screen.
                if (page.getPageActivity().isInMultiWindowMode()) {
                    page.getPageActivity().getResources().getConfiguration().screenWidthDp = widthDp;
                    page.getPageActivity().getResources().getConfiguration().screenHeightDp = heightDp;
                }
            }
            // 设置当前的方向
            ResponsivePageStateCache.getInstance().setOrientation(page.getPageActivity(), page.getPageActivity().getResources().getConfiguration().orientation);
            // 设置当前的宽度
            ResponsivePageStateCache.getInstance().setHeight(page.getPageActivity(), widthDp);
            // 设置当前的高度
            ResponsivePageStateCache.getInstance().setPixelDensity(page.getPageActivity(), page.getPageActivity().getResources().getConfiguration().screenHeightDp);
            // 计算当前的显示状态
            updateDisplayState(page.getPageActivity(), widthDp, heightDp);
            // 返回当前的状态
            currentState = ResponsivePageStateCache.getInstance().getWidth(page.getPageActivity());
            // The display state is already cached at this point. Pages where
            // isCurrentPageHwMagicWindow holds keep responsive layout but get no
            // PageOrientationObserver.
            if(DeviceUtil.isCurrentPageHwMagicWindow(page.getPageActivity())){
                // 华为多窗口模式，不拦截方向
                return;
            }
            // Pages whose local class name the disabled list matches also skip the observer, which
            // leaves adjustFoldOrientation inactive for them.
            IDisableOritationActivity oritationActivity = ResponsiveManager.getInstance().getDisableOritationActivity();
            if(oritationActivity != null && oritationActivity.hitDisableOritationActivityClassName(page.getPageActivity().getLocalClassName())){
                // 白名单页面，直接返回
                return;
            }
            // 开始方向检测
            orientationObserver = new PageOrientationObserver(page.getPageActivity());

        }else{
            // The disabled list is checked first here too, so listed pages keep whatever
            // orientation they requested.
            IDisableOritationActivity oritationActivity = ResponsiveManager.getInstance().getDisableOritationActivity();
            if(oritationActivity != null && oritationActivity.hitDisableOritationActivityClassName(page.getPageActivity().getLocalClassName())){
                return;
            }

            if(page.getPageActivity() != null && page.getPageActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                // 如果当前不支持响应式逻辑,则设置为竖向
                PageOrientationHelper.setPageOrientation(page.getPageActivity(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }


    /**
     * 配置发生变化，进行处理
     * @param config 变化后的配置
     */
    public void onConfigurationChanged(Configuration config) {
        // Non-responsive pages get no cache updates, so their currentState and previousState never
        // move.
        if(ResponsiveUtil.isSupportResponsiveLayout(page.getPageActivity())){
            // 华为多窗口下的折叠屏，横向配置修正为竖向
            fixMagicWindowOrientation(config);
            // 更新缓存信息
            updateStateFromConfiguration(page.getPageActivity(), config);
            // previousState takes the old value before the new one is read; going from 1000 to
            // 1001 leaves previousState at 1000 and currentState at 1001.
            previousState = currentState;
            currentState = ResponsivePageStateCache.getInstance().getWidth(page.getPageActivity());

            if (page.enableFoldChangeObserver() && DeviceUtil.isFoldScreen(page.getPageActivity())) {
                // The config passed on here is the object that fixMagicWindowOrientation may
                // already have changed.
                FoldStateMonitor.getInstance().onConfigurationChanged(config);
            }
        }
    }

    /**
     * 如果当前页面处于华为多窗口，并且是折叠屏
     * 则处理横向转竖向
     * @param config 变化后的配置
     */
    private void fixMagicWindowOrientation(Configuration config){
        if (DeviceUtil.isCurrentPageHwMagicWindow(page.getPageActivity()) && DeviceUtil.isFoldScreen(page.getPageActivity())) {
            int curOrientation = page.getPageActivity().getRequestedOrientation();
            // The config object is changed in place: requested portrait with a landscape
            // configuration becomes ORIENTATION_PORTRAIT, and the cache update and every later
            // user of config see that value.
            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE && curOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                // 请求的是竖向，配置却是横向，修正为竖向
                config.orientation = Configuration.ORIENTATION_PORTRAIT;
            }
        }
    }

    /**
     * 业务层的状态发生变更
     * @param config 变化的配置信息
     */
    public void notifyResponsiveLayout(Configuration config) {
        if(ResponsiveUtil.isSupportResponsiveLayout(page.getPageActivity())){
            // 每次进入当前的处理逻辑之前，进行一次方向的纠正
            adjustFoldOrientation();
            // previousState starts at 0 and stays there until the first onConfigurationChanged, so
            // a call before that reports a change whenever currentState is non-zero.
            page.onResponsiveLayout(config, currentState, previousState != currentState);
        }
    }

    /**
     * 调整折叠屏的方向
     */
    private void adjustFoldOrientation(){
        // Runs only for pages that got an observer in init. Because notifyResponsiveLayout calls
        // it first, the page is switched out of landscape before it is told to lay out.
        if(orientationObserver == null){
            return;
        }
        // 折叠屏方向调整
        if(DeviceUtil.isFoldScreen(page.getPageActivity())){
            int requestedOrientation = page.getPageActivity().getRequestedOrientation();
            // Only explicit landscape requests are corrected. Other requested orientations are
            // left alone.
            if(requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE  || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE){
                // 横屏显示
                float currentHeight = ResponsivePageStateCache.getInstance().getHeight(page.getPageActivity());

                // The cache's height slot holds the width in dp and its pixel-density slot holds
                // screenHeightDp, as written by init and updateStateFromConfiguration. So
                // currentHeight is the window width and currentDensity is the window height.
                float currentDensity = ResponsivePageStateCache.getInstance().getPixelDensity(page.getPageActivity());

                float oldHeight = ResponsivePageStateCache.getInstance().getLastHeight(page.getPageActivity());

                // Portrait is forced when the width has moved at most 80 dp from getLastHeight and
                // the window is wider than getPhoneStandardWidthDp() while its height is not.
                // Values 700 and 760 differ by 60 and pass; 600 and 760 differ by 160 and fail.
                if(Math.abs((oldHeight - currentHeight)) <= 80 && currentHeight > ResponsiveDimens.getPhoneStandardWidthDp() && currentDensity <= ResponsiveDimens.getPhoneStandardWidthDp()){
                    PageOrientationHelper.setPageOrientation(page.getPageActivity(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }

    }



    /**
     * 进行页面的销毁
     */
    public void onDestroy() {
        // 移除Activity监听
        ResponsivePageStateCache.getInstance().remove(page.getPageActivity());
        if(orientationObserver != null){
            orientationObserver.onDestroy();
        }

        // Uses the instance from getFoldStateListener, so the observer removed is the one
        // registered.
        if (page.enableFoldChangeObserver() && DeviceUtil.isFoldScreen(AppInfoProvider2.getAppContext())) {
            FoldStateMonitor.getInstance().unRegisterObserver(getFoldStateListener());
        }
    }

    /**
     * 获得当前的监听器对象
     * @return 状态变更器
     */
    private IFoldStateChangeListener getFoldStateListener() {
        // The listener is created once and reused, so registration and removal refer to one
        // object.
        if (foldStateListener != null) {
            return foldStateListener;
        }
        return foldStateListener = new IFoldStateChangeListener() {
            @Override
            public void onFoldStateChange(FoldDeviceInfo deviceInfo) {
                if (page != null) {
                    page.onFoldStatusChanged(deviceInfo);
                }
            }

        };
    }


    /**
     *
     * 更新当前的状态信息，可以用于界面更新时，调用，实时同步最新状态
     *
     * @param context 当前的业务对象
     * @param configuration 配置对象
     */
    public void updateStateFromConfiguration(Context context, Configuration configuration){
        // 设置当前的方向
        ResponsivePageStateCache.getInstance().setOrientation(context, configuration.orientation);
        // 设置当前的宽度
        ResponsivePageStateCache.getInstance().setHeight(context, configuration.screenWidthDp);
        // 设置当前的高度
        ResponsivePageStateCache.getInstance().setPixelDensity(context, configuration.screenHeightDp);
        // 计算当前的显示状态
        updateDisplayState(context, configuration.screenWidthDp, configuration.screenHeightDp);
    }


    /**
     * 根据宽高更新显示状态
     * @param context 业务对象
     * @param width 宽
     * @param height 高
     */
    private void updateDisplayState(Context context, int width, int height) {
        // The car state 1002 is checked first and applies when the window is at least
        // getCarAspectRatio() times as wide as it is high. Otherwise 1001 is chosen for a short
        // window at least getMinLandscapeWidthDp() wide, and 1000 for everything else. The result
        // goes into the cache's width slot, which is where currentState reads it.
        int newState;
        boolean carEnv = DeviceUtil.isCarEnvironment();
        if (carEnv && height * ResponsiveDimens.getCarAspectRatio() <= width) {
            //如果是车机布局
            newState = 1002;
        } else {
            // For width 900 dp and height 600 dp, isLand holds whenever getLandscapeRatio() is at
            // least 600/900, about 0.67.
            boolean isLand = height <= width * ResponsiveDimens.getLandscapeRatio();
            if (width >= ResponsiveDimens.getMinLandscapeWidthDp() && isLand) {
                newState = 1001;
            } else {
                newState = 1000;
            }
        }
        // 设置当前的状态
        ResponsivePageStateCache.getInstance().setWidth(context, newState);
    }



}
