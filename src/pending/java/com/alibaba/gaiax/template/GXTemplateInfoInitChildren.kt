/*
 * Function object applied to one template node. It builds a child template item from the parent
 * item's context and biz id plus the node's id, and copies the parent's template version and local
 * flag. It then creates the child's TemplateInfo and appends it to the parent info's children.
 */
package com.alibaba.gaiax.template

import com.alibaba.gaiax.GXTemplateEngine

private class GXTemplateInfoInitChildren(private val itemBean: GXTemplateEngine.TemplateItem, private val templateInfo: TemplateInfo) : (TemplateNode) -> Unit {
    override fun invoke(templateNode: TemplateNode) {
        val childTemplateItem = GXTemplateEngine.TemplateItem(itemBean.context, itemBean.bizId, templateNode.id)
        childTemplateItem.setTemplateVersion(itemBean.getTemplateVersion())
        childTemplateItem.setLocal(itemBean.isLocal())
        val childTemplateInfo = TemplateInfo.create(childTemplateItem)
        // The children list is created on the first child, so it stays null for a template with no
        // child nodes.
        if (templateInfo.children == null) {
            templateInfo.children = ArrayList()
        }
        templateInfo.children?.add(childTemplateInfo)
    }
}
