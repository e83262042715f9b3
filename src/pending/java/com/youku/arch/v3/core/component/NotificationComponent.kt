/*
 * Handles the change-content notification by growing the adapter's display count and announcing
 * the added rows as inserted; any other message goes to BaseComponent. This message is always
 * reported as handled, even when the adapter is null or the params are bad.
 */
package com.youku.arch.v3.core.component

import com.youku.arch.v2.core.ComponentValue
import com.youku.arch.v3.core.IContext
import com.youku.arch.v2.core.Node
import com.youku.middlewareservice.provider.info.AppInfoProviderProxy

/**
 * 收到内容变更通知时, 按 displayNum 追加显示条目
 */
class NotificationComponent(context: IContext, config: Node) : BaseComponent<ComponentValue>(context, config) {
    override fun onMessage(type: String, params: Map<String, Any>?): Boolean {
        if ("EventBus://component/notification/change_content" == type) {
            try {
                // A missing or non-Int displayNum makes this cast throw, and the catch below
                // swallows it.
                val displayNum = params?.get("displayNum") as Int
                val adapter = getAdapter()
                if (adapter != null) {
                    // The old count is read before the update, so the rows from it to the new end
                    // are announced. For example, a count of 5 and a later itemCount of 8 notify 3
                    // items starting at 5.
                    val start = adapter.getDisplayCount().get()
                    adapter.updateDisplayCount(displayNum)
                    adapter.renderStart = adapter.renderStart + displayNum
                    adapter.notifyItemRangeInserted(start, adapter.itemCount - start)
                }
            } catch (e: java.lang.Exception) {
                if (AppInfoProviderProxy.isDebuggable()) {
                    e.printStackTrace()
                }
            }
            return true
        }
        return super.onMessage(type, params)
    }
}
