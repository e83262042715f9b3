/*
 * Static controller for the UT viewer's overlay windows: a check balloon, a list panel, a detail
 * panel and a stream of event balloons. Each show method first checks the overlay permission. It
 * then lazily gets one shared WindowManager and adds the view with parameters from
 * buildLayoutParams. Each view keeps those same params through setParams. The *Shown flags record
 * what is attached, so hide calls stay no-ops until a matching show succeeds. Event balloons go
 * into a capped list. A main-thread Handler moves them upward every 30 ms, drifting them toward a
 * target column until they reach the top and are removed.
 */
package com.youku.phone.pandora.ex.utviewer;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.youku.phone.pandora.ex.helper.ToastHelper;

import java.util.ArrayList;

public class UTFloatWindowManager {
    /**
     * Shown flags are cleared only after removeView runs, so a hide that finds nothing attached
     * leaves the flag set.
     */
    private static boolean checkBalloonShown = false;
    private static boolean listPanelShown = false;
    private static boolean detailPanelShown = false;
    public static boolean debugEnabled = false;

    private static int sScreenHeight = -1;
    private static int sScreenWidth = -1;

    private static WindowManager windowManager;

    private static UTCheckBalloonLayout checkBalloon;//气泡
    private static WindowManager.LayoutParams anchorParams;

    private static UTListPanel listPanel;//列表panel
    private static WindowManager.LayoutParams listParams;

    private static UTDetailPanel detailPanel;//详情panel
    private static WindowManager.LayoutParams detailParams;

    /**
     * Live event balloons, oldest first; showDataBalloon keeps at most 50.
     */
    private static ArrayList<UTBalloonEntry> balloons = new ArrayList<>(50);

    /**
     * The params object is also given to the widget through setParams, so the window and the
     * widget share one instance and later edits to x or y affect both. The width and height
     * arguments are ignored.
     */
    private static WindowManager.LayoutParams buildLayoutParams(Context context, FloatRootWidget floatRootView, int x, int y, int width, int height) {
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API 26 and later need TYPE_APPLICATION_OVERLAY for app overlays; earlier versions
            // use TYPE_SYSTEM_ALERT.
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        params.format = PixelFormat.RGBA_8888;
        // 设置Window flag
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // With START|TOP gravity, x and y are pixel offsets from the screen's top-left corner.
        // moveBalloons relies on this: y falls toward 0 as a balloon rises.
        params.gravity = Gravity.START | Gravity.TOP;

        params.x = x;
        params.y = y;

        // 宽高参数不生效，始终为 WRAP_CONTENT
        params.width = -2;
        params.height = -2;

        floatRootView.setParams(params);
        return params;
    }

    public static void hideCheckBalloon() {
        if (!checkBalloonShown) return;

        boolean attachedToWindow;
        // isAttachedToWindow exists only from API 19. Below that the view is assumed attached.
        if (Build.VERSION.SDK_INT >= 19) {
            attachedToWindow = checkBalloon != null && checkBalloon.isAttachedToWindow();
        } else {
            attachedToWindow = true;
        }

        if (attachedToWindow && windowManager != null) {
            windowManager.removeView(checkBalloon);
            checkBalloonShown = false;
            // The balloon's home-key receiver is unregistered only when the view was actually
            // removed.
            checkBalloon.unregisterHomeKeyReceiver();
        }
    }

    public static boolean isCheckBalloonShown() {
        return checkBalloonShown;
    }

