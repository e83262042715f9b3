/*
 * Shows a guide and reports back through a Weex JSCallback.
 */
package com.yc.sdk.business.service;

import com.taobao.weex.bridge.JSCallback;

public interface INewGuide {

    void showGuide(JSCallback callback);
}
