package com.alibaba.aliweex.adapter.adapter;

import com.taobao.weex.adapter.IWXHttpAdapter;

/**
 * The Weex network adapter handed to AliWeexManager; the engine of this build sends no page
 * requests through it.
 */
public class WeexHttpAdapter implements IWXHttpAdapter {
}
