package com.youku.arch.v3.view.render;

/**
 * Marks a view type of a component config as drawn by a render plugin (a template renderer)
 * instead of a layout of the app.
 */
public class RenderPluginConfig {
}
