/*
 * Estimates how much of a view tree is filled with content by walking it recursively. Leaf views
 * score 0 or 1 by their own content. Groups combine child rectangles through a 30 dp padded sweep
 * over their own area. The walk also records overlap, a matched root view and a blocking main view
 * in fields. calculate() packs these into a CalculatorResult after recycling the pooled bounds and
 * clearing the drawable set.
 */
package com.taobao.monitor.impl.data.calculator;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taobao.monitor.impl.data.ViewUtils;
import com.taobao.monitor.impl.util.DisplayUtils;
import com.taobao.monitor.procedure.ViewToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

// 基于canvas的计算器
public class CanvasCalculator implements ICalculator {
    /**
     * Passed to hasContent for every leaf of one walk, so it is shared across the whole tree.
     * calculate() clears it at the end of each run.
     */
    private final HashSet<Drawable> drawables = new HashSet<>();
    private final View view;        // 需要观测的目标View
    private boolean overlapped = false;     // 是否存在元素重叠
    private boolean rootMatched = false;    // 父布局是否命中
    private View rootView;                  // 父布局
    private View blockingView;              // 阻塞View

    public CanvasCalculator(View view, View rootView) {
        this.view = view;
        this.rootView = rootView;
    }

    /**
     * Returns the score for viewx. For groups it also appends the rectangles of their content to
     * bounds for the caller to measure. The visibility, small-height and ViewStub checks run
     * before the root/main checks, so an invisible or short view is never recorded as root or
     * main.
     */
    private float computeVisibleRatio(View viewx, List<ViewBounds> bounds, View rootView) {
        // 过滤不可见的
        if (!ViewVisibilityHelper.isVisible(viewx, rootView)) {
            return 0;
        }

        // 高度小于1/20 认为没有干扰
        if (viewx.getHeight() < ViewUtils.screenHeight / 20) {
            return 1;
        }

        // 存根不考虑
        if (viewx instanceof ViewStub) {
            return 0;
        }

        try {
            // Root and main views score 0 so they add no coverage; they are only remembered in
            // fields. A later match in the walk overwrites an earlier one.
            if (ViewVisibilityHelper.isRootView(viewx, rootView)) {
                this.rootView = viewx;
                rootMatched = true;
                return 0;
            } else if (ViewVisibilityHelper.isMainView(viewx, rootView)) {
                blockingView = viewx;
                return 0;
            }

            // 根据view上的标记判断
            Object token = viewx.getTag(ViewToken.APM_VIEW_TOKEN);
            if (token instanceof String) {
                if ("valid_view".equals(token)) {
                    return 1;
                } else if ("ignore_view".equals(token) || "invalid_view".equals(token)) {
                    return 0;
                }
            }
        } catch (Exception e) {

        }

        // Any exception from the helper or tag lookup above is swallowed, and the view is then
        // measured like an untagged one.
        if (viewx instanceof ViewGroup) {
            View[] children;

            ViewGroup vg = (ViewGroup) viewx;
            // 利用api设置的占屏 直接通过
            if (ViewVisibilityHelper.hasPresetCoverage(vg)) {
                // A coverage preset through the helper decides the score outright, and the
                // children are not visited.
                if (ViewVisibilityHelper.isPresetCovered(vg)) {
                    return 1;
                } else {
                    return 0;
                }
            }

            int total = 0;
            int count = 0;
            // 遍历子view
            children = ViewUtils.getChildren(vg);
            for (View child : children) {
                // The first null entry ends the loop, so entries after it are never scored.
                if (child == null) {
                    break;
                }
                total++;

                List<ViewBounds> tmpBounds = new ArrayList<>();
                // 子view覆盖超过阈值时 整体作为一个区域
                float r = computeVisibleRatio(child, tmpBounds, rootView);
                // A child scoring above 0.8 is replaced by its own whole rectangle, and its inner
                // bounds go back to the pool. Otherwise its inner bounds bubble up unchanged. Leaf
                // children add no inner bounds, so a leaf scoring 0 contributes nothing here.
                if (r > 0.8f) {
                    count++;
                    bounds.add(ViewBounds.obtain(child, rootView));
                    for (ViewBounds tb : tmpBounds) {
                        tb.recycle();
                    }
                } else {
                    bounds.addAll(tmpBounds);
                }
            }

            // Short LinearLayout or RelativeLayout groups, under 1/8 of the screen height, score 1
            // when every non-null child scored above 0.8. An empty group fails the total != 0
            // test.
            if (viewx.getHeight() < ViewUtils.screenHeight / 8) {
                if ((vg instanceof LinearLayout || vg instanceof RelativeLayout)) {
                    if (total == count && total != 0) {
                        return 1;
                    }
                }
            }

            // 计算子view区域的覆盖比例
            float ratio = new UniformPaddingCalculator(DisplayUtils.dp2px(30)).calculatePercent(vg, bounds, rootView);
            // Ratios above 0.8 are snapped to 1.
            if (ratio > 0.8f) {
                return 1;
            }
            return ratio;
        } else {
            // 普通的View
            // 首先判断自带属性 比如是否可见等 并记录是否重叠
            boolean[] coverMask = new boolean[1];
            // A leaf scores exactly 0 or 1. coverMask is an out parameter whose flag is ORed into
            // overlapped, so once set it stays true for this instance.
            float ratio = ViewVisibilityHelper.hasContent(viewx, true, drawables, coverMask) ? 1 : 0;
            overlapped = overlapped || coverMask[0];
            return ratio;
        }
    }

    @Override
    public CalculatorResult calculate() {
        // Only groups add rectangles to this list; after the root call they are all returned to
        // the pool.
        List<ViewBounds> bounds = new ArrayList<>();
        float percent = computeVisibleRatio(view, bounds, rootView);

        for (ViewBounds tb : bounds) {
            tb.recycle();
        }

        drawables.clear();
        // rootView is reported only if the walk matched one; otherwise null, even though the
        // constructor's value is kept. overlapped, rootMatched and blockingView are not reset
        // here, so a second calculate() on the same instance starts from their earlier values.
        return new CalculatorResult(CanvasCalculator.class, percent, overlapped, blockingView, rootMatched ? rootView : null);
    }
}
