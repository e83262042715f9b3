package com.youku.arch.v3.view.render;

/**
 * Binds an item's data to the view of a holder under a render config.
 */
public interface RenderBinder<DATA, CONFIG extends GenericRenderConfig> {
}
