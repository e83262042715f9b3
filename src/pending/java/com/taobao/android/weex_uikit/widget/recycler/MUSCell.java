/*
 * Builds the node for one list cell, whose children live under an internal Div root held in the
 * cell's own UINodeTree. Child edits, lookups, layout and batch-task collection are all forwarded
 * to that root. Mounting uses a CellContainer that shows the tree through a MUSView, and
 * unmounting releases that view. mountMUSView offers a separately cached MUSView for the same
 * tree. The sticky and colspan props are kept both as public fields and as node attributes.
 */
package com.taobao.android.weex_uikit.widget.recycler;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.weex_framework.EnvironmentConfig;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSProps;
import com.taobao.android.weex_framework.ui.INode;
import com.taobao.android.weex_framework.ui.MUSNodeProp;
import com.taobao.android.weex_framework.ui.UINodeCreator;
import com.taobao.android.weex_uikit.ui.MUSView;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeGroup;
import com.taobao.android.weex_uikit.ui.UINodeTree;
import com.taobao.android.weex_uikit.widget.div.Div;

import java.util.List;

public class MUSCell extends UINode {

    private final UINodeGroup rootNode;
    private final UINodeTree nodeTree;
    private MUSView musView;
    public boolean sticky;
    public int colspan;

    private static final String KEY_STICKY = "sticky";
    private static final String KEY_COL_SPAN = "colspan";

    /**
     * The internal Div shares this cell's ref and gets the cell as parent, so lookups and parent
     * walks from inside the subtree reach the cell.
     */
    public MUSCell(int ref) {
        super(ref);
        rootNode = new Div(ref);
        rootNode.setParentNode(this);
        nodeTree = new UINodeTree();
        nodeTree.setRootNode(rootNode);
    }

    /**
     * One MUSView is created on first call and reused; the tree is rebound on each call.
     */
    public MUSView mountMUSView(MUSDKInstance instance) {
        if (musView == null) {
            musView = new MUSView(instance);
            musView.setRoot(false);
            if (EnvironmentConfig.isDebuggable()) {
                musView.setTag("scroller-child");
            }
        }
        musView.setUiNodeTree(nodeTree);
        return musView;
    }

    public UINodeTree getNodeTree() {
        return nodeTree;
    }

    @Override
    protected void mount(MUSDKInstance instance, Object environment) {
        super.mount(instance, environment);
    }

    @Override
    public void addChild(UINode childView) {
        rootNode.addChild(childView);
    }

    @Override
    public int indexOf(UINode child) {
        return rootNode.indexOf(child);
    }

    @Override
    public UINode getChildAt(int index) {
        return rootNode.getChildAt(index);
    }

    @Override
    public int getChildCount() {
        return rootNode.getChildCount();
    }

    @Override
    public void addChild(int position, UINode childView) {
        rootNode.addChild(position, childView);
    }

    @Override
    public void removeChildAt(int pos) {
        rootNode.removeChildAt(pos);
    }

    @Override
    public void moveNode(int fromPosition, int toPosition) {
        rootNode.moveNode(fromPosition, toPosition);
    }

    /**
     * Finds the node with the given ref, also searching this cell's subtree.
     *
     * @param ref node reference
     * @return the UINode found, or null if none is found.
     */
    @Override
    public UINode findNodeById(int ref) {
        // Checks the base lookup first; children are added to rootNode, not this node, so the
        // subtree is searched next.
        UINode node = super.findNodeById(ref);
        return node == null ? rootNode.findNodeById(ref) : node;
    }

    @Override
    protected Object onCreateMountContent(Context context) {
        return new CellContainer(context);
    }


    @Override
    protected void onBindInstance(UINode uiNode, MUSDKInstance instance) {
        rootNode.setInstance(instance);
    }

    @Override
    protected void onUpdateLayout(int left, int top, int right, int bottom) {
        // The root is laid out at the origin with the cell's size, because it sits inside the
        // already positioned container. Example: cell bounds (10,20,310,220) give root bounds
        // (0,0,300,200).
        rootNode.updateLayout(0, 0, right - left, bottom - top);
    }

    @Override
    protected void postCollectBatchTask(@NonNull List<Runnable> taskHolder) {
        // Batch tasks of the inner tree are appended to the cell's own list, so they run in the
        // same batch.
        rootNode.collectBatchTasks(taskHolder);
    }

    @Override
    protected void onMount(MUSDKInstance instance, Object mountView) {
        // Mount content is always the CellContainer made by onCreateMountContent, so the cast
        // holds.
        CellContainer children = (CellContainer) mountView;
        children.mount(instance, nodeTree);
    }

    @Override
    protected void onUnmount(MUSDKInstance instance, Object mountContent) {
        CellContainer instance1 = (CellContainer) mountContent;
        instance1.unmount();
    }

    @MUSNodeProp(name = KEY_STICKY)
    public void setSticky(boolean sticky) {
        this.sticky = sticky;
        // The attribute is set as well as the field.
        setAttribute(KEY_STICKY, this.sticky);
    }

    @MUSNodeProp(name = KEY_COL_SPAN)
    public void setColSpan(int colSpan) {
        setAttribute(KEY_COL_SPAN, colSpan);
        this.colspan = colSpan;
    }

    public static class Creator implements UINodeCreator {
        @Override
        public INode create(MUSDKInstance instance, int ref, @Nullable MUSProps styles,
                            @Nullable MUSProps attrs) {
            return createCell(instance, ref, styles, attrs);
        }

        public MUSCell createCell(MUSDKInstance instance, int ref, @Nullable MUSProps styles,
                                  @Nullable MUSProps attrs) {
            // Only ref is used; styles and attrs are ignored here.
            return new MUSCell(ref);
        }
    }
}
