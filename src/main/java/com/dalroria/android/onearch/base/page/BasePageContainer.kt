/*
 * Exposes a PageContainer of ModelValue with no added behaviour, which BaseGenericFragment creates
 * and configures.
 */
package com.dalroria.android.onearch.base.page

import com.youku.arch.v3.core.IContext
import com.youku.arch.v2.core.ModelValue
import com.youku.arch.v2.core.Node
import com.youku.arch.v3.core.PageContainer

class BasePageContainer : PageContainer<ModelValue> {
    /**
     * Passes null as the node.
     */
    constructor(context: IContext) : super(context, null)

    constructor(context: IContext, node: Node) : super(context, node)

}
