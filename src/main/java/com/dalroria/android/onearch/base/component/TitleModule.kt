/*
 * Puts a title card node, carrying the module's data, into the module's first component when that
 * data has a title key. Short components take the card at the head of their children. Longer ones
 * give up their leading children to a new group node placed first in the module. ChildComponent
 * reads isTitleHandled to choose its grid layout.
 */
package com.dalroria.android.onearch.base.component

import com.youku.arch.v3.core.IContext
import com.youku.arch.v2.core.ModuleValue
import com.youku.arch.v2.core.Node
import com.youku.arch.v3.core.module.GenericModule2

class TitleModule(pageContext: IContext, node: Node) :
        GenericModule2<ModuleValue>(pageContext, node) {

    var isTitleHandled = false
        private set

    override fun handleTitleComponent() {
        val currentValue = property


        if (!hasTitleData(currentValue)) {
            isTitleHandled = false
            return
        }

        insertTitleNode(currentValue)
        isTitleHandled = true
    }

    private fun hasTitleData(moduleValue: ModuleValue): Boolean {
        // Null data counts as having no title.
        return moduleValue.data?.containsKey("title") == true
    }

    private fun insertTitleNode(moduleValue: ModuleValue) {
        // 如果 children 非空且为空列表，直接返回
        if (moduleValue.children?.size == 0) return
        // 获取 children[0]，若为 null 则返回
        val targetNode = moduleValue.children?.get(0) ?: return

        // 标题卡片节点
        val titleCardNode = Node().apply {
            type = 1000
            level = 3
            data = moduleValue.data
            parent = targetNode
        }

        // 判断类型是否特殊
        val isSpecialType = isSpecialCardType(targetNode.type)
        val childrenSize = targetNode.children?.size ?: 0

        // Special types keep one child beside the title and other types keep two. For example, a
        // non-special component with children c0 to c4 yields a group of the title, c0 and c1, and
        // the original keeps c2 to c4.
        if ((isSpecialType && childrenSize <= 1) || (!isSpecialType && childrenSize <= 2)) {
            // 当 children.size 不足，则在头部插入 title 节点
            targetNode.children?.add(0, titleCardNode)
        } else {
            // 创建分组节点
            val group = Node().apply {
                type = targetNode.type
                level = 2
                data = moduleValue.data
                parent = moduleValue
            }

            val children = mutableListOf<Node>().apply {
                add(titleCardNode)
                // This branch needs at least two children for special types or three for others,
                // so each removeAt(0) finds a node.
                targetNode.children?.removeAt(0)?.let { firstChild ->
                    add(firstChild)
                }
                if (!isSpecialType) {
                    targetNode.children?.removeAt(0)?.let { secondChild ->
                        add(secondChild)
                    }
                }
            }

            group.children = children
            // The card was first parented to targetNode, so it is re-parented to the group.
            titleCardNode.parent = group
            moduleValue.children?.add(0, group)
        }
    }

    private fun isSpecialCardType(type: Int): Boolean {
        return type == 10002 ||
                type == 10005 ||
                type == 10035 ||
                type == 10075 ||
                type == 10080
    }

    companion object
}
