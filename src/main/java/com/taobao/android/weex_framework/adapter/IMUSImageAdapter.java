package com.taobao.android.weex_framework.adapter;

/** The app's image loading for pages. */
public interface IMUSImageAdapter {
}
