package com.youku.arch.v3.view.render;

/**
 * The render config a view holder is bound with; the base of the configs of particular renderers.
 */
public class GenericRenderConfig {
}
