/*
 * Node that mounts an MUSRecyclerView and turns its scroll, sticky and end-reached callbacks into
 * "scroll", "stickychange" and "endreached" events. Children live in this node's own list rather
 * than in the base node. Layout props are converted to pixels and stored as attributes by the
 * setters, then applied in one pass at mount, followed by commitAttrs and the data source; the
 * refresh variants push a new value straight to an already mounted view. At the end of each batch,
 * integer child indexes in the data source are swapped for child nodes on the main thread before
 * batchEnd.
 */
package com.taobao.android.weex_uikit.widget.recycler;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSProps;
import com.taobao.android.weex_framework.ui.INode;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.android.weex_framework.ui.MUSNodeProp;
import com.taobao.android.weex_framework.ui.UINodeCreator;
import com.taobao.android.weex_framework.util.RunnableEx;
import com.taobao.android.weex_framework.util.DensityUtils;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeType;
import com.taobao.android.weex_uikit.widget.recycler.listener.WaterfallEventListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Waterfall extends UINode implements WaterfallEventListener {
    private static final String KEY_COLUMN_WIDTH = "columnWidth";
    private static final String KEY_COLUMN_COUNT = "columnCount";
    private static final String KEY_COLUMN_GAP = "columnGap";
    private static final String KEY_ROW_GAP = "rowGap";
    private static final String KEY_LEFT_GAP = "leftGap";
    private static final String KEY_RIGHT_GAP = "rightGap";
    private static final String KEY_DATA_SOURCE = "dataSource";
    private static final String EVENT_END_REACHED = "endreached";
    private static final String EVENT_STICKY_CHANGE = "stickychange";
    private static final String EVENT_SCROLL = "scroll";
    /**
     * Backing list for addChild, removeChildAt, moveNode, indexOf and the subtree search.
     */
    private List<UINode> children = new ArrayList<>();

    public Waterfall(int ref) {
        super(ref);
    }

    @Override
    public UINodeType getNodeType() {
        return UINodeType.VIEW;
    }

    @Override
    protected Object onCreateMountContent(Context context) {
        return new MUSRecyclerView(context);
    }

    @Override
    public void addChild(UINode child) {
        children.add(child);
    }

    @Override
    public int indexOf(UINode child) {
        return children.indexOf(child);
    }

    @Override
    public UINode getChildAt(int index) {
        return children.get(index);
    }

    @Override
    public int getChildCount() {
        return children.size();
    }

    @Override
    public void addChild(int index, UINode child) {
        children.add(index, child);
    }

    @Override
    public void removeChildAt(int index) {
        children.remove(index);
    }

    @Override
    public void moveNode(int fromIndex, int toIndex) {
        if (fromIndex == toIndex) {
            return;
        }

        final List<UINode> list = children;
        // Only fromIndex is checked here; an out-of-range toIndex makes the later add throw.
        if (fromIndex >= list.size() || fromIndex < 0) {
            throw new IllegalStateException("moveChild from parent index out of bounds, parent: " + toString() + ", fromIndex: " + fromIndex);
        }

        UINode node = list.remove(fromIndex);
        // toIndex counts positions before the removal, so a forward move shifts down by one: in
        // [A,B,C,D], moving 0 to 3 removes A to leave [B,C,D] and inserts at 2, giving [B,C,A,D].
        if (fromIndex < toIndex) {
            list.add(toIndex - 1, node);
        } else {
            list.add(toIndex, node);
        }
    }

    @Override
    public UINode findNodeById(int nodeId) {
        // Checks this node first, then searches each child's subtree in list order and returns the
        // first match, or null.
        UINode uiNode = super.findNodeById(nodeId);
        if (uiNode == null) {
            final int len = children.size();
            for (int i = 0; i < len; i++) {
                UINode node = children.get(i);
                uiNode = node.findNodeById(nodeId);
                if (uiNode != null) {
                    break;
                }
            }
        }
        return uiNode;
    }

    @Override
    protected void onMount(MUSDKInstance instance, Object container) {
        MUSRecyclerView recyclerView = (MUSRecyclerView) container;
        recyclerView.mount(this);
        // Registers this node as the listener, so the view's scroll, sticky and end-reached
        // callbacks arrive in the methods below.
        recyclerView.setWaterfallEventListener(this);

        // Setters store pixel values as Float and the column count as Integer, so these type
        // checks skip any attribute never set and leave the view's current value; floats are
        // truncated to int.
        Object columnWidth = getAttribute(KEY_COLUMN_WIDTH);
        if (columnWidth instanceof Float) {
            recyclerView.updateColumnWidth((int) ((Float) columnWidth).floatValue());
        }

        Object columnCount = getAttribute(KEY_COLUMN_COUNT);
        if (columnCount instanceof Integer) {
            recyclerView.updateColumnCount((Integer) columnCount);
        }

        Object columnGap = getAttribute(KEY_COLUMN_GAP);
        if (columnGap instanceof Float) {
            recyclerView.updateColumnGap((int) ((Float) columnGap).floatValue());
        }

        Object rowGap = getAttribute(KEY_ROW_GAP);
        if (rowGap instanceof Float) {
            recyclerView.updateRowGap((int) ((Float) rowGap).floatValue());
        }

        Object leftGap = getAttribute(KEY_LEFT_GAP);
        if (leftGap instanceof Float) {
            recyclerView.updateLeftGap((int) ((Float) leftGap).floatValue());
        }

        Object rightGap = getAttribute(KEY_RIGHT_GAP);
        if (rightGap instanceof Float) {
            recyclerView.updateRightGap((int) ((Float) rightGap).floatValue());
        }

        // Every attribute update is committed before the data source is handed over.
        recyclerView.commitAttrs();

        // The cast admits null when no data source was set.
        JSONArray dataSource = (JSONArray) getAttribute(KEY_DATA_SOURCE);
        recyclerView.updateDataSource(dataSource);
    }

    @Override
    protected void onUnmount(MUSDKInstance instance, Object container) {
        MUSRecyclerView recyclerView = (MUSRecyclerView) container;
        recyclerView.unmount();
    }

    @Override
    protected void postCollectBatchTask(@NonNull List<Runnable> tasks) {
        super.postCollectBatchTask(tasks);

        for (UINode uiNode : children) {
            uiNode.collectBatchTasks(tasks);
        }

        // Appended after every child's tasks. It returns early when the node is unmounted or has
        // no instance, and otherwise hops to the main thread.
        tasks.add(new RunnableEx() {
            @Override
            public void safeRun() {
                MUSRecyclerView recyclerView = (MUSRecyclerView) getMountContent();
                if (recyclerView == null || getInstance() == null) {
                    return;
                }
                getInstance().postTaskToMain(new RunnableEx() {
                    @Override
                    public void safeRun() {
                        // Resolves child indexes in the stored data source in place, then lets the
                        // view finish the batch.
                        JSONArray dataSource = (JSONArray) getAttribute(KEY_DATA_SOURCE);
                        attachUINode(dataSource);
                        recyclerView.batchEnd();
                    }
                });
            }
        });
    }

    @MUSNodeProp(name = KEY_DATA_SOURCE)
    public void setDataSource(JSONArray dataSource) {
        setAttribute(KEY_DATA_SOURCE, dataSource);
    }

    @MUSNodeProp(name = KEY_DATA_SOURCE, refresh = true)
    public void refreshDataSource(JSONArray dataSource) {
        MUSRecyclerView recyclerView = (MUSRecyclerView) getMountContent();
        if (recyclerView != null) {
            recyclerView.updateDataSource(dataSource);
        }
    }

    /**
     * Replaces child indexes in the data source with the matching child nodes.
     */
    private void attachUINode(JSONArray dataSource) {
        if (dataSource == null) {
            return;
        }

        Map<Integer, UINode> map = new HashMap<>();
        int index = 0;
        for (Object item : dataSource) {
            // Only Integer entries in [0, children.size()) match; for [2, "x", 0, 5] with three
            // children the result is [child 2, "x", child 0, 5]. Entries already replaced are
            // nodes, not Integers, so a repeat call leaves them as they are.
            if (item instanceof Integer && ((Integer) item < children.size() && ((Integer) item) >= 0)) {
                UINode node = children.get(((Integer) item));
                map.put(index, node);
            }
            index++;
        }

        // Replacements are written after the scan ends, so the loop never writes to the array it
        // is iterating.
        for (Integer i : map.keySet()) {
            dataSource.set(i, map.get(i));
        }
    }

    @MUSNodeProp(name = KEY_COLUMN_WIDTH)
    public void setColumnWidth(float columnWidth) {
        // The stored value is a Float in pixels, which is the type onMount checks for.
        columnWidth = DensityUtils.toPixel(columnWidth);
        setAttribute(KEY_COLUMN_WIDTH, columnWidth);
    }

    @MUSNodeProp(name = KEY_COLUMN_WIDTH, refresh = true)
    public void refreshColumnWidth(float columnWidth) {
        MUSRecyclerView recyclerView = (MUSRecyclerView) getMountContent();
        if (recyclerView != null) {
            columnWidth = DensityUtils.toPixel(columnWidth);
            recyclerView.updateColumnWidth((int) columnWidth);
        }
    }

    @MUSNodeProp(name = KEY_COLUMN_COUNT)
    public void setColumnCount(int columnCount) {
        // Stored boxed as Integer, matching the type check in onMount.
        setAttribute(KEY_COLUMN_COUNT, columnCount);
    }

    @MUSNodeProp(name = KEY_COLUMN_COUNT, refresh = true)
    public void refreshColumnCount(int columnCount) {
        MUSRecyclerView recyclerView = (MUSRecyclerView) getMountContent();
        if (recyclerView != null) {
            recyclerView.updateColumnCount(columnCount);
        }
    }

    @MUSNodeProp(name = KEY_COLUMN_GAP)
    public void setColumnGap(float columnGap) {


        columnGap = DensityUtils.toPixel(columnGap);


        setAttribute(KEY_COLUMN_GAP, columnGap);
    }

    @MUSNodeProp(name = KEY_COLUMN_GAP, refresh = true)
    public void refreshColumnGap(int columnGap) {
        MUSRecyclerView recyclerView = (MUSRecyclerView) getMountContent();
        if (recyclerView != null) {
            // This variant takes an int, so the value is whole before conversion and the pixel
            // result is truncated.
            columnGap = (int) DensityUtils.toPixel(columnGap);
            recyclerView.updateColumnGap(columnGap);
        }
    }

    @MUSNodeProp(name = KEY_ROW_GAP)
    public void setRowGap(float rowGap) {
        rowGap = DensityUtils.toPixel(rowGap);
        setAttribute(KEY_ROW_GAP, rowGap);
    }

    @MUSNodeProp(name = KEY_ROW_GAP, refresh = true)
    public void refreshRowGap(int rowGap) {
        MUSRecyclerView recyclerView = (MUSRecyclerView) getMountContent();
        if (recyclerView != null) {
            // Same int path as refreshColumnGap: whole input, truncated pixel result.
            rowGap = (int) DensityUtils.toPixel(rowGap);
            recyclerView.updateRowGap(rowGap);
        }
    }

    @MUSNodeProp(name = KEY_LEFT_GAP)
    public void setLeftGap(float leftGap) {
        leftGap = DensityUtils.toPixel(leftGap);
        setAttribute(KEY_LEFT_GAP, leftGap);
    }

    @MUSNodeProp(name = KEY_LEFT_GAP, refresh = true)
    public void refreshLeftGap(float leftGap) {
        MUSRecyclerView recyclerView = (MUSRecyclerView) getMountContent();
        if (recyclerView != null) {
            leftGap = DensityUtils.toPixel(leftGap);
            recyclerView.updateLeftGap((int) leftGap);
        }
    }

    @MUSNodeProp(name = KEY_RIGHT_GAP)
    public void setRightGap(float rightGap) {
        rightGap = DensityUtils.toPixel(rightGap);
        setAttribute(KEY_RIGHT_GAP, rightGap);
    }

    @MUSNodeProp(name = KEY_RIGHT_GAP, refresh = true)
    public void refreshRightGap(float rightGap) {
        MUSRecyclerView recyclerView = (MUSRecyclerView) getMountContent();
        if (recyclerView != null) {
            rightGap = DensityUtils.toPixel(rightGap);
            recyclerView.updateRightGap((int) rightGap);
        }
    }

    @MUSMethod(uiThread = true)
    public void showNoLoadMore(String text) {
        MUSRecyclerView recyclerView = (MUSRecyclerView) getMountContent();
        if (recyclerView != null) {
            // Footer text goes to the adapter of the second attached nested recycler view (index
            // 1) when the scroll manager has at least two; if that reference is cleared or its
            // adapter is null, control drops to the outer view's showNoMore.
            if (recyclerView.getNestedRecyclerView().getScrollManagerInstance() != null && recyclerView.getNestedRecyclerView().getScrollManagerInstance().getAttachedNestedRecyclerViews() != null && recyclerView.getNestedRecyclerView().getScrollManagerInstance().getAttachedNestedRecyclerViews().size() > 1) {
                ScrollManager manager = recyclerView.getNestedRecyclerView().getScrollManagerInstance();
                WeakReference<MusNestedRecyclerView> weakReference = manager.getAttachedNestedRecyclerViews().get(1);
                if (weakReference != null) {
                    MusNestedRecyclerView nestedRecyclerView = weakReference.get();
                    if (nestedRecyclerView != null) {
                        RecyclerAdapter adapter = (RecyclerAdapter) nestedRecyclerView.getAdapter();
                        if (adapter != null) {
                            adapter.setFooterText(text);
                            return;
                        }
                    }
                }

            }
            // Also reached when there is no scroll manager or fewer than two attached views.
            recyclerView.showNoMore(text);
        }
    }

    @Override
    public void onStickyChange(int index, boolean isSticky) {
        JSONObject params = new JSONObject();
        params.put("sticky", isSticky);
        params.put("index", index);
        fireEvent(EVENT_STICKY_CHANGE, params);
    }

    @Override
    public void onScroll(int dx, int dy) {
        JSONObject params = new JSONObject();
        // The two received values are sent under keys "x" and "y".
        params.put("x", dx);
        params.put("y", dy);
        fireEvent(EVENT_SCROLL, params);
    }

    @Override
    protected void onActivityResume() {
        // The instanceof test also covers an unmounted node whose mount content is null.
        if (getMountContent() instanceof MUSRecyclerView) {
            ((MUSRecyclerView) getMountContent()).onResume();
        }
    }
    @Override
    protected void onActivityPause() {
        if (getMountContent() instanceof MUSRecyclerView) {
            ((MUSRecyclerView) getMountContent()).onPause();
        }
    }
    @Override
    public void onEndReached() {
        // The end-reached event carries no payload.
        fireEvent(EVENT_END_REACHED, null);
    }

    public static class WaterfallCreator implements UINodeCreator {
        @Override
        public INode create(MUSDKInstance instance, int ref, @Nullable MUSProps props, @Nullable MUSProps nativeStyle) {
            return createWaterfall(instance, ref, props, nativeStyle);
        }

        /**
         * Only ref is used; instance, props and nativeStyle are ignored when building the node.
         */
        public Waterfall createWaterfall(MUSDKInstance instance, int ref, @Nullable MUSProps props, @Nullable MUSProps nativeStyle) {
            return new Waterfall(ref);
        }
    }
}
