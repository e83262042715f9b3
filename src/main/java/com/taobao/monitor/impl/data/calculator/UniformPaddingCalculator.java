/*
 * Computes the share of a target view's on-screen area covered by content rectangles, each
 * expanded by the same padding on all four sides. Each rectangle is clipped to the target and
 * becomes an enter and an exit edge along x spanning its y range. Sorting these edges and sweeping
 * them through a segment tree over the target's y range yields a covered area, which is divided by
 * the target's area. CanvasCalculator uses it with 30 dp padding to score view groups.
 */
package com.taobao.monitor.impl.data.calculator;

import android.view.View;

import com.taobao.monitor.impl.data.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * UniformPaddingCalculator 使用扫描线算法计算内容区域在目标View中的覆盖比例
 *
 * 扫描线算法的特点就是将扫描区域等分，取每个子区域的[左上]为(left|top)，
 * [右下]为(right|bottom)。记录每个子区域相交ViewRect的数目，从而求出面积。
 *
 * UniformPaddingCalculator 允许动态传入padding来计算面积
 */
public class UniformPaddingCalculator {

    private static final boolean ENTER = true;    // view进入，认为是一个矩形的开始
    private static final boolean EXIT = false;    // view离开，认为是一个矩形的结束

    /**
     * Added on every side of each content rectangle before clipping, in the units the caller
     * passes.
     */
    private final int padding; //扩张的padding

    public UniformPaddingCalculator(int padding) {
        this.padding = padding;
    }

    /**
     * Returns 0 for null or empty content, a target with no area on screen, or no usable edges.
     */
    public float calculatePercent(View targetView, List<ViewBounds> contentBounds, View rootView) {
        if (contentBounds == null || contentBounds.size() == 0) {
            return 0;
        }

        int[] target = ViewUtils.getLocationInRoot(targetView, rootView);
        // Example on a 1080 x 2000 screen: a target at (900, 1900) sized 400 x 300 clips to x
        // 900..1080 and y 1900..2000, giving an area of 180 * 100 = 18000.
        int top = Math.max(0, target[1]);
        int bottom = Math.min(ViewUtils.screenHeight, target[1] + targetView.getHeight());
        int left = Math.max(0, target[0]);
        int right = Math.min(ViewUtils.screenWidth, target[0] + targetView.getWidth());

        // 看看相交的区域
        int w = right - left;
        int h = bottom - top;
        if (w <= 0) {
            w = 0;
        }
        if (h <= 0) {
            h = 0;
        }

        // 真正的需要遍历的面积
        int area = w * h;
        // A zero area is caught here before it can become the divisor.
        if (area == 0) {
            // 没有，算个毛线
            return 0;
        }

        // 根据信息建立边，一个矩形会有两条边,一条"enter",一条"exit"
        List<PaddedEdge> edges = buildEdges(top, bottom, left, right, contentBounds);
        if (edges.size() == 0) {
            return 0;
        }

        // 按照边的position排序，当position相同时，"enter"应该满足优先与"exit"
        Collections.sort(edges, new EdgeComparator());

        // 计算命中区域
        int addedArea = computeCoveredLength(top, bottom, edges);
        // 计算比例
        float percent = addedArea * 1.0f / area;


        // 回收
        for (PaddedEdge edge : edges) {
            // Edges go back to the static pool only once the sweep no longer needs them.
            if (edge != null) {
                edge.recycle();
            }
        }

        return percent;
    }


    /**
     * 计算覆盖区域
     */
    private int computeCoveredLength(int top, int bottom, List<PaddedEdge> edges) {
        // Each width between distinct edge positions is multiplied by the root's covered height
        // minus one. Example with rectangles over y 0..49, one spanning x 0..60 and one x 20..100:
        // covered stays 50 throughout. The result is 20*49 + 40*49 + 40*49 = 4900, with the
        // overlap counted once.
        int area = 0;

        // 构造一棵线段树
        SegmentNode root = new SegmentNode(0, top, bottom);
        // 上一条边的位置
        int lastEdge = 0;
        for (PaddedEdge edge : edges) {
            // 只有两条边的位置size > 0时，才是有长度的
            if (edge.position > lastEdge) {
                if (root.covered > 1) {
                    area += (edge.position - lastEdge) * (root.covered - 1);
                }
                lastEdge = edge.position;
            }
            // 更新进场/离场面数目
            updateSegment(root, edge, edge.direction == 0 ? ENTER : EXIT);
        }
        return area;
    }


    /**
     * 基于bounds, view边界生成Edge列表
     */
    private List<PaddedEdge> buildEdges(int vTop, int vBottom, int vLeft, int vRight, List<ViewBounds> contentBounds) {
        // 生成边
        List<PaddedEdge> edges = new ArrayList<>();
        for (ViewBounds bounds : contentBounds) {
            // Example with padding 90: bounds top 100 in a target whose top is 50 give top =
            // max(50, 10) = 50.
            int top = Math.max(vTop, bounds.top - padding);
            int bottom = Math.min(vBottom, bounds.bottom + padding);

            // Only top greater than bottom is skipped; a rectangle clipped to zero height still
            // yields edges.
            if (top > bottom) {
                continue;
            }

            // The padded left is clamped up to vLeft and the padded right is clamped down to
            // vRight. Direction 0 marks enter and 1 marks exit.
            PaddedEdge enterEdge = PaddedEdge.obtain(bounds.left - padding >= vLeft ? bounds.left - padding : vLeft, top, bottom);
            enterEdge.direction = 0;
            PaddedEdge exitEdge = PaddedEdge.obtain(bounds.right + padding > vRight ? vRight : bounds.right + padding, top, bottom);
            exitEdge.direction = 1;

            edges.add(enterEdge);
            edges.add(exitEdge);
        }

        return edges;
    }


