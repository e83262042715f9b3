package com.yc.foundation.framework;

/**
 * 数据获取过程的计时回调
 */
public interface ITimeCallback {
    /**
     * 同步请求返回时回调
     */
    void onSyncRequestBack();

    /**
     * 解析数据对象时回调
     */
    void onParseObjext();

    /**
     * 获取结果字符串时回调
     */
    void onGetResultStr();
}
