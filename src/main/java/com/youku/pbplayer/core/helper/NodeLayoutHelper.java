/*
 * Converts a node's layout description into pixel margins inside its parent. calculateNodeOffset
 * places the node so that its own anchor point sits at the parent's anchor point moved by the
 * node's position. Anchor y and position y are measured upward and are flipped to the view's
 * downward y axis. calculateMargins feeds it a PbNode's fields and scales the result with the DPI
 * controller.
 */
package com.youku.pbplayer.core.helper;

import android.graphics.Point;
import android.graphics.PointF;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.pbplayer.core.data.CustomData;
import com.youku.pbplayer.core.data.PbNode;
import com.youku.pbplayer.core.ui.IMultiDpiController;

public class NodeLayoutHelper {
    private static transient IpChange $ipChange;

    public static Point calculateNodeOffset(PointF parentAnchor, CustomData.Size parentSize, PointF anchor, CustomData.Size nodeSize, Point position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6651")) {
            return (Point) change.ipc$dispatch("6651", new Object[]{parentAnchor, parentSize, anchor, nodeSize, position});
        } else if(parentAnchor != null && parentSize != null && anchor != null && nodeSize != null && position != null) {
            // Anchors are fractions of the size with y counted from the bottom, hence 1 - y.
            // Example: a 1000x800 parent with anchor (0.5, 0.5) gives (500, 400); a 200x100 node
            // with the same anchor gives (100, 50); position (10, 20) then yields (10 + 500 - 100,
            // -20 + 400 - 50) = (410, 330).
            Point ref = new Point((int)(parentSize.mWidth * parentAnchor.x), (int)(parentSize.mHeight * (1.0F - parentAnchor.y)));
            Point nodeAnchorPoint = new Point((int)(nodeSize.mWidth * anchor.x), (int)(nodeSize.mHeight * (1.0F - anchor.y)));
            Point margins = new Point(position.x, -position.y);
            margins.offset(ref.x, ref.y);
            margins.offset(-nodeAnchorPoint.x, -nodeAnchorPoint.y);
            return margins;
        } else {
            return null;
        }
    }

    public static CustomData.Margins calculateMargins(PointF parentAnchor, CustomData.Size parentSize, PbNode node, IMultiDpiController multiDpiController) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6653")) {
            return (CustomData.Margins) change.ipc$dispatch("6653", new Object[]{parentAnchor, parentSize, node, multiDpiController});
        } else if(parentAnchor != null && parentSize != null) {
            // node must be non-null because its fields are read directly, unlike the other inputs,
            // which are checked.
            Point margin = calculateNodeOffset(parentAnchor, parentSize, node.anchorPoint, node.size, node.position);
            // A missing node anchor, size or position gives empty margins instead of a layout.
            if(margin == null) {
                return new CustomData.Margins();
            } else {
                // Scaling is applied after the offset is computed, and each axis is truncated
                // toward zero.
                int leftMils = (int)(margin.x * multiDpiController.getScale());
                int topMils = (int)(margin.y * multiDpiController.getScale());

                CustomData.Margins margin2 = new CustomData.Margins();
                margin2.mLeftMils = leftMils;
                margin2.mTopMils = topMils;

                return margin2;
            }
        } else {
            return new CustomData.Margins();
        }
    }
}
