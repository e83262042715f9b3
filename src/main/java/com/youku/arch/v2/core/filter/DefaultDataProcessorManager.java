/*
 * Before DOM creation, walks the node tree depth-first and removes the nodes that the
 * SchemaRemovalProcessor filters out. It also deletes each removed node's raw JSON from its
 * parent's "nodes" array so the raw data matches the pruned tree. Filtering runs only when the
 * processor has at least one schema. afterDOMCreate does nothing.
 */
package com.youku.arch.v2.core.filter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.v2.DomainObject;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.Node;

import java.util.Iterator;
import java.util.List;

public class DefaultDataProcessorManager implements IDataProcessorManager {
    /**
     * Only a SchemaRemovalProcessor or a subclass can be installed here; setCustomDataProcessor
     * ignores any other type.
     */
    private SchemaRemovalProcessor processor;

    public DefaultDataProcessorManager(IContext iContext) {
        processor = new SchemaRemovalProcessor(iContext);
    }

    @Override
    public void beforeDOMCreate(List<Node> nodes, Object data) {
        if (processor != null && processor.enable()) {
            filterNodes(nodes);
        }
    }

    @Override
    public void afterDOMCreate(List<? extends DomainObject> components, Object data) {

    }

    //递归
    private void filterNodes(List<Node> nodes) {
        if (processor == null || nodes == null || nodes.size() == 0) {
            return;
        }
        // An explicit iterator lets the loop remove the current node without breaking the
        // traversal.
        Iterator<Node> iterator = nodes.iterator();
        while (iterator.hasNext()) {
            Node node = iterator.next();
            if (node == null) {
                continue;
            }
            boolean removed = false;
            //若过滤器为空则没有执行逻辑
            if (processor != null && processor.accepts(node)) {
                // The node itself is checked before its children are visited, and filterNode may
                // strip matching entries from its data even when it keeps the node.
                removed = processor.filterNode(node);
            }
            //子元素存在，则进行递归处理
            boolean isChildrenFiltered = false;
            if (node.children != null && node.children.size() > 0) {
                filterNodes(node.children);
                isChildrenFiltered = true;
            }

            //如果子元素均被移除了
            if (isChildrenFiltered && (node.children == null || node.children.size() == 0)) {
                // A parent whose non-empty child list is emptied by the recursion is removed even
                // if filterNode kept it. Example: a node with two children that are both removed.
                // A node that had no children to begin with is not affected by this rule.
                removed = true;
            }

            //如果节点未被移除，则正常处理下一个节点
            if (!removed) {
                continue;
            }

            if (processor != null && processor.accepts(node)) {
                // 则通知规则处理器对移除进行回调
                processor.onDataFiltered(node);
            }

            //如果子元素存在则会被同步移除
            iterator.remove();

            // 同步从原始数据集合中移除
            if (node.parent != null && node.parent.getRawJson() != null) {
                // The raw JSON is removed from the parent's "nodes" array by equality, so
                // serializing the parent later leaves out the pruned node.
                JSONObject rawJson = node.getRawJson();
                JSONArray children = node.parent.getRawJson().getJSONArray("nodes");
                if (children != null && rawJson != null) {
                    children.remove(rawJson);
                }
            }
        }
    }

    @Override
    public void setCustomDataProcessor(DataProcessor dataProcessor) {
        if (dataProcessor instanceof SchemaRemovalProcessor) {
            processor = (SchemaRemovalProcessor) dataProcessor;
        }
    }

    public DataProcessor getCustomDataProcessor() {
        return processor;
    }
}
