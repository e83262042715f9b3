package com.youku.arch.v3.core.parser

import com.youku.arch.v3.core.Node
import com.youku.arch.v3.core.Render

/**
 * Leaves parseElement to subclasses and only adds access to a node's render list.
 */
abstract class RenderListParser<RAW, ELEMENT> : IParser<RAW, ELEMENT> {

    /**
     * Returns data.renders unchanged, which may be null.
     */
    fun extractRenders(data: Node): List<Render>? {
        return data.renders
    }
}
