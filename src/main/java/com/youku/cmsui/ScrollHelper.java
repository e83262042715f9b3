/*
 * Decides whether the view under a touch point can still scroll. canScrollAtPoint walks down from
 * the root view. It uses isTransformedTouchPointInView to find the topmost visible child that
 * holds the point, then shifts the shared PointF into that child's coordinates for the recursive
 * call and shifts it back afterwards. canScrollVertically answers the question for a single view
 * and has a fallback for SDK versions below 14.
 */
package com.youku.cmsui;

import android.graphics.PointF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;

public class ScrollHelper {

    public ScrollHelper() {
    }

    public static boolean canScrollAtPoint(@NonNull View rootView, PointF rootViewPoint, boolean pullingDown) {
        // A visible view that can still scroll in direction 1 returns false before any of its
        // children are checked.
        if (canScrollVertically(rootView, 1) && rootView.getVisibility() == View.VISIBLE) {
            return false;
        } else {
            if (rootView instanceof ViewGroup && null != rootViewPoint && !ViewStateChecker.shouldStopTraversal(rootView)) {

                ViewGroup viewGroup = (ViewGroup) rootView;
                // 从最上层的子View开始查找触点所在的子View
                for (int index = viewGroup.getChildCount(); index > 0; --index) {
                    // Children are scanned from the last index to the first, because later
                    // children are drawn on top.
                    View childView = viewGroup.getChildAt(index - 1);
                    PointF childViewPoint = new PointF();
                    if (isTransformedTouchPointInView(viewGroup, childView, rootViewPoint.x, rootViewPoint.y, childViewPoint)) {
                        // The point is shifted for the recursive call and restored afterwards, so
                        // the caller's PointF is unchanged when the method returns.
                        rootViewPoint.offset(childViewPoint.x, childViewPoint.y);
                        boolean result = canScrollAtPoint(childView, rootViewPoint, pullingDown);
                        rootViewPoint.offset(-childViewPoint.x, -childViewPoint.y);
                        return result;
                    }
                }
            }

            // This is reached for a non-group view, a null point, a stopped traversal or a group
            // where no visible child holds the point. Pulling down always gives true; otherwise
            // the view must be able to scroll in direction -1.
            if (!pullingDown && !canScrollVertically(rootView, -1)) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     *     direction -- 负的是向下滚动，正的是向上滚动
     *    getScrollY() -- 距离顶部就是负的，在底部是正的
     *
     */
    public static boolean canScrollVertically(@NonNull View rootView, int direction) {
        // Below API 14, list views are judged by their child positions and padding, and other
        // views by their scroll offset.
        if (Build.VERSION.SDK_INT < 14) {
            if (rootView instanceof AbsListView) {
                final ViewGroup rootViewGroup = (ViewGroup) rootView;
                final AbsListView absListView = (AbsListView) rootView;
                int childCount = rootViewGroup.getChildCount();
                if (direction > 0) {
                    if (childCount > 0) {
                        int lastChildIndex = childCount - 1;
                        if (absListView.getLastVisiblePosition() < lastChildIndex ||
                                rootViewGroup.getChildAt(lastChildIndex).getBottom() > rootView.getPaddingBottom()) {
                            return true;
                        }
                    }
                    return false;
                } else {
                    if (childCount > 0) {
                        if (absListView.getFirstVisiblePosition() > 0 || rootViewGroup.getChildAt(0).getTop() < rootView.getPaddingTop()) {
                            return true;
                        }
                    }
                    return false;
                }
            }
            if (direction > 0) {
                return rootView.getScrollY() < 0;
            } else {
                return rootView.getScrollY() > 0;
            }
        }
        return rootView.canScrollVertically(direction);
    }

    public static boolean isTransformedTouchPointInView(@NonNull View rootView,
                                                        @NonNull View childView,
                                                        float x,
                                                        float y,
                                                        PointF outLocalPoint) {
        if (childView.getVisibility() != View.VISIBLE) {
            return false;
        }
        float[] localXY = new float[]{x, y};
        // Converts the point into the child's coordinates by adding the parent's scroll and
        // subtracting the child's left and top edges. For example, x 100, scrollX 0 and left 40
        // give a local x of 60.
        localXY[0] += (float) (rootView.getScrollX() - childView.getLeft());
        localXY[1] += (float) (rootView.getScrollY() - childView.getTop());

        boolean isInView = localXY[0] >= 0.0F && localXY[1] >= 0.0F
                && localXY[0] < (float) childView.getWidth()
                && localXY[1] < (float) childView.getHeight();
        if (isInView && null != outLocalPoint) {
            // outLocalPoint receives the offset from the parent point to the local point, not the
            // local point itself. In the example this is 60 - 100 = -40.
            outLocalPoint.set(localXY[0] - x, localXY[1] - y);
        }
        return isInView;
    }
}
