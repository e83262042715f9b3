/*
 * Defines an open item over ItemValue that only forwards context and node to BaseItem.
 */
package com.dalroria.android.onearch.base.component

import com.youku.arch.v3.core.IContext
import com.youku.arch.v2.core.ItemValue
import com.youku.arch.v2.core.Node
import com.youku.arch.v3.core.item.BaseItem

open class GenericComponent(context: IContext, node: Node) :
        BaseItem<ItemValue>(context, node)
