/*
 * Static helper that keeps the latest fold-device info and reshapes player views and the download
 * dialog for a hovered foldable screen. setCurrentDeviceInfo stores the info, then re-positions
 * the download dialog if one is still held. Plugin views are changed only when a caller passes
 * them to handleViewMargin, which edits their FrameLayout margins, height and gravity. The choice
 * depends on the layer id, the plugin name and its fold position. The dialog is held weakly:
 * onDownloadDialogShow registers it and onDownloadDialogDismiss drops it.
 */
package com.youku.oneplayer.foldscreen;

import android.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.responsive.fold.FoldDeviceInfo;
import com.youku.kubus.NoProguard;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.info.DeviceInfoProvider;
import com.youku.oneplayer.config.PluginConfig2;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 折叠屏适配
 *
 * 插件需要通过 PluginConfig2 的字段 foldLayerPosition 来标记插件挂载在哪个位置
 * 具体代码参考handleViewMargin()
 * foldLayerPosition = "top"和 "sub_bottom""only_bottom" 代表挂载在顶部和底部两个位置
 */
@NoProguard
public final class FoldScreenHelper {
    private static final String TAG = "FoldScreenHelper";
    /**
     * Weak so the helper does not keep a closed dialog alive; once cleared, onFoldStatusChange
     * skips the dialog.
     */
    private static WeakReference<DialogFragment> mDownloadDialogRef;

    /**
     * Null until setCurrentDeviceInfo runs; every layout method returns early while it is null.
     */
    private static FoldDeviceInfo mDeviceInfo;

    private static final String PLUGIN_NAME_FULL_SCREEN_CONTROL = "player_full_control";//全屏控制插件
    private static final String PLUGIN_NAME_PLAYER_COVER = "player_cover";//封面插件
    private static final String PLUGIN_NAME_ADVERTISEMENT = "advertisement";//广告插件
    private static final String PLUGIN_NAME_PLAYER_BUFFERING = "player_buffering";//Loading插件
    private static final String PLUGIN_NAME_FULL_SCREEN_TOP = "player_full_screen_top";//全屏后的Top插件


    /**
     * 这里可以拿到设备的信息
     *
     * @see FoldDeviceInfo
     */
    public static void setCurrentDeviceInfo(FoldDeviceInfo deviceInfo) {
        mDeviceInfo = deviceInfo;
        // Must follow the assignment, because onFoldStatusChange reads the new info.
        onFoldStatusChange();
        // Checked here as well as in log so release builds never build the stack trace string.
        if (AppInfoProvider2.isDebuggable())
            log("setCurrentDeviceInfo mDeviceInfo " + mDeviceInfo + " 调用栈:" + Log.getStackTraceString(new RuntimeException()));
    }

