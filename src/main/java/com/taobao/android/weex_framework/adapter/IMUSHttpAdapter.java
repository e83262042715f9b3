package com.taobao.android.weex_framework.adapter;

/** The app's network access for pages (template downloads, page requests). */
public interface IMUSHttpAdapter {
}
