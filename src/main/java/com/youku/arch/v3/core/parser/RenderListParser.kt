package com.youku.arch.v3.core.parser

import com.youku.arch.v2.core.Node
import com.youku.arch.v2.core.Render

/**
 * Leaves parseElement to subclasses and only adds access to a node's render list.
 */
abstract class RenderListParser<RAW, ELEMENT> : IParser<RAW, ELEMENT> {

    /**
     * Returns data.render unchanged, which may be null.
     */
    fun extractRenders(data: Node): List<Render>? {
        return data.render
    }
}