    /**
     * 更新线段树
     */
    private void updateSegment(SegmentNode segmentNode, PaddedEdge edge, boolean enter) {
        // Applies one edge's y range [start, end] to the tree. A node the edge fully spans changes
        // its own count and passes the change into any existing children. A node it only partly
        // spans is split lazily and updated through the halves it touches.
        int i = segmentNode.start;
        int j = segmentNode.end;

        if (edge.start <= i && edge.end >= j) {//edge.end >= j
            //完全包含
            if (enter) {
                segmentNode.count++;
            } else {
                segmentNode.count--;
            }
            if (segmentNode.left != null) {
                updateSegment(segmentNode.left, edge, enter);
            }
            if (segmentNode.right != null) {
                updateSegment(segmentNode.right, edge, enter);
            }
            //count > 0
            if (segmentNode.count > 0) {
                segmentNode.covered = j - i + 1;
            } else {
                segmentNode.covered = 0;
                if (segmentNode.left != null) {
                    segmentNode.covered += segmentNode.left.covered;
                }
                if (segmentNode.right != null) {
                    segmentNode.covered += segmentNode.right.covered;
                }
            }
            return;
        }
        //部分包含，计算edge.end覆盖到哪里
        int mid = (i + j) / 2;
        // Children exist only after an edge splits a node. They inherit the parent's count, so
        // coverage already granted to the whole node carries into both halves.
        if (mid >= edge.start) {
            if (segmentNode.left == null) {
                segmentNode.left = new SegmentNode(segmentNode.count, segmentNode.start, mid);
            }
            updateSegment(segmentNode.left, edge, enter);
        }
        if (mid < edge.end) {
            if (segmentNode.right == null) {
                segmentNode.right = new SegmentNode(segmentNode.count, mid + 1, segmentNode.end);
            }
            updateSegment(segmentNode.right, edge, enter);
        }

        //后序遍历，向上递归更新count
        //取子节点更新后的最小值
        segmentNode.count = minChildCount(segmentNode);
        //count > 0
        if (segmentNode.count > 0) {
            segmentNode.covered = j - i + 1;
        } else {
            segmentNode.covered = 0;
            if (segmentNode.left != null) {
                segmentNode.covered += segmentNode.left.covered;
            }
            if (segmentNode.right != null) {
                segmentNode.covered += segmentNode.right.covered;
            }
        }
    }


    // 获取更新的count
    private int minChildCount(SegmentNode segmentNode) {
        SegmentNode left = segmentNode.left;
        SegmentNode right = segmentNode.right;

        // A missing child is an unsplit half, so the parent's own count stands in for it.
        int leftCount = left == null ? segmentNode.count : left.count;
        int rightCount = right == null ? segmentNode.count : right.count;
        return Math.min(leftCount, rightCount);
    }

    // 线段树的连接边
    private static class PaddedEdge {
        /**
         * Static pool shared by all instances and capped at 100. recycle leaves the fields as they
         * are, and obtain overwrites every field except direction.
         */
        private static Queue<PaddedEdge> pool = new LinkedList<>();

        int position;
        int direction;
        int start;
        int end;

        private static PaddedEdge obtain(int position, int start, int end) {
            PaddedEdge edge = pool.poll();
            if (edge == null) {
                edge = new PaddedEdge();
            }

            edge.position = position;
            edge.start = start;
            edge.end = end;
            return edge;
        }

        private void recycle() {
            if (pool.size() < 100) {
                pool.add(this);
            }
        }
    }

    /**
     * 用作比较的两个变量必须是进出
     * 在position相同时，进（EnterEdge)需要比离开（ExitEdge）更靠前
     */
    private static class EdgeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            PaddedEdge l, r;
            l = (PaddedEdge) o1;
            r = (PaddedEdge) o2;

            return compareEdges(l, r);
        }

        public int compareEdges(PaddedEdge o1, PaddedEdge o2) {
            // Sorts by position; at the same position, enter edges come first. Equal position and
            // direction compare as 0.
            if (o1.position < o2.position) {
                return -1;
            }
            if (o1.position == o2.position) {
                if (o1.direction == o2.direction) {
                    return 0;
                }
                return o1.direction == 0 ? -1 : 1;
            }

            return 1;
        }

    }

    /**
     * 变形的线段树 按需分裂子节点
     */
    private static class SegmentNode {
        int count;
        int start;
        int end;
        SegmentNode left = null;
        SegmentNode right = null;
        int covered;

        SegmentNode(int count, int start, int end) {
            // Seeding with a positive count marks the new node fully covered from the start.
            if (count > 0) {
                this.covered = end - start + 1;
            }
            this.count = count;
            this.start = start;
            this.end = end;
        }
    }
}
