/*
 * Rewrites a page's node tree for responsive layouts before rendering, and does nothing unless
 * ResponsiveUtil reports that responsive layout is supported. processNodes and
 * applyResponsiveTypes drop nodes listed in the IDataProcess filter config, remap node types
 * through its mapping config, fold certain group nodes into the following node and recompute
 * displayNum against the current column count. applyResponsiveLayout runs mergeNodeGroups and then
 * computeResponsiveRanges over a list of top-level nodes. filterModuleComponents prunes whole
 * modules by component type. Nodes to drop are recorded by hashCode during each loop and removed
 * afterwards through an iterator, so indices stay valid while looping and the caller's list is
 * changed in place.
 */
package com.youku.arch.v2.responsive;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.responsive.IDataProcess;
import com.alibaba.responsive.ResponsiveManager;
import com.alibaba.responsive.util.DeviceUtil;
import com.youku.arch.v2.IComponent;
import com.youku.arch.v2.IModule;
import com.youku.arch.v2.adapter.ViewTypeConfig;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.Style;
import com.youku.arch.v2.core.component.SharedAdapterComponent;
import com.youku.arch.v2.core.module.GenericModule;
import com.youku.responsive.util.ResponsiveUtil;
import com.youku.responsive.util.ResponsiveUtilCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds only static methods and keeps no state between calls.
 */
public class ResponsiveNodeProcessor {

    /**
     * 过滤模块进行响应式布局处理
     *
     * @param waterfall 是否为瀑布流
     * @param nodes     node数组
     */
    public static void processNodes(boolean waterfall, List<Node> nodes, GenericModule module) {
        // Every public entry point checks responsive support first; when it is off, the list is
        // left exactly as given.
        if (!ResponsiveUtil.isSupportResponsiveLayout()) {
            return;
        }
        // In waterfall mode only the children of level-1 nodes are processed, and the top-level
        // list itself is neither filtered nor remapped.
        if (waterfall) {
            // 只处理第一层节点的子节点
            int size = nodes.size();
            for (int i = 0; i < size; i++) {
                Node node = nodes.get(i);
                if (node != null
                        && node.getLevel() == 1
                        && node.getChildren() != null) {
                    applyResponsiveTypes(node.getChildren(), module);
                }
            }
        } else {
            applyResponsiveTypes(nodes, module);
        }
    }

