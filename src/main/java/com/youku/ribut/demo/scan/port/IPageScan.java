package com.youku.ribut.demo.scan.port;

import android.hardware.Camera;

import com.alipay.mobile.bqcscanservice.BQCScanResult;

/**
 * 扫描相关类
 */
public interface IPageScan {
    /**
     * 设置调试模式
     */
    void setDebugModel(boolean bDebug);

    /**
     * 扫描结果回调
     */
    void onResultMa(BQCScanResult result);

    /**
     * 拍照数据回调
     */
    void onPreviewFrame(byte[] data, Camera camera);

}
