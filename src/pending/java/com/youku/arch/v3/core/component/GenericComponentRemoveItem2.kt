/*
 * Removes one item from the component. It drops the item from the items list and calls its
 * onRemove. It then notifies the component's own child listener, and finally the optional extra
 * listener. The extra listener's result is returned, or null when no listener is given.
 */
package com.youku.arch.v3.core.component

import com.youku.arch.v3.Addressable
import com.youku.arch.v3.IItem
import com.youku.arch.v2.core.ItemValue
import com.youku.arch.v3.core.OnChildAttachStateChangeListener

private class GenericComponentRemoveItem2(private val component: GenericComponent<*>, private val item: IItem<ItemValue>, private val listener: OnChildAttachStateChangeListener?) : () -> (Unit?) {
    override fun invoke(): Unit? {
        component.items.remove(item)
        item.onRemove()
        component.childListener().onChildRemoved(item as Addressable)
        return listener?.onChildRemoved(item as Addressable)
    }
}