    /**
     * 应用响应式类型
     *
     * @param nodes Node列表
     */
    public static void applyResponsiveTypes(List<Node> nodes, GenericModule module) {
        // 忽略空数据
        if (nodes == null) {
            return;
        }

        // The data process supplies the filter, type-mapping and display-number configs used
        // below.
        IDataProcess process = ResponsiveManager.getInstance().getDataProcess();
        // 结构升排或者过滤配置为空时，不处理
        if (process == null) {
            return;
        }
        // 需要移除的数组
        List<Integer> removedIndex = new ArrayList<>();

        // size is fixed before the loop, which holds because merges below only change other nodes'
        // children and removal waits until after the loop.
        int size = nodes.size();
        for (int curIndex = 0; curIndex < size; curIndex++) {
            Node node = nodes.get(curIndex);
            if (node == null) {
                continue;
            }
            int curType = node.getType();
            // 当类型为放开组类型时，进行特殊处理
            if (curType == 12075
                    || curType == 12076
                    || curType == 12078
                    || curType == 12086) {
                // A group of these four types is dropped unless the next entry is null; its
                // children survive only when the next node is 12073, each retyped to its pair
                // (12075 to 12073, 12076 to 12074, 12078 to 12077, 12086 to 12087) and inserted at
                // the front of that node's children.
                if (nodes.size() > curIndex + 1) {
                    // Because of the size check above, this always picks the following node.
                    Node upperNode = nodes.size() > curIndex + 1 ? nodes.get(curIndex + 1) : (curIndex > 1 ? nodes.get(curIndex - 1) : null);
                    if (upperNode == null) {
                        // A null next entry ends the whole loop, so later nodes are neither
                        // filtered nor remapped, though nodes already recorded are still removed
                        // below.
                        break;
                    }
                    List<Node> childNodes = node.getChildren();
                    if (upperNode.getType() == 12073) {
                        removedIndex.add(node.hashCode());
                        // Prepending each child in turn reverses their order: children A, B of the
                        // group end up as B, A ahead of the next node's own children.
                        for (Node childNode : childNodes) {
                            // 放开统一处理
                            if (curType == 12075) {
                                childNode.setType(12073);
                            } else if (curType == 12076) {
                                childNode.setType(12074);
                            } else if (curType == 12078) {
                                childNode.setType(12077);
                            } else if (curType == 12086) {
                               childNode.setType(12087);
                            }
                            upperNode.getChildren().add(0, childNode);
                        }
                    } else {
                        removedIndex.add(node.hashCode());
                    }
                } else {
                    // A group that is the last entry has no node to merge into and is simply
                    // dropped.
                    removedIndex.add(node.hashCode());
                }
            }
            // 容器节点只递归处理其子节点
            if (curType == 12999) {
                applyResponsiveTypes(node.getChildren(), module);
                // continue skips filtering, remapping and displayNum handling for the container
                // node itself.
                continue;
            }
            // A 12073 node with more than one child has its children processed recursively, then
            // goes on through the filter and mapping steps like any other node.
            if (curType == 12073 && node.getChildren() != null && node.getChildren().size() > 1) {
                applyResponsiveTypes(node.getChildren(), module);
            }
            // Filtered nodes are only recorded here; the code below still runs for them, including
            // merges into the following node.
            if (isFilteredNode(node, process)) {
                removedIndex.add(nodes.get(curIndex).hashCode());
                // When the list held a single business-type node and it is filtered, the module's
                // style is replaced by a new Style whose only data is noModuleTitle=true,
                // overwriting any style the module had.
                if (size == 1
                        && ViewTypeConfig.isBusinessViewType(curType)
                        && module != null
                        && module.getProperty() != null) {
                    JSONObject jsonData = new JSONObject();
                    jsonData.put("noModuleTitle", true);
                    Style style = new Style();
                    style.setData(jsonData);
                    module.getProperty().setStyle(style);
                }
            } else {
                // The mapping value is cast to int; a value equal to the current type means no
                // mapping, and anything else retypes the node and its matching children through
                // replaceNodeType.
                int mappingConfig = (int) process.getMappingConfig(curType);
                //判断是否升排类型
                if (mappingConfig != curType) {
                    replaceNodeType(node, mappingConfig);
                }
            }

            // curType was read before any remapping, so these checks use the node's original type.
            if (curType == 14000){
                // A 14000 node merges into a following 14002 or 14001 node, with its children
                // retyped to that type and prepended in reverse order; with any other follower, or
                // as the last entry, it stays in the list.
                if (nodes.size() > curIndex + 1) {
                    Node upperNode = nodes.get(curIndex + 1);
                    if (upperNode == null) {
                        break;
                    }
                    List<Node> childNodes = node.getChildren();
                    if (upperNode.getType() == 14002) {
                        removedIndex.add(node.hashCode());
                        for (Node childNode : childNodes) {
                            childNode.setType(14002);
                            upperNode.getChildren().add(0, childNode);
                        }
                    } else if(upperNode.getType() == 14001) {
                        removedIndex.add(node.hashCode());
                        for (Node childNode : childNodes) {
                            childNode.setType(14001);
                            upperNode.getChildren().add(0, childNode);
                        }
                    }
                }
            } else if (curType == 14091) {

                // A 14091 node followed by a 14001 node is dropped, and afterwards the follower
                // and all of its children, old and new, become type 14091.
                if (nodes.size() > curIndex + 1) {
                    Node upperNode = nodes.get(curIndex + 1);
                    if (upperNode == null) {
                        break;
                    }
                    List<Node> childNodes = node.getChildren();
                    if (upperNode.getType() == 14001) {
                        removedIndex.add(node.hashCode());
                        // Walking backwards keeps the order: children A, B are inserted B first
                        // and then A, giving A, B ahead of the follower's existing children.
                        for (int i = childNodes.size() - 1; i >= 0; i--) {
                            Node childNode = childNodes.get(i);
                            childNode.setType(14091);
                            upperNode.getChildren().add(0, childNode);
                        }
                        upperNode.setType(14091);
                        for (Node childNode : upperNode.children) {
                            childNode.setType(14091);
                        }
                        // After the merge, the module's noModuleTitle flag, if present, is removed
                        // from its style data.
                        if (module != null
                                && module.getProperty() != null
                                && module.getProperty().style != null
                                && module.getProperty().style.data != null) {
                            module.getProperty().style.data.remove("noModuleTitle");
                        }

                    }
                }
            } else if (process.isDisplayNumConfig(curType)) {

                // fastjson's getIntValue yields 0 when displayNum is absent, so a missing limit
                // and an explicit 0 are treated alike.
                int displayNum = node.getData() != null ? node.getData().getIntValue("displayNum") : 0;
                int childrenSize = node.getChildren() != null ? node.getChildren().size() : 0;
                // With no limit and the more flag unset, the limit becomes the child count.
                if (displayNum == 0 && !node.more) {
                    displayNum = childrenSize;
                }
                // span comes from the component config for this type (0 when none) and
                // ResponsiveUtilCompat turns it into a column count for the page's activity.
                int span = ResponsiveSpanHelper.getResponsiveSpan(module.getPageContext(), node.getType());
                int vertical = ResponsiveUtilCompat.getColumnCount(module.getPageContext().getActivity(), span);

                // Nodes whose limit stays 0 are left unchanged.
                if (displayNum > 0) {
                    if (node.getData() == null) {
                        node.setData(new JSONObject());
                    }
                    // phoneDisplayNum keeps the limit as it stood before the column adjustment
                    // below.
                    node.getData().put("phoneDisplayNum", displayNum);

                    // When all children fit on one row, the limit is dropped and processing
                    // moves on to the next node in this list.
                    if (childrenSize <= vertical) {
                        node.getData().remove("displayNum");
                        node.getData().remove("change");
                        continue;
                    } else {
                        int line = (int) Math.ceil(displayNum * 1.0 / vertical);
                        int i = line * vertical;
                        if (childrenSize == i) {
                            node.getData().remove("displayNum");
                            node.getData().remove("change");
                        } else if (childrenSize > i) {
                            node.getData().put("displayNum", i);
                        } else if (childrenSize < i) {
                            // When the rounded-up rows hold more slots than there are children,
                            // the limit falls back one row, or two rows, or at last to a single
                            // row (vertical); when there is only one row, the limit is removed.
                            if (line > 1) {
                                int l = (line - 1) * vertical;
                                if (childrenSize > l) {
                                    node.getData().put("displayNum", l);
                                } else if (line > 2) {
                                    int m = (line - 2) * vertical;
                                    if (childrenSize > m) {
                                        node.getData().put("displayNum", m);
                                    } else {
                                        node.getData().put("displayNum", vertical);
                                    }
                                }
                            } else {
                                node.getData().remove("displayNum");
                                node.getData().remove("change");
                            }
                        }
                    }
                }
            }
        }
        // 移除放开组
        Iterator<Node> iterator = nodes.iterator();
        // Entries are matched by hashCode, so any node whose hash equals a recorded one is
        // removed, and a node recorded twice needs no special handling.
        while (iterator.hasNext()) {
            Node next = iterator.next();
            if (next == null) {
                continue;
            }
            if (removedIndex.contains(next.hashCode())) {
                // 遍历的过程中不能进行移除操作，所以进行处理
                iterator.remove();
            }
        }
    }

