/*
 * Reports taps that land on a clickable view carrying no tracker data. handleTouch filters out
 * events when the global click switch is off, when the activity is null or when the current page
 * is on the ignored-page list, and passes only ACTION_DOWN to trackClick. trackClick walks down
 * from the decor view with findClickedView, which picks a touched view that has tracker data and
 * records the class names of untracked views on the way. A clickable result without data is logged
 * and reported with code -100. TrackerConfig.start carries the start time into trackClick's timing
 * log.
 */
package com.youku.android.ykgodviewtracker;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ut.mini.UTPageHitHelper;
import com.youku.android.ykgodviewtracker.log.Logger2;
import com.youku.android.ykgodviewtracker.constants.TrackerConfig;
import com.youku.android.ykgodviewtracker.track.TrackHelper;
import com.youku.android.ykgodviewtracker.track.TrackReporter;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class ClickManager {

    static private class SingletonHolder {
        private static final ClickManager INSTANCE = new ClickManager();
    }

    static public ClickManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ClickManager() {

    }

    void handleTouch(final Activity activity, final MotionEvent event) {
        // Set before any early return, so the timing log also covers the filtering done here.
        TrackerConfig.start = System.currentTimeMillis();
        if (!TrackerConfig.clickOpen) {
            return;
        }
        if (activity == null) {
            return;
        }
        String pageName = UTPageHitHelper.getInstance().getCurrentPageName();
        if (!TextUtils.isEmpty(pageName) && TrackerConfig.ignorePageNames != null
                && !TrackerConfig.ignorePageNames.isEmpty()) {
            if (TrackerConfig.ignorePageNames.contains(pageName)) {
                return;
            }
        }
        // Failures are logged and swallowed so the touch still goes on to normal dispatch.
        try {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                trackClick(activity, event);
            }
        } catch (Throwable t) {
            Logger2.error("ClickManager", t.toString());
        }
    }

    private void trackClick(Activity activity, MotionEvent event) {
        final View view = activity.getWindow().getDecorView();
        View clickView;
        final StringBuilder sb = new StringBuilder(
                UTPageHitHelper.getInstance().getCurrentPageName() + ":");
        clickView = findClickedView(view, event, sb);
        // clickView is never null: findClickedView falls back to the decor view when no touched
        // descendant has tracker data.
        if (!TrackHelper.hasTrackerData(clickView) && clickView.isClickable()) {
            sb.append(view.getClass().getSimpleName());
            // FutureTask.run executes call on this thread and keeps any exception inside the task,
            // so a failing report never reaches the catch in handleTouch.
            new FutureTask<Boolean>(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    Logger2.error("ClickManager", sb.toString());
                    TrackReporter.report(view, sb.toString(), "-100", "has no tracker data");
                    return true;
                }
            }).run();
        }
        Logger2.error("time", "time is " + (System.currentTimeMillis() - TrackerConfig.start));
    }

    /**
     * 向下查找与触点相交的可见子View，返回面积不大于当前结果且带有埋点数据的View；
     * 途经的无埋点View的类名追加到sb
     */
    private View findClickedView(final View view, final MotionEvent event,
                                 final StringBuilder sb) {
        View foundView = view;
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int idx = 0; idx < vg.getChildCount(); idx++) {
                View v = vg.getChildAt(idx);
                if (isTouchInside(v, event)) {
                    if (v.getVisibility() == View.VISIBLE) {
                        View vi = findClickedView(v, event, sb);
                        // Measured areas are compared against the current best, which starts as
                        // the group itself. Example: in a 100x100 group (area 10000), a touched
                        // 50x40 child with data (area 2000) becomes the best. A later 60x60
                        // sibling with data (area 3600) is skipped, but a 40x40 one (area 1600)
                        // replaces it.
                        if (vi.getMeasuredWidth() * vi.getMeasuredHeight() <= foundView.getMeasuredWidth()
                                * foundView.getMeasuredHeight() && TrackHelper.hasTrackerData(vi)) {
                            foundView = vi;
                        }
                        // This branch never runs together with the one above because of the
                        // opposite data test. An untracked result is named only if it is no larger
                        // than the current best.
                        if (vi.getMeasuredWidth() * vi.getMeasuredHeight() <= foundView.getMeasuredWidth()
                                * foundView.getMeasuredHeight() && !TrackHelper.hasTrackerData(vi)) {
                            sb.append(vi.getClass().getSimpleName() + "->");
                        }
                    }
                }
            }
        }
        return foundView;
    }

    /**
     * 触点是否在指定view的显示区域上
     * 使用{@link MotionEvent#getRawX()}，即相对于屏幕坐标原点的坐标
     *
     * @param view  View
     * @param event MotionEvent
     * @return return
     */
    private boolean isTouchInside(View view, MotionEvent event) {
        float eventX = event.getRawX();
        float eventY = event.getRawY();
        int[] vs = new int[2];
        view.getLocationOnScreen(vs);
        int x = vs[0];
        int y = vs[1];
        int width = view.getWidth();
        int height = view.getHeight();

        // Edges count as inside. For example, a view at screen (10, 20) sized 100x50 contains rawX
        // 110 but not 111.
        return !(eventX < x || eventX > x + width || eventY < y || eventY > y + height);
    }
}