    private static WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }

        return windowManager;
    }

    public static void hideListPanel() {
        if (!listPanelShown) {
            return;
        }

        boolean attachedToWindow;
        if (Build.VERSION.SDK_INT >= 19) {
            attachedToWindow = listPanel != null && listPanel.isAttachedToWindow();
        } else {
            attachedToWindow = true;
        }
        if (attachedToWindow && windowManager != null) {
            windowManager.removeView(listPanel);
            listPanelShown = false;
        }
    }

    /**
     * Returns null when overlay permission is missing. The panel and its params are created once
     * and then reused. addView runs only while the panel is not shown, so repeated calls never add
     * it twice.
     */
    public static UTDetailPanel showDetailPanel(Context context) {
        if (!checkOverlayPermission(context)) {
            return null;
        }

        final WindowManager wm = getWindowManager(context);
        if (detailPanel == null) {
            detailPanel = new UTDetailPanel(context);
            detailParams = buildLayoutParams(context, detailPanel, 0, 0
                    , WindowManager.LayoutParams.MATCH_PARENT
                    , WindowManager.LayoutParams.MATCH_PARENT
            );
        }

        if (!detailPanelShown) {
            wm.addView(detailPanel, detailParams);
            detailPanelShown = true;
        }

        return detailPanel;
    }

    public static void hideDetailPanel() {
        if (!detailPanelShown) {
            return;
        }

        boolean attachedToWindow;
        if (Build.VERSION.SDK_INT >= 19) {
            attachedToWindow = detailPanel != null && detailPanel.isAttachedToWindow();
        } else {
            attachedToWindow = true;
        }
        if (attachedToWindow && windowManager != null) {
            windowManager.removeView(detailPanel);
            detailPanelShown = false;
        }
    }

    /**
     * Returns null without overlay permission. Otherwise adds a balloon 54 dp above anchorParams
     * and starts the move loop. anchorParams must already be set, because its x and y are read
     * here.
     */
    public static UTCheckBalloonLayout showDataBalloon(Context context, UTEventRecord data) {
        if (!checkOverlayPermission(context)) {
            return null;
        }

        final WindowManager wm = getWindowManager(context);

        // At the cap, the oldest balloon is taken from the list and its window removed before the
        // new one is added.
        if (balloons.size() >= 50) {
            //超出上限时移除最早的气泡
            removeDataBalloon(balloons.remove(0));
        }

        UTBalloonEntry entry = new UTBalloonEntry();
        // Each balloon aims at a column right of screen centre. sSlotOffset grows by an eighth of
        // the width and wraps after passing half. For a width of 1080, the targets are 540, 675,
        // 810, 945 and 1080, then back to 540.
        entry.targetX = (sScreenWidth >> 1) + UTBalloonEntry.sSlotOffset;
        UTBalloonEntry.sSlotOffset += (sScreenWidth >> 3);
        if (UTBalloonEntry.sSlotOffset > (sScreenWidth >> 1)) {
            UTBalloonEntry.sSlotOffset = 0;
        }

        final DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        entry.balloon = new UTCheckBalloonLayout(context, data);
        // The event-id view gets a higher Z than the balloon body, so it draws on top inside the
        // layout.
        ViewCompat.setZ(entry.balloon.getBalloonView(), 1000f);
        ViewCompat.setZ(entry.balloon.getEventIdView(), 1100f);

        // The start y is converted from dp: at density 3, the balloon starts 162 px above the
        // anchor.
        entry.params = buildLayoutParams(context, entry.balloon
                , anchorParams.x, anchorParams.y - (int)(metrics.density * 54)
                , WindowManager.LayoutParams.WRAP_CONTENT
                , WindowManager.LayoutParams.WRAP_CONTENT
        );

        wm.addView(entry.balloon, entry.params);

        balloons.add(entry);
        scheduleMove();

        return entry.balloon;
    }

    /**
     * Removes only the window, not the list entry; callers drop the entry themselves. A removeView
     * failure is logged and swallowed, so one bad balloon does not stop a clear or eviction.
     */
    public static void removeDataBalloon(UTBalloonEntry entry) {
        boolean attachedToWindow;
        if (Build.VERSION.SDK_INT >= 19) {
            attachedToWindow = entry.balloon != null && entry.balloon.isAttachedToWindow();
        } else {
            attachedToWindow = true;
        }
        if (attachedToWindow && windowManager != null) {
            try {
                windowManager.removeView(entry.balloon);
            } catch (Exception e) {
                Log.e("UTFloatWindowManager", "removeDataBalloon: error " + e.getMessage(), e);
            }
        }
    }

    public static void clearDataBalloons() {
        for (UTBalloonEntry entry : balloons) {
            removeDataBalloon(entry);
        }

        balloons.clear();
    }

    private static Handler moveHandler = null;

    /**
     * Posts one move step after 30 ms only if none is pending, so repeated calls never start
     * parallel loops. The Handler uses the main looper because window updates must run on the UI
     * thread.
     */
    public static void scheduleMove() {
        if (moveHandler == null) {
            moveHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_MOVE_BALLOONS_ONE_STEP) {
                        try {
                            moveBalloons();
                        } catch(Exception e){
                            Log.e("e", "UTFloatWindowManager.MSG_MOVE_BALLOONS_ONE_STEP: " + e.getMessage());
                        }
                    }
                }
            };
        }
        if (!moveHandler.hasMessages(MSG_MOVE_BALLOONS_ONE_STEP)) {
            moveHandler.sendEmptyMessageDelayed(MSG_MOVE_BALLOONS_ONE_STEP, 30L);
        }
    }

    private static final int MSG_MOVE_BALLOONS_ONE_STEP = 1;

    /**
     * One animation step. It reposts itself after each pass and stops when the list is empty.
     */
    private static void moveBalloons() {
        if (balloons.size() == 0) {
            return;
        }

        //循环结束后批量删除已移出的气泡
        ArrayList<UTBalloonEntry> removals = new ArrayList<>(16);

        // Vertical step per frame: a height of 2400 gives 8 px. Integer division makes it 0 for
        // heights under 300, and then balloons do not rise.
        int offset = sScreenHeight / 300;

        for (UTBalloonEntry entry : balloons) {
            UTCheckBalloonLayout box = entry.balloon;
            WindowManager.LayoutParams params = entry.params;
            // A balloon the user is dragging is neither moved nor removed.
            if (box.isInManualMove()) {
                continue;
            }

            if (params.y <= 0) {
                removeDataBalloon(entry);
                removals.add(entry);
                continue;
            }

            // With no vertical step, x jumps straight to the target.
            if (offset == 0) {
                params.x = entry.targetX;
            } else {
                final int width = box.getWidth();
                // n is the number of frames left before y reaches 0. The remaining horizontal gap
                // is spread evenly over those frames, so the balloon's right edge arrives at
                // targetX as it reaches the top. For y=800, offset 8, x=100, width 200 and target
                // 540: n=100, the step is (300-540)/100 = -2, and x grows by 2.
                int n = (params.y + offset - 1) / offset;//向上取整
                int xOffset = n == 0 ? params.x + width - entry.targetX : (params.x + width - entry.targetX) / n;
                params.x -= xOffset;
                // Keeps the whole balloon inside the screen width.
                if (params.x < 0) {
                    params.x = 0;
                } else if (params.x + width > sScreenWidth) {
                    params.x = sScreenWidth - width;
                }
            }

            entry.params.y -= offset;
            // Clamps y to 0, so the next step sees y <= 0 and removes the balloon.
            if (entry.params.y < 0) {
                entry.params.y = 0;
            }
            windowManager.updateViewLayout(box, params);
        }

        balloons.removeAll(removals);

        moveHandler.sendEmptyMessageDelayed(MSG_MOVE_BALLOONS_ONE_STEP, 30);//约 30fps
    }

    /**
     * Below API 19, no permission is needed. API 19–22 check the overlay app-op and show a toast
     * when it is denied. API 23 and later use canDrawOverlays, and when it is denied they open the
     * system's overlay settings for this package. If that screen cannot start, they show the toast
     * instead. A denied check still returns false, so nothing is shown on that call.
     */
    private static boolean checkOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT < 19) {
            return true;//无权限的限制
        }

        final String pack = context.getPackageName();
        boolean result = false;
        if (Build.VERSION.SDK_INT < 23) {
            AppOpsManager appOpsMgr = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            result = appOpsMgr.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), pack)
                    == AppOpsManager.MODE_ALLOWED;
            if (!result) {
                ToastHelper.showWithDuration(context
                        , "请在应用权限管理中打开悬浮窗权限", Toast.LENGTH_LONG);
            }
        } else {
            result = Settings.canDrawOverlays(context);
            if (!result) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION
                        , Uri.parse("package:" + pack));
                // NEW_TASK is needed because the context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    ToastHelper.showWithDuration(context
                            , "请在应用权限管理中打开悬浮窗权限", Toast.LENGTH_LONG);
                }
            }
        }
        return result;
    }


    /**
     * Lets buildLayoutParams hand each overlay root the params it was added with.
     */
    public interface FloatRootWidget {
        void setParams(WindowManager.LayoutParams params);
    }

    public static class UTBalloonEntry {
        public UTCheckBalloonLayout balloon;//气泡
        public WindowManager.LayoutParams params;
        public int targetX;

        /**
         * Static, so the column rotation is shared across all balloons rather than kept per entry.
         */
        public static int sSlotOffset = 0;
    }
}
