package com.alibaba.aliweex.adapter;

/**
 * Lets a Weex page set the title and info of its host page. Held by AliWeexManager; the engine of this build calls none of it.
 */
public interface IPageInfoModuleAdapter {
}