    public static FoldDeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }

    /**
     * 根据折叠状态和插件挂载位置调整插件视图的边距
     */
    public static void handleViewMargin(View view, PluginConfig2 config) {
        if (!DeviceInfoProvider.isFoldScreen()) return;
        // Only FrameLayout params are handled, because the code below casts to them and sets
        // gravity and margins.
        if (view == null || config == null || mDeviceInfo == null
                || !(view.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        try {
            boolean isFullScreen = safeGetFullStatus(mDeviceInfo.extraParams);
            boolean hovered = mDeviceInfo.isHovered();
            int foldZoneHeight = mDeviceInfo.foldZoneHeight;
            // A zero-height fold zone leaves the view's params exactly as they were.
            if (foldZoneHeight == 0) return;
            String position = config.getFoldLayerPosition();
            String name = config.getName();
            if (AppInfoProvider2.isDebuggable())
                log("handleViewMargin mDeviceInfo=" + mDeviceInfo);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            boolean isInnerLayerVideo = INNER_LAYER_VIDEO.equals(name);
            boolean isAdvertisement = PLUGIN_NAME_ADVERTISEMENT.equals(name);
            boolean isPlayerCover = PLUGIN_NAME_PLAYER_COVER.equals(name);
            // Video-layer views and the cover plugin keep their margins; the inner video and ad
            // rules below still apply.
            if (!LAYER_VIDEO.equals(config.getLayerId()) && !isPlayerCover) {
                // Margins are moved only in full screen while hovered. A fill_screen plugin, or
                // any other state, drops to the zero margins below.
                if (isFullScreen && hovered && !POSITION_FILL_SCREEN.equals(position)) {
                    if (!POSITION_SUB_BOTTOM.equals(position) && !POSITION_ONLY_BOTTOM.equals(position)) {
                        log("handleViewMargin default  PluginName=" + name + " PluginFoldLayerPosition=" + position
                                + " paramsGravity = " + params.gravity + " topMargin="
                                + params.topMargin + " bottomMargin=" + params.bottomMargin);
                        // -1 is FrameLayout's unspecified gravity. With a 800px zone and density
                        // 3, dp2px(50) is 150, giving top 250 and bottom 650. With no gravity, or
                        // for the inner video, top is 0 and bottom is 800.
                        params.topMargin = params.gravity != -1 && !isInnerLayerVideo
                                ? foldZoneHeight / 2 - dp2px(50.0f) : 0;
                        params.bottomMargin = params.gravity != -1 && !isInnerLayerVideo
                                ? foldZoneHeight - dp2px(50.0f) : foldZoneHeight;
                    } else {
                        // 挂载在底部，让出折叠区
                        params.topMargin = foldZoneHeight;
                        if (PLUGIN_NAME_FULL_SCREEN_CONTROL.equals(name)) {
                            // At density 3 this bottom margin is 36px.
                            params.bottomMargin = dp2px(12.0f);
                            log("handleViewMargin player_full_control 20dp");
                        } else {
                            params.bottomMargin = 0;
                            log("handleViewMargin bottom  PluginName=" + name + " PluginFoldLayerPosition=" + position
                                    + " paramsGravity = " + params.gravity);
                        }
                    }
                } else {
                    // Resets margins so values from a hovered layout do not remain after unfolding
                    // or leaving full screen.
                    params.topMargin = 0;
                    params.bottomMargin = 0;
                }
            }
            if (isInnerLayerVideo) {
                // -1 is MATCH_PARENT: while hovered the video fills only the zone height and pins
                // to the top, otherwise it fills and centers.
                params.height = hovered ? foldZoneHeight : -1;
                params.gravity = hovered ? Gravity.TOP : Gravity.CENTER;
            }
            if (isAdvertisement) {
                params.height = mDeviceInfo.isHovered() ? mDeviceInfo.foldZoneHeight : -1;
                if (params.gravity == -1 && mDeviceInfo.isHovered()) {
                    // Overrides any margin set above; an 800px zone gives a 400px top margin.
                    params.topMargin = foldZoneHeight / 2;
                }
            }
            // The params were changed in place; setting them back makes the view apply the new
            // layout.
            view.setLayoutParams(params);
        } catch (Throwable e) {
            log("handleViewMargin error " + Log.getStackTraceString(e));
        }
    }

    /**
     * 当窗口折叠状态发变化重新布局
     */
    private static void onFoldStatusChange() {
        // The dialog is only updated once device info exists.
        if (mDeviceInfo == null) return;
        // 如果弹窗开着，则调整弹窗
        if (mDownloadDialogRef != null && mDownloadDialogRef.get() != null) {
            handleDownloadDialogMargin();
        }
    }

    /**
     * 下载弹窗显示时调用，按折叠状态调整弹窗位置
     */
    public static void onDownloadDialogShow(DialogFragment dialogFragment) {
        // Replaces any earlier dialog reference before applying gravity right away.
        mDownloadDialogRef = new WeakReference<>(dialogFragment);
        handleDownloadDialogMargin();
        log("onDownloadDialogShow");
    }

    public static void onDownloadDialogDismiss() {
        if (mDownloadDialogRef != null) {
            mDownloadDialogRef.clear();
        }
        log("onDownloadDialogDismiss");
    }

    /**
     * 调整下载弹窗
     * 悬停状态下弹窗靠顶部，否则居中
     */
    private static void handleDownloadDialogMargin() {
        try {
            // 非折叠屏，不做处理
            if (!DeviceInfoProvider.isFoldScreen()) return;
            if (mDeviceInfo == null) {
                return;
            }
            // A missing dialog or window throws here, and the catch leaves the dialog unchanged.
            DialogFragment dialogFragment = mDownloadDialogRef.get();
            Window window = dialogFragment.getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                // Hovered pins the dialog to the top, otherwise it is centered.
                params.gravity = mDeviceInfo.isHovered() ? Gravity.TOP : Gravity.CENTER;
                window.setAttributes(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void log(String msg) {
        // Writes at error level, and only in debuggable builds.
        if (AppInfoProvider2.isDebuggable())
            Log.e(TAG, msg);
    }

    /**
     * 解析播放器最大化状态
     */
    private static boolean safeGetFullStatus(HashMap<String, Object> extraParams) {
        // A missing map, a missing key or a non-Boolean value all count as not full screen.
        if (extraParams == null) return false;
        if (extraParams.containsKey(IS_FULL_SCREEN_MODE)) {
            Object o = extraParams.get(IS_FULL_SCREEN_MODE);
            if (o instanceof Boolean)
                return (boolean) o;
        }
        return false;
    }

    private static final int dp2px(float dp) {
        // Adds 0.5 before truncating to round: 50dp at density 2.75 is 137.5, which becomes 138px.
        return (int) (dp * AppInfoProvider2.getAppContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 由插件层的框架层使用，配合handleViewMargin来运行
     */
    public static final String IS_FULL_SCREEN_MODE = "isFullScreenMode";
    /**
     * Views whose layer id equals this skip the margin rules in handleViewMargin.
     */
    public static final String LAYER_VIDEO = "layer_video";
    /**
     * Plugin name that gets zone-based height and gravity.
     */
    public static final String INNER_LAYER_VIDEO = "inner_layer_video";
    public static final String POSITION_TOP = "top";
    public static final String POSITION_SUB_BOTTOM = "sub_bottom";
    public static final String POSITION_ONLY_BOTTOM = "only_bottom";
    /**
     * A plugin with this position keeps zero margins even while hovered in full screen.
     */
    public static final String POSITION_FILL_SCREEN = "fill_screen";
}
