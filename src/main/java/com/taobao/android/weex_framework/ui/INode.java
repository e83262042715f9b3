package com.taobao.android.weex_framework.ui;

/** One node of a page's native view tree. */
public interface INode {
}
