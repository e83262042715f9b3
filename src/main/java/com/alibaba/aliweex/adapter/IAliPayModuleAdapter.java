package com.alibaba.aliweex.adapter;

/**
 * Pays for a Weex page. Held by AliWeexManager; the engine of this build calls none of it.
 */
public interface IAliPayModuleAdapter {
}
