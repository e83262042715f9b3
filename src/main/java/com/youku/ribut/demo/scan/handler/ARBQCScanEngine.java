/*
 * Extends the scan library's engine class and keeps one process-wide listener for raw preview
 * frames in a static weak reference. ScanHandler sets that listener before it registers this class
 * as the AR engine.
 */
package com.youku.ribut.demo.scan.handler;

import android.graphics.Rect;
import android.hardware.Camera;

import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanResult;

import java.lang.ref.WeakReference;

/**
 * 使用原始数据
 */
public class ARBQCScanEngine extends BQCScanEngine {

    OrignDataListener dataListener = null;

    public interface OrignDataListener {
        BQCScanResult process(byte[] data, Camera camera, Rect rect, Camera.Size size, int rotation);
    }

    private static WeakReference<OrignDataListener> listenerRef;

    /**
     * A null listener is ignored, so clear is the only way to remove one. Because the reference is
     * weak, the caller must keep a strong reference or the listener may be collected.
     */
    public static void setDataListener(OrignDataListener listener) {
        if (listener != null) {
            listenerRef = new WeakReference<>(listener);
        }
    }

    public static void clear() {
        if (listenerRef != null) {
            listenerRef.clear();
            listenerRef = null;
        }
    }

}
