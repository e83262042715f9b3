package com.alibaba.aliweex.adapter;

/**
 * Makes the config of a Weex page. Held by AliWeexManager; the engine of this build calls none of it.
 */
public interface IConfigGeneratorAdapter {
}
