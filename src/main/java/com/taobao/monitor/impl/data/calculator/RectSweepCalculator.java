/*
 * Scores coverage by projecting content rectangles onto the x and y axes separately.
 * ViewVisibilityHelper collects content bounds and root bounds, and each list becomes start-sorted
 * one-dimensional intervals per axis. The root intervals are merged, and per axis the covered
 * length, minus its overlap with the merged root intervals when shadowAware, is divided by the
 * screen size. The two fractions are weighted into one percent, and all pooled intervals and
 * bounds are released before the result is built.
 */
package com.taobao.monitor.impl.data.calculator;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.monitor.impl.data.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

// 扫描线算法
public class RectSweepCalculator implements ICalculator {
    private final View view;
    private final View rootView;
    private final boolean shadowAware;  //是否扣除与根布局区域的交集
    /**
     * These lists are instance fields; releaseEdges clears them, so they are empty again when
     * calculate() returns.
     */
    private final List<SweepEdge> xEdges = new ArrayList<>();
    private final List<SweepEdge> yEdges = new ArrayList<>();
    private final List<SweepEdge> xEdgesRoot = new ArrayList<>();
    private final List<SweepEdge> yEdgesRoot = new ArrayList<>();
    public RectSweepCalculator(View view, View rootView, boolean shadowAware) {
        this.view = view;
        this.rootView = rootView;
        this.shadowAware = shadowAware;
    }

    @Override
    public CalculatorResult calculate() {
        ViewVisibilityHelper viewVisibilityHelper = new ViewVisibilityHelper(view, rootView);
        List<ViewBounds> contentList = new ArrayList<>();
        List<ViewBounds> contentRootList = new ArrayList<>();

        viewVisibilityHelper.collectBounds(contentList, contentRootList);
        View newRootView = viewVisibilityHelper.getRootView();
        collectEdges(contentList, xEdges, yEdges);
        collectEdges(contentRootList, xEdgesRoot, yEdgesRoot);

        List<SweepEdge> newXEdge = mergeSegments(xEdgesRoot);
        List<SweepEdge> newYEdge = mergeSegments(yEdgesRoot);

        // Example on a 1080 px wide screen: x intervals [0, 540] and [300, 900] with no root
        // intervals give areaX 900 and xPer about 0.83.
        int areaX = computeCoveredLength(xEdges, newXEdge, shadowAware);
        int areaY = computeCoveredLength(yEdges, newYEdge, shadowAware);

        float xPer = areaX / (float) ViewUtils.screenWidth;
        float yPer = areaY / (float) ViewUtils.screenHeight;

        releaseEdges(contentList, xEdges, yEdges);
        releaseEdges(contentRootList, xEdgesRoot, yEdgesRoot);
        recycle(newXEdge);
        recycle(newYEdge);
        viewVisibilityHelper.release();
        // An x fraction above 0.6 gives 0.4, otherwise 0.5 * x. A y fraction above 0.8 gives 0.4,
        // otherwise 0.5 * y. The percent is therefore at most 0.8. Example: xPer 0.83 and yPer 0.5
        // give 0.4 + 0.25 = 0.65.
        float percent = xPer > 0.6f ? 0.4f : 0.5f * xPer;
        percent += yPer > 0.8f ? 0.4f : 0.5f * yPer;
        boolean overlapped = viewVisibilityHelper.isOverlapped();
        View mainView = viewVisibilityHelper.getMainView();

        // A root view is reported only when the helper's root differs from the one passed in.
        return new CalculatorResult(RectSweepCalculator.class, percent, overlapped, mainView, newRootView == rootView ? null : newRootView);
    }

    /**
     * 沿一个方向做扫描线算法
     *
     * @param rect         从左到右/上到下排序的矩形边
     * @param rectRoot     从左到右/上到下排序的背景边
     */
    private int computeCoveredLength(List<SweepEdge> rect, List<SweepEdge> rectRoot, boolean shadowAware) {
        // Requires rect sorted by start. A run [yStart, xEnd] grows while the next start lies
        // before xEnd. When a gap or a touching start appears, the run's length is added and its
        // overlap with rectRoot is subtracted. Example: [0, 100] and [50, 150] form one run of
        // 150; [0, 100] and [100, 200] form two runs totalling 200.
        int area = 0;
        int yStart = 0, yLength = 0, xEnd = 0;
        for (int i = 0; i < rect.size(); i++) {
            SweepEdge edge = rect.get(i);
            // 上边的end < 下边的start 说明扫描的区域停止了
            if (xEnd <= edge.start) {
                // 这里算出来的是一个长条的面积
                // 然后我们把多余的需要剔除的区域给扣除就行了
                area += yLength;
                area -= overlapLength(yStart, xEnd, rectRoot, shadowAware);
                // 然后开始扫描起始新的区间
                yStart = edge.start;
                xEnd = edge.end;
                // 之后把新的长条面积再算一遍
                yLength = xEnd - yStart;
            } else if (xEnd < edge.end) {
                // 扫描区域没有停止 然后下边缘 比边需要扫描的边缘大
                // 那么把下边缘移动到需要扫描的边缘
                xEnd = edge.end;
                // 然后重新获取到扫描到的长条长度
                yLength = xEnd - yStart;
            }
        }
        area += yLength;
        area -= overlapLength(yStart, xEnd, rectRoot, shadowAware);
        return area;
    }

