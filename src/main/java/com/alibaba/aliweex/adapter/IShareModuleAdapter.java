package com.alibaba.aliweex.adapter;

/**
 * Shares what a Weex page asks to share. Held by AliWeexManager; the engine of this build calls none of it.
 */
public interface IShareModuleAdapter {
}
