/*
 * Builds the view tree for one page. renderPage first prepends the page's background image as a
 * node, then initializes the controller. It then creates a view for each valid top-level node
 * through NodeViewFactory and hands that view to the controller. Nodes whose view is a
 * CustomNormalNodeView have their children rendered into that view depth-first by
 * renderChildNodes, and the time taken by the optimize and creation steps is logged.
 */
package com.youku.pbplayer.core.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;
import com.youku.pbplayer.core.PbPlayerConfig;
import com.youku.pbplayer.core.data.PageInfo;
import com.youku.pbplayer.core.data.PbNode;
import com.youku.pbplayer.core.ui.CustomNormalNodeView;
import com.youku.pbplayer.core.ui.IController;
import com.youku.pbplayer.core.ui.IMultiDpiController;
import com.youku.pbplayer.core.ui.NodeViewFactory;
import com.youku.pbplayer.player.PlayerModel;

public class RenderHelper {
    private static transient IpChange $ipChange;

    public static boolean renderPage(Context context, PbPlayerConfig config, PlayerModel playerModel, IController controller, IMultiDpiController multiDpiController, int pageNum) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6855")) {
            return (Boolean) change.ipc$dispatch("6855", new Object[]{context, config, playerModel, controller, multiDpiController, Integer.valueOf(pageNum)});
        }
        PageInfo pageInfo = playerModel.getPage(pageNum);
        // Returns false only for a missing page or controller; a page with no children still
        // counts as rendered once init has run.
        if (pageInfo == null || controller == null) return false;
        Logger2.d("doRenderPage Start");
        Logger2.d("doRenderPage pageNo:" + pageNum);

        long now = System.currentTimeMillis();
        // Runs before init and before the loop, so the background node is already first in
        // children and its view is created and added before any other.
        optimizePageStructure(pageInfo);
        long optimizeTime = System.currentTimeMillis() - now;
        Logger2.d("doRenderPage optimizePageStructure time:" + optimizeTime);

        controller.init(playerModel, pageNum);
        if (pageInfo.children == null) {
            return true;
        }

        long renderTime = System.currentTimeMillis();
        for (PbNode child : pageInfo.children) {
            // A null or invalid node is skipped along with its whole subtree.
            if (child == null || !child.isValid()) continue;
            View childView = NodeViewFactory.createView(context, config, playerModel, pageInfo, child, multiDpiController);
            controller.addView(childView, child);
            if (childView instanceof CustomNormalNodeView && child.children != null && child.children.length > 0) {
                renderChildNodes(context, config, playerModel, (CustomNormalNodeView) childView, pageInfo, child.children, multiDpiController);
            }
        }

        long usedTime = System.currentTimeMillis() - renderTime;
        Logger2.d("doRenderPage createView time:" + usedTime);
        Logger2.d("doRenderPage end");
        return true;
    }

    /**
     * 添加背景图片节点
     */
    private static void optimizePageStructure(PageInfo pageInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6865")) {
            change.ipc$dispatch("6865", new Object[]{pageInfo});
            return;
        }
        if (pageInfo == null) {
            return;
        }
        // Locking on the page and checking optimized keeps two renders of the same page from
        // prepending the background twice.
        synchronized (pageInfo) {
            if (pageInfo.optimized) {
                return;
            }
            // optimized is set only when a background is added, so a page without one is checked
            // again on every render.
            if (pageInfo.bgImage != null && !TextUtils.isEmpty(pageInfo.bgImage.path)) {
                PbNode bgImageNode = NodeViewFactory.createImageNode(pageInfo);
                PbNode[] oldChildren = null;

                if (pageInfo.children == null) {
                    pageInfo.children = new PbNode[1];
                } else {
                    oldChildren = pageInfo.children;
                    // Example: children [A, B] become [bg, A, B]; a page with no children becomes
                    // [bg].
                    pageInfo.children = new PbNode[oldChildren.length + 1];
                }
                pageInfo.children[0] = bgImageNode;
                for (int i = 1; i < pageInfo.children.length; i++) {
                    if (oldChildren != null) {
                        pageInfo.children[i] = oldChildren[i - 1];
                    }
                }
                pageInfo.optimized = true;
            }
        }
    }

    /**
     * 递归添加子节点视图
     */
    private static void renderChildNodes(Context context, PbPlayerConfig config, PlayerModel playerModel, CustomNormalNodeView viewGroup, PageInfo pageInfo, PbNode[] nodes, IMultiDpiController multiDpiController) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6852")) {
            change.ipc$dispatch("6852", new Object[]{context, config, playerModel, viewGroup, pageInfo, nodes, multiDpiController});
            return;
        }
        // Works like the top-level loop in renderPage but adds each view into the parent node's
        // view; recursion depth follows the nesting of the node tree.
        for (PbNode node : nodes) {
            if (node != null && node.isValid()) {
                View childView = NodeViewFactory.createView(context, config, playerModel, pageInfo, node, multiDpiController);
                viewGroup.addView(childView, node);
                if (childView instanceof CustomNormalNodeView && node.children != null && node.children.length > 0) {
                    renderChildNodes(context, config, playerModel, (CustomNormalNodeView) childView, pageInfo, node.children, multiDpiController);
                }
            }
        }
    }
}