    /**
     * 判断x，y区间的交集
     */
    private int overlapLength(int x, int y, List<SweepEdge> sweepEdges, boolean shadowAware) {
        // Sums the intersection lengths of [x, y] with merged, start-ordered intervals, and stops
        // at the first interval starting after y. Example: [0, 900] against [100, 300] and [800,
        // 1200] gives 200 + 100 = 300. The result is 0 when shadowAware is false or the list is
        // null.
        int overlap = 0;
        // sweepEdges是合并后互不重叠且有序的区间
        if (shadowAware && sweepEdges != null) {
            for (SweepEdge sweepEdge : sweepEdges) {
                if (sweepEdge.end < x) {
                    continue;
                }
                if (y < sweepEdge.start) {//之后的区间都在y之后
                    break;
                }
                // 计算重复的区域大小
                int start = Math.max(sweepEdge.start, x);
                int end = Math.min(sweepEdge.end, y);
                overlap += end - start;
            }
            return overlap;
        } else {
            return overlap;
        }
    }


    private void collectEdges(List<ViewBounds> contentList, List<SweepEdge> xEdgeList, List<SweepEdge> yEdgeList) {
        if (contentList == null) {
            return;
        }
        // Each bounds adds an x interval [left, right] and a y interval [top, bottom]. Both lists
        // are then sorted by start only, so ends may be in any order.
        for (ViewBounds viewBounds : contentList) {
            SweepEdge xSe = SweepEdge.obtain(viewBounds.left, viewBounds.right);
            SweepEdge ySe = SweepEdge.obtain(viewBounds.top, viewBounds.bottom);
            xEdgeList.add(xSe);
            yEdgeList.add(ySe);
        }

        Collections.sort(xEdgeList);
        Collections.sort(yEdgeList);
    }

    /**
     * 合并区间重叠的
     */
    private List<SweepEdge> mergeSegments(List<SweepEdge> sweepEdges) {
        // Requires start-sorted input. Overlapping intervals merge, but touching ones stay
        // separate. When the first start is 0 or more, the initial [0, 0] is emitted first; empty
        // input gives an empty list. Example: [10, 50], [40, 80], [80, 90] give [0, 0], [10, 80],
        // [80, 90].
        int areaStart = 0;
        int areEnd = 0;
        List<SweepEdge> newSweepEdge = new ArrayList<>();
        for (int i = 0; i < sweepEdges.size(); i++) {
            SweepEdge edge = sweepEdges.get(i);
            if (areEnd <= edge.start) {
                newSweepEdge.add(SweepEdge.obtain(areaStart, areEnd));
                areaStart = edge.start;
                areEnd = edge.end;
            } else if (areEnd < edge.end) {
                areEnd = edge.end;
            }
        }
        if (areaStart != areEnd) {
            newSweepEdge.add(SweepEdge.obtain(areaStart, areEnd));
        }
        return newSweepEdge;
    }

    private void releaseEdges(List<ViewBounds> contentBounds, List<SweepEdge> xEdge, List<SweepEdge> yEdge) {
        if (contentBounds != null) {
            for (ViewBounds vb : contentBounds) {
                vb.recycle();
            }
            contentBounds.clear();
        }
        recycle(xEdge);
        recycle(yEdge);
    }

    /**
     * Returns each edge to the pool and empties the list.
     */
    private <T extends SweepEdge> void recycle(List<T> sweepEdges) {
        if (sweepEdges != null) {
            for (T sweepEdge : sweepEdges) {
                sweepEdge.recycle();
            }
            sweepEdges.clear();
        }
    }

    /**
     * Pooled closed interval ordered by start only. compareTo returns 0 for equal starts even when
     * the ends differ.
     */
    public static class SweepEdge implements Comparable {
        private static Queue<SweepEdge> pool = new LinkedList<>();

        int start;
        int end;

        @Override
        public int compareTo(@NonNull Object another) {
            return compareStart((SweepEdge) another);
        }

        public static SweepEdge obtain(int start, int end) {
            SweepEdge edge = pool.poll();
            if (edge == null) {
                edge = new SweepEdge();
            }

            edge.start = start;
            edge.end = end;
            return edge;
        }

        /**
         * The fields are zeroed whether or not the pool had room, so any reference still held
         * elsewhere reads as [0, 0].
         */
        public void recycle() {
            if (pool.size() < 100) {
                pool.add(this);
            }
            start = 0;
            end = 0;
        }

        public int compareStart(@NonNull SweepEdge another) {
            if (start > another.start) {
                return 1;
            } else if (start == another.start) {
                return 0;
            } else {
                return -1;
            }
        }
    }
}
