package com.alibaba.aliweex.adapter;

/**
 * Gives Weex pages the festival skin. Held by AliWeexManager; the engine of this build calls none of it.
 */
public interface IFestivalModuleAdapter {
}
