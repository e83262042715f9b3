/*
 * Decides whether a horizontal pull gesture may refresh at the start edge or load more at the end
 * edge. canRefresh and canLoadMore pass the base class's touch point p to static checks. These
 * checks recurse from the content view into the child under that point. Horizontal scrollability
 * is answered by canScrollLeft and canScrollRight.
 */
package com.scwang.smartrefresh.horizontal;

import android.graphics.PointF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.b_2;
import com.scwang.smartrefresh.layout.impl.a_2;

public class HorizontalRefreshHandler extends a_2 {
    @Override
    public boolean canRefresh(View content) {
        return canRefreshAt(content,this.p);
    }
    @Override
    public boolean canLoadMore(View content) {
        return canLoadMoreAt(content,this.p,this.mEnableLoadMoreWhenContentNotFull);
    }
    /**
     * Returns false while the visible content can scroll left. Otherwise it recurses into the
     * child under the point, which b_2.a finds while filling pointF with an offset. A child tagged
     * "fixed" blocks the gesture, and the method returns true when no child contains the point.
     */
    public static boolean canRefreshAt(@NonNull View content, PointF point) {

        if (canScrollLeft(content) && content.getVisibility() == View.VISIBLE) {
            //内容可以左滚动就不能刷新
            return false;
        } else if (content instanceof ViewGroup && point != null) {
            final ViewGroup viewGroup = (ViewGroup) content;
            int childCount = viewGroup.getChildCount();
            PointF pointF = new PointF();
            //walk through child views.
            for (; childCount > 0; ) {
                // Iterating from the last index visits the children drawn on top first.
                View child = viewGroup.getChildAt(--childCount);

                float childX = point.x;
                if (b_2.a(viewGroup, child, childX, point.y, pointF)) {
                    if ("fixed".equals(child.getTag())) {
                        return false;
                    }
                    // The point is shifted into the child's coordinates for the recursive call and
                    // shifted back afterwards, so the caller's PointF is left unchanged.
                    point.offset(pointF.x, pointF.y);
                    boolean result = canRefreshAt(child, point);
                    point.offset(-pointF.x, -pointF.y);
                    return result;
                }
            }
        }
        return true;
    }

    public static boolean canLoadMoreAt(@NonNull View content, PointF point, boolean notFullAble) {

        if (canScrollRight(content) && content.getVisibility() == View.VISIBLE) {
            //内容可以右滚动就不能加载
            return false;
        } else if (content instanceof ViewGroup && point != null && !b_2.l(content)) {

            final ViewGroup viewGroup = (ViewGroup) content;
            int childCount = viewGroup.getChildCount();
            PointF pointF = new PointF();
            //walk through child views.
            for (int i = childCount - 1; i >= 0; i--) {
                View child = viewGroup.getChildAt(i);
                float childX = point.x;
                if (b_2.a(viewGroup, child, childX, point.y, pointF)) {
                    if ("fixed".equals(child.getTag())) {
                        return false;
                    }
                    //when child offset the point, dy should be offset either.
                    point.offset(pointF.x, pointF.y);
                    boolean result = canLoadMoreAt(child, point, notFullAble);
                    point.offset(-pointF.x, -pointF.y);
                    return result;
                }
            }
        }
        // When no child decides, loading is allowed if notFullAble is set or the content can
        // scroll left. A view that cannot scroll either way therefore returns false unless
        // notFullAble is true.
        return notFullAble || canScrollLeft(content);
    }

    /**
     * On API 14 and later this asks the view with direction -1. Older versions use the first
     * visible position and first child top for AbsListView, or scrollY for other views.
     */
    public static boolean canScrollLeft(@NonNull View content) {
        if (Build.VERSION.SDK_INT < 14) {
            if (content instanceof AbsListView) {
                final ViewGroup viewGroup = (ViewGroup) content;
                final AbsListView absListView = (AbsListView) content;
                return viewGroup.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0
                        || viewGroup.getChildAt(0)
                        .getTop() < content.getPaddingTop());
            } else {
                return content.getScrollY() > 0;
            }
        } else {
            return content.canScrollHorizontally(-1);
        }
    }
    /**
     * Mirrors canScrollLeft with direction 1, using the last visible position and last child
     * bottom on older versions.
     */
    public static boolean canScrollRight(@NonNull View content) {
        if (Build.VERSION.SDK_INT < 14) {
            if (content instanceof AbsListView) {
                final ViewGroup viewGroup = (ViewGroup) content;
                final AbsListView absListView = (AbsListView) content;
                final int childCount = viewGroup.getChildCount();
                return childCount > 0
                        && (absListView.getLastVisiblePosition() < childCount - 1
                        || viewGroup.getChildAt(childCount - 1)
                        .getBottom() > content.getPaddingBottom());
            } else {
                return content.getScrollY() < 0;
            }
        } else {
            return content.canScrollHorizontally(1);
        }
    }
}
