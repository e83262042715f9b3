package com.yc.sdk.business.service;

import android.view.View;

/**
 * 页面加载失败的view
 */
public interface IErrorView {

    /**
     * 通用错误页
     */
    int ERROR_TYPE_COMMON = 0;

    /**
     * 网络错误页
     */
    int ERROR_TYPE_NETWORK = 1;

    /**
     * The UI shows these strings as is; pair them with ERROR_TYPE_NETWORK and ERROR_TYPE_COMMON.
     */
    String NO_NET = "你已失去网络连接";//无网

    String PAGE_FAIL = "页面加载失败";//页面失败

    /**
     * @param strMessage   提示语
     * @param nMessageType 类型。一般分为无网，无数据等...
     */
    void setErrorType(String strMessage, int nMessageType);

    /**
     * 设置按钮点击监听
     *
     * @param listener
     */
    void setOnRetryClickListener(View.OnClickListener listener);

    /**
     * 设置按钮上的文字
     * @param strText
     */
    void setButtonText(String strText);
}