    /**
     * 过滤Node
     *
     * @param curNode 当前节点
     * @param process 过滤配置
     * @return 是否过滤
     */
    private static boolean isFilteredNode(Node curNode, IDataProcess process) {
        // A node is filtered when the filter config lists its type or, only in a car environment,
        // when it is a 14001 node whose first child's action value starts with a fixed page-route
        // prefix.
        int curType = curNode.getType();
        if (process.isFilterConfig(curType)) {
            return true;
        } else if (DeviceUtil.isCarEnvironment()&&curType==14001) {
            List<Node> children = curNode.getChildren();
            if (children != null && children.size() > 0) {
                // Only the first child is examined; the other children do not affect the decision.
                JSONObject action = children.get(0).getData().getJSONObject("action");
                if (action != null) {
                    String value = action.getString("value");
                    if (!TextUtils.isEmpty(value)) {
                        if (value.startsWith("youku://page/node")) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 替换Node节点type
     *
     * @param node     目标节点
     * @param replaced 替换type
     */
    private static void replaceNodeType(Node node, int replaced) {
        // The old type is captured before retyping because it decides which children survive.
        int curType = node.getType();
        node.setType(replaced);
        List<Node> childNodes = node.getChildren();
        if (childNodes != null && !childNodes.isEmpty()) {
            List<Node> deleteNode = null;
            for (Node childNode : childNodes) {
                // Unless the old type is 14110 or 19090, a child whose type differs from the
                // parent's old type is dropped; for example, a parent of type T with children of
                // types T and U keeps only the T child, which is then retyped.
                if (childNode.getType() != curType && curType != 14110 && curType != 19090) {
                    if (deleteNode == null) {
                        deleteNode = new ArrayList<>(2);
                    }
                    // Dropped children are collected and removed after the loop, because removing
                    // them inside the for-each would throw ConcurrentModificationException.
                    deleteNode.add(childNode);
                    continue;
                }
                // 按子节点类型补充img、title字段
                if (childNode.getType() == 19094) {
                    childNode.getData().put("img", childNode.getData().getString("videoThumbUrl"));
                } else if (childNode.getType() == 19091){
                    childNode.getData().put("title", childNode.getData().getString("showName"));
                    childNode.getData().put("img", childNode.getData().getString("showThumbUrl"));
                }
                // Every kept child takes the parent's new type.
                childNode.setType(replaced);
            }
            if (deleteNode != null && !deleteNode.isEmpty()) {
                childNodes.removeAll(deleteNode);
            }
        }
    }

    /**
     * 应用响应式布局
     *
     * @param nodes Node列表
     */
    public static void applyResponsiveLayout(List<Node> nodes, IContext context) {
        if (!ResponsiveUtil.isSupportResponsiveLayout()) {
            return;
        }
        if (nodes == null) {
            return;
        }
        // 需要移除的数组
        List<Integer> removedIndex = new ArrayList<>();
        // Group merging runs first and removes its own nodes, so range computation sees the merged
        // list; the loop below removes only nodes recorded by computeResponsiveRanges.
        mergeNodeGroups(nodes);
        computeResponsiveRanges(nodes, removedIndex);
        // 移除合并VS节点
        Iterator<Node> iterator = nodes.iterator();
        while (iterator.hasNext()) {
            Node next = iterator.next();
            if (next == null) {
                continue;
            }
            if (removedIndex.contains(next.hashCode())) {
                // 遍历的过程中不能进行移除操作，所以进行处理
                iterator.remove();
            }
        }
    }

    /**
     * 处理放开组的数据
     *
     * @param nodes Node列表
     */
    public static void mergeNodeGroups(List<Node> nodes) {
        if (!ResponsiveUtil.isSupportResponsiveLayout()) {
            return;
        }
        // 结构升排或者过滤配置为空时，不处理
        if (ResponsiveManager.getInstance().getDataProcess() == null) {
            return;
        }
        List<Integer> removedIndex = new ArrayList<>();
        // Unlike applyResponsiveTypes, this works one level down: it scans each top-level node's
        // children and merges into the children of a neighbouring top-level node.
        int nodeSize = nodes.size();
        for (int nodeIndex = 0; nodeIndex < nodeSize; nodeIndex++) {
            Node curNode = nodes.get(nodeIndex);
            if (curNode.getChildren() == null) {
                continue;//当前组下无子节点,跳过
            }
            int size = curNode.getChildren().size();
            for (int curPos = 0; curPos < size; curPos++) {
                Node node = curNode.getChildren().get(curPos);
                int curType = node.getType();
                if (curType == 12075
                        || curType == 12076
                        || curType == 12078
                        || curType == 12086) {
                    // Only parents with at most two children are merged; with more, this child is
                    // skipped but the parent's remaining children are still scanned.
                    if (curNode.getChildren().size() > 2) {
                        continue;
                    }
                    // The next top-level node is used; only for the last entry does it fall back
                    // to the previous one, and only when the index is above 1.
                    Node upperNode = nodes.size() > nodeIndex + 1 ? nodes.get(nodeIndex + 1) : (nodeIndex > 1 ? nodes.get(nodeIndex - 1) : null);
                    if (upperNode != null && upperNode.getChildren() != null) {
                        // The target is the neighbour's first child, or its second when the first
                        // is type 14903 and a second exists.
                        Node pre = upperNode.getChildren().get(0);
                        if (pre.getType() == 14903 && upperNode.getChildren().size() > 1) {
                            pre = upperNode.getChildren().get(1);
                        }
                        // When the target is not 12073, the parent is still recorded and dropped
                        // without keeping the group's children; nothing is recorded when no
                        // neighbour with children was found.
                        if (pre.getType() == 12073) {
                            for (Node childNode : node.getChildren()) {
                                // 放开统一处理
                                if (curType == 12075) {
                                    childNode.setType(12073);
                                } else if (curType == 12076) {
                                    childNode.setType(12074);
                                } else if (curType == 12078) {
                                    childNode.setType(12077);
                                }  else if (curType == 12086) {
                                    childNode.setType(12087);
                                }
                                // Forward prepending reverses the order of the moved children.
                                pre.getChildren().add(0, childNode);
                            }
                            // The parent node is recorded rather than the group child, so the
                            // parent's other child, if any, is removed with it.
                            removedIndex.add(curNode.hashCode());
                        } else {
                            removedIndex.add(curNode.hashCode());
                        }
                    }
                } else if (curType == 14000) {
                    if (curNode.getChildren().size() > 2) {
                        continue;
                    }
                    // A 14000 child is merged only into a following node whose target is 14002 or
                    // 14001; otherwise nothing is recorded and the parent stays.
                    if (nodes.size() > nodeIndex + 1) {
                        Node upperNode = nodes.get(nodeIndex + 1);
                        if (upperNode.getChildren() != null) {
                            Node pre = upperNode.getChildren().get(0);
                            if (pre.getType() == 14903 && upperNode.getChildren().size() > 1) {
                                pre = upperNode.getChildren().get(1);
                            }
                            if (pre.getType() == 14002) {
                                for (Node childNode : node.getChildren()) {
                                    // 放开统一处理
                                    childNode.setType(14002);
                                    pre.getChildren().add(0, childNode);
                                }
                                removedIndex.add(curNode.hashCode());
                            }  else if (pre.getType() == 14001) {
                                for (Node childNode : node.getChildren()) {
                                    // 放开统一处理
                                    childNode.setType(14001);
                                    pre.getChildren().add(0, childNode);
                                }
                                removedIndex.add(curNode.hashCode());
                            }
                        }
                    }
                } else if(curType == 14091) {
                    if (curNode.getChildren().size() > 2) {
                        continue;
                    }
                    if (nodes.size() > nodeIndex + 1) {
                        Node upperNode = nodes.get(nodeIndex + 1);
                        if (upperNode.getChildren() != null) {
                            Node pre = upperNode.getChildren().get(0);
                            // Here the second child is used whenever the first is not 14001,
                            // unlike the 14903 check in the other branches.
                            if (pre.getType() != 14001 && upperNode.getChildren().size() > 1) {
                                pre = upperNode.getChildren().get(1);
                            }
                            if (pre.getType() == 14001) {
                                // Iterating backwards keeps the moved children in their original
                                // order ahead of the target's own children, and the target itself
                                // becomes 14091.
                                for (int position = node.getChildren().size() - 1; position >= 0; position--) {
                                    Node childNode = node.getChildren().get(position);
                                    // 放开统一处理
                                    childNode.setType(14091);
                                    pre.getChildren().add(0, childNode);
                                    pre.setType(14091);
                                }
                                // All of the target's children, old and moved, are retyped so that
                                // they match.
                                for (Node chile : pre.children) {
                                    chile.setType(14091);
                                }
                                if (upperNode != null
                                        && upperNode.style != null
                                        && upperNode.style.data != null) {
                                    // The noModuleTitle flag is cleared from the neighbour's style
                                    // data after the merge.
                                    upperNode.style.data.remove("noModuleTitle");
                                }
                                removedIndex.add(curNode.hashCode());
                            }
                        }
                    }
                }
            }
        }
        // 移除合并VS节点
        Iterator<Node> iterator = nodes.iterator();
        while (iterator.hasNext()) {
            Node next = iterator.next();
            if (next == null) {
                continue;
            }
            if (removedIndex.contains(next.hashCode())) {
                iterator.remove();
            }
        }
    }

    /**
     * 过滤模块内的组件进行响应式布局处理
     *
     * @param modules 模块列表
     */
    public static void filterModuleComponents(List<IModule> modules) {
        if (!ResponsiveUtil.isSupportResponsiveLayout()) {
            return;
        }
        IDataProcess process = ResponsiveManager.getInstance().getDataProcess();
        // 结构升排或者过滤配置为空时，不处理
        if (process == null) {
            return;
        }
        // 需要移除的数组
        List<Integer> removedIndex = new ArrayList<>();
        // A module is dropped as soon as any of its components has a filtered type, unless that
        // component is a SharedAdapterComponent, so filtering removes whole modules rather than
        // single components.
        int size = modules.size();
        for (int curIndex = 0; curIndex < size; curIndex++) {
            IModule module = modules.get(curIndex);
            if(module.getComponents() == null) {
                continue;
            }
            int subSize = module.getComponents().size();
            for (int subIndex = 0; subIndex < subSize; subIndex++) {
                IComponent component = module.getComponents().get(subIndex);
                int curType = component.getType();
                // 组件级别响应式过滤
                if (process.isFilterConfig(curType)) {
                    if (!(component instanceof SharedAdapterComponent)) {
                        removedIndex.add(module.hashCode());
                    }
                }
                // 类型14035时移除模块首个14900类型的组件
                if (curType == 14035
                        && module.getComponents() != null
                        && module.getComponents().size() > 0
                        && module.getComponents().get(0) != null
                        && module.getComponents().get(0).getType() == 14900) {
                    // Example: with components [14900, A, 14035] and subIndex 2, removing index 0
                    // leaves [A, 14035], subSize 2 and subIndex 1, and the loop ends after the
                    // increment, so no component is skipped or visited twice.
                    module.removeComponent(module.getComponents().get(0));
                    // Keeps the loop bound and index in step with the shrunk component list.
                    subSize--;
                    subIndex--;
                }
            }
        }
        // 移除合并VS节点
        Iterator<IModule> iterator = modules.iterator();
        // Modules are matched by hashCode, in the same way as nodes in the other passes.
        while (iterator.hasNext()) {
            IModule next = iterator.next();
            if (removedIndex.contains(next.hashCode())) {
                iterator.remove();
            }
        }
    }

    /**
     * 瀑布流卡片连续出现时计算position，并合并相邻的同类节点
     */
    public static void computeResponsiveRanges(List<Node> nodes, List<Integer> removedIndex) {
        try {
            // start counts items across consecutive merged cards; each group's first grandchild
            // records responsive_start and responsive_end, whose difference is that group's item
            // count.
            int nodeSize = nodes.size();
            int start = 0;
            for (int position = 0; position < nodeSize; position++) {
                Node parentNode = nodes.get(position);
                List<Node> children = parentNode.getChildren();
                //遇到空节点时停止处理
                if (children == null || children.size() == 0) {
                    // A node without children ends the whole pass, and later nodes are left
                    // unprocessed.
                    return;
                }
                Node childNode = children.get(0);
                //车机环境下移除该类节点
                if (DeviceUtil.isCarEnvironment() && parentNode.getType() == 10004 && childNode.getType() == 12200) {
                    removedIndex.add(parentNode.hashCode());
                    continue;
                }
                if (childNode.getType() == 14150) {
                    if (childNode.getChildren() == null) {
                        continue;
                    }
                    List<Node> subChildren = childNode.getChildren();
                    if (subChildren == null) {
                        return;
                    }
                    // The range is written into the first grandchild's config, which is created if
                    // absent; for example, with start 0 and 4 grandchildren it gets 0 and 4, and
                    // start becomes 4.
                    JSONObject nodeConfig = subChildren.get(0).getConfig();
                    if(nodeConfig == null) {
                        nodeConfig = new JSONObject();
                    }
                    nodeConfig.put("responsive_start", start);
                    start = start + subChildren.size();
                    nodeConfig.put("responsive_end", start);
                    subChildren.get(0).setConfig(nodeConfig);

                    //三个子节点时统一改为14152类型
                    if (subChildren.size() == 3) {
                        for (Node node : subChildren) {
                            node.setType(14152);
                        }
                    }
                    // After a merge, the loop's increment moves past the follower, so with three
                    // 14150 cards in a row the third starts a new card whose range continues from
                    // the running count.
                    int nextPosition = position + 1;
                    if (nodes.size() <= nextPosition) {
                        continue;
                    }
                    Node nextParentNode = nodes.get(nextPosition);
                    List<Node> subNextChildren = nextParentNode.getChildren();
                    if (subNextChildren == null || subNextChildren.size() == 0) {
                        return;
                    }

                    // The pass also stops when the following node's first child is not 14150, and
                    // later nodes are not processed.
                    if (subNextChildren.get(0).getType() != 14150) {
                        return;
                    }
                    // The follower is recorded for removal, and its items move into this card.
                    removedIndex.add(nextParentNode.hashCode());

                    int i = 0;
                    int size = subNextChildren.size();
                    // Only the first child of the follower that has children is merged, with the
                    // count continuing: after a 4-item card, a 3-item follower gets the range 4 to
                    // 7, its items are retyped 14152 and appended, leaving 7 items here.
                    while (i < size) {
                        Node mChild = subNextChildren.get(i);
                        if (mChild.getChildren() != null) {

                            //三个子节点时统一改为14152类型
                            if (mChild.getChildren().size() == 3) {
                                for (Node node : mChild.getChildren()) {
                                    node.setType(14152);
                                }
                            }
                            JSONObject subNodeConfig;
                            subNodeConfig = mChild.getChildren().get(0).getConfig();
                            if(subNodeConfig == null) {
                                subNodeConfig = new JSONObject();
                            }
                            subNodeConfig.put("responsive_start", start);
                            start = start + mChild.getChildren().size();
                            subNodeConfig.put("responsive_end", start);
                            // The follower child's data travels as responsive_data because that
                            // child is removed along with its parent.
                            subNodeConfig.put("responsive_data", mChild.getData()); //将parent中的data放到子节点里
                            mChild.getChildren().get(0).setConfig(subNodeConfig);
                            for (Node mSubChild : mChild.getChildren()) {
                                subChildren.add(mSubChild);
                            }
                            break;
                        }
                        i++;
                    }
                    // 跳过已合并的下一个节点
                    position = nextPosition;

                } else if (childNode.getType() == 14153) {
                    // 14153 cards merge the same way as 14150 cards but get no range keys and no
                    // 14152 retyping; only responsive_data is attached.
                    if (childNode.getChildren() == null) {
                        continue;
                    }
                    int nextPosition = position + 1;
                    if (nodes.size() <= nextPosition) {
                        continue;
                    }
                    Node nextParentNode = nodes.get(nextPosition);
                    List<Node> subNextChildren = nextParentNode.getChildren();
                    if (subNextChildren == null || subNextChildren.size() == 0) {
                        return;
                    }

                    if (subNextChildren.get(0).getType() != 14153) {
                        return;
                    }
                    removedIndex.add(nextParentNode.hashCode());


                    List<Node> subChildren = childNode.getChildren();
                    if (subChildren == null) {
                        return;
                    }
                    int i = 0;
                    int size = subNextChildren.size();
                    while (i < size) {
                        Node mChild = subNextChildren.get(i);
                        if (mChild.getChildren() != null) {
                            JSONObject subNodeConfig = mChild.getChildren().get(0).getConfig();
                            if(subNodeConfig == null) {
                                subNodeConfig = new JSONObject();
                            }

                            subNodeConfig.put("responsive_data", mChild.getData()); //将parent中的data放到子节点里
                            mChild.getChildren().get(0).setConfig(subNodeConfig);
                            for (Node mSubChild : mChild.getChildren()) {
                                subChildren.add(mSubChild);
                            }
                            break;
                        }
                        i++;
                    }
                    // 跳过已合并的下一个节点
                    position = nextPosition;

                }

            }
        } catch (Exception e) {
            // Any exception is printed and swallowed; nodes recorded before it are still removed
            // by the caller.
            e.printStackTrace();
        }
    }

}
